package Callelix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Starts the program once per test JVM, as main starts it, against the stand-ins of stubs/servers.sh. */
class TestApp {

	static final String[][] PREFS = {{"organism", "exemplum_fictum"}, {"annotation", "1_1"}, {"ensemblServer", "localhost:3306"},
			{"ebiServer", "localhost:3306"}, {"goServer", "localhost:3306"}, {"server", "localhost"}, {"port", "3306"},
			{"database", "callelix_lab"}, {"userN", "callelix"}, {"pwd", "callelix"}, {"ssh", "no"}, {"sshServer", "localhost"},
			{"sshPort", "3366"}, {"sshUser", "callelix"}, {"sshPswd", "callelix"}, {"workDir", "target/"}, {"seqFile", ""}};

	static synchronized void start() throws Exception {
		if (podCore.pData != null) return;
		Preferences p = Preferences.userNodeForPackage(podCore.class);
		p.removeNode();
		p = Preferences.userNodeForPackage(podCore.class);
		for (String[] kv : PREFS) p.put(kv[0], kv[1]);
		podCore.main(new String[0]);
		edt(() -> { });
	}

	interface Action {
		void run() throws Exception;
	}

	/** Runs a on the event thread and waits for it; what it throws is thrown here. */
	static void edt(Action a) throws Exception {
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		if (thrown[0] != null) throw thrown[0];
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	static JButton button(Container c, String text) {
		for (JButton b : find(c, JButton.class)) {
			if (b.getText().equals(text)) return b;
		}
		throw new AssertionError("no button " + text);
	}

	/** The first label of each notification showing, the notifications closed. */
	static List<String> notifications() throws Exception {
		List<String> titles = new ArrayList<String>();
		edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof NotificationFrame && w.isShowing()) {
					List<JLabel> labels = find((Container) w, JLabel.class);
					titles.add(labels.isEmpty() ? "" : labels.get(0).getText());
					w.dispose();
				}
			}
		});
		return titles;
	}

	/** Starts a that opens a file chooser, then approves file f in it. */
	static void choose(Runnable a, File f) throws Exception {
		SwingUtilities.invokeLater(a);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				List<JFileChooser> fc = w.isShowing() ? find(w, JFileChooser.class) : new ArrayList<JFileChooser>();
				if (!fc.isEmpty()) {
					edt(() -> {
						fc.get(0).setSelectedFile(f);
						fc.get(0).approveSelection();
					});
					edt(() -> { });
					return;
				}
			}
		}
		throw new AssertionError("no file chooser");
	}

	/** Selects the set named name (its last row) in the Sets tab. */
	static void showSet(String name) throws Exception {
		edt(() -> {
			int row = -1;
			for (int i = 0; i < podCore.setPanel.listTable.getRowCount(); i++) {
				if (podCore.setPanel.listTable.getValueAt(i, 0).equals(name)) row = i;
			}
			podCore.setPanel.sModel.setSelectionInterval(row, row);
		});
	}
}
