/*
 * Summarizes probe intensities over annotated features and detects enriched transcribed regions,
 * as a Swing side panel. The summary buttons average each feature's window for the sample picked
 * in sampleList (entry 0 meaning every sample) and append one result column per sample through
 * podCore.pData.addColumn. The inner SetRegions panel, shown by "Determine regions", reads the
 * gap, length and intensity thresholds into the outer fields. It then runs detRegions per
 * chromosome, strand and sample, folds samples together with mergeRegions and passes the combined
 * list to geneProximity, the visualizer and pData.addElements. All buttons start disabled and only
 * work after enableB is called.
 */
package Callelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class preTab extends JPanel{

  private int	 scaleF	=	1000;
	/**
	 * Mean per-probe cut-off; detRegions compares a window sum against intThres*shortThres, so
	 * with the defaults 1.0 and 100 a window must sum above 100 in absolute value.
	 */
	private double intThres=	1.0;
	/**
	 * Serves twice in detRegions: as the window width in probes and as the minimum region length
	 * in position units.
	 */
	private int		 shortThres	=	100;
	/**
	 * Largest distance in position units across which neighbouring regions are joined, both in
	 * detRegions and in mergeRegions.
	 */
	private int		 gap		=	1000;
  /**
   * Only seeds the hmmTF text; detRegions reads the threshold from that field at run time, not
   * from this variable.
   */
  private double hmmThres = 2.5;
  private double hmmVar;
  

	  //configuration panel
	private JButton	 senseB	=	 new JButton("sense strand");
		private JButton	 elementB	=	 new JButton("both strands");
		private JButton	 antisenseB	=	 new JButton(" anti-sense ");
		private JButton	 calcRegB	=	 new JButton("Determine regions");
		private JButton	 cryptictransB	=	 new JButton("cryptic transcription");
		public	 SetRegions setReg;
		public JComboBox sampleList;


	public preTab(){
		JPanel calcPane = new JPanel();
		// The leading "all" entry makes every handler treat selected index 0 as all samples and
		// subtract one from any other index to reach dC.
		sampleList = new JComboBox(new String[]{"all"});
		// Combo index i+1 maps to dC[i]; podData.addDataContainer lists samples added later.
		for(int i = 0; i<podCore.pData.dC.length; i++){
		sampleList.addItem(podCore.pData.dC[i].mName);
		}

		calcPane.setLayout(new BoxLayout(calcPane,BoxLayout.PAGE_AXIS));
		// Toggles the settings panel; revalidate makes the BoxLayout re-lay the column when the
		// panel appears or disappears.
		calcRegB.addActionListener(new ActionListener()
				{
					public void actionPerformed (ActionEvent evt)
					{
						if(	setReg.isVisible())	setReg.setVisible(false);
						else {setReg.setVisible(true); setReg.setAlignmentX(LEFT_ALIGNMENT);}

						revalidate();
					}
				});
		// The dC.length guard keeps an empty data set from doing anything; strand factor 1
		// averages only probes on the feature's own strand, and columns get the "(s)" suffix.
		senseB.addActionListener(new ActionListener()
				{
					public void actionPerformed (ActionEvent evt)
					{
						if(podCore.pData.dC.length>0){
							int selIndex = sampleList.getSelectedIndex();
							if(selIndex==0) {
								for(int i = 0; i<podCore.pData.dC.length; i++){
									dataContainer container = podCore.pData.dC[i];
									double[] avgGenes  = calcGeneAvgS(container,1);
									podCore.pData.addColumn(avgGenes, container.mName+"(s)");
								}
							} else {
								dataContainer container = podCore.pData.dC[selIndex-1];
								double[] avgGenes  = calcGeneAvgS(container,1);
								podCore.pData.addColumn(avgGenes, container.mName+"(s)");
							}
						}
					}
				});

	// Strand factor -1 flips each feature's annotated strand, so calcGeneAvgS averages the probes
	// lying opposite the feature.
	antisenseB.addActionListener(new ActionListener()
				{
					public void actionPerformed (ActionEvent evt)
					{
						if(podCore.pData.dC.length>0){
							int selIndex = sampleList.getSelectedIndex();
							if(selIndex==0) {
							for(int i = 0; i<podCore.pData.dC.length; i++){
							dataContainer container = podCore.pData.dC[i];
							double[] avgGenes  = calcGeneAvgS(container,-1);
							podCore.pData.addColumn(avgGenes, container.mName+"(as)");
							}
						} else {
							dataContainer container = podCore.pData.dC[selIndex-1];
							double[] avgGenes  = calcGeneAvgS(container,-1);
							podCore.pData.addColumn(avgGenes, container.mName+"(as)");
						}
						}
					}
				});

	// calcGeneAvg passes the strand on but calcFeatAvg never filters by it, so probes of both
	// strands are pooled and the column keeps the bare sample name.
	elementB.addActionListener(new ActionListener()
				{
					public void actionPerformed (ActionEvent evt)
					{
						if(podCore.pData.dC.length>0){
							int selIndex = sampleList.getSelectedIndex();
							if(selIndex==0) {
							for(int i = 0; i<podCore.pData.dC.length; i++){
							dataContainer container = podCore.pData.dC[i];
							double[] avgGenes  = calcGeneAvg(container,1);
							podCore.pData.addColumn(avgGenes, container.mName);
							}
						} else {
							dataContainer container = podCore.pData.dC[selIndex-1];
							double[] avgGenes  = calcGeneAvg(container,1);
							podCore.pData.addColumn(avgGenes, container.mName);
						}
						}
					}
				});

				cryptictransB.addActionListener(new ActionListener()
								{
					public void actionPerformed (ActionEvent evt)
					{
						if(podCore.pData.dC.length>0){
							// One CrypticTranscription instance serves every sample in this click.
							CrypticTranscription ct = new CrypticTranscription();
									int selIndex = sampleList.getSelectedIndex();
							if(selIndex==0) {
									for(int i = 0; i<podCore.pData.dC.length; i++){
									dataContainer container = podCore.pData.dC[i];
									//calculate and add column with average
									double[] maxCrypt = ct.calcGeneStartAvgS(container);
									podCore.pData.addColumn(maxCrypt, container.mName+" cryptic");
																}
							 } else {
							dataContainer container = podCore.pData.dC[selIndex-1];
									//calculate and add column with average
									double[] maxCrypt = ct.calcGeneStartAvgS(container);
									podCore.pData.addColumn(maxCrypt, container.mName+" cryptic");
							}
						}
					}
								});


		// setReg is built after the listeners, which is fine because the calcRegB listener reads
		// the field only when clicked; it must exist before calcPane.add below.
		setReg = new SetRegions();

		// The buttons stay disabled until enableB is called, because the handlers index into
		// podCore.pData.dC and the feature table.
		senseB.setEnabled(false);
		elementB.setEnabled(false);
		antisenseB.setEnabled(false);
		calcRegB.setEnabled(false);
		cryptictransB.setEnabled(false);

		calcPane.add(calcRegB);
		calcPane.add(setReg);
		calcPane.add(new JSeparator());
		calcPane.add(new JLabel("Summarize regions or ORFs:"));
		calcPane.add(senseB);
		calcPane.add(antisenseB);
		calcPane.add(elementB);
				calcPane.add(cryptictransB);
		calcPane.add(new JSeparator());
		calcPane.add(new JLabel("Apply to:"));
		calcPane.add(sampleList);

				add(calcPane);

	}

// enable preprocessing
		public void enableB(){
			senseB.setEnabled(true);
		elementB.setEnabled(true);
		antisenseB.setEnabled(true);
		calcRegB.setEnabled(true);
				cryptictransB.setEnabled(true);
	}

	// disable preprocessing
		public void disableB(){
			senseB.setEnabled(false);
		elementB.setEnabled(false);
		antisenseB.setEnabled(false);
		calcRegB.setEnabled(false);
				cryptictransB.setEnabled(false);
	}


	// ***************************************************************************************************
	// calculate feature average of one sample over both strands
	public double[] calcGeneAvg(dataContainer container, int strand)
	{
		int chr = 0, startP = 0, endP = 0;

		// Chromosome containers start at chromosome number 1, so name index j in chrNu maps to
		// chrContainers[j-1].
		dataContainer[] chrContainers = new dataContainer[podCore.pData.organism.chrNu.length-1];
		for(int i = 0; i<chrContainers.length; i++){
			chrContainers[i] = container.getChr(i+1);
		}
		// Rows are read as column 1 chromosome name, 2 start, 3 end and 4 strand.
		Object[][] geneCo2 = podCore.pData.getDataAv();


		double[] avgG = new double[geneCo2.length];
		for(int i=0;i<geneCo2.length;i++){
			startP = Integer.parseInt(geneCo2[i][2].toString());
			endP = Integer.parseInt(geneCo2[i][3].toString());
			int strandP = Integer.parseInt(geneCo2[i][4].toString());

			// Finds the chrNu index whose name matches the row's chromosome; the last match wins.
			for(int j=0; j<podCore.pData.organism.chrNu.length;j++)		{
					if(podCore.pData.organism.chrNu[j].equals(geneCo2[i][1].toString())) chr = j;
			}

			avgG[i] = calcFeatAvg(startP, endP, strandP, chrContainers[chr-1]);
		}
		return avgG;
	}
	// calculate feature average on strand specific basis
	public double[] calcGeneAvgS(dataContainer container,int strand)
	{
		int chr = 0, startP = 0, endP = 0;

		Object[][] geneCo2 = podCore.pData.getDataAv();

		dataContainer[] chrContainers = new dataContainer[podCore.pData.organism.chrNu.length-1];
		for(int i = 0; i<chrContainers.length; i++){
			chrContainers[i] = container.getChr(i+1);
		}

		double[] avgG = new double[geneCo2.length];
		for(int i=0;i<geneCo2.length;i++){
			startP = Integer.parseInt(geneCo2[i][2].toString());
			endP = Integer.parseInt(geneCo2[i][3].toString());
			// Multiplying by strand keeps or flips the annotation: a gene on +1 with strand -1
			// asks for probes whose strandID is -1.
			int strandP = Integer.parseInt(geneCo2[i][4].toString())*strand;

			for(int j=0; j<podCore.pData.organism.chrNu.length;j++)		{
					if(podCore.pData.organism.chrNu[j].equals(geneCo2[i][1].toString())) chr = j;
			}
			avgG[i] = calcFeatAvgS(startP, endP, strandP, chrContainers[chr-1]);
		}
		return avgG;
	}

	// calculate average
	public double calcFeatAvg(int startP, int endP, int strandP, dataContainer container){
		double aRes = 0.0;
		String method = "average";
		// The window runs from the first probe at or after startP to the last one at or before
		// endP. E.g. posID {100,200,300,400}, startP 200, endP 400 averages 200, 300 and 400.
		int startPo = firstAtOrAfter(container.posID,startP);
		int endPo = firstAtOrAfter(container.posID,endP+1L);
		//add intensities for averaging

		if(endPo>startPo) {
			double[] featInt = new double[endPo-startPo];
			int k = 0;

			for(int j = startPo; j<(endPo); j++){
				featInt[k] = container.intensID[j];
				k++;
			}

			//take average
			if(method.equals("average")){
				double sumF = 0.0;
				for(int l = 0; l<k; l++) sumF = sumF+featInt[l];
				aRes = sumF/k;
			}
			if(method.equals("median")){
				Arrays.sort(featInt);
				int middle = featInt.length/2;
				aRes = featInt[middle];
			}
		}

		return aRes;
	}

	// calculate forward and reverse strand average respectively
	public double calcFeatAvgS(int startP, int endP, int strandP, dataContainer container){
		double aRes = 0.0;
		int startPo = firstAtOrAfter(container.posID,startP);
		int endPo = firstAtOrAfter(container.posID,endP+1L);
		if(endPo>startPo) {
		// Sized for every probe in the window, but only the first k slots, those on strand
		// strandP, are filled and summed.
		double[] featInt = new double[endPo-startPo];
		int k = 0;

		for(int j = startPo; j<(endPo); j++){
			if(container.strandID[j]==strandP) {
				featInt[k] = container.intensID[j];
				k++;
		}}
		double sumF = 0.0;
		for(int l = 0; l<k; l++) sumF = sumF+featInt[l];

			// If the window has probes but none on strandP, k is 0 and the double division yields
			// NaN rather than 0.0.
			aRes = sumF/k;
		}

		return aRes;
	}

	// index of the first probe at or after pos in the sorted posID, posID.length if none
	static int firstAtOrAfter(long[] posID, long pos){
		// binarySearch needs posID sorted ascending; a miss returns -(insertion point)-1, so -i-1
		// is the first larger element.
		int i = Arrays.binarySearch(posID,pos);
		if(i<0) return -i-1;
		while(i>0 && posID[i-1]==pos) i--;
		return i;
	}

		/**
		 * Non-static inner class, so it reads and writes preTab's thresholds and sampleList
		 * directly.
		 */
		public class SetRegions extends JPanel
		{

					private JCheckBox hmm;
					private ArrayList<String> samples = new ArrayList<String>();
					private JTextField hmmTF;
	  /**
	   * One HMM object is shared by every detRegions call; the Adv button fits its parameters and
	   * detRegions sets its distributions per container.
	   */
	  private DetRegionsHMM hmmR = new DetRegionsHMM();

		public SetRegions()
		{

						// determine regions
						// 1. set threshold
						// 2. prefilter gaps, short ORFs (short given gap length)

			JPanel paramPane = new JPanel();
			JPanel gapPane = new JPanel();
			JPanel thresPane = new JPanel();
			JPanel probesPane = new JPanel();
			JPanel regdPane = new JPanel();
			JPanel hmmPane = new JPanel();

			JLabel gapL = new JLabel("Gap");

			JLabel thresL = new JLabel("Length Thres");
			JLabel intL = new JLabel("Intensity Thres");
			// The fields start from the outer defaults; the Find handler parses them back with
			// parseInt/parseDouble, which throws NumberFormatException on non-numeric text.
			JTextField gapF	=	new JTextField(gap+"");
			JTextField thresF = new JTextField(shortThres+"");
			JTextField intF = new JTextField(intThres+"");

				thresPane.add(thresL);
				thresPane.add(thresF);
				probesPane.add(intL);
				probesPane.add(intF);
		gapPane.add(gapL);
				gapPane.add(gapF);

				regdPane.setLayout(new BoxLayout(regdPane,BoxLayout.PAGE_AXIS));
				regdPane.add(thresPane);
				regdPane.add(probesPane);
				regdPane.add(gapPane);



				JPanel hmm1Pane = new JPanel();
				JPanel hmm2Pane = new JPanel();
				JPanel hmm3Pane = new JPanel();
				hmm = new JCheckBox();
				hmm.setSelected(true);
				hmm1Pane.add(hmm);
				hmm1Pane.add(new JLabel("use HMM"));
				JTextField hmmV = new JTextField(hmmVar+"");
				JButton detRegB = new JButton("Find");
				JButton setParamB = new JButton("Adv");
				hmm2Pane.add(setParamB);
				hmm2Pane.add(detRegB);
				hmm3Pane.add(new JLabel("HMM Thres:"));
				hmmTF = new JTextField(hmmThres+"");
				hmm3Pane.add(hmmTF);

				hmmPane.setLayout(new BoxLayout(hmmPane,BoxLayout.PAGE_AXIS));
				hmmPane.add(hmm1Pane);
				hmmPane.add(hmm2Pane);
				hmmPane.add(hmm3Pane);

				paramPane.setLayout(new BoxLayout(paramPane,BoxLayout.PAGE_AXIS));
				paramPane.add(regdPane);
				paramPane.add(new JSeparator());
				paramPane.add(hmmPane);

				add(paramPane);

				this.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));


				// Starts hidden; the outer calcRegB button toggles it.
				this.setVisible(false);
				setParamB.addActionListener(new ActionListener()
				{
					public void actionPerformed (ActionEvent evt)
					{
						// estimate HMM parameters from the first sample, chromosome 1
						hmmR.estParamsSet(podCore.pData.dC[0].getChrS(1,0).intensID);
					}
				});


				detRegB.addActionListener(new ActionListener()
				{
							public void actionPerformed (ActionEvent evt)
					{

								// set parameters
								gap = Integer.parseInt(gapF.getText());
								shortThres = Integer.parseInt(thresF.getText());
								intThres = Double.parseDouble(intF.getText());

								int sampleIdx;
								// regionsO holds the regions accumulated before the current
								// sample, regionsN the current chromosome and strand, regionsM
								// every region found so far, and regionsL is the concatenation
								// buffer.
								String[] regionsO = new String[0];
								String[] regionsN = new String[0];
								String[] regionsM = new String[0];
								String[] regionsL = new String[0];

					 // iterate over chro, strands, samples
					 for(int chr = 1; chr<podCore.pData.organism.chrC.length; chr++)
						 for(int strand = -1; strand<=1; strand++)
							 {
								 // Reset per chromosome and strand so that mergeRegions only ever
								 // combines regions from the same chromosome and strand.
								 regionsN = new String[0];

								 // Reference comparison with the same interned "all" literal
								 // placed in the combo at construction.
								 if(sampleList.getSelectedItem()=="all")
								 for(sampleIdx = 0; sampleIdx<podCore.pData.dC.length; sampleIdx++)
										{
											// Keep the running result before detRegions overwrites
											// regionsN for this sample.
											regionsO = regionsN;
											// detect regions
											dataContainer container = podCore.pData.dC[sampleIdx].getChrS(chr,strand);
											podCore.logger.info(container.mName);
											//if sample/Chr->Strand not empty
											if(container.posID.length > 0) {
											// The first sample's regions are taken as is; later
											// samples are merged with the earlier ones.
											regionsN = detRegions(container,chr,strand,sampleIdx);
											// merge regions; a sample that finds none keeps the earlier samples' regions
											if(regionsN.length == 0){
												regionsN = regionsO;
											}else if(sampleIdx>0){
												podCore.logger.info(" merging" + sampleIdx);
												regionsN = mergeRegions(regionsN, regionsO);
											}
											}
	}
					else
								 {
											// Single-sample branch: combo index minus one is the
											// dC index.
											sampleIdx = sampleList.getSelectedIndex()-1;
											dataContainer container	=	podCore.pData.dC[sampleIdx].getChrS(chr,strand);
											// skip empty sample/Chr->Strand
											if(container.posID.length>0) regionsN	=	detRegions(container,chr,strand,sampleIdx);
								 }
								 // count
								 if(regionsN.length>0){
										podCore.logger.info(regionsN.length+" regions identified, on strand "+strand+", chromosome "+chr+".");
										regionsL	=	new String[regionsM.length+regionsN.length];
										for(sampleIdx=0;sampleIdx<regionsM.length;sampleIdx++)
											{
												regionsL[sampleIdx]	=	regionsM[sampleIdx];
											}
										for(sampleIdx=0;sampleIdx<regionsN.length;sampleIdx++)
											{
												regionsL[sampleIdx+regionsM.length]	=	regionsN[sampleIdx];
											}
										regionsM	=	regionsL;
									}
							 }
							// geneProximity returns one annotation string per region in regionsM
							// order, so both arrays can be passed together to addElements.
							String[] geneCloseBy = geneProximity(regionsM);
							podCore.cPane.visualize(regionsM);
					podCore.pData.addElements(regionsM, geneCloseBy);
					podCore.progLabel.setText(regionsM.length+" regions identified");
					podCore.logger.info("In total, " + regionsM.length + " regions were identified in sample " + sampleList.getSelectedItem() + ", using parameters: length:"+shortThres+", intensity:"+intThres+", gap:"+gap);
					setVisible(false);

				}});

			}

		/**
		 * Returns region names "chr_start_end", written "chr_end_start" on strand -1, so later
		 * code reads strand from the order of the two numbers.
		 */
		public String[] detRegions(dataContainer container, int	chr,	int	strand, int samp)
		{
		int adjStrandP = 0, lastPosP =	0;

		ArrayList<Long> regStart =	new ArrayList<Long>(0);
		ArrayList<Long> regEnd =	new ArrayList<Long>(0);

		//if HMM selected calculate HMM based regions for event here
			if(hmm.isSelected()){
					// The third argument is the container mean plus the HMM threshold from hmmTF;
					// the HMM output replaces container.intensID, so the window scan below works
					// on it.
					hmmR.setDist(container.meanIntens,container.varIntens, container.meanIntens+Double.parseDouble(hmmTF.getText()));
					container.intensID = hmmR.regionsD(container.intensID);
			}

		// determine cut-off
		double[]	tmpSums	=	new	double[container.intensID.length];
			// loop over all probes
						for(int i=shortThres/2;i<container.intensID.length-shortThres;i++)
								{
									tmpSums[i]	=	0.0;
										// sum the window from i to i+shortThres
										for(int m=0;m<shortThres;m++)
												{
													tmpSums[i]	=	tmpSums[i]+container.intensID[i+m];
												}
										// The absolute value lets strongly negative windows start
										// regions as well as positive ones.
										if(Math.abs(tmpSums[i])>intThres*shortThres)
												{

													// lastPosP counts consecutive windows above
													// threshold; 0 means no region is currently open.
													if(lastPosP==0)
															{
																if(regEnd.size()!=0){
																		// start a new region only if it is further than gap from the last one
																		if(Math.abs(Integer.parseInt(regEnd.get(regEnd.size()-1).toString())-container.posID[i])>gap){
																				regStart.add(container.posID[i]);
																				regEnd.add(container.posID[i]);
																		lastPosP++;
																		}else{
																				//extend last one
																				regEnd.set(regEnd.size()-1,container.posID[i]);
																			}
																}else{
																		// first region
																		regStart.add(container.posID[i]);
																		regEnd.add(container.posID[i]);
																		lastPosP = lastPosP+1;
																}
															}

														else {
															// or triggers if region overlapped for last step
															regEnd.set(regEnd.size()-1,container.posID[i]);
															lastPosP++;
														}
										}
										else
										{
												// The first window below threshold after a run
												// closes the region at this probe.
												if(lastPosP>0)
														{
																regEnd.set(regEnd.size()-1,container.posID[i]);
																lastPosP =	0;
														}
										}
								}

		//	remove	too	short	regions
		for(int	j=0;j<regStart.size();j++)
		{
			// Regions shorter than shortThres position units are dropped; j-- keeps the loop on
			// the element that slid into slot j.
			if(Long.parseLong(regEnd.get(j).toString())-Long.parseLong(regStart.get(j).toString())<shortThres)
			{
				regStart.remove(j);
				regEnd.remove(j);
				j--;
		}	}
			Object[][]	regCo	=	new	Object[regStart.size()][3];
			//	build	names,coordinates	matrixes
			String[]	regID	=	new	String[regStart.size()];
			for(int	k=0;k<regStart.size();k++)
				{
						regCo[k][1]	=	regStart.get(k);
						regCo[k][2]	=	regEnd.get(k);

						//	build names	(chromosome+'_'+regionNus)
						if(strand==1|strand==0)	regCo[k][0]	=	podCore.pData.organism.chrNu[chr]+"_"+regStart.get(k)+"_"+regEnd.get(k);
						if(strand==-1) regCo[k][0]	=	podCore.pData.organism.chrNu[chr]+"_"+regEnd.get(k)+"_"+regStart.get(k);
						regID[k]	=	regCo[k][0].toString();
				}

				return	regID;
		}

		// check double if not already included
		// extend region if two double regions situated next to each other
		public String[] mergeRegions(String[] reg1, String[] reg2)
		{
					// split region names
					String chr = reg1[0].split("_")[0];
					// merge into single array
					int regA[][] = new int[reg1.length+reg2.length][3];
					// tmpP and tmpM first count plus and minus regions to size the arrays, then
					// are reset and reused as fill indices.
					int tmpP = 0;
					int tmpM = 0;
					// split region names into array
					for(int i=0;i<reg1.length;i++)
							{
									regA[i][0] = Integer.parseInt(reg1[i].split("_")[1]);
									regA[i][1] = Integer.parseInt(reg1[i].split("_")[2]);
									// Direction comes from the order of the two name coordinates;
									// a region with equal start and end gets 0 and joins neither
									// strand list.
									if(regA[i][0]<regA[i][1]) {regA[i][2]=+1; tmpP++;}
									if(regA[i][0]>regA[i][1]) {regA[i][2]=-1; tmpM++;}
							}
					for(int i=0;i<reg2.length;i++)
							{
									regA[i+reg1.length][0] = Integer.parseInt(reg2[i].split("_")[1]);
									regA[i+reg1.length][1] = Integer.parseInt(reg2[i].split("_")[2]);
									if(regA[i+reg1.length][0]<regA[i+reg1.length][1]){ regA[i+reg1.length][2]=+1; tmpP++;}
									if(regA[i+reg1.length][0]>regA[i+reg1.length][1]){ regA[i+reg1.length][2]=-1; tmpM++;}
							}

					int regPS[] = new int[tmpP];
					int regMS[] = new int[tmpM];
					int regPE[] = new int[tmpP];
					int regME[] = new int[tmpM];
					tmpP = 0; tmpM = 0;

					// split ordered arrays for plus and minus regions
					for(int i=0;i<regA.length;i++) {
									if(regA[i][2]==+1) {regPS[tmpP] = regA[i][0]; regPE[tmpP]	=	regA[i][1]; tmpP++;}
									// For minus regions the smaller (second) coordinate is stored
									// as start, so both strands merge on ascending coordinates.
									if(regA[i][2]==-1) {regMS[tmpM] = regA[i][1]; regME[tmpM]	=	regA[i][0]; tmpM++;}
					}
					// Starts and ends are sorted independently, pairing the i-th smallest start
					// with the i-th smallest end.
					Arrays.sort(regPS); Arrays.sort(regMS);
					Arrays.sort(regPE); Arrays.sort(regME);

					ArrayList<Integer> regOPS = new ArrayList<Integer>();
					ArrayList<Integer> regOMS = new ArrayList<Integer>();
					ArrayList<Integer> regOPE = new ArrayList<Integer>();
					ArrayList<Integer> regOME = new ArrayList<Integer>();

					if(regPS.length>0){
							regOPS.add(regPS[0]);
							for(int i=1;i<regPS.length;i++)
									{
										// A new merged region begins only when a start lies more
										// than gap past the previous end: with gap 1000, 100-500
										// and 800-1200 give 800-500=300, so they fuse into
										// 100-1200.
										if(regPS[i]-regPE[i-1]>gap) { regOPS.add(regPS[i]); regOPE.add(regPE[i-1]);}
									}
							regOPE.add(regPE[regPS.length-1]);
					}

					if(regMS.length>0){
							regOMS.add(regMS[0]);
							for(int i=1;i<regMS.length;i++)
									{
										if(regMS[i]-regME[i-1]>gap) { regOMS.add(regMS[i]); regOME.add(regME[i-1]);}
									}
							regOME.add(regME[regMS.length-1]);
					}
					// build regions array again
					String[] regM = new String[regOPE.size()+regOME.size()];
					for(int i=0;i<regOPS.size();i++)
							{
										regM[i] = chr+"_"+regOPS.get(i)+"_"+regOPE.get(i);
							}
							for(int i=0;i<regOMS.size();i++)
									{
												// Minus regions are written larger coordinate first
												// again, keeping the naming rule from detRegions.
												regM[i+regOPS.size()] = chr+"_"+regOME.get(i)+"_"+regOMS.get(i);
									}
					return regM;
		 }


			// find genes within region
			public	String[]	geneProximity(String[]	regions)
			{
				ArrayList<String> geneL	=	new	ArrayList<String>();

				Object[][] geneCo2 =podCore.pData.organism.getGeneCo2();
				int rL	=	regions.length;

				String[] geneProx = new String[rL];

				int	startP,	endP,	strandP;
				String chr;
				int strandP2;
				int[] tmp	=	{2, 2};
				// loop over regions
				for(int	i=0;i<regions.length;i++)
				{
					geneProx[i]	=	"";
					chr =regions[i].split("_")[0];
					// Parses the two coordinates; if the first exceeds the second, the region is
					// on the minus strand.
					tmp =	new int[]{Integer.parseInt(regions[i].split("_")[1]), Integer.parseInt(regions[i].split("_")[2])};
					strandP2  =	1;
					// determine strand
					if(tmp[0]>tmp[1]) strandP2  =	-1;
									//sort tmp
					Arrays.sort(tmp);
					// loop over
					for(int j=0;j<geneCo2.length;j++)
					{
								String chrP =	geneCo2[j][1].toString();
								startP	=	Integer.parseInt(geneCo2[j][2].toString());
								endP	=	Integer.parseInt(geneCo2[j][3].toString());
								strandP	=	Integer.parseInt(geneCo2[j][4].toString());

								// check if start or end of gene lies within region
								if(((startP>tmp[0]&startP<tmp[1])&chrP.equals(chr))|((endP>tmp[0]&endP<tmp[1])&chrP.equals(chr))) {
													// add gene name
													geneProx[i]	=	geneProx[i]+" "+geneCo2[j][0].toString();
													// check	if	on	antisense	strand
													if((strandP2!=strandP&strandP!=0)) geneProx[i] =	geneProx[i]+"(nt)";
													// geneL collects each overlapping gene name once
													// across all regions for the "overlapping" set.
													if(!geneL.contains(geneCo2[j][0].toString()))	geneL.add(geneCo2[j][0].toString());
											}
									}
				// close for loop
				}
				String[] gNames	=	new	String[geneL.size()];
				for(int m=0;m<gNames.length;m++)
				{
					gNames[m]	=	geneL.get(m);
				}
				podCore.setPanel.addSet(gNames,"overlapping");
			// Regions without any overlapping gene keep the empty string.
			return geneProx;
			}
		}
}
