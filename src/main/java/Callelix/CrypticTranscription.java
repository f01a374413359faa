package Callelix;

/**
 * <code>CrypticTranscription</code> scores transcription that starts inside an element: on the
 * element's own strand, the largest rise of the mean intensity downstream of an internal probe over
 * the mean upstream of it.
 */
public class CrypticTranscription {

	/** One score per row of podCore.pData.getDataAv(); NaN where fewer than two probes lie on the strand. */
	public double[] calcGeneStartAvgS(dataContainer container) {
		Organism organism = podCore.pData.organism;
		dataContainer[] chrContainers = new dataContainer[organism.chrNu.length];
		for (int i = 1; i < chrContainers.length; i++) chrContainers[i] = container.getChr(i);
		Object[][] rows = podCore.pData.getDataAv();
		double[] score = new double[rows.length];
		for (int r = 0; r < rows.length; r++) {
			score[r] = Double.NaN;
			int chr = java.util.Arrays.asList(organism.chrNu).indexOf(rows[r][1].toString());
			if (chr < 1) continue;
			dataContainer c = chrContainers[chr];
			int startP = Integer.parseInt(rows[r][2].toString());
			int endP = Integer.parseInt(rows[r][3].toString());
			int strand = Integer.parseInt(rows[r][4].toString());
			// the element's probes on its strand, in the direction of transcription
			int from = preTab.firstAtOrAfter(c.posID, startP);
			int to = preTab.firstAtOrAfter(c.posID, endP + 1L);
			double[] v = new double[to - from];
			int m = 0;
			for (int j = from; j < to; j++) {
				if (c.strandID[j] == strand) v[m++] = c.intensID[j];
			}
			if (m < 2) continue;
			if (strand == -1) {
				for (int j = 0; j < m / 2; j++) {
					double t = v[j];
					v[j] = v[m - 1 - j];
					v[m - 1 - j] = t;
				}
			}
			double total = 0.0;
			for (int j = 0; j < m; j++) total += v[j];
			double up = 0.0;
			for (int k = 1; k < m; k++) {
				up += v[k - 1];
				double rise = (total - up) / (m - k) - up / k;
				if (Double.isNaN(score[r]) || rise > score[r]) score[r] = rise;
			}
		}
		return score;
	}
}
