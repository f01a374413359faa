/*
 * Builds the Preferences window: a General tab with organism and annotation combo boxes above one
 * labelled field per entry of keys, and Defaults and Save buttons under the tabs. Each showing
 * refills the organism list from querySQL, and choosing an organism refills the annotations. Save
 * writes every field into podCore.prefs, hides the frame and reloads the organism when organism or
 * annotation changed.
 */
package Callelix;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * <code>PrefFrame</code> edits the preferences in podCore.prefs. The organism and annotation lists
 * come from Ensembl each time the frame is shown; plugins add their own tabs to <code>tabs</code>.
 */
public class PrefFrame extends JFrame {

	public JButton defaultB = new JButton("Defaults");
	public JTabbedPane tabs = new JTabbedPane();
	private JComboBox<String> orgList = new JComboBox<String>();
	private JComboBox<String> annotList = new JComboBox<String>();
	/**
	 * While true, the organism list's listener skips listAnnotations, so items added or selected
	 * by code do not each start a server query; that code lists the annotations once itself.
	 */
	private boolean listing = false;
	/**
	 * keys, labels, defaults and fields are parallel: index i of each belongs to one preference,
	 * so a new preference needs an entry at the same place in all three string arrays.
	 */
	private final String[] keys = {"server", "port", "database", "userN", "pwd", "ssh", "sshServer", "sshPort", "sshUser", "sshPswd", "workDir", "seqFile", "ensemblServer", "ebiServer", "goServer"};
	private final String[] labels = {"Database server", "Database port", "Database name", "User name", "Password", "Use SSH (yes/no)", "SSH tunnel host", "SSH tunnel port", "SSH user", "SSH password", "Working directory", "Sequence file", "Ensembl server (host:port)", "Ensembl Genomes server (host:port)", "GO server (host:port)"};
	/** the values the code falls back to where a preference is unset */
	private final String[] defaults = {"", "3306", "", "", "", "yes", "localhost", "3366", "cyg_server", "", "", "", querySQL.ENSEMBL_SERVER, querySQL.EBI_SERVER, querySQL.GO_SERVER};
	private JTextField[] fields = new JTextField[keys.length];

	public PrefFrame() {
		super("Preferences");
		JPanel general = new JPanel(new GridLayout(0, 2));
		general.add(new JLabel("Organism"));
		general.add(orgList);
		general.add(new JLabel("Annotation"));
		general.add(annotList);
		for (int i = 0; i < keys.length; i++) {
			// Only the keys "pwd" and "sshPswd" match, so just those two fields are masked.
			fields[i] = keys[i].startsWith("pwd") | keys[i].endsWith("Pswd") ? new JPasswordField(20) : new JTextField(20);
			// Read once when the frame is built; showing it again does not refresh the fields.
			fields[i].setText(podCore.prefs.get(keys[i], defaults[i]));
			general.add(new JLabel(labels[i]));
			general.add(fields[i]);
		}
		orgList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!listing) listAnnotations();
			}
		});
		JButton saveB = new JButton("Save");
		saveB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		defaultB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectOrganism("saccharomyces_cerevisiae");
				// the newest annotation sorts last
				if (annotList.getItemCount() > 0) annotList.setSelectedIndex(annotList.getItemCount() - 1);
				// Fields whose default is empty, such as server, password and working directory,
				// keep their current text.
				for (int i = 0; i < keys.length; i++) {
					if (!defaults[i].equals("")) fields[i].setText(defaults[i]);
				}
				// Defaults saves at once, which hides the frame and may reload the organism.
				save();
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				listOrganisms();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(defaultB);
		buttons.add(saveB);
		tabs.addTab("General", general);
		add(tabs, BorderLayout.CENTER);
		add(buttons, BorderLayout.PAGE_END);
		pack();
	}

	/** Lists the organisms of the Ensembl servers, the preference's organism selected. */
	private void listOrganisms() {
		listing = true;
		orgList.removeAllItems();
		String[] orgs = new querySQL().queryEnsemblOrg();
		for (int i = 0; i < orgs.length; i++) orgList.addItem(orgs[i]);
		listing = false;
		// Without a stored organism, the annotations are listed for the item the combo box
		// selected by itself, the first one added.
		if (!podCore.prefs.get("organism", "").equals("")) selectOrganism(podCore.prefs.get("organism", ""));
		else listAnnotations();
		// A non-editable JComboBox ignores an item it does not hold, so a stored annotation
		// missing from the list leaves the current selection.
		annotList.setSelectedItem(podCore.prefs.get("annotation", ""));
	}

	/** Selects org, adding it when no server lists it, and lists its annotations. */
	private void selectOrganism(String org) {
		listing = true;
		orgList.setSelectedItem(org);
		// setSelectedItem does nothing when org is not listed; it is then appended and selected,
		// so the default organism is chosen even when no server lists it.
		if (!org.equals(orgList.getSelectedItem())) {
			orgList.addItem(org);
			orgList.setSelectedItem(org);
		}
		listing = false;
		listAnnotations();
	}

	/** Lists the annotations that the Ensembl servers hold for the selected organism. */
	private void listAnnotations() {
		annotList.removeAllItems();
		if (orgList.getSelectedItem() == null) return;
		String[] annots = new querySQL().queryEnsemblAnnot(orgList.getSelectedItem().toString());
		for (int i = 0; i < annots.length; i++) annotList.addItem(annots[i]);
	}

	/** Stores every field; a changed organism or annotation is loaded at once. */
	private void save() {
		for (int i = 0; i < keys.length; i++) podCore.prefs.put(keys[i], fields[i].getText());
		String org = (orgList.getSelectedItem() == null) ? "" : orgList.getSelectedItem().toString();
		String annot = (annotList.getSelectedItem() == null) ? "" : annotList.getSelectedItem().toString();
		// Compared before the put calls below overwrite the stored values; after them it would
		// always be false.
		boolean changed = !org.equals(podCore.prefs.get("organism", "")) | !annot.equals(podCore.prefs.get("annotation", ""));
		podCore.prefs.put("organism", org);
		podCore.prefs.put("annotation", annot);
		setVisible(false);
		if (changed) podCore.pData.organism.loadOrganism();
	}
}
