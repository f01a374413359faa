package Callelix;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

import jsc.util.Arrays;

/**
 * <code>dataContainer</code> is the main class to contain all the microarray relevant information.
 * This is technically just a collection of arrays (x and y values) with metaData associated.
 * For now, corresponds just to expression levels and bases positions.
 */

public class dataContainer implements Serializable{

	private static final long serialVersionUID = 2000L;
    // meta-Data
	String mName;
	String platform;
	Organism organism;
    // First, data to be processed
	/** one int value per segment, indicating index where new chr starts (or end of previous chr). */
	public int[] chrID;
	public long[] posID;
	/** Strand information (-1/+1); index shared with posID above */
	int[] strandID;
	/** ID of probe for each segment; index shared with posID above */
	String[] probeID;
	/** array with value for each segment (to be plotted) */
	public double[] intensID;
	double meanIntens;
	double varIntens;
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
	
	public dataContainer(){
		this.platform = "";
	}
	
    /**
     * @param intensID containing values for the new dataContainer
     * @param mName title
     * @param platform of the microarray to which the intensities come from.
     */
	public dataContainer(double[] intensID, String mName, String platform){
		this.platform = platform;
		this.setIntensID(intensID);
		this.mName = mName;
	}
	/**
	 * Method to set position information to dataContainer object.
	 * @param posID positions as <code>long</code> array.
	 */
	public void setPosID(long[] posID){
		this.posID = posID;
	}
	/**
	 * Method to set chrID to dataContainer object.
	 * Convert the relative distance into the actual index of probe
	 * position within organism chr.
	 * @param chrID chromosomes ID as <code>int</code> array.
	 */
	public void setChrID(int[] chrID){
		int temp = 0;
		this.chrID = new int[chrID.length];
		for (int i=0; i<chrID.length; i++){
			temp+=chrID[i];
			this.chrID[i] = temp;
		}
	}
	/**
	 * Method to set strand information to dataContainer object.
	 * @param strandID strand information as <code>int[]</code> (1 or -1).
	 * Must be in the same order as other *ID arrays.
	 */
	public void setStrandID(int[] strandID){
		this.strandID = strandID;
	}
	/**
	 * Method to set intensity information to dataContainer object.
	 * @param intensID the intensity values as <code>double[]</code>.
	 * Index must match identical the other *id array information.
	 */
	public void setIntensID(double[] intensID){
		this.intensID = intensID;
		// Calculate mean and variance of the intensities
		if(intensID.length > 0){
			meanIntens = Arrays.sum(intensID)/intensID.length;
			double[] diff = new double[intensID.length];
			for(int i=0; i<intensID.length; i++){
				diff[i] = Math.pow(intensID[i] - meanIntens,2);
			}
			varIntens = Arrays.sum(diff)/diff.length;
		} else {
			meanIntens = 0;
			varIntens = 0;
		}
	}
	/**
	 * Method to set probe id information to dataContainer object.
	 * @param probeID the array of probe ID as <code>String[]</code>.
	 */
	public void setProbeID(String[] probeID){
		this.probeID = probeID;
	}
	/**
	 * Method to set name label to dataContainer object.
	 * @param mName the array name as <code>String</code>.
	 */
	public void setMName(String mName){
		this.mName = mName;
	}
	/**
	 * Method to set platform information to dataContainer object.
	 * @param platform the platform as <code>String</code>.
	 */
	public void setPlatform(String platform){
		this.platform = platform;
	}
	/**
	 * Method to set associated Organism information to dataContainer object.
	 * @param organism the name as <code>String</code>. This String should map with
	 * what is available within the Organism list of known organisms.
	 */
	public void setOrganism(String organism){
		this.organism = new Organism();
		this.organism.setOrganism(organism);
	}
	/**
	 * Extract the chromosome number "chr" from "this" dataContainer information.
	 * @param chr replicon number.
	 * @return a `dataContainer'.
	 */
	public dataContainer getChr(int chr){
		dataContainer subCont = new dataContainer();
		if(chr>0){
			int cL = this.chrID[chr]-this.chrID[chr-1];
			long[] posA = new long[cL];
			int[] strandA = new int[cL];
			double[] intensA = new double[cL];
			for (int i=0 ; i<cL ; i++){
				posA[i] 	= this.posID[this.chrID[chr-1]+i];
				strandA[i] 	= this.strandID[this.chrID[chr-1]+i];
				intensA[i]  = this.intensID[this.chrID[chr-1]+i];
			}
			subCont.aveT = this.aveT;
			subCont.setPosID(posA);
			subCont.setStrandID(strandA);
			subCont.setIntensID(intensA);
			subCont.setMName(mName+"_"+chr);
			
			subCont.setChrID(new int[] {0,cL});
		}
		return(subCont);
	}
	/**
	 * Extract the positively "+1" or negatively "-1" stranded values of a 
	 * given chromosome "chr" from "this" dataContainer.
	 * @param chr replicon number.
	 * @param strand value (+1/-1).
	 * @return a `dataContainer'.
	 */
	public dataContainer getChrS(int chr, int strand){
		dataContainer subC = getChr(chr);
		ArrayList<Long> pos = new ArrayList<Long>();
		ArrayList<Double> intens = new ArrayList<Double>();
		for (int i=0 ; i<subC.intensID.length ; i++){
			if (subC.strandID[i] == strand){
				pos.add(subC.posID[i]);
				intens.add(subC.intensID[i]);
			}
		}
		long[] posA = new long[pos.size()];
		int[] strandA = new int[pos.size()];
		double[] intensA = new double[pos.size()];
		for (int i=0 ; i<posA.length ; i++){
			posA[i] = pos.get(i);
			strandA[i] = strand;
			intensA[i] = intens.get(i);
		}
		subC.setPosID(posA);
		subC.setStrandID(strandA);
		subC.setIntensID(intensA);
		String s = "N";
		if (strand == 1){
			s = "P";
		}
		if (strand == -1){
			s = "M";
		}
		subC.setMName(mName+"_"+chr+"_"+s);
		subC.setChrID(new int[] {0,posA.length});
		return(subC);
	}
}
