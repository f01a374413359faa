/*
 * Checks the data classes one by one: chromosome slots in genome, the number and label readers,
 * the element-wise mean, difference and sum of dataContainer1D, the per-chromosome and per-strand
 * slices of dataContainer, and that the logger and System.err reach separate viewer windows. Each
 * test class calls TestApp.start once before its tests, so the application and its organism are in
 * place.
 */
package Callelix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataClassesTest {

	@BeforeAll
	static void start() throws Exception {
		TestApp.start();
	}

	@Test
	void setChromosomeStoresAtTheNamesIndex() {
		genome g = new genome();
		genome.chromosome c = g.new chromosome();
		g.setChromosome(c, "II");
		// The name "II" selects slot 2, so the roman numeral's value is the array index.
		assertSame(c, g.chr[2]);
	}

	@Test
	void readersReadNumbersAndLabels() throws Exception {
		File f = File.createTempFile("callelix", ".txt");
		Files.writeString(f.toPath(), "3 1\n4 1 5\n");
		// With a count of 5 the reader takes numbers across both lines, so line breaks separate
		// numbers like spaces do. With a count of 6, inputArrayData leaves the sixth slot at 0
		// where the file runs out.
		assertArrayEquals(new int[] {3, 1, 4, 1, 5}, new inputArray(f.getPath(), 5).scores);
		assertArrayEquals(new double[] {3, 1, 4, 1, 5, 0}, new inputArrayData(f.getPath(), 6).scores);
		// The String argument is the separator: "\n" keeps each line whole, while " " yields the
		// five tokens across both lines.
		assertArrayEquals(new String[] {"3 1", "4 1 5"}, new inputArray(f.getPath(), "\n").labels);
		assertArrayEquals(new String[] {"3", "1", "4", "1", "5"}, new inputArray(f.getPath(), " ").labels);
		// Without a count every number is read; index 2 is the first number of the second line.
		assertEquals(4.0, new inputArrayData(f.getPath()).scores[2]);
	}

	@Test
	void dataContainer1DMeanDifferenceAndSum() {
		dataContainer1D a = new dataContainer1D(new double[] {1, 2, 3}, "a", "");
		dataContainer1D b = new dataContainer1D(new double[] {3, 6, 9}, "b", "");
		dataContainer1D[] both = {a, b};
		// Worked: the means of (1,3), (2,6) and (3,9) are 2, 4 and 6. subsArrays gives a minus b
		// (1-3 = -2), and sumsArrays gives 4, 8 and 12.
		assertArrayEquals(new double[] {2, 4, 6}, a.avgArrays(both).intensID);
		assertArrayEquals(new double[] {-2, -4, -6}, a.subsArrays(a, b).intensID);
		assertArrayEquals(new double[] {4, 8, 12}, a.sumsArrays(both).intensID);
	}

	@Test
	void dataContainerSplitsChromosomesAndStrands() {
		dataContainer d = new dataContainer(new double[] {1, 2, 3, 4}, "d", "");
		// Mean of 1..4 is 2.5. The squared deviations sum to 5, and 5/4 = 1.25, so the variance
		// divides by n and not by n-1.
		assertEquals(2.5, d.meanIntens);
		assertEquals(1.25, d.varIntens);
		// sample places a probe every 100 bases on both strands with intensity chromosome times
		// strand, so the minus-strand probes of chromosome 2 all hold -2.
		dataContainer s = PreprocessTest.sample("x", new int[] {1, -1}, (c, pos, strand) -> c * strand);
		// Each position has two probes, one per strand, so the minus-strand slice below holds half
		// of them.
		assertEquals(200, s.getChr(2).posID.length);
		dataContainer minus = s.getChrS(2, -1);
		// The slice name joins sample name, chromosome number and M for the minus strand with
		// underscores.
		assertEquals("x_2_M", minus.mName);
		assertEquals(100, minus.posID.length);
		assertTrue(Arrays.stream(minus.intensID).allMatch(v -> v == -2));
		assertEquals(-2.0, minus.meanIntens);
	}

	@Test
	void loggedErrorsReachTheLogThatHelpTraceLogShows() throws Exception {
		// The logger's message must reach only the log viewer and System.err only the error
		// viewer; the check on the last line rules out the first being copied into the error log.
		podCore.logger.severe("marker for the log viewer");
		System.err.println("marker for the error viewer");
		SequenceTest.menu("Log");
		SequenceTest.menu("Error");
		String log = "";
		String err = "";
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JFrame) {
				String title = ((JFrame) w).getTitle();
				if (title.equals("CallelixLog.log")) log = TestApp.find(w, JTextArea.class).get(0).getText();
				if (title.equals("CallelixErr.log")) err = TestApp.find(w, JTextArea.class).get(0).getText();
				// Every viewer frame is disposed, so later tests don't find these windows still
				// open.
				if (title.startsWith("Callelix")) w.dispose();
			}
		}
		assertTrue(log.contains("SEVERE: marker for the log viewer"));
		assertTrue(err.contains("marker for the error viewer"));
		assertFalse(err.contains("marker for the log viewer"));
	}
}
