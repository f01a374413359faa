/*
 * Opens a window that lists the rows of the datasets table and imports the single selected dataset
 * as data containers. The table's column names are looked up in information_schema. The first
 * three columns are read as chromosome, position and strand, and every further column becomes one
 * dataContainer that shares them. No window appears when the datasets query returns no rows, and
 * Import is enabled only while exactly one row is selected.
 */
package Callelix;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class importDataBase
{
	/**
	 * Column 0 of each row holds the setID, which is used as the table name on import.
	 */
	private Object[][] dataBaseI;
	private JButton importBO;
	private String dataSet;

	public importDataBase()
	{
		querySQL qu = new querySQL();
		dataBaseI = qu.querySQL(new String[]{"setID","description","platform","no_exp","author","year","comment"},"datasets ORDER BY setID");

		if (dataBaseI.length > 0)
		{
			JFrame frame = new JFrame ("Database");
			JPanel pane = new JPanel();
			final JTable table = new JTable(dataBaseI, new String[] {"setID","description","platform","no_exp","author","year","comment"});
			table.setGridColor(Color.LIGHT_GRAY);
			// row sorters came with Java 1.6; the specification version reads "1.6" there and "17" now
			if (Double.parseDouble(System.getProperty("java.specification.version")) > 1.5) table.setAutoCreateRowSorter(true);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
			JScrollPane scrollPane = new JScrollPane(table);

			table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent event)
				{
					if (table.getSelectedRowCount()==1) importBO.setEnabled(true);
					else importBO.setEnabled(false);
				}
			});

			importBO = new JButton("Import");
			importBO.setEnabled(false);
			importBO.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					try
					{
						if (podCore.pData.organism.name.equals("") ) podCore.pData.organism.setOrganism(podCore.prefs.get("organism",""));
						int selection = table.getSelectedRow();
						// Maps the view row to the model row, because sorting may reorder the
						// view.
						selection=table.convertRowIndexToModel(selection);
						dataSet = dataBaseI[selection][0].toString();

						querySQL qu2 = new querySQL();
						Object[] colNames = qu2.querySQL("column_name","information_schema.columns where table_name='"+dataSet+"' and table_schema='"+podCore.prefs.get("database","")+"'");

						// The type of the third argument selects which querySQL overload runs, and
						// so the element type returned.
						String[] chrID1 = qu2.querySQL(colNames[0].toString(), dataSet, "a");
						// Counts rows per chromosome from slot 1: j advances when the value
						// changes, so rows must be grouped; '1','1','2' give chrID[1]=2 and
						// chrID[2]=1, and once j reaches the last slot, later chromosomes are
						// added to it.
						int[] chrID = new int[podCore.pData.organism.chrC.length];
						int j=1;
						for (int n=0; n < chrID.length; n++) chrID[n]=0;
						for (int i=0; i < chrID1.length; i++)
						{
							if (i>0)
							{
								if((!chrID1[i-1].equals(chrID1[i])) & (j < chrID.length-1)) j++;
							}
							chrID[j]++;
						}
						long[] posID1 = qu2.querySQL(colNames[1].toString(), dataSet, 1L);
						int[] strandID1 = qu2.querySQL(colNames[2].toString(), dataSet, 1);

						// Columns from index 3 on are measurements; each gets its own container,
						// and the same posID1, strandID1 and chrID arrays are passed to each.
						for (int i=3; i < colNames.length; i++)
						{
							double[] dataID1 = qu2.querySQL(colNames[i].toString(), dataSet, 0.5);
							dataContainer container = new dataContainer();
							container.setIntensID(dataID1);
							container.setMName(colNames[i].toString());
							container.setPlatform("");
							container.setPosID(posID1);
							container.setStrandID(strandID1);
							container.setChrID(chrID);
							podCore.pData.addDataContainer(container);
						}
					}
					catch (OutOfMemoryError ex)
					{
						// After this error the window is still hidden and gPane repainted, and
						// containers added before the error stay.
						podCore.logger.severe("out of memory");
						new NotificationFrame("memory");
					}
					frame.setVisible(false);
					podCore.logger.info("Imported data " +dataSet+ " from database." );
					podCore.gPane.repaint();
				}
			});
			pane.add(scrollPane);
			pane.add(importBO);
			frame.add(pane);
			frame.setSize(600,500);
			frame.setVisible(true);
		}
	}
}
