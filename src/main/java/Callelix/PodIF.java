package Callelix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

/**
 * <code>PodIF</code> is the interface through which plugins reach the program: its log, its
 * preferences (kept per plugin), its sets, data columns, organism and Preferences window.
 */
public class PodIF {

	public void addLogItem(Level level, String msg) {
		podCore.logger.log(level, msg);
	}

	/** A preference of the plugin, "" when unset. */
	public String getPluginPref(String plugin, String key) {
		return podCore.prefs.node(plugin).get(key, "");
	}

	public void setPluginPref(String plugin, String key, String value) {
		podCore.prefs.node(plugin).put(key, value);
	}

	public String getWD() {
		return podCore.prefs.get("workDir", "");
	}

	/** The names of the sets, in the row order of the Sets tab. */
	public String[] getSetNames() {
		String[] names = new String[podCore.setPanel.listTable.getRowCount()];
		for (int i = 0; i < names.length; i++) names[i] = podCore.setPanel.listTable.getValueAt(i, 0).toString();
		return names;
	}

	public String[] getAllDataColumns() {
		return podCore.pData.columnNamesAv;
	}

	/** Adds a set; names that are not yet rows of the element table are added as elements first. */
	public void addNewSet(String[] names, String setName) {
		List<String> rows = Arrays.asList(podCore.pData.organism.getAllGenes());
		ArrayList<String> newNames = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			if (!rows.contains(names[i])) newNames.add(names[i]);
		}
		String[] descriptions = new String[newNames.size()];
		Arrays.fill(descriptions, "");
		podCore.pData.addElements(newNames.toArray(new String[0]), descriptions);
		podCore.setPanel.addSet(names, setName);
	}

	public Organism getOrganism() {
		return podCore.pData.organism;
	}

	public void addPreferenceTab(String title, JPanel panel) {
		podCore.pf.tabs.addTab(title, panel);
	}

	public void removePreferenceTab(JPanel panel) {
		podCore.pf.tabs.remove(panel);
	}
}
