package Callelix;

import java.io.Serializable;

/**
 * <code>dataContainer1D</code> is a class to contain all the microarray relevant information.
 * This is technically just a collection of arrays (x and y values) with metaData associated.
 * Unlike the normal <code>dataContainer</code>, this class provides the methods
 * <code>avgArrays</code>, <code>subsArrays</code> and <code>sumsArrays</code> for basic operations.
 * For now, corresponds just to expression levels and bases positions.
 */

public class dataContainer1D implements Serializable{

	String mName;
	String platform;
	Organism organism;
	// First, data to be processed
	int[] 		chrID;
	int[] 		posID;
	int[] 		strandID;
	String[] 	probeID;
	double[] 	intensID;
    
	public dataContainer1D(){
		this.platform = "";
	}
	
	public dataContainer1D(double[] intensID, String mName, String platform){
		this.platform = platform;
		this.intensID = intensID;
		this.mName = mName;
	}
	
	/** Compute the average array from different microarray slides
	 *  @param inArrays the array with all the different slides.
	 *  @return a dataContainer1D with mean values plus metadata from samples.
	 */
	public dataContainer1D avgArrays(dataContainer1D[] inArrays){
		String tName = "avg";
		double[] tmpIntens = new double[inArrays[0].intensID.length];
		for(int i=0; i<inArrays[0].intensID.length; i++){
			double sum = 0;
			for(int j=0; j<inArrays.length; j++)
				sum+=inArrays[j].intensID[i];
			tmpIntens[i] = sum/inArrays.length;
		}
		
		return(new dataContainer1D(tmpIntens,tName,inArrays[0].platform));
	}
	/** Compute the "AminusB array" from 2 different microarray slides
	 *  @param inArray1 the microarray slide as a dataContainer1D.
	 *  @param inArray2 the microarray slide subtracted from inArray1.
	 *  @return a dataContainer1D with values obtained from subs(inArray1, inArray2).
	 */
	public dataContainer1D subsArrays(dataContainer1D inArray1, dataContainer1D inArray2){
		double[] tmpIntens = new double[inArray1.intensID.length];
		for(int i=0; i<inArray1.intensID.length; i++){
			tmpIntens[i] = inArray1.intensID[i]-inArray2.intensID[i];
		}
		String tName = inArray1.mName + "/" + inArray2.mName;
		return(new dataContainer1D(tmpIntens,tName,inArray1.platform));
	}
	/** Compute sum of microarray values from different microarray slides
	 *  @param inArrays the array with all the different slides.
	 *  @return a dataContainer1D with sum values plus metadata from samples.
	 */
	public dataContainer1D sumsArrays(dataContainer1D[] inArrays){
		String tName = "sum";
		double[] tmpIntens = new double[inArrays[0].intensID.length];
		for(int i=0; i<inArrays[0].intensID.length; i++){
			double sum = 0;
			for(int j=0; j<inArrays.length; j++)
				sum+=inArrays[j].intensID[i];
			tmpIntens[i] = sum;
		}

		return(new dataContainer1D(tmpIntens,tName,inArrays[0].platform));
	}

	public void setPosID(int[] posID){
		this.posID = posID;
	}
	public void setChrID(int[] chrID){
		this.chrID = chrID;
	}
	public void setStrandID(int[] strandID){
		this.strandID = strandID;
	}
	public void setIntensID(double[] intensID){
		this.intensID = intensID;
	}
	public void setProbeID(String[] probeID){
		this.probeID = probeID;
	}
	public void setMName(String mName){
		this.mName = mName;
	}
	public void setPlatform(String platform){
		this.platform = platform;
	}
	public void setOrganism(String organism){
		this.organism = new Organism();
	}

}
