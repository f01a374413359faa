package Callelix;

import java.awt.Color;
import java.io.Serializable;

/**
 * <code>genome</code> is the class to contain the array relevant information.
 * This is technically a structure with one chromosome class per chromosome
 * and some metadata associated to it.
 * For now, corresponds just to expression levels and bases positions.
 */

public class genome implements Serializable{

	private static final long serialVersionUID = 2000L;
    // meta-Data
	String mName;
	String platform;
	Organism organism;
	/** Overall, data are stored chromosome by chromosome */
	public chromosome[] chr;
    // First, data to be processed
	public long[] posID;
	/** Strand information (-1/+1); index shared with posID above */
	int[] strandID;
	/** ID of probe for each segment; index shared with posID above */
	String[] probeID;
	/** array with value for each segment (to be plotted) */
	public double[] intensID;
	// Second, info for rendering
	/** default font size is equal to 10 */
	int fontSize = 10;
    /** default scale transformation */
    String scaleT = "log2log";
    /** min is -15 */
	double minS = -15.0;
	/** max is 15 */
	double maxS = 15.0;
	/** This is the default height value */
	int dimY = 120;
	/** averaging type; 0 by default */
	int aveT = 0;
	/** alpha value for pixels; default value is 1.0f */
	float alpha = 1.0f;

	/** colour information to code for the background, strands, labels and separators,
	 * following podCore.samplePalette */
	Color bground = podCore.samplePalette[0];
	Color pstrand = podCore.samplePalette[1];
	Color mstrand = podCore.samplePalette[2];
	Color clabel  = podCore.samplePalette[3];
	Color aveLine = podCore.aveLine;
	Color sepCol  = Color.WHITE;
	
	/** Creates one chromosome slot per chromosome of the current organism. */
	public genome(){
		this.platform = "";
		this.chr = new chromosome[podCore.pData.organism.chrL.length];
	}
	
    /**
     * Provide a way to add a whole chromosome to the current genome
     * @param X the chromosome to add
     * @param cName name of the chromosome
     */
	public void setChromosome(chromosome X, String cName){
		chr[java.util.Arrays.asList(podCore.pData.organism.chrNu).indexOf(cName)] = X;
	}
	
	
	
	
	
/**
	 * <code>chromosome</code> is the class to contain the microarray relevant information of one chromosome.
	 */
	public class chromosome{

	    // meta-Data
		String chrName;
		String platform;
		Organism organism;
	    // First, data to be processed
		public long[] posID;
		/** Strand information (-1/+1); index shared with posID above */
		int[] strandID;
		/** ID of probe for each segment; index shared with posID above */
		String[] probeID;
		/** array with value for each segment (to be plotted) */
		public double[] intensID;
		// Second, info for rendering
		/** default font size is equal to 10 */
		int fontSize = 10;
	    /** default scale transformation */
	    String scaleT = "log2log";
	    /** min is -15 */
		double minS = -15.0;
		/** max is 15 */
		double maxS = 15.0;
		/** This is the default height value */
		int dimY = 120;
		/** averaging type; 0 by default */
		int aveT = 0;
		/** alpha value for pixels; default value is 1.0f */
		float alpha = 1.0f;
	
		/** colour information to code for the background, strands, labels and separators,
		 * following podCore.samplePalette */
		Color bground = podCore.samplePalette[0];
		Color pstrand = podCore.samplePalette[1];
		Color mstrand = podCore.samplePalette[2];
		Color clabel  = podCore.samplePalette[3];
		Color aveLine = podCore.aveLine;
		Color sepCol  = Color.WHITE;
		
		public chromosome(){
			this.platform = "";
		}
		
		/*
		 * @param intensID the intensity values as <code>int[]</code>.
		 * @param mName title for the chromosome of interest
		 * @param platform of the microarray to which the intensities come from.
		 */
		public chromosome(int[] intensID, String mName, String platform){
			this.platform = platform;
		}
	}

}
