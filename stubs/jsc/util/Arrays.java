/*
 * Stand-in for jsc.util.Arrays of the JSC statistics library, which no package registry serves.
 * It holds only the one method Callelix calls.
 */
package jsc.util;

public class Arrays {

	/** Sum of all values. */
	public static double sum(double[] x) {
		double s = 0.0;
		for (int i = 0; i < x.length; i++) s += x[i];
		return s;
	}
}
