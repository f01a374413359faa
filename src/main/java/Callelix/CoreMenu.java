/*
 * Builds the menu bar with File, Tools and Help menus, where Help holds a Trace submenu. Each item
 * is made by item, which attaches an anonymous listener that runs only when the item is chosen.
 * The listeners construct worker objects, show the shared Preferences frame, or read a log file
 * into a read-only window.
 */
package Callelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <code>CoreMenu</code> builds the main menu bar, which starts the database import and export, the
 * sequence export, SeqReduce, the Preferences and the log viewers.
 */
public class CoreMenu {

	public JMenuBar initMenu() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(item("Import from database", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The new object is not kept, so anything this item does happens in the
				// constructor.
				new importDataBase();
			}
		}));
		file.add(item("Export to database", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new exportToDataBase();
			}
		}));
		file.add(item("Export sequences", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new QuerySequence().exportSequences();
			}
		}));
		file.add(item("Preferences", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows the one existing Preferences frame rather than a new one; its show
				// listener then reloads the organism list.
				podCore.pf.setVisible(true);
			}
		}));
		JMenu tools = new JMenu("Tools");
		tools.add(item("SeqReduce", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// without a sequence file QuerySequence has opened the Preferences instead
				QuerySequence qs = new QuerySequence();
				if (qs.dna != null) qs.startReduce();
			}
		}));
		JMenu help = new JMenu("Help");
		JMenu trace = new JMenu("Trace");
		trace.add(item("Log", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFile(podCore.logFile);
			}
		}));
		trace.add(item("Error", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFile(podCore.errFile);
			}
		}));
		help.add(trace);
		bar.add(file);
		bar.add(tools);
		bar.add(help);
		return bar;
	}

	private JMenuItem item(String text, ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		return item;
	}

	/** Shows a log file in a window of its own. */
	private void showFile(File f) {
		try {
			// The whole file is read into memory at once and decoded with the platform's default
			// charset.
			JTextArea text = new JTextArea(new String(Files.readAllBytes(f.toPath())));
			text.setEditable(false);
			JFrame frame = new JFrame(f.getName());
			frame.add(new JScrollPane(text));
			frame.setSize(700, 500);
			frame.setVisible(true);
		} catch (IOException ex) {
			// On any read error no window opens; instead a NotificationFrame gets a key built from
			// the file's absolute path.
			new NotificationFrame("fnf_" + f.getAbsolutePath());
		}
	}
}
