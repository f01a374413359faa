package Callelix;

import java.util.Arrays;

/**
 * <code>Organism</code> holds the chromosomes and genes of one organism, read from its Ensembl core
 * database. chrNu[0] is a placeholder that sorts before every name; the names after it are sorted,
 * and chrL, chrC share their index (chromosome i spans chrC[i-1] to chrC[i] on the whole genome).
 */
public class Organism {

	public String name = "";
	public String[] chrNu = {""};
	public int[] chrL = {0};
	public int[] chrC = {0};
	public int sumChrL = 0;
	/** one row per gene: name, chromosome, start, end, strand, description */
	private Object[][] geneCo2 = new Object[0][];

	/**
	 * Loads the chromosomes and genes of org from its Ensembl core database (the annotation comes from
	 * the preferences). The name stays "" when no chromosome could be read.
	 */
	public void setOrganism(String org) {
		querySQL qu = new querySQL();
		Object[][] chrs = qu.querySQL_E(new String[] {"seq_region_id", "name", "length"}, "seq_region WHERE coord_system_id IN (SELECT coord_system_id FROM coord_system WHERE name = 'chromosome')", true);
		if (chrs.length == 0) return;
		String[] names = new String[chrs.length];
		for (int i = 0; i < chrs.length; i++) names[i] = chrs[i][1].toString();
		Arrays.sort(names);
		chrNu = new String[chrs.length + 1];
		chrNu[0] = "";
		System.arraycopy(names, 0, chrNu, 1, names.length);
		chrL = new int[chrNu.length];
		chrC = new int[chrNu.length];
		String[] regionChr = new String[chrs.length];
		long[] regionId = new long[chrs.length];
		for (int i = 0; i < chrs.length; i++) {
			int c = Arrays.binarySearch(chrNu, 1, chrNu.length, chrs[i][1].toString());
			chrL[c] = ((Number) chrs[i][2]).intValue();
			regionId[i] = ((Number) chrs[i][0]).longValue();
			regionChr[i] = chrNu[c];
		}
		for (int i = 1; i < chrNu.length; i++) chrC[i] = chrC[i - 1] + chrL[i];
		sumChrL = chrC[chrC.length - 1];

		Object[][] genes = qu.querySQL_E(new String[] {"stable_id", "seq_region_id", "seq_region_start", "seq_region_end", "seq_region_strand", "description"}, "gene ORDER BY seq_region_id, seq_region_start", true);
		Object[][] rows = new Object[genes.length][];
		int n = 0;
		for (int i = 0; i < genes.length; i++) {
			for (int j = 0; j < regionId.length; j++) {
				if (regionId[j] == ((Number) genes[i][1]).longValue()) {
					rows[n++] = new Object[] {genes[i][0].toString(), regionChr[j], ((Number) genes[i][2]).intValue(), ((Number) genes[i][3]).intValue(), ((Number) genes[i][4]).intValue(), (genes[i][5] == null) ? "" : genes[i][5].toString()};
				}
			}
		}
		geneCo2 = Arrays.copyOf(rows, n);
		name = org;
		podCore.logger.info("Loaded " + org + ": " + (chrNu.length - 1) + " chromosomes, " + n + " genes");
	}

	/**
	 * Loads the organism of the preferences, if one is set, and shows it: the genes become the rows of
	 * the element table and the set "all genes", and the view moves to the first chromosome.
	 */
	public void loadOrganism() {
		String org = podCore.prefs.get("organism", "");
		if (!org.equals("")) setOrganism(org);
		if (name.equals("")) return;
		podCore.pData.dataAv = new Object[geneCo2.length][];
		for (int i = 0; i < geneCo2.length; i++) podCore.pData.dataAv[i] = geneCo2[i].clone();
		podCore.pData.columnNamesAv = Arrays.copyOf(podCore.pData.columnNamesAv, 6);
		podCore.te.setTable(podCore.pData.dataAv, podCore.pData.columnNamesAv);
		podCore.setPanel.addSet(getAllGenes(), "all genes");
		podCore.gPane.setCoord(chrNu[1], 0, chrL[1] / podCore.scaleF + 1);
		podCore.cPane.repaint();
	}

	public Object[][] getGeneCo2() {
		return geneCo2;
	}

	/** The name of every row of the element table, in row order: the genes, then added elements. */
	public String[] getAllGenes() {
		return podCore.pData.getColString("Systematic name");
	}
}
