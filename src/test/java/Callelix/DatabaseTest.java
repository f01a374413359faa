/*
 * Round-trips data through the lab database: two generated samples are exported once under a
 * timestamped set id, and tests import that set through the Import window and compare positions,
 * strands, chromosome counts and intensities. Other tests check that queries release their server
 * connections, that import works through the SSH tunnel, and that a failed write, wrong passwords,
 * a missing database or an unknown host key produce the expected notifications. The GO and Ensembl
 * query helpers are read as well. Preferences a test changes are put back from TestApp.PREFS after
 * each test.
 */
package Callelix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatabaseTest {

	/**
	 * The timestamp keeps this run's data set apart from rows earlier runs left in the datasets
	 * table.
	 */
	static String setID = "t" + System.currentTimeMillis();
	static dataContainer[] exported;

	@BeforeAll
	static void startAndExport() throws Exception {
		TestApp.start();
		// The names hold a space and a dot, which come back as underscores (see assertSameData).
		// The second sample's intensities change with position, so probes read back out of order
		// would not match.
		exported = new dataContainer[] {PreprocessTest.sample("ex 1", new int[] {1, -1}, PreprocessTest.RAMP),
				PreprocessTest.sample("ex.2", new int[] {1, -1}, (c, pos, s) -> c * 1000 + pos / 7.0)};
		export(setID);
	}

	/** Uploads the exported samples as data set id, as the Export window does. */
	private static void export(String id) throws Exception {
		TestApp.edt(() -> {
			// The export form uploads the samples in podCore.pData.dC, so they are put there
			// before the form is built.
			podCore.pData.dC = exported;
			exportToDataBase form = new exportToDataBase();
			TestApp.find(form, JTextField.class).get(0).setText(id);
			TestApp.button(form, "Upload").doClick();
			form.dispose();
		});
	}

	@AfterEach
	void restorePrefs() {
		for (String[] kv : TestApp.PREFS) podCore.prefs.put(kv[0], kv[1]);
	}

	/** Imports the exported data set as the Import window does; returns the samples it added. */
	private dataContainer[] importSet() throws Exception {
		// Import appends to dC. The length taken first lets copyOfRange return only the added
		// samples, or an empty array when the import added none.
		int before = podCore.pData.dC.length;
		TestApp.edt(() -> {
			new importDataBase();
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && ((JFrame) w).getTitle().equals("Database")) {
					JTable table = TestApp.find(w, JTable.class).get(0);
					for (int i = 0; i < table.getRowCount(); i++) {
						// Only the row whose first column is setID is selected. If no row matches,
						// Import is clicked with nothing selected.
						if (table.getValueAt(i, 0).equals(setID)) table.setRowSelectionInterval(i, i);
					}
					TestApp.button(w, "Import").doClick();
					w.dispose();
				}
			}
		});
		return Arrays.copyOfRange(podCore.pData.dC, before, podCore.pData.dC.length);
	}

	private void assertSameData(dataContainer[] imported) {
		assertEquals(2, imported.length);
		assertEquals("ex_1", imported[0].mName);
		assertEquals("ex_2", imported[1].mName);
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(exported[i].posID, imported[i].posID);
			assertArrayEquals(exported[i].strandID, imported[i].strandID);
			assertArrayEquals(exported[i].chrID, imported[i].chrID);
			assertArrayEquals(exported[i].intensID, imported[i].intensID);
		}
	}

	/** The number of samples registered for the exported data set in rows of setID and no_exp. */
	private static int registered(Object[][] rows) {
		int registered = 0;
		for (Object[] row : rows) {
			// The count is cast through Number so any numeric type the driver returns works. The
			// last matching row wins, and 0 means the set isn't registered.
			if (row[0].equals(setID)) registered = ((Number) row[1]).intValue();
		}
		return registered;
	}

	@Test
	void exportThenImportReturnsTheSameData() throws Exception {
		assertSameData(importSet());
		// the row registered for the data set, also as the older query reads it
		assertEquals(2, registered(new querySQL().querySQL(new String[] {"setID", "no_exp"}, "datasets")));
		// The older query method must read the same registered count as the current one.
		assertEquals(2, registered(new querySQL().querySQLold(new String[] {"setID", "no_exp"}, "datasets")));
	}

	@Test
	void importWorksWhateverTheVmVersionStringHolds() throws Exception {
		String vm = System.getProperty("java.vm.version");
		// A version string that doesn't follow the older numbering; the import must not depend on
		// its form. The finally block restores the real value for the other tests.
		System.setProperty("java.vm.version", "21+35-2513");
		try {
			assertSameData(importSet());
		} finally {
			System.setProperty("java.vm.version", vm);
		}
	}

	@Test
	void queriesCloseTheirConnections() {
		// Counts the server's open connections through information_schema.processlist as a derived
		// table. After three more queries the count must be unchanged.
		String count = "(SELECT COUNT(*) AS n FROM information_schema.processlist) AS p";
		Object[] before = new querySQL().querySQL("n", count);
		for (int i = 0; i < 3; i++) new querySQL().querySQL(new String[] {"setID"}, "datasets");
		assertEquals(before[0], new querySQL().querySQL("n", count)[0]);
	}

	@Test
	void aFileThatCannotBeWrittenIsReportedAndNotLoaded() throws Exception {
		// Drains earlier notifications so the assertion below sees only this export's.
		TestApp.notifications();
		// A work directory that doesn't exist makes the export's file step fail. The id gets a "w"
		// suffix so the uploaded set doesn't clash with setID.
		podCore.prefs.put("workDir", "target/no-such-dir/");
		export(setID + "w");
		assertEquals(List.of("Could not read file (I/O exception)"), TestApp.notifications());
	}

	@Test
	void importThroughTheSshTunnel() throws Exception {
		podCore.prefs.put("ssh", "yes");
		assertSameData(importSet());
	}

	@Test
	void aWrongPasswordOrAMissingDatabaseShowsTheNotification() throws Exception {
		TestApp.notifications();
		podCore.prefs.put("pwd", "wrong");
		assertEquals(0, importSet().length);
		assertEquals(List.of("SQL exception"), TestApp.notifications());
		// Settings are restored between cases so each failure comes from the one preference
		// changed.
		restorePrefs();
		podCore.prefs.put("database", "no_such_lab");
		assertEquals(0, importSet().length);
		assertEquals(List.of("SQL exception"), TestApp.notifications());
		restorePrefs();
		podCore.prefs.put("ssh", "yes");
		podCore.prefs.put("sshPswd", "wrong");
		assertEquals(0, importSet().length);
		// A failed SSH login reports the SSH exception, then the SQL exception of the database
		// connection that follows it.
		assertEquals(List.of("SSH exception", "SQL exception"), TestApp.notifications());
		// a server whose host key this user does not know
		podCore.prefs.put("sshPswd", "callelix");
		String home = System.getProperty("user.home");
		// With user.home under target there are no known host keys, so the tunnel refuses the
		// server even with the right password.
		System.setProperty("user.home", "target");
		try {
			assertEquals(0, importSet().length);
		} finally {
			System.setProperty("user.home", home);
		}
		assertEquals(List.of("SSH exception", "SQL exception"), TestApp.notifications());
	}

	@Test
	void goQueriesReadTheGoDatabase() {
		querySQL q = new querySQL();
		// With one column, queryGOgene and queryGO return a flat array of values.
		assertEquals(Arrays.asList("GO:0003674", "GO:0003677", "GO:0005575", "GO:0005634", "GO:0006351", "GO:0008150"), Arrays.asList(q.queryGOgene("acc", "term")));
		assertEquals(Arrays.asList("biological_process", "molecular_function", "cellular_component"), Arrays.asList(q.queryGO("term_type", "term ORDER BY id")));
		// With a column array the result is indexed column first: terms[0] holds the six
		// accessions and terms[1] their names, in id order.
		String[][] terms = q.queryGO(new String[] {"acc", "name"}, "term ORDER BY id");
		assertEquals(6, terms[0].length);
		assertEquals("GO:0006351", terms[0][3]);
		assertEquals("transcription, DNA-templated", terms[1][3]);
		// the same object then queries the lab database
		assertEquals(2, registered(q.querySQL(new String[] {"setID", "no_exp"}, "datasets")));
	}

	@Test
	void ensemblRowsKeepTheirCellsWhenRepeatedRowsAreLeftOut() {
		// Six rows: region ids 1 to 3, each with strand -1 then +1. The loop checks i/2+1 and
		// i%2*2-1; for example, i = 3 gives region 2, strand +1.
		Object[][] rows = new querySQL().querySQL_E(new String[] {"seq_region_id", "seq_region_strand"}, "gene ORDER BY seq_region_id, seq_region_strand", false);
		assertEquals(6, rows.length);
		for (int i = 0; i < 6; i++) {
			assertEquals(i / 2 + 1, ((Number) rows[i][0]).intValue());
			assertEquals(i % 2 * 2 - 1, ((Number) rows[i][1]).intValue());
		}
	}
}
