package Callelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

	@BeforeAll
	static void start() throws Exception {
		TestApp.start();
	}

	@Test
	void mainShowsTheOrganismsGenesInTheElementTable() throws Exception {
		TestApp.showSet("all genes");
		List<String> genes = Arrays.asList(podCore.te.getGenes());
		assertEquals(12, genes.size());
		assertTrue(genes.containsAll(Arrays.asList("EFA001W", "EFB004C", "EFC002C")));
		assertEquals("all genes", podCore.setPanel.listTable.getValueAt(0, 0));
		// Index 0 holds the empty name, so chromosome names index from 1.
		assertEquals("[, I, II, III]", Arrays.toString(podCore.pData.organism.chrNu));
		assertEquals(31000, podCore.pData.organism.sumChrL);
	}

	@Test
	void fieldsSliderAndDragMoveTheWindow() throws Exception {
		TestApp.edt(() -> {
			podCore.chrField.setText("II");
			podCore.startField.setText("2");
			podCore.endField.setText("6");
			podCore.endField.postActionEvent();
		});
		// chrIndex is the chromosome's index in chrNu, and startKb and endKb take the field
		// values.
		assertEquals(2, podCore.gPane.chrIndex);
		assertEquals(2, podCore.gPane.startKb);
		assertEquals(6, podCore.gPane.endKb);
		// a chromosome the organism lacks leaves the window where it is
		TestApp.edt(() -> {
			podCore.chrField.setText("IV");
			podCore.chrField.postActionEvent();
		});
		// An unknown chromosome name leaves the previous index in place.
		assertEquals(2, podCore.gPane.chrIndex);

		TestApp.edt(() -> {
			podCore.chrField.setText("II");
			podCore.zoomSliderSet();
			// zoomSlider is a private static field, so it is read by reflection.
			java.lang.reflect.Field f = podCore.class.getDeclaredField("zoomSlider");
			f.setAccessible(true);
			((javax.swing.JSlider) f.get(null)).setValue(2);
		});
		// Slider value 2 narrows the window 2..6 to 3..5 around its centre, 4.
		assertEquals(3, podCore.gPane.startKb);
		assertEquals(5, podCore.gPane.endKb);

		TestApp.edt(() -> {
			long t = System.currentTimeMillis();
			podCore.gPane.dispatchEvent(new MouseEvent(podCore.gPane, MouseEvent.MOUSE_PRESSED, t, 0, 100, 10, 1, false));
			podCore.gPane.dispatchEvent(new MouseEvent(podCore.gPane, MouseEvent.MOUSE_DRAGGED, t, MouseEvent.BUTTON1_DOWN_MASK, 200, 10, 1, false));
		});
		// Right after the drag, startKb has moved by 1200, even beyond the chromosome.
		assertEquals(3 + 1200, podCore.gPane.startKb);
		// the next paint keeps the window inside the chromosome
		TestApp.edt(() -> podCore.gPane.paintImmediately(podCore.gPane.getBounds()));
		assertTrue(podCore.gPane.endKb <= 11);
	}

	@Test
	@SuppressWarnings("unchecked")
	void preferencesListTheOrganismsAndSaveReloadsAChangedOne() throws Exception {
		TestApp.edt(() -> podCore.pf.setVisible(true));
		// An empty task on the event thread waits until events queued by showing the frame have
		// run.
		TestApp.edt(() -> { });
		List<JComboBox> lists = TestApp.find(podCore.pf, JComboBox.class);
		assertEquals("exemplum_fictum", lists.get(0).getSelectedItem());
		assertEquals("1_1", lists.get(1).getSelectedItem());
		// annotation is cleared so the check below can only pass if Save writes back the selected
		// "1_1".
		podCore.prefs.put("annotation", "");
		TestApp.edt(() -> TestApp.button(podCore.pf, "Save").doClick());
		assertEquals("1_1", podCore.prefs.get("annotation", ""));
		// Saving reloads the organism, which adds an "all genes" set as the last row.
		assertEquals("all genes", podCore.setPanel.listTable.getValueAt(podCore.setPanel.listTable.getRowCount() - 1, 0));
	}

	@Test
	void defaultsWithNoEnsemblReachableShowTheSqlNotification() throws Exception {
		TestApp.notifications();
		// Port 1 on localhost lets no connection succeed.
		podCore.prefs.put("ensemblServer", "localhost:1");
		podCore.prefs.put("ebiServer", "localhost:1");
		try {
			TestApp.edt(() -> podCore.pf.defaultB.doClick());
			assertEquals("saccharomyces_cerevisiae", podCore.prefs.get("organism", ""));
			assertEquals("yes", podCore.prefs.get("ssh", ""));
			// Defaults still set organism and ssh before the failed query reports the SQL
			// exception.
			assertTrue(TestApp.notifications().contains("SQL exception"));
		} finally {
			// All preferences are restored even if an assertion fails.
			for (String[] kv : TestApp.PREFS) podCore.prefs.put(kv[0], kv[1]);
		}
	}
}
