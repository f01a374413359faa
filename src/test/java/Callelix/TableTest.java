/*
 * Tests the element table podCore.te, its header popup, filters and clipboard, and its links to
 * the genome panels; each test starts from the "all genes" set. Selected rows show up as element
 * ids in cPane and gPane and are counted in the status label. Columns can be added, hidden, moved
 * and removed while pData, the table and the filter list stay in step, and the table can be opened
 * in its own window and put back. Some tests restore what they change (gene borders, filter text),
 * because all test classes share one running application.
 */
package Callelix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TableTest {

	@BeforeAll
	static void start() throws Exception {
		TestApp.start();
	}

	@BeforeEach
	void allGenes() throws Exception {
		TestApp.showSet("all genes");
	}

	private int row(String name) {
		// Index in the shown gene list, or -1 if the name isn't shown.
		return Arrays.asList(podCore.te.getGenes()).indexOf(name);
	}

	@Test
	void selectedRowsAreMarkedInBothPanelsAndCounted() throws Exception {
		TestApp.edt(() -> {
			podCore.te.table.setRowSelectionInterval(row("EFA001W"), row("EFA001W"));
			podCore.te.table.addRowSelectionInterval(row("EFA002C"), row("EFA002C"));
		});
		List<String> marked = Arrays.asList(podCore.cPane.eID);
		// Element ids are chromosome_start_end, with start above end on the minus strand: EFA002C
		// gives I_3300_2100.
		assertTrue(marked.containsAll(Arrays.asList("I_500_1700", "I_3300_2100")));
		assertEquals(marked, Arrays.asList(podCore.gPane.eID));
		// The status counts all 12 shown elements and the 2 selected.
		assertEquals("12 elements, 2 selected.", podCore.progLabel.getText());
	}

	@Test
	void regexFilterKeepsMatchesAndDropsAFilterThatHidesEverything() throws Exception {
		TestApp.edt(() -> {
			// The text is used as a regular expression; EFB matches four genes.
			podCore.te.filterText.setText("EFB");
			podCore.te.filterText.postActionEvent();
		});
		assertEquals(4, podCore.te.getAllRowCount());
		TestApp.edt(() -> {
			podCore.te.filterText.setText("");
			podCore.te.filterText.postActionEvent();
		});
		assertEquals(12, podCore.te.getAllRowCount());
		TestApp.edt(() -> {
			podCore.te.filterText.setText("nothing");
			podCore.te.filterText.postActionEvent();
		});
		// A filter that hides every row is dropped: all 12 rows come back and the status reports
		// "no elements found".
		assertEquals(12, podCore.te.getAllRowCount());
		assertEquals("no elements found", podCore.progLabel.getText());
	}

	@Test
	void removeColumnKeepsDataTableAndFilterInStep() throws Exception {
		int n = podCore.pData.dataAv.length;
		double[] a = new double[n];
		double[] b = new double[n];
		Arrays.fill(a, 1.0);
		Arrays.fill(b, 2.0);
		TestApp.edt(() -> {
			podCore.pData.addColumn(a, "colA");
			podCore.pData.addColumn(b, "colB");
		});
		// Model index of colA; colB follows it at col+1.
		int col = Arrays.asList(podCore.pData.columnNamesAv).indexOf("colA");
		// the six element columns can't be removed
		TestApp.edt(() -> popupAt(5));
		assertFalse(podCore.te.removeItem.isEnabled());
		// colB dragged in front of colA, then colA, filtered on, removed where it now stands
		TestApp.edt(() -> {
			podCore.filterPanel.attrList.setSelectedItem("colA");
			// moveColumn changes only the view order: colB now stands at col and colA at col+1, so
			// removal must map the view index back to the data column.
			podCore.te.table.moveColumn(col + 1, col);
			popupAt(col + 1);
			podCore.te.removeItem.doClick();
		});
		assertFalse(Arrays.asList(podCore.pData.columnNamesAv).contains("colA"));
		// The filter on colA goes with the column.
		assertEquals(0, podCore.filterPanel.numberFilters);
		int colB = Arrays.asList(podCore.pData.columnNamesAv).indexOf("colB");
		// After removal the view and data orders agree again: colB's index in pData is its column
		// in the table, and the table shows its values.
		assertEquals("colB", podCore.te.table.getColumnName(colB));
		assertEquals(2.0, podCore.te.table.getValueAt(0, colB));
		assertEquals(podCore.pData.columnNamesAv.length, podCore.te.table.getColumnCount());
		boolean listed = false;
		for (int i = 0; i < podCore.filterPanel.attrList.getItemCount(); i++) {
			assertNotSameName("colA", podCore.filterPanel.attrList.getItemAt(i));
			listed |= "colB".equals(podCore.filterPanel.attrList.getItemAt(i));
		}
		assertTrue(listed);
	}

	/** Opens the header's popup menu over column col, as a right click does. */
	private void popupAt(int col) {
		Point p = podCore.te.table.getTableHeader().getHeaderRect(col).getLocation();
		// A button-3 press 2 pixels inside the header cell acts as the popup trigger. The popup is
		// hidden at once, but its items stay set for the column under the press.
		podCore.te.table.getTableHeader().dispatchEvent(new MouseEvent(podCore.te.table.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, p.x + 2, p.y + 2, 1, true, MouseEvent.BUTTON3));
		podCore.te.popup.setVisible(false);
	}

	private void assertNotSameName(String name, Object item) {
		assertFalse(name.equals(item), name + " still listed");
	}

	@Test
	void hideAndUnhideColumn() throws Exception {
		TestApp.edt(() -> {
			popupAt(5);
			podCore.te.hideItem.doClick();
		});
		// Hiding sets the width to 0. hiddenCols holds one menu item per hidden column, and the
		// last one restores this column to width 100.
		assertEquals(0, podCore.te.table.getColumnModel().getColumn(5).getWidth());
		TestApp.edt(() -> podCore.te.hiddenCols.get(podCore.te.hiddenCols.size() - 1).doClick());
		assertEquals(100, podCore.te.table.getColumnModel().getColumn(5).getWidth());
	}

	@Test
	void clickOpensTheTableInItsOwnWindowAndClosingPutsItBack() throws Exception {
		// A click on the scroll pane moves the table into a window of its own.
		TestApp.edt(() -> podCore.te.scrollPane.dispatchEvent(new MouseEvent(podCore.te.scrollPane, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		assertNotSame(SwingUtilities.getWindowAncestor(podCore.geneInPanel), SwingUtilities.getWindowAncestor(podCore.te.scrollPane));
		TestApp.edt(() -> {
			java.awt.Window w = SwingUtilities.getWindowAncestor(podCore.te.scrollPane);
			// Closing that window puts the table back into geneInPanel.
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		});
		assertSame(podCore.te, podCore.te.scrollPane.getParent());
		assertSame(podCore.geneInPanel, podCore.te.getParent());
		// the header's filter row works again, through its Go button
		TestApp.edt(() -> {
			popupAt(0);
			podCore.te.filterItem.doClick();
			assertTrue(podCore.te.filterPane.isShowing());
			podCore.te.filterText.setText("EFC");
			TestApp.button(podCore.te.filterPane, "Go").doClick();
		});
		// EFC matches two genes.
		assertEquals(2, podCore.te.table.getRowCount());
		TestApp.edt(() -> {
			// The filter is cleared so later tests see all genes.
			podCore.te.filterText.setText("");
			podCore.te.filterText.postActionEvent();
		});
	}

	@Test
	void setElementsShowsTheNewRowsInASortedTable() throws Exception {
		TestApp.edt(() -> {
			// Sorting by column 0 first checks that new elements show correctly while a sorter is
			// active.
			podCore.te.table.getRowSorter().toggleSortOrder(0);
			podCore.te.setElements(new String[] {"I_10_16", "II_500_200"});
		});
		assertEquals(2, podCore.te.getAllRowCount());
		assertEquals("II", podCore.te.table.getValueAt(1, 1));
		// II_500_200 has start above end, so column 4 holds strand -1; column 1 holds the
		// chromosome name.
		assertEquals(-1, podCore.te.table.getValueAt(1, 4));
	}

	@Test
	void copyThenPasteTwoCells() throws Exception {
		int from = row("EFB002W");
		int to = row("EFC001W");
		TestApp.edt(() -> {
			podCore.te.table.changeSelection(from, 2, false, false);
			podCore.te.table.changeSelection(from, 3, false, true);
			// Columns 2 and 3 of one row, start and end, are selected; Ctrl+C copies them
			// tab-separated with a closing newline.
			podCore.te.table.dispatchEvent(new KeyEvent(podCore.te.table, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals("2500\t4200\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		TestApp.edt(() -> {
			podCore.te.table.changeSelection(to, 2, false, false);
			podCore.te.table.dispatchEvent(new KeyEvent(podCore.te.table, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED));
		});
		// Pasting at column 2 fills columns 2 and 3 from the two copied cells.
		assertEquals(2500, podCore.te.table.getValueAt(to, 2));
		assertEquals(4200, podCore.te.table.getValueAt(to, 3));
		// restore the gene's borders for the other tests
		TestApp.edt(() -> {
			// EFC001W's own borders, 300..1800.
			podCore.te.table.setValueAt(300, to, 2);
			podCore.te.table.setValueAt(1800, to, 3);
		});
	}

	@Test
	void selectingASetShowsItsElementsAndReportsUnknownNames() throws Exception {
		TestApp.edt(() -> podCore.setPanel.addSet(new String[] {"EFA004C", "EFB001C"}, "two genes"));
		TestApp.showSet("two genes");
		assertArrayEquals(new String[] {"EFA004C", "EFB001C"}, podCore.te.getGenes());
		// All elements were mapped, so the status lists no names.
		assertEquals("Mapping information for all element(s) ", podCore.progLabel.getText());
		TestApp.edt(() -> podCore.setPanel.addSet(new String[] {"EFA004C", "NOSUCH1"}, "with unknown"));
		TestApp.showSet("with unknown");
		assertEquals("EFA004C", podCore.te.getGenes()[0]);
		// An unknown name is counted and listed in the status, and the known gene is still shown.
		assertEquals("Missing mapping information for 1 element(s): NOSUCH1 ", podCore.progLabel.getText());
	}

	@Test
	void applyKeepsTheElementsInEveryFilterRange() throws Exception {
		int n = podCore.pData.dataAv.length;
		double[] v = new double[n];
		double[] odd = new double[n];
		for (int i = 0; i < n; i++) {
			v[i] = i;
			odd[i] = i % 2;
		}
		// With row 0 as NaN, the filter's minimum comes from the other values: 1.0 and not 0.
		v[0] = Double.NaN;
		TestApp.edt(() -> podCore.pData.addColumn(v, "rank"));
		TestApp.edt(() -> podCore.filterPanel.attrList.setSelectedItem("rank"));
		// ranges follows filter order, so the newest filter is last.
		rangeSetter range = podCore.filterPanel.ranges[podCore.filterPanel.numberFilters - 1];
		List<JTextField> minMax = TestApp.find(range, JTextField.class);
		assertEquals("1.0", minMax.get(0).getText());
		assertEquals((n - 1) + ".0", minMax.get(1).getText());
		// a column added after the filter is set leaves the filter standing
		TestApp.edt(() -> podCore.pData.addColumn(odd, "odd"));
		TestApp.edt(() -> podCore.filterPanel.attrList.setSelectedItem("odd"));
		TestApp.edt(() -> {
			minMax.get(0).setText("2");
			minMax.get(1).setText("6");
			List<JTextField> oddRange = TestApp.find(podCore.filterPanel.ranges[1], JTextField.class);
			oddRange.get(0).setText("0");
			oddRange.get(1).setText("0");
			TestApp.button(podCore.filterPanel, "Apply").doClick();
		});
		String[] all = podCore.pData.organism.getAllGenes();
		// Worked: rank 2..6 keeps rows 2 to 6, and odd 0..0 keeps the even ones: 2, 4 and 6.
		assertArrayEquals(new String[] {all[2], all[4], all[6]}, podCore.te.getGenes());
		// without the odd filter, rank alone decides
		TestApp.edt(() -> {
			// skip(1) picks the second "-" button, which belongs to the odd filter.
			TestApp.find(podCore.filterPanel, javax.swing.JButton.class).stream().filter(b -> b.getText().equals("-")).skip(1).findFirst().get().doClick();
			TestApp.button(podCore.filterPanel, "Apply").doClick();
		});
		assertArrayEquals(new String[] {all[2], all[3], all[4], all[5], all[6]}, podCore.te.getGenes());
		// The remaining "-" removes the rank filter.
		TestApp.edt(() -> TestApp.button(podCore.filterPanel, "-").doClick());
		assertEquals(0, podCore.filterPanel.numberFilters);
		// Columns whose filters are removed return to the end of attrList in removal order: odd,
		// then rank.
		assertEquals("odd", podCore.filterPanel.attrList.getItemAt(podCore.filterPanel.attrList.getItemCount() - 2));
		assertEquals("rank", podCore.filterPanel.attrList.getItemAt(podCore.filterPanel.attrList.getItemCount() - 1));
	}
}
