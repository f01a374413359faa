package Callelix;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * <code>ExcelAdapter</code> gives a table spreadsheet-style copy and paste: Ctrl+C puts the selected
 * cells on the system clipboard as tab-separated lines, Ctrl+V writes such text into the table from
 * the selected cell on, into editable cells only.
 */
public class ExcelAdapter implements ActionListener {

	private JTable table;

	public ExcelAdapter(JTable table) {
		this.table = table;
		table.registerKeyboardAction(this, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, false), JComponent.WHEN_FOCUSED);
	}

	public void actionPerformed(ActionEvent e) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		if (rows.length == 0 | cols.length == 0) return;
		if (e.getActionCommand().equals("Copy")) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < rows.length; i++) {
				for (int j = 0; j < cols.length; j++) {
					Object value = table.getValueAt(rows[i], cols[j]);
					text.append(j > 0 ? "\t" : "").append(value == null ? "" : value);
				}
				text.append("\n");
			}
			clipboard.setContents(new StringSelection(text.toString()), null);
		}
		if (e.getActionCommand().equals("Paste")) {
			try {
				String[] lines = clipboard.getData(DataFlavor.stringFlavor).toString().split("\n");
				for (int i = 0; i < lines.length & rows[0] + i < table.getRowCount(); i++) {
					String[] cells = lines[i].split("\t");
					for (int j = 0; j < cells.length & cols[0] + j < table.getColumnCount(); j++) {
						if (table.isCellEditable(rows[0] + i, cols[0] + j)) {
							table.setValueAt(typed(cells[j], table.getColumnClass(cols[0] + j)), rows[0] + i, cols[0] + j);
						}
					}
				}
			} catch (Exception ex) {
				podCore.logger.warning("Paste failed: " + ex);
			}
		}
	}

	/** The pasted text as a value of the column's class, so numeric columns stay numeric. */
	private Object typed(String cell, Class<?> type) {
		if (type == Integer.class) return Integer.valueOf(cell.trim());
		if (type == Double.class) return Double.valueOf(cell.trim());
		return cell;
	}
}
