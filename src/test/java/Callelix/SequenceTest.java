/*
 * Tests sequence export and the SeqReduce window. start() points the reducePB preferences at the
 * REDUCE Suite under stubs/, reached through a symbolic link whose path holds a space, and at a
 * fresh output directory. Each test names a sequence file through the seqFile preference and
 * drives the main menu. After each test the sequence file preference is cleared, the preferences
 * frame hidden and "all genes" shown again. menu is also used by other test classes.
 */
package Callelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SequenceTest {

	static File dir = new File("target/sequence-test").getAbsoluteFile();

	@BeforeAll
	static void start() throws Exception {
		TestApp.start();
		dir.mkdirs();
		Preferences reduce = podCore.prefs.node("reducePB");
		// the REDUCE Suite under a path that holds a space
		File suite = new File(dir, "REDUCE Suite");
		// Creating the link fails when the path exists, so a link from an earlier run is removed
		// first.
		Files.deleteIfExists(suite.toPath());
		Files.createSymbolicLink(suite.toPath(), new File("stubs/REDUCE_Suite").getAbsoluteFile().toPath());
		reduce.put("redDir", suite.getPath());
		reduce.put("seqfile", dir + "/seq.fa");
		reduce.put("measurement", dir + "/measurement.txt");
		// a new result directory, so that no earlier run's results are read
		reduce.put("output", Files.createTempDirectory(dir.toPath(), "out").toString());
	}

	@AfterEach
	void restore() throws Exception {
		podCore.prefs.put("seqFile", "");
		TestApp.edt(() -> podCore.pf.setVisible(false));
		TestApp.showSet("all genes");
	}

	/** Clicks a menu item of the main window. */
	static void menu(String text) throws Exception {
		TestApp.edt(() -> clickMenu(text));
	}

	static void clickMenu(String text) {
		JFrame main = (JFrame) SwingUtilities.getWindowAncestor(podCore.genePanel);
		// Every top-level menu is searched, and each item with matching text is clicked, not just
		// the first.
		for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) click(main.getJMenuBar().getMenu(i), text);
	}

	private static void click(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			// Submenus are searched recursively.
			if (menu.getItem(i) instanceof JMenu) click((JMenu) menu.getItem(i), text);
			else if (menu.getItem(i).getText().equals(text)) menu.getItem(i).doClick();
		}
	}

	private void seqFile(String... chromosomes) throws Exception {
		File f = new File(dir, "genome.seq");
		// Each line is "> " followed by one chromosome's sequence. The empty first record matches
		// the empty chromosome name at index 0, so the given sequences become chromosomes I, II
		// and III in order.
		Files.writeString(f.toPath(), "> \n> " + String.join("\n> ", chromosomes) + "\n");
		podCore.prefs.put("seqFile", f.getPath());
	}

	private static Window reduceWindow() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().startsWith("SeqReduce")) return w;
		}
		throw new AssertionError("no SeqReduce window");
	}

	private static void close(Window w) throws Exception {
		TestApp.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	void exportWritesPlusAndReverseComplementedMinusElements() throws Exception {
		seqFile("AAAAAAAAAACCGTTAGGGGTTTTT", "CCCCCCCCCC", "GGGGGGGGGG");
		TestApp.edt(() -> podCore.te.setElements(new String[] {"I_10_16", "I_16_10", "II_1_10"}));
		File fasta = new File(dir, "out.fa");
		TestApp.choose(() -> clickMenu("Export sequences"), fasta);
		assertEquals(">I_10_16\nACCGTTA\n>I_16_10\nTAACGGT\n>II_1_10\nCCCCCCCCCC\n", Files.readString(fasta.toPath()));
	}

	@Test
	void withoutASequenceFileTheUserIsSentToPreferences() throws Exception {
		menu("Export sequences");
		// With no sequence file, export only reports this and opens the preferences frame.
		assertEquals("No sequence file loaded.", podCore.progLabel.getText());
		assertTrue(podCore.pf.isShowing());
	}

	@Test
	void fragmentCountsEachChromosomeOnItsOwn() throws Exception {
		seqFile("ACGTACGTACGTACGTACGTACGTA", "ACGTACGT", "ACGTACGT");
		// SeqReduce adds its own tab to the preferences, and closing its window removes it again.
		int tabs = podCore.pf.tabs.getTabCount();
		menu("SeqReduce");
		Window w = reduceWindow();
		assertEquals(tabs + 1, podCore.pf.tabs.getTabCount());
		assertEquals("SeqReduce", podCore.pf.tabs.getTitleAt(tabs));
		TestApp.edt(() -> {
			for (JTextField f : TestApp.find(podCore.pf.tabs, JTextField.class)) {
				// The field holding 10000 is the fragment length; postActionEvent commits the new
				// value of 10.
				if (f.getText().equals("10000")) {
					f.setText("10");
					f.postActionEvent();
				}
			}
			TestApp.button(w, "fragment").doClick();
		});
		TestApp.showSet("fragments10");
		assertEquals(Arrays.asList("I_1_10", "I_11_20", "I_16_25", "II_1_8", "III_1_8"), Arrays.asList(podCore.te.getGenes()));
		// Fragments also become genes of the organism.
		assertTrue(Arrays.asList(podCore.pData.organism.getAllGenes()).contains("II_1_8"));
		close(w);
		assertEquals(tabs, podCore.pf.tabs.getTabCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	void seqReduceShowsTheTopMotifOfTheSet() throws Exception {
		podCore.prefs.put("seqFile", "stubs/ensembl/exemplum_fictum.seq");
		// the genes that hold the word TGACTCA three times measure 3, the others 0
		List<String> withMotif = Arrays.asList("EFA001W", "EFA003W", "EFB002W", "EFC001W");
		String[] rows = podCore.pData.getColString("Systematic name");
		double[] y1 = new double[rows.length];
		double[] y2 = new double[rows.length];
		for (int i = 0; i < rows.length; i++) {
			y1[i] = withMotif.contains(rows[i]) ? 3 : 0;
			// bound2 is a linear transform of bound: 0 becomes 1 and 3 becomes 7.
			y2[i] = 2 * y1[i] + 1;
		}
		TestApp.edt(() -> {
			podCore.pData.addColumn(y1, "bound");
			podCore.pData.addColumn(y2, "bound2");
		});
		menu("SeqReduce");
		Window w = reduceWindow();
		TestApp.edt(() -> {
			JList<String> columns = TestApp.find(w, JList.class).get(0);
			// The list starts after the six element columns, so indices are counted from column 6.
			List<String> names = Arrays.asList(podCore.pData.columnNamesAv).subList(6, podCore.pData.columnNamesAv.length);
			columns.setSelectedIndices(new int[] {names.indexOf("bound"), names.indexOf("bound2")});
			TestApp.button(w, "OK").doClick();
		});
		JTabbedPane results = TestApp.find(w, JTabbedPane.class).get(0);
		assertEquals("all genes", results.getTitleAt(0));
		JTable top = TestApp.find((java.awt.Container) results.getComponentAt(0), JTable.class).get(0);
		// In the top table, row 0 names the measured column and row 2 holds the motif found,
		// GACTCA.
		assertEquals("bound", top.getValueAt(0, 1));
		assertEquals("GACTCA", top.getValueAt(2, 1));
		close(w);
	}
}
