package Callelix;

/**
 * On macOS with an older Java, names the application "Callelix" in the screen menu bar.
 */
public class MacIssues1_5 {

	public MacIssues1_5() {
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Callelix");
	}
}
