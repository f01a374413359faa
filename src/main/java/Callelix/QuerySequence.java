/*
 * Loads a genome into memory, one chromosome per line, and cuts out gene sequences by position
 * strings of the form chromosome_start_end, reverse-complementing them when end comes before
 * start. The sequences of the current gene table can be saved as FASTA through a file chooser. In
 * the REDUCE window built by startReduce, they are instead written to the configured sequence
 * file, together with a tab-separated measurement file of chosen data columns. startReduce creates
 * the PodIF that fragmentGenome and the window's buttons use, so it must run before them. The OK
 * button writes both input files, runs MatrixREDUCE and HTMLSummary through bash, and then
 * showReduceRes parses the XML results and the log into a new tab of tables and motif images.
 */
package Callelix;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class QuerySequence{

    /**
     * Main REDUCE window, used as parent of the choosers opened from the preference panel.
     */
    JFrame reduceF;
    /**
     * Gets one new tab per showReduceRes call.
     */
    JTabbedPane tabRes;
    JTextField dirF;
    JTextField seqF;
    JTextField meaF;
    JTextField otherF;
    JTextField resF;
    JComboBox geneL;
    JList valuesL;
    /**
     * Backs valuesL and holds all data columns except the first six.
     */
    DefaultListModel listModel;
    /**
     * Largest motif count seen so far, starting at 1; it sets the preferred height of tabRes.
     */
    int maxLe = 1;
	/**
	 * Entry i is the chromosome whose name is at index i of podCore.pData.organism.chrNu; stays
	 * null when no sequence file is set.
	 */
	public ArrayList<String> dna;
	/**
	 * Created by startReduce and null before it runs.
	 */
	PodIF podIF;
	/**
	 * Window length for fragmentGenome; it changes when Enter is pressed in the fragment size
	 * field.
	 */
	int fragSize = 10000;

    /**
     * Loads sequence information from fasta file to local arrays
     */
    public QuerySequence() {

		// An empty seqFile preference leaves dna null, which exportSequences checks for.
		String fileN = podCore.prefs.get("seqFile","");
		if(fileN.equals("")) {
			podCore.progLabel.setText("No sequence file loaded.");
			podCore.pf.setVisible(true);
		} else {
			dna = new ArrayList<String>();
		
		   	try {
		   		BufferedReader in = new BufferedReader(new FileReader(fileN));
		   		String line;
		    	
		   		while((line = in.readLine()) != null) { // read the whole file
		   			// Each line becomes one chromosome with its first two characters dropped; a
		   			// line shorter than two characters throws.
		   			dna.add(line.substring(2));
		       	}
		   		in.close();
		    }  catch (IOException e) {
		    	// On a read failure dna keeps the lines read so far.
		    	new NotificationFrame("ioe_"+e.getMessage());
		    } catch (OutOfMemoryError ex) {
		    	podCore.logger.severe("out of memory");
		    	new NotificationFrame("memory");
		    }
		}
    }
    /**
     * Returns the DNA sequence of gene with given name, assuming gene name to have the following format: chromosome letter_start_end
     * returns string containing genes sequence
     */
    public String getSequence(String gName) {
    	String seq = "";
    	int chr = -1;
		// "II_100_250" gives chromosome "II", start 100 and end 250; a name without two numeric
		// parts after underscores throws.
		String cName = gName.split("_")[0];
		int start = Integer.parseInt(gName.split("_")[1]);
		int end = Integer.parseInt(gName.split("_")[2]);
		// Linear scan over the chromosome names; with a repeated name the last index wins, and no
		// match leaves chr at -1 so the empty string is returned.
		for (int i=0;i<podCore.pData.organism.chrNu.length;i++){
			if(podCore.pData.organism.chrNu[i].equals(cName)) { // A more ellegant way should be implemented
				chr = i;
			}
		}
		
		if(chr > -1) {
			if(start <= end) { // gene at straight strand
				// Borders are 1-based and inclusive, and index 0 is base 1. For example, "X_3_7"
				// gives bases 3 to 7, which is five bases. A start beyond the end throws.
				seq = dna.get(chr).substring(Math.max(start - 1, 0), Math.min(end, dna.get(chr).length()));
			}
			if(end<start) { // gene at reverse strand: reverse complement is returned
				// When end < start, end is the lower border and start the upper one.
				// For example, "X_7_3" takes bases 3 to 7 before complementing.
				seq = dna.get(chr).substring(Math.min(end, dna.get(chr).length()) - 1, Math.max(start, 0));
				String seqR = seq;
				// A and T, then C and G, are swapped through the placeholders B and D, because
				// replacing A by T directly would let the next step turn those Ts back. For
				// "AACG": BBCG, TTCG, TTDG, TTDC, TTGC. Only uppercase letters change.
				seqR = seqR.replace('A','B');
				seqR = seqR.replace('T','A');
				seqR = seqR.replace('B','T');
				seqR = seqR.replace('C','D');
				seqR = seqR.replace('G','C');
				seqR = seqR.replace('D','G');
//				re-inverse the string
				String tmp = "";
				// Appends characters from last to first, so "TTGC" becomes "CGTT", the reverse
				// complement of "AACG".
				for(int i = seqR.length(); i > 0; i--) {
					tmp += seqR.substring(i-1,i);
				}
				seq = tmp;
			}
		}
		return seq;
	}
    
    /**
	 * Returns sequences of the positions in the genome, specified by gene names in the gName array
	 * @param gNames
	 * @return String[] , not null or error
	 */
	public String[] getSequences(String [] gNames) {
		// Parallel to gNames; an entry is empty when its name matches no chromosome.
		String[] seqs = new String[gNames.length];
		for (int i = 0; i < gNames.length; i++) {
			seqs[i] = getSequence(gNames[i]);
		}
		return seqs;
	}
	
	/**
	 * Exports the sequences of the current gene table to a file. the content of the file is formated according to FASTA file format.
	 * @return void
	 */
	void exportSequences() {
		// Does nothing when no genome was loaded.
		if(dna != null) {
			// Positions and names are paired by index, so both arrays from podCore.te are taken to
			// list the same genes in the same order.
			String[] gNames = podCore.te.getPoss();
			String[] seqs = getSequences(gNames);
			String[] names = podCore.te.getGenes();
			exportSequences(names, seqs);
		}
	}
    /**
     * Writes one FASTA record per sequence, name i above sequence i, so names needs at least
     * seqs.length entries. The chooser starts in the workDir preference, and cancelling it writes
     * nothing.
     */
    void exportSequences(String[] names, String[] seqs) {
        // Open a file chooser
		JFileChooser fc = new JFileChooser(podCore.prefs.get("workDir",""));
		int returnVal = fc.showDialog(fc, "Export");
		if(returnVal == JFileChooser.APPROVE_OPTION) {
        	File f = fc.getSelectedFile();
        	try {
        		FileWriter fstream = new FileWriter(f);
        		BufferedWriter out = new BufferedWriter(fstream);
        		for(int i = 0; i < seqs.length; i++) {
        			out.write(">" + names[i] + "\n" + seqs[i] + "\n");
        		}
        		out.close();
        	} catch (Exception e) {
        		new NotificationFrame("ioe_"+e.getMessage());
        		podCore.logger.severe(e.getMessage());
        	}  
        }

	}
	
	/**
	 * Builds the REDUCE preference panel and the query window, with a fresh PodIF on each call;
	 * the text fields created here are read later by the Save, OK and web buttons.
	 */
	void startReduce() {
		podIF = new PodIF(); // make plugin interface
		// Preferences window for REDUCE parameters
		JPanel reducePrefs = new JPanel();
		podIF.addLogItem(Level.INFO, "Initiated reducePB");
		// check of REDUCE exists. Otherwise leave path variables empty
		if(!(new File(System.getProperty("user.dir")+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"reducePB").exists())) {
			(new File(System.getProperty("user.dir")+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"reducePB")).mkdir();
		}
		// data/reducePB has just been created if it was missing. A REDUCE_Suite folder inside it
		// overrides any saved redDir, and the user is asked for a directory only when no path is
		// known.
		if((new File(System.getProperty("user.dir")+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"reducePB"+System.getProperty("file.separator")+"REDUCE_Suite")).exists()) {
			podIF.setPluginPref("reducePB", "redDir", System.getProperty("user.dir")+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"reducePB"+System.getProperty("file.separator")+"REDUCE_Suite");
		}
		// Cancelling this chooser leaves redDir empty.
		if(podIF.getPluginPref("reducePB", "redDir").equals("")) { 
			JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory(new File("."));
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setAcceptAllFileFilterUsed(false);
			fc.setDialogTitle("Select REDUCE_Suite directory");
			int returnVal = fc.showOpenDialog(reduceF);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				podIF.setPluginPref("reducePB", "redDir", fc.getSelectedFile().toString());
			}
		}
		// Defaults are set only where a preference is empty, so saved values survive.
		if(podIF.getPluginPref("reducePB","seqfile").equals("")) { 
			podIF.setPluginPref("reducePB","seqfile", System.getProperty("user.dir")+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"reducePB"+System.getProperty("file.separator")+"tmpSeq.txt");
		}
		if(podIF.getPluginPref("reducePB", "measurement").equals("")) {
			podIF.setPluginPref("reducePB","measurement", System.getProperty("user.dir")+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"reducePB"+System.getProperty("file.separator")+"tmpBind.txt");
		}
		if(podIF.getPluginPref("reducePB", "output").equals("")) {
			podIF.setPluginPref("reducePB", "output", System.getProperty("user.dir")+System.getProperty("file.separator")+"data"+System.getProperty("file.separator")+"reducePB");
		}
		if(podIF.getPluginPref("reducePB", "otherPar").equals("")) {
			// Default MatrixREDUCE options; performReduce passes this text unquoted, so it may
			// hold several options.
			podIF.setPluginPref("reducePB", "otherPar", "-topo=up_to_octamers -ntop=5");
		}
		JPanel dirP = new JPanel();
		dirP.setLayout(new BoxLayout(dirP, BoxLayout.LINE_AXIS));
		dirP.add(new JLabel("Reduce directory: "));
		dirF = new JTextField(15);
		dirF.setText(podIF.getPluginPref("reducePB","redDir"));
		dirP.add(dirF);
		JButton changeRDir = new JButton("Change");
		changeRDir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("."));
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.setAcceptAllFileFilterUsed(false);
				int returnVal = fc.showOpenDialog(reduceF);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					// The chosen directory gets a trailing file separator.
					String wd1 = fc.getSelectedFile() + "" + System.getProperty("file.separator");
					dirF.setText(wd1);
				}
			}
		});
		dirP.add(changeRDir);
		

		JPanel seqP = new JPanel();
		seqP.setLayout(new BoxLayout(seqP, BoxLayout.LINE_AXIS));
		seqP.add(new JLabel("Sequence file: "));
		seqF = new JTextField(15);
		seqF.setText(podIF.getPluginPref("reducePB","seqfile"));
		seqP.add(seqF);
		JButton changeSeqF = new JButton("Change");
		changeSeqF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("."));
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setAcceptAllFileFilterUsed(false);
				int returnVal = fc.showOpenDialog(reduceF);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					seqF.setText(fc.getSelectedFile().toString());
				}
			}
		});
		seqP.add(changeSeqF);
		
		JPanel meaP = new JPanel();
		meaP.setLayout(new BoxLayout(meaP, BoxLayout.LINE_AXIS));
		meaP.add(new JLabel("Measurement file: "));
		meaF = new JTextField(15);
		meaF.setText(podIF.getPluginPref("reducePB","measurement"));
		meaP.add(meaF);
		JButton changeMeaF = new JButton("Change");
		changeMeaF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("."));
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setAcceptAllFileFilterUsed(false);
				int returnVal = fc.showOpenDialog(reduceF);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					meaF.setText(fc.getSelectedFile().toString());
				}
			}
		});
		meaP.add(changeMeaF);
		
		JPanel otherP = new JPanel();
		otherP.add(new JLabel("Other arguments: "));
		otherF = new JTextField(15);
		otherF.setText(podIF.getPluginPref("reducePB","otherPar"));
		otherP.add(otherF);
		JPanel optionsP = new JPanel();
		optionsP.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		optionsP.setLayout(new BoxLayout(optionsP, BoxLayout.PAGE_AXIS));
		optionsP.add(new JLabel("[-topo_list=topofile] ---  name of topology file (up_to_octamers) or"));
		optionsP.add(new JLabel("[-topo=topology] --- single topology pattern, e.g., X3N2X4"));
		optionsP.add(new JLabel("[-dicfile=file] --- list of motifs to check against. IUPAC wild cards allowed; no length limit"));
		optionsP.add(new JLabel("[-ntop=integer] --- number of top seed motifs to print out (10)"));
		optionsP.add(new JLabel("[-p_value=float] --- threshold to stop looking for new PSAMs (0.001)"));
		optionsP.add(new JLabel("[-max_motif=integer] --- maximum # of PSAMs to search (20)"));
		optionsP.add(new JLabel("[-strand=integer] --- directionality check with the following options"));
		optionsP.add(new JLabel("\t1|+1|F|L -- for leading strand;"));
		optionsP.add(new JLabel("\t2|+2|B -- for both strands;"));
		optionsP.add(new JLabel("\t-1|R|C -- for reverse complementary;"));
		optionsP.add(new JLabel("\t0|A|D -- auto-detection (check 1 and 2)"));
		// The option help starts hidden; the button toggles it and switches its own label between
		// More and Hide.
		optionsP.setVisible(false);
		final JButton expandB = new JButton("More");
		expandB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(expandB.getText().equals("More")) {
					optionsP.setVisible(true);
					expandB.setText("Hide");
				}
				else {
					if(expandB.getText().equals("Hide")) {
						optionsP.setVisible(false);
						expandB.setText("More");
					}
				}
			}
		});
		otherP.add(expandB);
		JButton saveB = new JButton("Save");
		saveB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Save copies the fields into the plugin preferences. The OK button reads the
				// fields directly, so unsaved edits are still used for a run.
				podIF.setPluginPref("reducePB","redDir", dirF.getText());
				podIF.setPluginPref("reducePB","seqfile", seqF.getText());
				podIF.setPluginPref("reducePB","measurement", meaF.getText());
				podIF.setPluginPref("reducePB","otherPar", otherF.getText());
				podIF.setPluginPref("reducePB","output", resF.getText());
				podCore.pf.setVisible(false);
			}
		});
		
		JPanel resP = new JPanel();
		resP.setLayout(new BoxLayout(resP, BoxLayout.LINE_AXIS));
		resP.add(new JLabel("Result directory : "));
		resF = new JTextField(15);
		resF.setText(podIF.getPluginPref("reducePB","output"));
		resP.add(resF);
		JButton changeRsDir =  new JButton("Change");
		changeRsDir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("."));
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.setAcceptAllFileFilterUsed(false);
				int returnVal = fc.showOpenDialog(reduceF);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					String wd1 = fc.getSelectedFile() + "" + System.getProperty("file.separator");
					resF.setText(wd1);
				}
			}
		});
		resP.add(changeRsDir);

		JPanel fragP = new JPanel();
		fragP.add(new JLabel("fragment size: "));
		final JTextField frS = new JTextField(5);
		
		frS.setText(fragSize+"");
		frS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fires only on Enter; a non-integer text throws NumberFormatException and leaves
				// fragSize unchanged.
				fragSize = Integer.parseInt(frS.getText());
			}
		});
		fragP.add(frS);
		
		reducePrefs.add(dirP);
		reducePrefs.add(resP);
		reducePrefs.add(seqP);
		reducePrefs.add(meaP);
		reducePrefs.add(otherP);
		reducePrefs.add(optionsP);
		reducePrefs.add(saveB);
		reducePrefs.add(new JSeparator());
		reducePrefs.add(fragP);
		
		tabRes = new JTabbedPane();
		tabRes.setPreferredSize(new Dimension(700, 250));

		reduceF = new JFrame();
		JPanel reduceInput = new JPanel();
		
		// The selected index of this combo box is later used as the row selected in the set panel.
		geneL = new JComboBox(podIF.getSetNames());
		
		final JButton refreshB = new JButton("refresh");
		refreshB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				geneL.removeAllItems();
				for(String s : podIF.getSetNames()) {
					geneL.addItem(s);
				}
				listModel.removeAllElements();
				for(String s : podIF.getAllDataColumns()) {
					listModel.addElement(s);
				}
				// removeRange includes both ends, so indices 0 to 5 (six columns) are dropped;
				// fewer than six columns throws.
				listModel.removeRange(0,5);
			}
		});
		JButton fragmentB = new JButton("fragment");
		fragmentB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Adds the new fragment set, then clicks refresh so the set appears in geneL.
				fragmentGenome(fragSize);
				refreshB.doClick();
			}
		});
		// The initial fill and trimming match the refresh button.
		listModel = new DefaultListModel();
		for(String s : podIF.getAllDataColumns()) {
			listModel.addElement(s);
		}
		listModel.removeRange(0,5);
		valuesL = new JList(listModel);
		
		JButton okB = new JButton("OK");
		okB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chosen set's index is selected in podCore.setPanel.sModel before positions
				// and names are read from podCore.te.
				podCore.setPanel.sModel.setSelectionInterval(geneL.getSelectedIndex(), geneL.getSelectedIndex());
//				export sequences
				String[] gNames = podCore.te.getPoss();
				String[] seqs = getSequences(gNames);
				String[] names = podCore.te.getGenes();
				
				// Field texts are used as shown, whether they were saved or not.
				String redDirText = dirF.getText();
				String seqfileText = seqF.getText();
				String measurementText = meaF.getText();
				String otherParText = otherF.getText();
				String outputText = resF.getText();

				// Same FASTA format as exportSequences, written to the sequence file path with no
				// dialog.
				File f = new File(seqfileText);
				try {
	        		FileWriter fstream = new FileWriter(f);
	        		BufferedWriter out = new BufferedWriter(fstream);
	        		for(int i = 0; i < seqs.length; i++) {
	        			out.write(">" + names[i] + "\n" + seqs[i] + "\n");
	        		}
	        		out.close();
	        	} catch (Exception evt) {
	        		new NotificationFrame("ioe_"+evt.getMessage());
	        		podCore.logger.severe(evt.getMessage());
	        	}
				
//				export measurements
				f = new File(measurementText);
				try {
	        		FileWriter fstream = new FileWriter(f);
	        		BufferedWriter out = new BufferedWriter(fstream);
	        		// One row per Systematic name; each selected column adds one value per row, so
	        		// every getCol result needs at least allNames.length values.
	        		String[] allNames = podCore.pData.getColString("Systematic name");
					double[][] values = new double[valuesL.getSelectedIndices().length][allNames.length];
					String colNames = "";
					for(int i = 0; i < valuesL.getSelectedIndices().length; i++) {
						// Replaces the row allocated above with the column array itself.
						values[i] = podCore.pData.getCol(valuesL.getSelectedValues()[i].toString());
						// Headers join column and set name with "exp": column "t30" and set "up"
						// give "t30expup". showReduceRes splits on "exp" to get both back, at the
						// first occurrence.
						colNames += "\t" + valuesL.getSelectedValues()[i].toString() + "exp" + geneL.getSelectedItem().toString();
					}
	        		// A header line "ID" plus tab-separated headers, then one tab-separated line
	        		// per gene, with no final newline.
	        		out.write("ID" + colNames);
	        		for(int i = 0; i < allNames.length; i++) {
	        			out.write("\n"+allNames[i]);
	        			for(int j = 0; j < values.length; j++) {
	        				out.write("\t" + values[j][i]);
	        			}
	        		}
	        		out.close();
	        	} catch (Exception evt) {
	        		new NotificationFrame("ioe_"+evt.getMessage());
	        		podCore.logger.severe(evt.getMessage());
	        	}
				// performReduce returns only after bash exits, so the results read next come from
				// this run.
				performReduce(redDirText, seqfileText, measurementText, otherParText, outputText); // perform the reduce calculations
				showReduceRes(outputText); // read the REDUCE output and visualise
			}
		});
		
		JButton htmlB = new JButton("show results web");
		htmlB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    try {
			        Desktop desktop = Desktop.getDesktop();
					// the page that HTMLSummary writes into the result directory
					URI uri = new File(resF.getText(), "matrixreduce_results.html").toURI();
					// Failure to open, including UnsupportedOperationException where the desktop
					// API is missing, is reported to the user.
					desktop.browse(uri);
			    } catch (IOException | UnsupportedOperationException ex) {
			    	new NotificationFrame("oth_"+ex.getMessage());
			    }
			}
		});
		JScrollPane scrollP = new JScrollPane(tabRes);
		reduceInput.add(new JLabel("set to query: "));
		reduceInput.add(geneL);
		reduceInput.add(new JLabel("samples to correlate: "));
		reduceInput.add(valuesL);
		reduceInput.add(refreshB);
		reduceInput.add(fragmentB);
		reduceInput.add(okB);
		reduceInput.add(scrollP);
		reduceInput.add(htmlB);
		
		reduceF.add(reduceInput);
		reduceF.setTitle("SeqReduce - correlating sequence motifs");
		reduceF.setSize(new Dimension(700,500));
		reduceF.setVisible(true);
		
		// The preference tab lasts as long as this window; closing the window removes it again.
		podIF.addPreferenceTab("SeqReduce", reducePrefs);
		reduceF.addWindowListener(new WindowAdapter() {
		    @Override
		    public void windowClosing(WindowEvent e) {
		        e.getWindow().dispose();
		        podIF.removePreferenceTab(reducePrefs);
		    }
		});
	}

	/**
	 * Fragments the genes in the genome into pieces of the given size and saves all them as an additional set of "genes"
	 * @param fragmentSize
	 * @return void
	 */
	void fragmentGenome(int fragmentSize) {
	    // dna entries are taken from index 1, so entry 0 gets no fragments. Names follow
	    // getSequence's chromosome_start_end format with start below end, so they read the forward
	    // strand.
	    int chrn = dna.size();
	    ArrayList<String> frags = new ArrayList<String>();
	    int j = 0;
	    Organism org = podIF.getOrganism();
	    for (int i = 1; i < chrn; i++) {
	        podCore.logger.info(i+"");
	        j = 0;
	        // Full windows ending before the chromosome end; fragmentSize must be positive for k
	        // to advance. Length 25 with size 10 gives 1_10 and 11_20.
	        for (int k = fragmentSize; k < dna.get(i).length(); k += fragmentSize) {
	            frags.add(org.chrNu[i]+"_"+(k-fragmentSize+1)+"_"+k);
	            j++;
	        }
	        // j counts this chromosome's full windows; a chromosome without one is a single fragment.
	        if(j>0) {
	        // The last window ends at the chromosome end and may overlap the one before. Length 25
	        // gives 16_25, sharing bases 16 to 20 with 11_20, while length 20 gives 1_10 then
	        // 11_20 with no overlap.
	        frags.add(org.chrNu[i]+"_"+(dna.get(i).length() - fragmentSize + 1)+"_"+dna.get(i).length());
	        } else {
	        	// For example, length 8 with size 10 becomes 1_8.
	        	frags.add(org.chrNu[i]+"_1_"+dna.get(i).length());
	        }
	    }
	    String[] fragments = new String[frags.size()];
	    for (int i = 0; i < frags.size(); i++) {
	        fragments[i] = frags.get(i);
	    }
	    // The set name carries the size, such as "fragments10000".
	    podIF.addNewSet(fragments, "fragments"+fragmentSize);
	}
	/**
	 * Runs the REDUCE algorithm on the provided parameters and data. 
	 * Runs it by piping the commands into a bash process
	 * @param redDir
	 * @param seqfile
	 * @param measurement
	 * @param otherPar
	 * @param output
	 * @return void
	 */
	void performReduce(String redDir, String seqfile, String measurement, String otherPar, String output) {
		// bash starts in /bin; the first command moves it to redDir, and the MatrixREDUCE and
		// HTMLSummary paths are relative to that folder.
		File wd = new File(System.getProperty("file.separator") + "bin");
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(System.getProperty("file.separator") + "bin" + System.getProperty("file.separator") + "bash", null, wd);
			if(proc != null) {
				// Autoflush is on, so each println reaches bash at once.
				PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(proc.getOutputStream())), true);
				// quoted, as the file arguments below, so that a path may hold spaces
				out.println("cd \""+redDir+"\"");
				out.println("export REDUCE_SUITE=\""+redDir+"\"");
				out.println("export PATH=\""+redDir+System.getProperty("file.separator")+"bin:$PATH\"");
				// otherPar is left unquoted so bash splits it into separate options.
				out.println("bin" + System.getProperty("file.separator") + "MatrixREDUCE -seqfile=\""+seqfile+"\" -measurement=\""+measurement+"\" "+otherPar+" -output=\""+output+"\"");
				out.println("bin" + System.getProperty("file.separator") + "HTMLSummary -o=\""+output+"\"");
				// The input stream closes only after waitFor, so this exit is what lets bash end
				// and waitFor return.
				out.println("exit");
				proc.waitFor();
				out.close();
				proc.destroy();
			}
		} catch (Exception e) {
			// Failures are only printed; showReduceRes then reads whatever output exists.
			e.printStackTrace();
		}
	}
	/**
	 * Reads REDUCE results from xml formated output file. 
	 * Makes tabs containing results of the calculations for each sample. 
	 * Each tab contains motifs found in that sample, accompanied by their images.
	 * @param resDir
	 * @return void
	 */
	void showReduceRes(String resDir) {//reading presentation results from files
		// One-element defaults let the display run when no motifs are read: le stays 0 and
		// desc2[0] is "" for the tab title.
		String[] desc = {""};
		String[] desc2 = {""};
		String[] psams = {""};
		String[] opSeq = {""};
		String[] direct = {""};
		double[][] coef = {{0.0}};
		double[][] tv = {{0.0}};
		double[][] pv = {{1.0}};
		double[] mean = {0.0};
		double[] var = {0.0};
		int[] dimen = {0};
		int le = 0; // Number of significant motifs found for final set of measurements
		int exn = 0; // number of experiments
		String line;
		try {
			FileReader reader = new FileReader(resDir+System.getProperty("file.separator")+"matrixreduce_results.xml");
			BufferedReader in = new BufferedReader(reader);
			// The first line is read and discarded before the loop.
			line = in.readLine();
			while((line = in.readLine()) != null){
				// Lines starting with ! or # are skipped.
				if(!line.matches("!.*")&!line.matches("#.*")){
					if(line.matches(".*<number_of_experiments>.*")){
						// Takes the text between the first > and the next <, so
						// "<number_of_experiments>3</number_of_experiments>" gives 3.
						exn = Integer.parseInt(line.split(">")[1].split("<")[0]);
					}
					if(line.matches(".*<number_of_psams>.*")){
						// The arrays are sized from exn, so number_of_experiments must come first;
						// per-experiment arrays get exn+1 slots. A count of 0 keeps the defaults.
						le = Integer.parseInt(line.split(">")[1].split("<")[0]);
						if(le > 0) {
							coef = new double[le][exn+1];
							tv = new double[le][exn+1];
							pv = new double[le][exn+1];
							opSeq = new String[le];
							direct = new String[le];
							desc = new String[exn+1];
							desc2 = new String[exn+1];
							mean = new double[exn+1];
							var = new double[exn+1];
							dimen = new int[exn+1];
						}
					}
					if(line.matches(".*<experiment expt_id=.*")){
						// expt_id is 1-based: expt_id="2" fills index 1.
						int i = Integer.parseInt(line.split("\"")[1])-1;
						// The experiment block is read by fixed line offsets: one skipped line,
						// the description, mean, variance and the count kept in dimen, then seven
						// skipped lines, then coefficient, t-value and p-value for row 0.
						in.readLine();
						String tmp = in.readLine();
						desc[i] = tmp.split(">")[1].split("<")[0].split("exp")[0]; // name of data series also contains the name of set used for calculations
						// The part after "exp" is the set name written by the OK button.
						desc2[i] = tmp.split(">")[1].split("<")[0].split("exp")[1];
						mean[i] = Double.parseDouble(in.readLine().split(">")[1].split("<")[0]);
						var[i] = Double.parseDouble(in.readLine().split(">")[1].split("<")[0]);
						dimen[i] = Integer.parseInt(in.readLine().split(">")[1].split("<")[0]);
						in.readLine();
						in.readLine();
						in.readLine();
						in.readLine();
						in.readLine();
						in.readLine();
						in.readLine();
						coef[0][i] = Double.parseDouble(in.readLine().split(">")[1].split("<")[0]);
						tv[0][i] = Double.parseDouble(in.readLine().split(">")[1].split("<")[0]);
						pv[0][i] = Double.parseDouble(in.readLine().split(">")[1].split("<")[0]);
						in.readLine();
						String tmp2;
						// Then le blocks of five lines, each giving one motif's coefficient,
						// t-value and p-value for this experiment; the k = 0 block rewrites the
						// row 0 values read just above.
						for(int k = 0; k < le; k++) {
							in.readLine();
							tmp2 = in.readLine();
							coef[k][i] = Double.parseDouble(tmp2.split(">")[1].split("<")[0]);
							tmp2 = in.readLine();
							tv[k][i] = Double.parseDouble(tmp2.split(">")[1].split("<")[0]);
							tmp2 = in.readLine();
							pv[k][i] = Double.parseDouble(tmp2.split(">")[1].split("<")[0]);
							in.readLine();
						}

					}
					if(line.matches(".*<psam psam_id=.*")){
						// psam_id is 1-based as well; the consensus sequence and direction follow
						// one skipped line.
						int i = Integer.parseInt(line.split("\"")[1])-1;
						in.readLine();
						opSeq[i] = in.readLine().split(">")[1].split("<")[0];
						direct[i] = in.readLine().split(">")[1].split("<")[0];
					}
				}
			}
			in.close();
		} catch (IOException e) {
			new NotificationFrame("ioe_"+e.getMessage());
		}  
		// Indexed as [motif][experiment][field], with fields 0 to 3 filled; the table shows these
		// values rather than the XML coefficients.
		double[][][] psamsLog = new double[le][exn][8]; // reads r2, regression coefficients, t- and p-values from the log file
		int n = 0;
		try {
			FileReader reader = new FileReader(resDir+System.getProperty("file.separator")+"MatrixREDUCE.log");
			BufferedReader in = new BufferedReader(reader);
			line = in.readLine();
			while((line = in.readLine()) != null){
				// Each header line starts one motif: the next exn lines hold one tab-separated row
				// per experiment, and n counts the headers seen.
				if(line.matches(".*## expt_info\tnum\tr2\tseed\tF-value\tt-value\tP-value.*")){
					podCore.logger.severe("\nPSAM "+n);
					for(int m=0; m < exn; m++) {
						line = in.readLine();
						psamsLog[n][m][0] = Double.parseDouble(line.split("\t")[3]); // r2
						psamsLog[n][m][1] = Double.parseDouble(line.split("\t")[5]); // regression coefficient
						psamsLog[n][m][2] = Double.parseDouble(line.split("\t")[6]); // t-value
						psamsLog[n][m][3] = Double.parseDouble(line.split("\t")[7]); // p-value
						podCore.logger.severe(psamsLog[n][m][0]+"  "+psamsLog[n][m][1]+"  "+psamsLog[n][m][2]+"  "+psamsLog[n][m][3]);
					}
					n++;
				}
			}
			in.close();
		} catch (IOException e) {
			new NotificationFrame("ioe_"+e.getMessage());
		}
		JPanel resP = new JPanel();
		// df1 keeps at most two decimals (3.14159 gives 3.14), df2 keeps six, and df uses
		// scientific form (0.000123 gives 1.23E-4).
		DecimalFormat df1 = new DecimalFormat("0.##"); // makes sure that numbers are visualised nicely
		DecimalFormat df2 = new DecimalFormat("0.######");
		DecimalFormat df = new DecimalFormat("0.##E0");
		JLabel picLabel = null;
		try {
			BufferedImage psamPicture;
			for(int i = 0; i < le; i++) {
				// Image names are zero-padded to three digits: motif 1 reads psam_001.png and
				// motif 12 reads psam_012.png; a motif number of four digits makes substring
				// throw.
				psamPicture = ImageIO.read(new File(resDir+System.getProperty("file.separator") + "psam_"+("000".substring((i+1+"").length()))+(i+1)+".png"));
				picLabel = new JLabel(new ImageIcon(psamPicture));
				// Column 0 holds the row labels and column j+1 holds experiment j; rows 9 and 10
				// stay unfilled.
				Object[][] psamT = new Object[11][exn+1];
				String[] colNa = new String[exn+1];
				psamT[0][0] = "sample";
				psamT[1][0] = "set";
				psamT[2][0] = "sequence";
				psamT[3][0] = "direction";
				psamT[4][0] = "reg. coef.";
				psamT[5][0] = "t-value";
				psamT[6][0] = "p-value";
				psamT[7][0] = "r2";
				psamT[8][0] = "#";
				colNa[0] = "";
				for(int j = 0; j < exn;j++) { // adding different pieces of information to a tanble.
					psamT[0][j+1] = desc[j];
					psamT[1][j+1] = desc2[j];
					psamT[2][j+1] = opSeq[i];
					psamT[3][j+1] = direct[i];
					psamT[4][j+1] = df2.format(psamsLog[i][j][1]);
					psamT[5][j+1] = df1.format(psamsLog[i][j][2]);
					psamT[6][j+1] = df.format(psamsLog[i][j][3]);
					psamT[7][j+1] = df1.format(psamsLog[i][j][0]);
					psamT[8][j+1] = dimen[j];
					colNa[j+1] = desc[j];
				}
				for(int j = 0; j < 11; j++) {
					for(int k = 0; k <= exn; k++) {
						// Null cells and headers become empty strings.
						if(psamT[j][k]==null)psamT[j][k]="";
						if(colNa[k]==null)colNa[k]="";
					}
				}
				JTable jta = new JTable(psamT, colNa);
				jta.setGridColor(Color.lightGray);
				resP.add(new JLabel("PSAM #"+(i+1)));
				resP.add(picLabel);
				resP.add(jta);
			}
		} catch (IOException ex) {
			new NotificationFrame("ioe_"+ex.getMessage());
		}
		
		// maxLe only grows, so the height fits the largest run: 3 motifs give 750 pixels, and 4
		// experiments give a width of 940.
		if(le>maxLe)maxLe = le;
		if(le == 0) {
			resP.add(new JLabel("no significant motifs found."));
		}
			// Each call adds a new tab and selects it, and earlier results stay.
			tabRes.add(desc2[0], resP);
			tabRes.setSelectedIndex(tabRes.getTabCount()-1);
			tabRes.setPreferredSize(new Dimension(700+exn*60,maxLe*250));
	}
}
