/*
 * Builds and runs the Callelix main window. main prepares the log file, redirects System.err to an
 * error file and chooses a start path by operating system before it constructs the frame. The
 * constructor lays out the Swing components, installs the CoreMenu bar, then setUp creates the
 * data model, the genome and chromosome panels, the element table and the three control tabs. The
 * current view is kept in the static s1, e1 and c1, which every coordinate handler rewrites before
 * it calls gPane.setCoord. The zoom slider reaches gPane through the start-field handler, and
 * setUp must finish before the resize handler redraws the panels it creates.
 */
package Callelix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The main Callelix window. Its panels, data and coordinate state are public statics shared with the
 * tab and panel classes. A second instance would overwrite the first one's components.
 */
public class podCore extends JFrame {
	/* logger, data and element table */
	public static Logger logger;
	/**
	 * Created in setUp. The handlers look chromosome names up in its organism.chrNu and read
	 * lengths from chrL at the same index, so Arrays.binarySearch needs chrNu sorted ascending.
	 */
	public static podData pData;
	/**
	 * Created in setUp and placed in geneInPanel. The resize handler sets its width to the frame
	 * width minus 10, and geneShow hides or shows it.
	 */
	public static tePanel te;

    /* Tab initiation of panels */
    public static setTab setPanel;
    /**
     * setPanel, filterPanel and prePanel are each built in setUp and added to contrPane as tabs,
     * in that order.
     */
    public static filterTab filterPanel;
    public static preTab prePanel;

    /* local variables */
    public static Dimension cSize = new Dimension(100, 100);
    /**
     * Start and end as typed in the kb fields. Each coordinate handler overwrites both. If the end
     * field fails to parse, s1 has already taken the new start while e1 and c1 keep their old
     * values.
     */
    public static int s1 = 0;
    public static int e1 = 0;
    /**
     * Drawing width. setUp sets it to gInPanel's width minus 20, and each frame resize sets it to
     * the frame width minus 270, so a 1400-pixel frame gives 1130.
     */
    public static int dimX = 1000;
    /**
     * Divisor for chromosome lengths in zoomSliderSet and the slider handler, which puts them in
     * the same thousands as the kb fields.
     */
    public static int scaleF = 1000;
    public static int xOffset = 20;
    /**
     * Chromosome name taken from chrField and searched for in organism.chrNu.
     */
    public static String c1 = "";
    /**
     * Per-user node for this package; userNodeForPackage names it /Callelix. setUp logs its path
     * and reads its "organism" key.
     */
    public static Preferences prefs;

    /* initiate the Swing UI components */
    public static JPanel viewPane;
    /**
     * Created hidden in setUp and placed left of gInPanel2 in gInPanel's horizontal box.
     */
    public static JPanel clusterPane;
    /**
     * Vertical box inside dSPane, which sits below overP in gInPanel2 and never scrolls sideways.
     */
    public static JPanel dPane;
    public static JPanel organP;
    public static JPanel pluginPanel;
    public static JScrollPane dSPane;
    /**
     * Receives every coordinate change through setCoord. It is repainted on resize once setUp has
     * finished.
     */
    public static genomePanel gPane;
    public static chromosomePanel cPane;
    /**
     * Vertical box holding gPane above cPane. Its minimum and maximum sizes pin its height at 110
     * pixels.
     */
    public static JPanel overP;

    /* initiate color pallette */
    static Color[] samplePalette = {new Color(255, 255, 255), 
			new Color(0, 0, 0),
			new Color(153, 153, 255),
			new Color(0, 0, 0)};

    static Color aveLine = Color.BLUE;
	
    /* set session details */
    static String sessionN = "";

    /* log file i/o streams */
    static PrintStream out1;

    /* the Preferences frame */
	public static PrefFrame pf;
    
	private JFrame organF;
	private JComboBox orgList;
	private JComboBox annotList;
	
	/**
	 * Stays 0 until the end of setUp. Resize events can arrive before cPane, gPane and te exist,
	 * and formComponentResized checks this flag so it does not call them while they are still
	 * null.
	 */
	private int initiated = 0;
    static boolean setGrid = true;
    /**
     * Hue 0, saturation 0, brightness 0.95: a light gray, about RGB 242 in each channel.
     */
    static Color gridColor = Color.getHSBColor(0, 0, .95F);

    /* the log and error log */
    static File logFile;
    /**
     * Receives System.err from main, so stack traces, including the one the constructor prints,
     * end up in this file.
     */
    static File errFile;
    static File sessionFile;
    /**
     * Created in main and attached to logger, so every record logged also goes to logFile.
     */
    static FileHandler fh;

    /** Swing components. */
    public static JPanel gInPanel2;
    public static JTextField chrField;
    private JLabel chrL;
    public static JTabbedPane contrPane;
    public static JPanel controlPanel;
    private JLabel diffL;
    public static JTextField endField;
    public static JLabel endL;
    public static JPanel gInPanel;
    public static JPanel geneInPanel;
    public static JPanel genePanel;
    public static JPanel genomePanel;
    private JMenuBar jMenuBar1;
    public static JPanel plugPanel;
    public static JProgressBar progBar;
    public static JLabel progLabel;
    private JTextField searchField;
    private JLabel searchLabel;
    public static JTextField startField;
    public static JLabel startL;
    /**
     * Static so that the static zoomSliderSet can reach it. Its listener recomputes the start and
     * end fields from its value.
     */
    private static JSlider zoomSlider;

    /** Builds the main window; any failure shows a notification frame. */
	public podCore() {
        /* start up preferences */
        try {
            // Must be set before setUp, which logs this node's path and reads the organism key
            // from it.
            prefs = Preferences.userNodeForPackage(this.getClass());
            /* initiate the menus etc. */
            initComponents();
            /* install the main menu bar */
            CoreMenu topM = new CoreMenu();
            // Replaces the empty jMenuBar1 that initComponents installed.
            setJMenuBar(topM.initMenu());
            /* set up the program */
            this.setUp();
            
        } catch (Throwable t) {
            // the notice sends the user to the error log, which System.err writes
            t.printStackTrace();
            // Reached on any Throwable from the three steps above. One example is setUp failing
            // because main never created the logger, which only main assigns.
            new NotificationFrame();
        }
    }

    /**
     * Creates every Swing component, wires its listeners to the private handlers below and lays it
     * out with GroupLayout from the swing-layout library. setUp later fills gInPanel, geneInPanel,
     * contrPane and plugPanel, so this method must run first.
     */
    private void initComponents() {
        startL = new JLabel();
        endL = new JLabel();
        startField = new JTextField();
        endField = new JTextField();
        genomePanel = new JPanel();
        gInPanel = new JPanel();
        diffL = new JLabel();
        chrL = new JLabel();
        chrField = new JTextField();
        genePanel = new JPanel();
        geneInPanel = new JPanel();
        controlPanel = new JPanel();
        contrPane = new JTabbedPane();
        progLabel = new JLabel();
        progBar = new JProgressBar();
        searchField = new JTextField();
        searchLabel = new JLabel();
        plugPanel = new JPanel();
        zoomSlider = new JSlider();
        jMenuBar1 = new JMenuBar();

        // Closing the window ends the whole program, not only the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Callelix");
        // Each frame resize refreshes cSize and dimX and, once setUp is done, redraws the panels.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        startL.setText("start (kb)");
        endL.setText("end (kb)");

        // Enter in any of the chr, start or end fields runs a handler that reads all three fields,
        // not only its own.
        startField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startFieldActionPerformed(evt);
            }
        });

        endField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                endFieldActionPerformed(evt);
            }
        });

        genomePanel.setBackground(new Color(255, 255, 255));
        genomePanel.setBorder(BorderFactory.createTitledBorder(null, "Genome", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Grande", 0, 13), new Color(51, 51, 255)));
        genomePanel.setAlignmentX(0.0F);

        // The GroupLayout given to gInPanel here only reserves space. setUp swaps it for a
        // horizontal BoxLayout and fills the panel.
        gInPanel.setPreferredSize(new Dimension(1131, 600));
        gInPanel.setRequestFocusEnabled(false);

        GroupLayout gInPanelLayout = new GroupLayout(gInPanel);
        gInPanel.setLayout(gInPanelLayout);
        gInPanelLayout.setHorizontalGroup(
                gInPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 1326, Short.MAX_VALUE)
        );
        gInPanelLayout.setVerticalGroup(
                gInPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 640, Short.MAX_VALUE)
        );

        GroupLayout genomePanelLayout = new GroupLayout(genomePanel);
        genomePanel.setLayout(genomePanelLayout);
        genomePanelLayout.setHorizontalGroup(
                genomePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(gInPanel, GroupLayout.DEFAULT_SIZE, 1326, Short.MAX_VALUE)
        );
        genomePanelLayout.setVerticalGroup(
                genomePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, gInPanel, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        );

        diffL.setText(".");

        chrL.setText("chr");

        chrField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chrFieldActionPerformed(evt);
            }
        });

        genePanel.setBackground(new Color(255, 255, 255));
        genePanel.setBorder(BorderFactory.createTitledBorder(null, "Selected elements", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Grande", 0, 13), new Color(0, 51, 255)));
        // Moving the mouse into the panel shows the element counts in progLabel.
        genePanel.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                genePanelMouseEntered(evt);
            }
        });

        geneInPanel.setBackground(new Color(255, 255, 255));

        GroupLayout geneInPanelLayout = new GroupLayout(geneInPanel);
        geneInPanel.setLayout(geneInPanelLayout);
        geneInPanelLayout.setHorizontalGroup(
                geneInPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 1556, Short.MAX_VALUE)
        );
        geneInPanelLayout.setVerticalGroup(
                geneInPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 156, Short.MAX_VALUE)
        );

        GroupLayout genePanelLayout = new GroupLayout(genePanel);
        genePanel.setLayout(genePanelLayout);
        genePanelLayout.setHorizontalGroup(
                genePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(geneInPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // PREFERRED_SIZE as both minimum and maximum keeps the selected-elements strip at its
        // preferred height, so spare vertical space goes to the genome and control panels.
        genePanelLayout.setVerticalGroup(
                genePanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, geneInPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        controlPanel.setBackground(new Color(255, 255, 255));
        controlPanel.setBorder(BorderFactory.createTitledBorder(null, "Control Panel", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Grande", 0, 13), new Color(0, 51, 255)));
        controlPanel.setPreferredSize(new Dimension(231, 528));
        controlPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                controlPResize(evt);
            }
        });

        contrPane.setBackground(new Color(255, 255, 255));

        GroupLayout controlPanelLayout = new GroupLayout(controlPanel);
        controlPanel.setLayout(controlPanelLayout);
        // The tab pane is fixed at 219 pixels wide, while its height stretches with the control
        // panel.
        controlPanelLayout.setHorizontalGroup(
                controlPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(contrPane, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)
        );
        controlPanelLayout.setVerticalGroup(
                controlPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, contrPane, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        );

        progLabel.setText(" ");

        searchField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchFieldActionPerformed(evt);
            }
        });
        searchField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                searchFieldKeyTyped(evt);
            }

            public void keyReleased(KeyEvent evt) {
                searchFieldKeyReleased(evt);
            }
        });

        searchLabel.setText("Search:");

        // Every value change runs zoomSliderStateChanged, including changes made by zoomSliderSet
        // through setValue.
        zoomSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                zoomSliderStateChanged(evt);
            }
        });

        // The stretchable 798-pixel leading gap pushes the zoom slider to the right edge of
        // plugPanel. setUp later adds pluginPanel to this panel as well.
        GroupLayout plugPanelLayout = new GroupLayout(plugPanel);
        plugPanel.setLayout(plugPanelLayout);
        plugPanelLayout.setHorizontalGroup(
                plugPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, plugPanelLayout.createSequentialGroup()
                                .addContainerGap(798, Short.MAX_VALUE)
                                .add(zoomSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        plugPanelLayout.setVerticalGroup(
                plugPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, plugPanelLayout.createSequentialGroup()
                                .addContainerGap(7, Short.MAX_VALUE)
                                .add(zoomSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        setJMenuBar(jMenuBar1);

        // Horizontally there are four rows: the progress bar and label, the coordinate and search
        // row ending in plugPanel, the fixed-width control panel beside the stretching genome
        // panel, and the full-width gene panel. diffL sits in its own group over the others.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(8, 8, 8)
                                .add(progBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(28, 28, 28)
                                .add(progLabel, GroupLayout.PREFERRED_SIZE, 1167, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup()
                                .add(11, 11, 11)
                                .add(chrL)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(chrField, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(startL)
                                .add(8, 8, 8)
                                .add(startField, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(endL)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(endField, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .add(44, 44, 44)
                                .add(searchLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(searchField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(plugPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(12, 12, 12))
                        .add(layout.createSequentialGroup()
                                .add(controlPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(genomePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(layout.createSequentialGroup()
                                .add(genePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(1, 1, 1))
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                        .add(145, 145, 145)
                                        .add(diffL, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(1266, Short.MAX_VALUE))
                        )
        );
        // Vertically the coordinate row comes first after a 20-pixel gap. It is followed by the
        // genome and control panels, which take any spare height, then the gene strip, and the
        // progress row last.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(20, 20, 20)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(plugPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(chrField, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
                                                .add(chrL))
                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(startField, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
                                                .add(startL))
                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(endField, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
                                                .add(endL))
                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(searchField, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
                                                .add(searchLabel)))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(genomePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(controlPanel, GroupLayout.DEFAULT_SIZE, 668, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(genePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(progLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                        .add(progBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                        .add(132, 132, 132)
                                        .add(diffL, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(809, Short.MAX_VALUE))
                        )
        );

        // Sizes the frame from the preferred sizes above. setUp reads gInPanel's resulting width
        // for dimX.
        pack();
    }

    /**
     * Parses start and end as whole numbers, takes the chromosome text, puts the pair in order and
     * sends all three to gPane. Any non-numeric field makes it return with the view unchanged.
     */
    private void endFieldActionPerformed(ActionEvent evt) {
		try{	
			s1=Integer.parseInt(startField.getText());
			e1=Integer.parseInt(endField.getText());
			c1=chrField.getText();
		} catch (NumberFormatException ne){
			return;
		}
		
		// For example, start 900 and end 300 leave s1 at 300 and e1 at 900.
		if (s1>e1){
			//swap the values
			int temp=s1;
			s1=e1;
			e1=temp;
		}

		gPane.setCoord(c1, s1, e1);
	}


    /**
     * Same parse and swap as the end handler, but gPane only moves when binarySearch returns a
     * positive index for c1 in chrNu.
     */
    private void chrFieldActionPerformed(ActionEvent evt) {
        try{	//make sure the numbers are actually numbers
            s1=Integer.parseInt(startField.getText());
            e1=Integer.parseInt(endField.getText());
            c1=chrField.getText();
        } catch (NumberFormatException ne){
            return;
        }

        if (s1>e1){
            //swap the values
            int temp=s1;
            s1=e1;
            e1=temp;
        }

        if(Arrays.binarySearch(pData.organism.chrNu,c1)>0){
            gPane.setCoord(c1, s1, e1);
        }
	}

    /**
     * Also called by zoomSliderStateChanged after it rewrites the fields; this is how slider moves
     * reach gPane.
     */
    private void startFieldActionPerformed(ActionEvent evt) {
		try{	//make sure the numbers are actually numbers
			s1=Integer.parseInt(startField.getText());
			e1=Integer.parseInt(endField.getText());
			c1=chrField.getText();
		} catch (NumberFormatException ne){
			return;
		}		
		
		if (s1>e1){
			//swap the values
			int temp=s1;
			s1=e1;
			e1=temp;
		}

		if(Arrays.binarySearch(pData.organism.chrNu,c1)>0){
			gPane.setCoord(c1, s1, e1);
		}
	}

    private void genePanelMouseEntered(MouseEvent evt) {
		// Both counts are read from te each time the mouse enters, so the text reflects the table
		// at that moment.
		progLabel.setText(te.getAllRowCount()+" elements, "+te.getSelRowCount()+" selected.");
	}

    //This method re-scales the windows of the GUI
    private void formComponentResized(ComponentEvent evt) {
		cSize=contrPane.getSize();
		// The frame width minus 270, so a 1400-pixel frame gives a dimX of 1130.
		dimX=this.getWidth()-270;
		if(initiated!=0){
			cPane.repaint();
			gPane.repaint();
			// Only the width follows the frame; te keeps its current height.
			te.setSize(this.getWidth()-10,te.getHeight());
			te.revalidate();
		}
	}

    private void searchFieldKeyReleased(KeyEvent evt) {
	}

    private void searchFieldKeyTyped(KeyEvent evt) {
    }

    private void searchFieldActionPerformed(ActionEvent evt) {
    }

    /**
     * Keeps the view centred and makes its width equal to the slider value. For example, start
     * 1000, end 1400 and zoom 200 give center 1200, start 1100 and end 1300.
     */
    private void zoomSliderStateChanged(ChangeEvent evt) {
		int start = Integer.parseInt(startField.getText());
		int end = Integer.parseInt(endField.getText());
		// This throws NumberFormatException on non-numeric fields, or an index exception for a
		// name not in chrNu. Nothing here catches either. chrL is divided by scaleF (1000) and
		// truncated, so 2,452,883 gives 2452.
		int maxL = pData.organism.chrL[Arrays.binarySearch(pData.organism.chrNu,chrField.getText())]/scaleF;
		int zoom = zoomSlider.getValue();
		
		double center=(end+start)/2.0;
		double length=zoom;
		double startB=0;
		double endB=maxL;
		// Only the left edge is cut at 0. For example, start 0, end 100 and zoom 400 give center
		// 50, start 0 and end 250.
		if(center-length/2>0){
			startB=center-length/2;
		}
		endB=center+length/2;
		
		// The int cast drops fractions, so 1100.5 becomes 1100.
		startField.setText((int)startB+"");
		endField.setText((int)endB+"");
		// The handler reads only the text fields and ignores this event. It re-parses the new
		// text, applies the chrNu check and moves gPane.
		startFieldActionPerformed(new ActionEvent(te,s1,sessionN));
	}

    private void controlPResize(ComponentEvent evt) {
	}
	
    /**
     * Syncs the slider with the fields. The maximum comes from the chromosome length divided by
     * scaleF, and the value is the span: start 200 and end 700 give 500. When setValue changes the
     * value, the listener runs zoomSliderStateChanged, which rebuilds the fields around center 450
     * as 200 and 700. JSlider clamps a span outside 0..maximum to that range.
     */
    public static void zoomSliderSet() {
		int start = Integer.parseInt(startField.getText());
		int end = Integer.parseInt(endField.getText());
		int maxL = pData.organism.chrL[Arrays.binarySearch(pData.organism.chrNu,chrField.getText())]/scaleF;
		zoomSlider.setMaximum(maxL);
		zoomSlider.setValue(end-start);
	}

    /**
     * Builds the view tree after initComponents. gInPanel becomes a horizontal box of the hidden
     * clusterPane and gInPanel2, and gInPanel2 a vertical box of overP above the dSPane scroll
     * area. It then creates the element table, the three tabs, the preferences frame and
     * pluginPanel. initiated is set only once the panels the resize handler touches exist.
     */
    private void setUp(){

        // Uses the logger created in main. Without it this line throws, and the constructor shows
        // its notice.
        logger.info("Preferences found in: "+prefs.absolutePath());

        setMaximumSize(this.getMaximumSize());
        dimX = gInPanel.getWidth()-20;
        gInPanel.setLayout(new BoxLayout(gInPanel, BoxLayout.LINE_AXIS));
        gInPanel2 = new JPanel();
        gInPanel2.setLayout(new BoxLayout(gInPanel2, BoxLayout.PAGE_AXIS));
        pData = new podData();
        overP = new JPanel();
        overP.setLayout(new BoxLayout(overP, BoxLayout.PAGE_AXIS));

        // This reads java.specification.version as a number: "1.6" before Java 9, "17" on Java 17.
        if (Double.parseDouble(java.lang.System.getProperty("java.specification.version")) >= 1.6 ) {
            // On version 1.6 and later the overview strip takes the frame's width limits. Its
            // height is pinned at 110 either way.
            overP.setMaximumSize(new Dimension(this.getMaximumSize().width,110));
            overP.setMinimumSize(new Dimension(this.getMinimumSize().width,110));
        } else {
            overP.setMaximumSize(new Dimension(10000,110));
            overP.setMinimumSize(new Dimension(200,110));
        }

        overP.setBackground(Color.WHITE);

        gPane = new genomePanel();

        cPane = new chromosomePanel();

        overP.add(gPane);
        overP.add(cPane);

        JScrollPane overSP = new JScrollPane(overP);
        overSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        gInPanel2.add(overP);

        clusterPane = new JPanel();
        clusterPane.setLayout(new BoxLayout(clusterPane, BoxLayout.PAGE_AXIS));
        clusterPane.setMinimumSize(new Dimension(50, 100));
        clusterPane.setVisible(false);

        gInPanel.add(clusterPane);

        gInPanel.add(gInPanel2);

        dPane = new JPanel();
        dPane.setLayout(new BoxLayout(dPane, BoxLayout.PAGE_AXIS));
        dPane.setBackground(Color.WHITE);

        dSPane = new JScrollPane(dPane);
        dSPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        dSPane.setBorder(BorderFactory.createEmptyBorder());
        dSPane.setBackground(Color.WHITE);

        gInPanel2.add(dSPane, BorderLayout.PAGE_START);

        gInPanel2.setBackground(Color.WHITE);

        te = new tePanel();
        te.setSize(geneInPanel.getSize());

        geneInPanel.add(te);

        // Read after pack() has sized contrPane and before the tabs are added.
        cSize = contrPane.getSize();
        setPanel = new setTab();

        //add tab 1
        contrPane.addTab("Sets", setPanel);

        //add tab 2
        filterPanel = new filterTab();
        contrPane.addTab("Filter",filterPanel);

        //add tab 3
        prePanel = new preTab();
        contrPane.addTab("Preprocess",prePanel);

        logger.info("set up complete");

    // From here on, formComponentResized redraws cPane and gPane and resizes te.
    initiated=1;

	searchLabel.setVisible(false);
	searchField.setVisible(false);
    pData.organism.loadOrganism();
        
	pf = new PrefFrame();
	pf.setVisible(false);
	// no organism chosen yet: apply the defaults
	if(prefs.get("organism", "").equals("")){
		// Clicking the button needs pf to exist first. prefs.get returns the "" default when the
		// key is missing.
		pf.defaultB.doClick();
	}
	
	pluginPanel = new JPanel();
	pluginPanel.setLayout(new BoxLayout(pluginPanel,BoxLayout.LINE_AXIS));
	// Sized to plugPanel, which also holds the zoom slider.
	pluginPanel.setSize(plugPanel.getSize());
	plugPanel.add(pluginPanel);

    }

    /**********************************************************************
     * Shows or hides the details of genes in main window
     *********************************************************************/
        
    public static void geneShow(boolean tab){ 	
        // Switches the strip, its inner panel and the table together.
        genePanel.setVisible(tab);
        geneInPanel.setVisible(tab);
        te.setVisible(tab);
    }// geneShow()

    /**
     * The log file and the error stream are set up first, so the constructor's log records and
     * stack traces reach them. The window is then built on the path chosen for the detected
     * system.
     */
    public static void main(String args[]) {

        // Both are relative paths, so the files are created in the working directory.
        logFile = new File("CallelixLog.log");
        errFile = new File("CallelixErr.log");

        logger=Logger.getLogger("Callelix Log");
        // The logger also writes the log file and System.err the error file, which Help > Trace shows.
        try {
            fh = new FileHandler(logFile.getPath());
            // FileHandler formats records as XML unless another formatter is given;
            // SimpleFormatter writes plain text.
            fh.setFormatter(new SimpleFormatter());
            logger.addHandler(fh);
            // The root logger makes its console handler when first asked, on the System.err of that
            // moment, so asking now keeps the log records on the console and out of the error file.
            Logger.getLogger("").getHandlers();
            // With autoflush true each println is written at once, so the error file stays current
            // while the program runs.
            out1 = new PrintStream(new FileOutputStream(errFile), true);
            System.setErr(out1);
        } catch (IOException e) {
            // On failure the logger keeps its console handler and System.err is left unchanged.
            logger.warning("Cannot write the log files: " + e);
        }

        // Lower-cased so that an os.name of "Mac OS X" becomes "mac os x", where "mac" is at
        // position 0.
        String vers = System.getProperty("os.name").toLowerCase();
        logger.info("\n" +
                "Name of OS: " + System.getProperty("os.name") +
                "\nVersion of OS: " + System.getProperty("os.version") +
                "\nArchitecture of OS: " +  System.getProperty("os.arch") +
                "\nJava class path: " +  System.getProperty("java.class.path") +
                "\nJava library path: " +  System.getProperty("java.library.path") +
                "\nJava version: " + System.getProperty("java.vm.version")+" "+Double.parseDouble(System.getProperty("java.specification.version"))+
                "\nversIndex: "+vers.indexOf("mac"));
        // An index of -1 means the name has no "mac" and the window is built directly. On the
        // other branch the screen menu bar property is set before any frame exists, because Swing
        // reads it when a menu bar is installed.
        if (vers.indexOf("mac")==-1) {
            //PC users
            new podCore().setVisible(true);
        } else if (vers.indexOf("mac")==0) {
            //MAC users
            System.setProperty("apple.laf.useScreenMenuBar","true");

            // With the same parse, "1.8" gives 1.8 and takes this branch; "17" takes the next one.
            if (Double.parseDouble(System.getProperty("java.specification.version")) < 17 ) {
                new MacIssues1_5();
                new podCore().setVisible(true);
            }

            // A separate if rather than else: a parsed version of 17 or more fails the first test
            // and passes this one, so exactly one of the two branches builds the window.
            if (Double.parseDouble(System.getProperty("java.specification.version")) >= 17 ) {
                new MacIssues1_7();
                new podCore().setVisible(true);
            }
        }
    }//main
    
}
