package Callelix;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.table.TableColumn;

/**
 * <code>podData</code> holds the loaded organism, the imported samples and the rows of the element
 * table. Every row starts with the six element columns of tePanel; each added column follows.
 */
public class podData {

	public Organism organism = new Organism();
	public dataContainer[] dC = new dataContainer[0];
	public Object[][] dataAv = new Object[0][];
	public String[] columnNamesAv = {"Systematic name", "Chromosome", "Left border", "Right border", "Strand", "Description"};

	public Object[][] getDataAv() {
		return dataAv;
	}

	/** The values of one column, in row order; cells that hold no number give NaN. */
	public double[] getCol(String name) {
		int c = Arrays.asList(columnNamesAv).indexOf(name);
		double[] col = new double[dataAv.length];
		for (int i = 0; i < dataAv.length; i++) {
			col[i] = (dataAv[i][c] instanceof Number) ? ((Number) dataAv[i][c]).doubleValue() : Double.NaN;
		}
		return col;
	}

	public String[] getColString(String name) {
		int c = Arrays.asList(columnNamesAv).indexOf(name);
		String[] col = new String[dataAv.length];
		for (int i = 0; i < dataAv.length; i++) {
			if (dataAv[i][c] != null) col[i] = dataAv[i][c].toString();
		}
		return col;
	}

	/** Adds an imported sample, offered under "Apply to:"; the Preprocess buttons work from then on. */
	public void addDataContainer(dataContainer container) {
		dC = Arrays.copyOf(dC, dC.length + 1);
		dC[dC.length - 1] = container;
		podCore.prePanel.sampleList.addItem(container.mName);
		podCore.prePanel.enableB();
	}

	/** Adds a column with one value per row, shows it in the table and offers it in the Filter tab. */
	public void addColumn(double[] values, String name) {
		for (int i = 0; i < dataAv.length; i++) {
			dataAv[i] = Arrays.copyOf(dataAv[i], dataAv[i].length + 1);
			dataAv[i][dataAv[i].length - 1] = values[i];
		}
		columnNamesAv = Arrays.copyOf(columnNamesAv, columnNamesAv.length + 1);
		columnNamesAv[columnNamesAv.length - 1] = name;
		podCore.te.setTable(dataAv, columnNamesAv);
		podCore.filterPanel.addAttr(name);
	}

	/**
	 * Removes the column at the table's view index col from the rows, the names and the Filter tab,
	 * with a filter set on it.
	 * tePanel then drops that view column; the columns after it are moved down one model index.
	 */
	public void removeColumn(int col) {
		int m = podCore.te.table.convertColumnIndexToModel(col);
		String name = columnNamesAv[m];
		for (int i = 0; i < dataAv.length; i++) {
			Object[] row = new Object[dataAv[i].length - 1];
			System.arraycopy(dataAv[i], 0, row, 0, m);
			System.arraycopy(dataAv[i], m + 1, row, m, row.length - m);
			dataAv[i] = row;
		}
		String[] names = new String[columnNamesAv.length - 1];
		System.arraycopy(columnNamesAv, 0, names, 0, m);
		System.arraycopy(columnNamesAv, m + 1, names, m, names.length - m);
		columnNamesAv = names;
		for (int i = 0; i < podCore.te.table.getColumnCount(); i++) {
			TableColumn tc = podCore.te.table.getColumnModel().getColumn(i);
			if (tc.getModelIndex() > m) tc.setModelIndex(tc.getModelIndex() - 1);
		}
		podCore.te.setTable(dataAv, columnNamesAv);
		for (int i = 0; i < podCore.filterPanel.numberFilters; i++) {
			// a filter set on the column goes with it, through the "-" button beside its range
			if (name.equals(podCore.filterPanel.ranges[i].name)) ((JButton) podCore.filterPanel.ranges[i].getParent().getComponent(1)).doClick();
		}
		for (int i = 1; i < podCore.filterPanel.attrList.getItemCount(); i++) {
			if (name.equals(podCore.filterPanel.attrList.getItemAt(i))) podCore.filterPanel.removeAttr(i);
		}
	}

	/**
	 * Adds elements named "chr_start_end" (the larger number first on the minus strand) as rows, with
	 * the given descriptions; their values in added columns are NaN.
	 */
	public void addElements(String[] names, String[] descriptions) {
		int n = dataAv.length;
		dataAv = Arrays.copyOf(dataAv, n + names.length);
		for (int i = 0; i < names.length; i++) {
			String[] parts = names[i].split("_");
			int a = Integer.parseInt(parts[1]);
			int b = Integer.parseInt(parts[2]);
			Object[] row = new Object[columnNamesAv.length];
			Arrays.fill(row, Double.NaN);
			row[0] = names[i];
			row[1] = parts[0];
			row[2] = Math.min(a, b);
			row[3] = Math.max(a, b);
			row[4] = (a < b) ? 1 : -1;
			row[5] = descriptions[i];
			dataAv[n + i] = row;
		}
		podCore.te.setTable(dataAv, columnNamesAv);
	}
}
