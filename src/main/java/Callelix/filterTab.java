package Callelix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * <code>filterTab</code> is a <i>Tab</i> to filter genes based on attributes and an interval [min, max].
 */
public class filterTab extends JPanel {
	
	static int l = 0;
	public static JTable th;
	JPanel currFilter;			// List of current filters
	JPanel defFilter;			// SubPanel to define new filters
	JComboBox attrList;			// Dynamic list of attributes
	String[] attrStrings;		// Array of Strings for the attributes
	rangeSetter[] ranges = new rangeSetter[0];	// Array of rangeSetter to define ranges
	private double[] values;	// temp values to contain values for a column
	int numberFilters = 0;		// counter for total number of filters
	
    public filterTab(){
        
	    currFilter = new JPanel();
	    	currFilter.setBorder( BorderFactory.createTitledBorder(
	    			null,
	    			"Current Filter",
	    			TitledBorder.DEFAULT_JUSTIFICATION,
	    			TitledBorder.DEFAULT_POSITION,
	    			new Font("Lucida Grande", 0, 13),
	    			new Color(0, 0, 0)) );
		String[] filterStrings = { "filt1", "filt2"};
	    JComboBox filterList = new JComboBox(filterStrings);
	    currFilter.add(filterList);
	    
	    defFilter = new JPanel();
	    	defFilter.setBorder( BorderFactory.createTitledBorder(
	    			null,
	    			"Filter Definition",
	    			TitledBorder.DEFAULT_JUSTIFICATION,
	    			TitledBorder.DEFAULT_POSITION,
	    			new Font("Lucida Grande", 0, 13),
	    			new Color(0, 0, 0)) );
	    // Sub pane with the drop-down menu to decide which parameters to filter
	    final JPanel defTPane = new JPanel();
	    // Subpane to return the parameters in the current filter
	    final JPanel defBPane = new JPanel();
	    	defBPane.setLayout( new BoxLayout(defBPane, BoxLayout.PAGE_AXIS) );
	    	defFilter.setPreferredSize(new Dimension(podCore.cSize.width-40,podCore.cSize.height/3*2));
	    	// Start with an empty list of attributes
	    	attrList = new JComboBox(new String[]{"--Attributes--"});
	    	attrList.addActionListener (new ActionListener () {
	    		  public void actionPerformed(ActionEvent evt) {
	    		    // Get index and string value of the filter option selected
	    		    int newAttr = attrList.getSelectedIndex();
	    		    if (newAttr > 0){	// no 0 as first item is used as label for JComboBox
				    	final JLabel tmp1 = new JLabel(attrList.getSelectedItem().toString());
					    // Retrieve values for that attribute
					    values = podCore.pData.getCol(attrList.getSelectedItem().toString());
					    if (values.length>0){
						    final rangeSetter range = new rangeSetter(attrList.getSelectedItem().toString());
						    attrList.removeItemAt(newAttr);
							range.setValues(values);
					        ranges[numberFilters] = range;
					        numberFilters++;
					        JButton delB = new JButton("-");
					        final JPanel rangePane = new JPanel();
					        delB.setPreferredSize(new Dimension(20,20));
					        delB.addActionListener (new ActionListener () {
					        	public void actionPerformed(ActionEvent evt) {
					        		// this looks at the filter current name stored in range and compare it with the current list to find the index
					        		int k=0;
					        		while( !range.name.equals(ranges[k].name) & (k<numberFilters-1) ){
					        			k++;	
					        		}
					        		// use k as counter to move all the elements following it inside ranges list of filters
					        		for(int i=k; i<numberFilters-1; i++){
					        			ranges[i]=ranges[i+1];
					        		}
					        		// decrement value for number of filter
					        		numberFilters--;
					        		defBPane.remove(tmp1);
					        		defBPane.remove(rangePane);
					        		attrList.addItem(range.name);
					        		defBPane.revalidate();
					        		
								} 
							});
					        defBPane.add(tmp1);
					        rangePane.add(range);
					        rangePane.add(delB);
					        defBPane.add(rangePane);

					        defBPane.revalidate();
						    
					    }// here if bracket on length-value condition
					}// here if bracket for attribute index condition
	    		 }// here close the bracket of actionPerformed
			}); // here closing actionListener
		defTPane.add(attrList);
		JButton applyB = new JButton("Apply");
		applyB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Keep the genes whose values lie within each filter's range
				if (numberFilters == 0) return;
				String[] genesIn = podCore.pData.organism.getAllGenes();
				boolean[] used = new boolean[genesIn.length];
				Arrays.fill(used, true);
				for(int j=0; j<numberFilters; j++){
					double[] col = podCore.pData.getCol(ranges[j].name);
					for(int i=0; i<col.length; i++){
						used[i] = used[i]&(col[i]>=ranges[j].getMin())&(col[i]<=ranges[j].getMax());
					}
				}
				ArrayList<String> keep = new ArrayList<String>();
				for(int i=0; i<used.length; i++){
					if (used[i]){keep.add(genesIn[i]);}
				}
				String[] genes = new String[keep.size()];
				for (int i=0; i<keep.size(); i++){
					genes[i] = keep.get(i);
				}
				podCore.te.setGenes(genes);
			}
		});
		defFilter.add(defTPane);
		defFilter.add(defBPane);
	
		JPanel filterPane = new JPanel();
			filterPane.setLayout( new BoxLayout(filterPane, BoxLayout.PAGE_AXIS) );
			filterPane.add(currFilter);
			filterPane.add(defFilter);
			JPanel buttonPane = new JPanel();
			buttonPane.add(applyB);
		filterPane.add(buttonPane);
		JScrollPane scrollPane = new JScrollPane(filterPane);
		scrollPane.setPreferredSize(new Dimension(podCore.cSize.width-20,podCore.cSize.height-50));
		add(scrollPane);
    }	// Here bracket for the filterTab Constructor
 
    /** This local edit is used for dynamic filter to dynamically update
     * attribute list when new attributes are added or removed.
     * @param attr
     */
    public void addAttr(String attr){
    	attrList.addItem(attr);
    	// the filters already set are kept in front
    	ranges = Arrays.copyOf(ranges, attrList.getItemCount() + numberFilters);	
    }
    /** Remove ith element from the list.
     * @param i index.
     */
    public void removeAttr(int i){
    	attrList.removeItemAt(i);
    	// the filters already set are kept in front
    	ranges = Arrays.copyOf(ranges, attrList.getItemCount() + numberFilters);
    }

}
