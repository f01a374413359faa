/*
 * Drives the preprocessing panel: each test starts without samples, adds samples generated by
 * sample(), clicks the panel's buttons and reads the resulting per-element columns from
 * podCore.pData. It covers strand summaries, applying to one selected sample, cryptic
 * transcription scores, and region finding with and without the HMM, including regions merged over
 * several samples and non-numeric settings. sample, RAMP and enriched are also used by other test
 * classes.
 */
package Callelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PreprocessTest {

	@BeforeAll
	static void start() throws Exception {
		TestApp.start();
	}

	@BeforeEach
	void noSamples() throws Exception {
		TestApp.edt(() -> {
			// Emptying dC and the list while keeping its first item gives each test a clean start;
			// index 0 is the item other tests reselect after working on one sample.
			podCore.pData.dC = new dataContainer[0];
			while (podCore.prePanel.sampleList.getItemCount() > 1) podCore.prePanel.sampleList.removeItemAt(1);
		});
	}

	/**
	 * Gives a probe's intensity from its chromosome index, position and strand.
	 */
	interface Value {
		double at(int chr, long pos, int strand);
	}

	/**
	 * A sample as importDataBase builds one: a probe every 100 bases of each chromosome, on each of the
	 * given strands, sorted by chromosome and position.
	 */
	static dataContainer sample(String name, int[] strands, Value v) {
		// Chromosome names start at index 1, since index 0 of chrNu is the empty name.
		Organism o = podCore.pData.organism;
		List<long[]> probes = new ArrayList<long[]>();
		// chrID counts the probes per chromosome. Slot 0 stays 0, and its size follows chrC.
		int[] chrID = new int[o.chrC.length];
		for (int c = 1; c < o.chrNu.length; c++) {
			for (long pos = 0; pos < o.chrL[c]; pos += 100) {
				for (int s : strands) {
					// Probes are listed by chromosome, then position, then strand. With strands
					// {1, -1} that is pos 0 plus, pos 0 minus, pos 100 plus, and so on.
					probes.add(new long[] {pos, s});
					chrID[c]++;
				}
			}
		}
		long[] pos = new long[probes.size()];
		int[] strand = new int[pos.length];
		double[] intens = new double[pos.length];
		int k = 0;
		// The second pass walks the same order, with k running on across chromosomes, so
		// probes.get(k) always belongs to chromosome c.
		for (int c = 1; c < o.chrNu.length; c++) {
			for (int i = 0; i < chrID[c]; i++, k++) {
				pos[k] = probes.get(k)[0];
				strand[k] = (int) probes.get(k)[1];
				intens[k] = v.at(c, pos[k], strand[k]);
			}
		}
		dataContainer container = new dataContainer();
		container.setIntensID(intens);
		container.setMName(name);
		container.setPosID(pos);
		container.setStrandID(strand);
		container.setChrID(chrID);
		return container;
	}

	/** chromosome I: pos/100 on the plus strand, 100 more on the minus strand; 0 elsewhere */
	static final Value RAMP = (c, pos, s) -> c == 1 ? pos / 100.0 + (s == -1 ? 100 : 0) : 0.0;

	private double cell(String column, String element) {
		// Finds the element's row by systematic name. An unknown name gives index -1 and an
		// ArrayIndexOutOfBoundsException.
		return podCore.pData.getCol(column)[Arrays.asList(podCore.pData.getColString("Systematic name")).indexOf(element)];
	}

	private void click(String button) throws Exception {
		// The button is found and clicked on the event thread, so the click's work has finished
		// when this returns.
		TestApp.edt(() -> TestApp.button(podCore.prePanel, button).doClick());
	}

	@Test
	void importedDataEnablesTheButtons() throws Exception {
		// The buttons are disabled first, so the enabled state checked below can only come from
		// adding the sample.
		TestApp.edt(() -> podCore.prePanel.disableB());
		assertTrue(!TestApp.button(podCore.prePanel, "sense strand").isEnabled());
		TestApp.edt(() -> podCore.pData.addDataContainer(sample("e1", new int[] {1}, RAMP)));
		assertTrue(TestApp.button(podCore.prePanel, "sense strand").isEnabled());
		assertTrue(TestApp.button(podCore.prePanel, "Determine regions").isEnabled());
		assertEquals("e1", podCore.prePanel.sampleList.getItemAt(1));
	}

	@Test
	void summariesAverageEveryProbeInsideTheElement() throws Exception {
		TestApp.edt(() -> podCore.pData.addDataContainer(sample("s1", new int[] {1, -1}, RAMP)));
		click("sense strand");
		click(" anti-sense ");
		click("both strands");
		// EFA001W spans 500..1700 on the plus strand: probes 500, 600, ..., 1700 hold 5..17
		assertEquals(11.0, cell("s1(s)", "EFA001W"), 1e-9);
		assertEquals(111.0, cell("s1(as)", "EFA001W"), 1e-9);
		assertEquals(61.0, cell("s1", "EFA001W"), 1e-9);
		// EFA002C spans 2100..3300 on the minus strand
		assertEquals(127.0, cell("s1(s)", "EFA002C"), 1e-9);
		assertEquals(27.0, cell("s1(as)", "EFA002C"), 1e-9);
		assertTrue(Arrays.asList(podCore.pData.columnNamesAv).containsAll(Arrays.asList("s1(s)", "s1(as)", "s1")));
	}

	@Test
	void oneSampleUnderApplyToAndNaNWithoutProbesOnTheStrand() throws Exception {
		TestApp.edt(() -> {
			podCore.pData.addDataContainer(sample("p1", new int[] {1, -1}, RAMP));
			podCore.pData.addDataContainer(sample("p2", new int[] {1}, RAMP));
			podCore.prePanel.sampleList.setSelectedItem("p2");
		});
		// p2 is selected, so only p2 gains columns: p2(as) and p2 cryptic, hence two more.
		int columns = podCore.pData.columnNamesAv.length;
		click(" anti-sense ");
		click("cryptic transcription");
		// Index 0 puts the panel back to work on all samples.
		TestApp.edt(() -> podCore.prePanel.sampleList.setSelectedIndex(0));
		assertEquals(columns + 2, podCore.pData.columnNamesAv.length);
		// p2 has plus-strand probes only, so its antisense value for a plus gene, and cryptic for
		// a minus gene, have no probes and are NaN.
		assertTrue(Double.isNaN(cell("p2(as)", "EFA001W")));
		assertTrue(Double.isNaN(cell("p2 cryptic", "EFA002C")));
	}

	@Test
	void crypticTranscriptionIsTheLargestRiseAlongTheStrand() throws Exception {
		TestApp.edt(() -> podCore.pData.addDataContainer(sample("c1", new int[] {1, -1}, (c, pos, s) -> c == 1 & s == 1 & pos >= 4800 ? 10.0 : 1.0)));
		click("cryptic transcription");
		// EFA003W spans 4000..5800: 8 probes at 1, then 11 at 10
		assertEquals(9.0, cell("c1 cryptic", "EFA003W"), 1e-9);
		// EFA001W: flat
		assertEquals(0.0, cell("c1 cryptic", "EFA001W"), 1e-9);
		TestApp.edt(() -> podCore.pData.addDataContainer(sample("c2", new int[] {1, -1}, RAMP)));
		TestApp.edt(() -> podCore.prePanel.sampleList.setSelectedItem("c2"));
		click("cryptic transcription");
		// Back to all samples for the following tests.
		TestApp.edt(() -> podCore.prePanel.sampleList.setSelectedIndex(0));
		// EFA002C is read from 3300 down to 2100, where the ramp falls: 13 probes, step -1
		assertEquals(-6.5, cell("c2 cryptic", "EFA002C"), 1e-9);
	}

	/** an unstranded sample enriched (4.0) on chromosome I from..to */
	static dataContainer enriched(String name, long from, long to) {
		// Strand 0 marks unstranded probes. A range with to below from, such as (1, 0), enriches
		// nothing.
		return sample(name, new int[] {0}, (c, pos, s) -> c == 1 & pos >= from & pos <= to ? 4.0 : 0.0);
	}

	private List<String> findRegions(boolean hmm, String hmmThres, String gap) throws Exception {
		// Rows before Find, so the sublist returned holds just the region names Find appended.
		int rows = podCore.pData.dataAv.length;
		TestApp.edt(() -> {
			List<JTextField> f = TestApp.find(podCore.prePanel.setReg, JTextField.class);
			// The fields are filled in their order in setReg; the third takes the gap and the
			// fourth the HMM threshold.
			f.get(0).setText("3");
			f.get(1).setText("1.0");
			f.get(2).setText(gap);
			f.get(3).setText(hmmThres);
			TestApp.find(podCore.prePanel.setReg, JCheckBox.class).get(0).setSelected(hmm);
			TestApp.button(podCore.prePanel.setReg, "Find").doClick();
		});
		String[] names = podCore.pData.getColString("Systematic name");
		return Arrays.asList(names).subList(rows, names.length);
	}

	@Test
	void anEnrichedStretchIsOneRegionWithAndWithoutTheHmm() throws Exception {
		TestApp.edt(() -> podCore.pData.addDataContainer(enriched("r1", 6000, 7000)));
		// The region name is chromosome, start and end joined by underscores.
		assertEquals(Arrays.asList("I_5800_7100"), findRegions(false, "2.5", "1000"));
		assertEquals("1 regions identified", podCore.progLabel.getText());
		// added as an element, the overlapping gene on the other strand as its description
		assertEquals(" EFA004C(nt)", podCore.pData.getColString("Description")[podCore.pData.dataAv.length - 1]);
		assertEquals(Arrays.asList("I_5800_7100"), Arrays.asList(podCore.cPane.eID));
		TestApp.showSet("overlapping");
		assertEquals(Arrays.asList("EFA004C"), Arrays.asList(podCore.te.getGenes()));
		assertEquals(Arrays.asList("I_5800_7100"), findRegions(true, "2.5", "1000"));
		// After Adv is clicked, the HMM search must still find the same region.
		TestApp.edt(() -> TestApp.button(podCore.prePanel.setReg, "Adv").doClick());
		assertEquals(Arrays.asList("I_5800_7100"), findRegions(true, "2.5", "1000"));
	}

	@Test
	void regionsOfTwoSamplesMerge() throws Exception {
		TestApp.edt(() -> {
			podCore.pData.addDataContainer(enriched("m1", 6000, 7000));
			podCore.pData.addDataContainer(enriched("m2", 6500, 7500));
			// the last sample finds nothing, the others' regions stay
			podCore.pData.addDataContainer(enriched("m3", 1, 0));
			podCore.prePanel.sampleList.setSelectedIndex(0);
		});
		// The overlapping enrichments 6000..7000 and 6500..7500 merge into one region,
		// I_5800_7600.
		assertEquals(Arrays.asList("I_5800_7600"), findRegions(false, "2.5", "1000"));
	}

	@Test
	void aNonNumericHmmThresholdOrGapFindsNothing() throws Exception {
		TestApp.edt(() -> podCore.pData.addDataContainer(enriched("n1", 6000, 7000)));
		int rows = podCore.pData.dataAv.length;
		// The parse error escapes the click through TestApp.edt, and the row count check shows no
		// region was added.
		assertThrows(NumberFormatException.class, () -> findRegions(true, "high", "1000"));
		assertThrows(NumberFormatException.class, () -> findRegions(false, "2.5", "wide"));
		assertEquals(rows, podCore.pData.dataAv.length);
	}
}
