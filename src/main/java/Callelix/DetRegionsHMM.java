package Callelix;

/**
 * <code>DetRegionsHMM</code> is a two-state hidden Markov model of probe intensities along a
 * chromosome: state 0 is the background, state 1 an enriched region, each with a Gaussian emission
 * of the same variance. regionsD decodes the most likely state path (Viterbi); estParamsSet
 * re-estimates the transition probabilities from data (Baum-Welch).
 */
public class DetRegionsHMM {

	/** emission means of background and enriched state, and their variance */
	private double[] mean = {0.0, 2.5};
	private double var = 1.0;
	private double[] start = {0.5, 0.5};
	private double[][] trans = {{0.9, 0.1}, {0.1, 0.9}};

	/** Background N(mean, var), enriched N(thres, var). */
	public void setDist(double mean, double var, double thres) {
		this.mean = new double[] {mean, thres};
		this.var = Math.max(var, Double.MIN_NORMAL);
	}

	private double logEmission(int state, double x) {
		return -0.5 * Math.log(2 * Math.PI * var) - (x - mean[state]) * (x - mean[state]) / (2 * var);
	}

	/** The Viterbi path over x, given per probe as the mean of its state. */
	public double[] regionsD(double[] x) {
		int n = x.length;
		double[] path = new double[n];
		if (n == 0) return path;
		double[][] delta = new double[n][2];
		int[][] back = new int[n][2];
		for (int s = 0; s < 2; s++) delta[0][s] = Math.log(start[s]) + logEmission(s, x[0]);
		for (int t = 1; t < n; t++) {
			for (int s = 0; s < 2; s++) {
				double from0 = delta[t - 1][0] + Math.log(trans[0][s]);
				double from1 = delta[t - 1][1] + Math.log(trans[1][s]);
				back[t][s] = (from1 > from0) ? 1 : 0;
				delta[t][s] = Math.max(from0, from1) + logEmission(s, x[t]);
			}
		}
		int s = (delta[n - 1][1] > delta[n - 1][0]) ? 1 : 0;
		for (int t = n - 1; t >= 0; t--) {
			path[t] = mean[s];
			s = back[t][s];
		}
		return path;
	}

	/** Re-estimates the transition probabilities from x by Baum-Welch, for later runs of regionsD. */
	public void estParamsSet(double[] x) {
		int n = x.length;
		if (n < 2) return;
		for (int iter = 0; iter < 20; iter++) {
			// emissions scaled per probe by their larger value; the scaling cancels in the ratios
			double[][] e = new double[n][2];
			for (int t = 0; t < n; t++) {
				double l0 = logEmission(0, x[t]);
				double l1 = logEmission(1, x[t]);
				double m = Math.max(l0, l1);
				e[t][0] = Math.exp(l0 - m);
				e[t][1] = Math.exp(l1 - m);
			}
			double[][] alpha = new double[n][2];
			double[] c = new double[n];
			for (int t = 0; t < n; t++) {
				for (int s = 0; s < 2; s++) {
					double prior = (t == 0) ? start[s] : alpha[t - 1][0] * trans[0][s] + alpha[t - 1][1] * trans[1][s];
					alpha[t][s] = prior * e[t][s];
				}
				c[t] = alpha[t][0] + alpha[t][1];
				alpha[t][0] /= c[t];
				alpha[t][1] /= c[t];
			}
			double[][] beta = new double[n][2];
			beta[n - 1] = new double[] {1.0, 1.0};
			for (int t = n - 2; t >= 0; t--) {
				for (int s = 0; s < 2; s++) {
					beta[t][s] = (trans[s][0] * e[t + 1][0] * beta[t + 1][0] + trans[s][1] * e[t + 1][1] * beta[t + 1][1]) / c[t + 1];
				}
			}
			double[][] xi = new double[2][2];
			double[] gamma = new double[2];
			for (int t = 0; t < n - 1; t++) {
				for (int i = 0; i < 2; i++) {
					gamma[i] += alpha[t][i] * beta[t][i];
					for (int j = 0; j < 2; j++) xi[i][j] += alpha[t][i] * trans[i][j] * e[t + 1][j] * beta[t + 1][j] / c[t + 1];
				}
			}
			for (int i = 0; i < 2; i++) {
				if (gamma[i] > 0) {
					trans[i][0] = xi[i][0] / gamma[i];
					trans[i][1] = xi[i][1] / gamma[i];
				}
			}
			start = new double[] {alpha[0][0] * beta[0][0], alpha[0][1] * beta[0][1]};
		}
		podCore.logger.info("HMM transitions: " + trans[0][0] + " " + trans[0][1] + " / " + trans[1][0] + " " + trans[1][1]);
	}
}
