package Callelix;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * <code>setTab</code> is the <i>Tab</i> listing the element sets, a row per set in the order added.
 * Selecting a row shows that set's elements in the element table.
 */
public class setTab extends JPanel {

	public JTable listTable;
	public ListSelectionModel sModel;
	private DefaultTableModel sets;
	private ArrayList<String[]> setElements = new ArrayList<String[]>();

	public setTab() {
		sets = new DefaultTableModel(new String[] {"Sets"}, 0) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		listTable = new JTable(sets);
		// Selecting the selected row again shows the set again, so a caller that selects a row
		// always finds the element table filled with that set.
		sModel = new DefaultListSelectionModel() {
			public void setSelectionInterval(int index0, int index1) {
				clearSelection();
				super.setSelectionInterval(index0, index1);
			}
		};
		sModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listTable.setSelectionModel(sModel);
		sModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = listTable.getSelectedRow();
				if (!e.getValueIsAdjusting() & row >= 0) {
					podCore.te.setGenes(setElements.get(listTable.convertRowIndexToModel(row)));
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(listTable);
		scrollPane.setPreferredSize(new Dimension(podCore.cSize.width - 20, podCore.cSize.height - 50));
		add(scrollPane);
	}

	public void addSet(String[] names, String setName) {
		setElements.add(names);
		sets.addRow(new Object[] {setName});
	}
}
