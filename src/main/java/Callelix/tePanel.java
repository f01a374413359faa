/*
 * A Swing panel that shows genomic elements (name, chromosome, left and right border, strand,
 * description) from the array-backed model tm1, with sorting, regex filtering and a header menu to
 * remove, hide, unhide or filter columns. Selecting rows turns each one into a
 * chromosome_start_end string, ordered by strand, and hands the list to podCore's cPane and gPane.
 * setElements parses such strings back into rows, setGenes copies rows for given names out of
 * podCore.pData.dataAv, and setTable swaps in whole data and column arrays. Clicking the scroll
 * pane moves the table into its own frame until that frame is closed.
 */
package Callelix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.PatternSyntaxException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class tePanel extends JPanel implements Serializable{
	
	private static final long serialVersionUID = 3000L;

	JTable table;
	/**
	 * The model the table shows; tm2 only serves in setGenes as a view of pData.dataAv to search.
	 */
	TableModel2 tm1;
	TableModel2 tm2;
	JScrollPane scrollPane;
	JPopupMenu popup;
	/**
	 * Where the last header popup opened; the menu actions use it later to find the column the
	 * menu was opened on.
	 */
	Point popupP; 
	JMenuItem removeItem;
	JMenuItem hideItem;
	JMenuItem filterItem;
	JMenu unhideMenu;
	ArrayList<JMenuItem> hiddenCols = new ArrayList<JMenuItem>();
	JPanel filterPane;
	JTextField filterText;
	JButton filterB;
	
	public tePanel(){ 
					
		tm1 = new TableModel2();
		tm2 = new TableModel2();
			
		// One blank row gives the table six columns from the start and gives getColumnClass a
		// value to read in row 0.
		tm1.data = new Object[][] {{"", "","","","",""}};
		tm1.columnNames = new String[] {"Systematic name", "Chromosome", "Left border", "Right border","Strand","Description"};		
				
		table = new JTable(tm1);
		table.setGridColor(Color.LIGHT_GRAY);
				
		// The sorter makes view row order differ from model order, so every selection is converted
		// before indexing tm1.data.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(tm1);
		table.setRowSorter(sorter);
		
		TableColumn column = null;
		for (int i = 0; i < 6; i++) {
			column = table.getColumnModel().getColumn(i);
			if (i == 5) {
				column.setPreferredWidth(200);
			} else {
				column.setPreferredWidth(10);
			}
		}
		
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent event) {   
			  
				int[] selection = table.getSelectedRows();
				
				for (int i = 0; i < selection.length; i++) {
					selection[i] = table.convertRowIndexToModel(selection[i]);
				}
				
				String[] gArray = new String[selection.length];
				
				for (int i = 0; i < selection.length; i++) {
					if (tm1.data[selection[i]][0] != null) {
						// Strand holds the Integer 1 or -1 that setElements stores; for any other
						// value the entry stays null. Example: chromosome II, borders 100 and 250,
						// strand -1 gives "II_250_100".
						if (tm1.data[selection[i]][4].equals(1)) {
							gArray[i] = tm1.data[selection[i]][1].toString() + "_" + tm1.data[selection[i]][2] + "_" + tm1.data[selection[i]][3];
						}
						if (tm1.data[selection[i]][4].equals(-1)) {
							gArray[i] = tm1.data[selection[i]][1].toString() + "_" + tm1.data[selection[i]][3] + "_" + tm1.data[selection[i]][2];
						}
					}
				}
			
				podCore.cPane.visualize(gArray);
				podCore.gPane.visualize(gArray);
				// getRowCount is the view count, so it counts only the rows the filter lets
				// through.
				podCore.progLabel.setText(table.getRowCount() + " elements, " + table.getSelectedRowCount() + " selected.");
			}
			
		});
			
		new ExcelAdapter(table);
		
		scrollPane = new JScrollPane(table);
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		filterPane = new JPanel();
		filterPane.add(new JLabel("Filter "));
		filterText = new JTextField(4);
		filterPane.add(filterText);
		filterB = new JButton("Go");
		filterText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String text = filterText.getText();
                // Enter in the field, or the Go button through postActionEvent, applies the text
                // as a regex across all columns; empty text clears the filter, and a bad pattern
                // leaves the old filter in place.
                filterPane.setVisible(false);
                if (text.length() == 0) {
                	sorter.setRowFilter(null);
                } else {
                    try {
                        sorter.setRowFilter(RowFilter.regexFilter(text));
                    } catch (PatternSyntaxException pse) {
                        System.err.println("Bad regex pattern");
                    }
                }
                // A filter that matches nothing is dropped again, so the table never ends up
                // empty.
                if (sorter.getViewRowCount() == 0) {
                	System.out.println("no rows");
                	sorter.setRowFilter(null);
                	podCore.progLabel.setText("no elements found");
                }
            }
        });
		filterB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filterText.postActionEvent();
            }
        });
		filterPane.add(filterB);
		filterPane.setVisible(false);
		add(filterPane);
		add(scrollPane);
		
		scrollPane.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				JFrame tableF = new JFrame();
				// A component has only one parent, so this moves the scroll pane out of the panel.
				// Closing the frame puts it back into this panel, and the panel into geneInPanel.
				tableF.add(scrollPane);
				podCore.geneInPanel.removeAll();
				tableF.setSize(new Dimension(1000, 1000));
				tableF.setVisible(true);
				podCore.geneShow(false);
				// The default close operation hides the frame; dispose then frees it after the
				// scroll pane is back in this panel.
				tableF.addWindowListener(new WindowAdapter() {
			        public void windowClosing(WindowEvent e) {
			            podCore.geneShow(true);
			            tePanel.this.add(scrollPane);
			            podCore.geneInPanel.add(tePanel.this);
			            scrollPane.setSize(podCore.dSPane.getWidth() + 240, 200);
			            e.getWindow().dispose();
			        }
			    });
			}	
		});
		
		final JTableHeader header = table.getTableHeader();
 
		//Create the popup menu.
		popup = new JPopupMenu();
		removeItem = new JMenuItem("remove column");
		removeItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// columnAtPoint gives -1 off the columns, and column 0 is kept, so only indices
				// from 1 up are removed; the same index goes to pData and to the column model.
				if (table.columnAtPoint(popupP) > 0) {
					podCore.pData.removeColumn(table.columnAtPoint(popupP));
					table.removeColumn(table.getColumnModel().getColumn(table.columnAtPoint(popupP)));
				}
			}
		});
		popup.add(removeItem);
		
		hideItem = new JMenuItem("hide column");
		hideItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final int i = table.columnAtPoint(popupP);
				if (i > 0) {
					
					// The column itself is kept, so unhiding finds it wherever it has moved since.
					final TableColumn hidden = table.getColumnModel().getColumn(i);
					// Index the new menu item will have in hiddenCols.
					final int l = hiddenCols.size();
					
					hiddenCols.add(new JMenuItem(table.getColumnName(i)));
					hiddenCols.get(l).addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							//unhide
							hidden.setMaxWidth(100);
							hidden.setMinWidth(100);
							hidden.setWidth(100);
						}
					});
					
					unhideMenu.add(hiddenCols.get(l));
					
					// Width, minimum and maximum all set to 0 together collapse the column while
					// it stays in the model.
					table.getColumnModel().getColumn(i).setWidth(0);
					table.getColumnModel().getColumn(i).setMinWidth(0);
					table.getColumnModel().getColumn(i).setMaxWidth(0);
					
				}
											
			}
		});
		popup.add(hideItem);
		
		unhideMenu = new JMenu("unhide column");
		popup.add(unhideMenu);
		
		
		filterItem = new JMenuItem("filter");
		filterItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filterPane.setVisible(true);
			}
		});
		popup.add(filterItem);
		
		//Add listener to components that can bring up popup menus.
		MouseListener popupListener = new PopupListener();
		header.addMouseListener(popupListener);

}
	
	/**
	 * Same format as the selection listener, but across all model rows and with borders parsed as
	 * int, so a border cell edited to non-numeric text throws NumberFormatException. Rows with a
	 * null name stay null.
	 */
	public String[] getPoss() {
		
		int tmp = tm1.getRowCount();
	
		String[] gArray = new String[tmp];
		

		for (int i = 0; i < tmp; i++) {
			if (tm1.data[i][0] != null) {
				if (tm1.data[i][4].equals(1)) {
					gArray[i] = tm1.data[i][1].toString() + "_" + Integer.parseInt(tm1.data[i][2].toString()) + "_" + Integer.parseInt(tm1.data[i][3].toString());
				}
				if (tm1.data[i][4].equals(-1)) {
					gArray[i] = tm1.data[i][1].toString() + "_" + Integer.parseInt(tm1.data[i][3].toString()) + "_" + Integer.parseInt(tm1.data[i][2].toString());
				}
			}
		}
	
		return gArray;
		
	}
		
	/**
	 * Returns column 0 of the selected rows in view order, null for empty rows.
	 */
	public String[] getSelGenes() {
		
		int[] selection = table.getSelectedRows();
		
		for (int i = 0; i < selection.length; i++) {
			selection[i] = table.convertRowIndexToModel(selection[i]);
		}
		
		String[] gArray = new String[selection.length];
		
		for (int i = 0; i < selection.length; i++) {
			if (tm1.data[selection[i]][0] != null) gArray[i] = tm1.data[selection[i]][0].toString();
		}
	
		return gArray;
		
	}
	
	public  String[] getGenes() {  //get genes from table
		
		String[] tmp = new String[tm1.getRowCount()];
		
		for (int i = 0; i < tm1.getRowCount(); i++) {
			if (tm1.data[i][0] != null) {
				tmp[i] = tm1.data[i][0].toString();
			}
		}
		return tmp;
		
	} 
	
	/**
	 * Each string needs at least three parts split on "_". Example: "IV_500_200" gives chromosome
	 * IV, left 200, right 500, strand -1 (equal borders also give -1). A string without "_" leaves
	 * an all-null row, which the other methods skip by checking column 0.
	 */
	public void setElements(String[] tmp) {
		
		Object[][] tmpO = new Object[tmp.length][6];
		
		for (int i = 0; i < tmp.length ; i++) {
			
			if (tmp[i].contains("_")) {
				String[] temp = tmp[i].split("_");
				int[] tempI = {Integer.parseInt(temp[1]), Integer.parseInt(temp[2])};
				tmpO[i][2] = Math.min(tempI[0], tempI[1]);
				tmpO[i][3] = Math.max(tempI[0], tempI[1]);
				if (tempI[0] < tempI[1]) {
					tmpO[i][4] = 1;
				} else {
					tmpO[i][4] = -1;
				}
				tmpO[i][1] = temp[0];
				tmpO[i][0] = tmp[i];
				tmpO[i][5] = "";
			} 
							
		}
		
		tm1.data = tmpO;
		// The structure change rebuilds the columns from tm1's names, so earlier widths and
		// hidden columns are reset, and the sorter takes the new rows.
		tm1.fireTableStructureChanged();
		
	}

	
	/**
	 * The view gains columns until it has one per name, each taking the current view count as its
	 * model index; spare columns are not removed when colNs is shorter.
	 */
	public void setTable(Object[][] dataNs, String[] colNs) {
		
		tm1.data = dataNs;
		tm1.columnNames = colNs;
		while (table.getColumnCount() < colNs.length) {
			table.addColumn(new TableColumn(table.getColumnCount()));
		}
		tm1.fireTableDataChanged();
		
	}
	
	/**
	 * For each wanted name every row of dataAv is scanned, and each match puts that same row array
	 * into the result, so edits in the table also change dataAv. l counts rows filled and stops at
	 * j. Example: names {"A","B"} with only A in dataAv leave row 1 all null and report "1
	 * element(s): B ".
	 */
	public void setGenes(String[] tmp) {
		 
		tm2.data = podCore.pData.dataAv;
		tm2.columnNames = podCore.pData.columnNamesAv;
				
		int i = tm1.getColumnCount();
		int j = tmp.length;
		 
		Object[][] tmpO = new Object[j][i]; 
		 
		int l = 0;
		int o = 0;
		String notFound = "";
		for (int n = 0; n < tmp.length ; n++) {
			o = 0;
			if (l < j) {				 
				for (int k = 0; k < tm2.getRowCount(); k++) { //all genes
					 if (tm2.data[k][0].toString() == null ? tmp[n].toString() == null : tm2.data[k][0].toString().equals(tmp[n].toString()) & l < j) {
						 // Result rows follow the order of tmp, not of dataAv.
						 tmpO[l] = tm2.data[k];
						 o = 1;
						 l++;
					 } 
				}
			 }
			 if (o == 0) {
				 notFound = notFound + tmp[n] + " ";
			 }
		}
		
		if (l < j) {
			podCore.progLabel.setText("Missing mapping information for " + (j - l) + " element(s): " + notFound);
		} else {
			podCore.progLabel.setText("Mapping information for all element(s) ");
		}
		
		 tm1.data = tmpO;
		 
		 tm1.fireTableDataChanged();	 

	 } 
	
	/**
	 * View rows, after filtering.
	 */
	public int getAllRowCount() {
		 return table.getRowCount();
	 }
	
	public int getSelRowCount() {
		return table.getSelectedRowCount();
	}
	
	/**
	 * Listens on both press and release because the popup trigger is the press on some platforms
	 * and the release on others.
	 */
	class PopupListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
            	
            	// The first six columns, and a point beside every column (-1), cannot be removed;
            	// only columns added after them can.
            	if (table.columnAtPoint(e.getPoint()) < 6) {
            		removeItem.setEnabled(false);
            	} else {
            		removeItem.setEnabled(true);
            	}
            	
            	if (table.columnAtPoint(e.getPoint()) == 0) {
            		hideItem.setEnabled(false);
            	} else {
            		hideItem.setEnabled(true);
            	}
            	
            	if (hiddenCols.size() == 0) {
            		unhideMenu.setEnabled(false);
            	} else {
            		unhideMenu.setEnabled(true);
            	}
                
            	popup.show(e.getComponent(),
                           e.getX(), e.getY());
                // Saved for the menu actions, which run only later, when an item is clicked.
                popupP = e.getPoint();
            }
        }
    }
	
	/**
	 * Keeps rows as a plain Object[][], which callers swap out and then announce with a fire call.
	 */
	class TableModel2 extends AbstractTableModel {

			public String[] columnNames = new String[0]; 
			public Object[][] data = { new Object[0] }; 
	
            public int getColumnCount() {
                return columnNames.length;
            }

            public int getRowCount() {
            	if (data == null) {
            		return 0;
            	}
                return data.length;
            }

            public String getColumnName(int col) {
                return columnNames[col];
            }

            public Object getValueAt(int row, int col) { 
                // Only row 0's length is checked, so columns the view has but a row lacks read as
                // "".
                if (row < data.length && col < data[0].length) {
                	return data[row][col];
                } else {
                	return "";
                }
            }

            /**
             * Name and chromosome columns are read-only; all later columns can be edited.
             */
            public boolean isCellEditable(int row, int col) {
                if (col < 2) { 
                    return false;
                } else {
                    return true;
                }
            }

            public void setValueAt(Object value, int row, int col) {

            	data[row][col] = value;
                fireTableCellUpdated(row, col);

            }
 
            /**
             * The column type comes from the value in row 0, so sorting compares by that class,
             * such as Integer borders after setElements.
             */
            public Class getColumnClass(int column) {
    			Class returnValue;
    			if (column >= 0 && column < getColumnCount()) {
    				if (getValueAt(0, column) != null) {
    					returnValue = getValueAt(0, column).getClass();
    				} else {
    					returnValue = Object.class;
    				}
    			} else {
    				returnValue = Object.class;
    			}
    			return returnValue;
    		}
               
	}
	
}
