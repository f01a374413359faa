package Callelix;

/**
 * On macOS with a newer Java, names the application "Callelix" in the screen menu bar.
 */
public class MacIssues1_7 {

	public MacIssues1_7() {
		System.setProperty("apple.awt.application.name", "Callelix");
	}
}
