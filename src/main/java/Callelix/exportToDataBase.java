/*
 * Collects a description of the loaded data set in a Swing form and uploads it to MySQL when
 * Upload is pressed. The handler may first open an SSH tunnel, which rewrites connectionUrl, so
 * the tunnel has to be up before any SQL is sent. It then inserts a row into the datasets table
 * and creates a table named after the SetID with one column per sample in podCore.pData.dC.
 * Finally it writes every probe row to a tab-separated file and bulk-loads that file. The SSH
 * session is shared between openSSH and the handler, which closes it at the end.
 */
package Callelix;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <code>exportToDataBase</code> is a form box to get all the arguments
 * needed to upload the current data set to MySQL.
 */

public class exportToDataBase extends JFrame {
	
	private Container c;
	/** Access right to database */
	String driver = "com.mysql.jdbc.Driver";
	/**
	 * Built from the preferences when the frame is created; openSSH replaces it with the local end
	 * of the tunnel, so the SQL helpers then connect through SSH.
	 */
	String connectionUrl = "jdbc:mysql://"+podCore.prefs.get("server","")+":"+podCore.prefs.get("port","3306")+"/"+podCore.prefs.get("database","");
	String userN = podCore.prefs.get("userN","");
	String pwd = podCore.prefs.get("pwd","");
	
	/**
	 * Stays null until openSSH assigns it.
	 */
	Session session=null;

	/** Creates a <tt>JFrame</tt> in order to submit to the database a comprehensive description of the project */
	public exportToDataBase() {
		
		super( "Export to database" );
		c = getContentPane();
		c.setLayout( new BoxLayout(c, BoxLayout.PAGE_AXIS) );
		
		final JLabel setidL = new JLabel("SetID:       ");
		final JTextField setidF = new JTextField(8);
		final JLabel descL = new JLabel("Description:");
		final JTextArea descF = new JTextArea(2,8);descF.setLineWrap(true);
		final JLabel platformL = new JLabel("Platform:    ");
		final JTextField platformF = new JTextField(8);
		// With no loaded samples, the platform field is left empty instead of reading dC[0].
		if (podCore.pData.dC.length>0){
			platformF.setText(podCore.pData.dC[0].platform);
		}

		final JLabel authorL = new JLabel("Author:      ");
		final JTextField authorF = new JTextField(8);
		authorF.setText(System.getProperty("user.name"));

		final JLabel yearL = new JLabel("Year:        ");
		final JTextField yearF = new JTextField(8);
		yearF.setText(Calendar.getInstance().get(Calendar.YEAR)+"");

		final JLabel commentL = new JLabel("Comment:    ");
		final JTextArea commentF = new JTextArea(2,8);commentF.setLineWrap(true);
		
		JPanel f1 = new JPanel();
			f1.setLayout( new BoxLayout(f1, BoxLayout.LINE_AXIS) );
			f1.add(setidL);f1.add(setidF);
		JPanel f2 = new JPanel();
			f2.setLayout( new BoxLayout(f2, BoxLayout.LINE_AXIS) );
			f2.add(descL);f2.add(descF);
		JPanel f3 = new JPanel();
			f3.setLayout( new BoxLayout(f3, BoxLayout.LINE_AXIS) );
			f3.add(platformL);f3.add(platformF);
		JPanel f4 = new JPanel();
			f4.setLayout( new BoxLayout(f4, BoxLayout.LINE_AXIS) );
			f4.add(authorL);f4.add(authorF);
		JPanel f5 = new JPanel();
			f5.setLayout( new BoxLayout(f5, BoxLayout.LINE_AXIS) );
			f5.add(yearL);f5.add(yearF);
		JPanel f6 = new JPanel();
			f6.setLayout( new BoxLayout(f6, BoxLayout.LINE_AXIS) );
			f6.add(commentL);f6.add(commentF);
			
			JButton uploadB = new JButton("Upload");
				uploadB.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) { 
						// First, check if SSH is needed.
						if (podCore.prefs.get("ssh","yes").equals("yes")){
							openSSH();
							podCore.logger.info("SSH tunneling to: "+podCore.prefs.get("server","")+" : "+podCore.prefs.get("port",""));
						}
						podCore.logger.info("Connecting to: "+podCore.prefs.get("userN","")+"@"+connectionUrl);						

						// Register the data set as a new row of the "datasets" table
						String SQL1 = "INSERT INTO datasets VALUES (?,?,?,?,?,?,?)";
						podCore.logger.info("SQL: ");						
						podCore.logger.info(SQL1);
						
						// Create the table for data storage 
						String dNames = "";
						dataContainer[] dC = podCore.pData.dC;
						for (int i=0; i<dC.length; i++){
							// Replaces dots, spaces and colons with underscores before quoting, so
							// "wt.rep 1:A" becomes the column `wt_rep_1_A`.
							String name = dC[i].mName.replace('.', '_');
							name = name.replace(' ', '_');
							name = name.replace(':', '_');
							dNames = dNames + ", "+quoteIdentifier(name)+" DOUBLE PRECISION";
						}
						// The column order (chrID, posID, strandID, then one column per sample in
						// dC order) must match the order in which the fields of each row are
						// written below.
						String SQL2 = "CREATE TABLE "+quoteIdentifier(setidF.getText())+"(chrID TEXT, posID INT, strandID INT" + dNames + ")";
						podCore.logger.info(SQL2);								
						// The seven values fill the seven placeholders in order; the fourth is the
						// number of samples. The dataset row is sent before the table is created,
						// and each call opens its own connection.
						sendPreparedSQL(SQL1,
								setidF.getText(),
								descF.getText(),
								platformF.getText(),
								podCore.pData.dC.length,
								authorF.getText(),
								yearF.getText(),
								commentF.getText());
						sendSQL(SQL2);
						
						// Write the data to a temporary tab-separated file for bulk loading
						podCore.logger.info("Preparing data");						
						String dIntens="";
						int chr = 1;
						int cPos = 0;
						String chrS = "";
						File f = new File(podCore.prefs.get("workDir","") + "temp.txt");
						// Create file; the writer is closed also when a row fails
						try (FileWriter fstream = new FileWriter(f)) {
							BufferedWriter out = new BufferedWriter(fstream);
							// Positions, strands and chromosome boundaries come only from dC[0],
							// so every sample is expected to have the same probe layout and
							// length.
							for (int i=0; i<dC[0].intensID.length; i++){
								// chrID holds cumulative end indices, and slot chr bounds
								// chromosome chr. With chrID = {0,3,5}, rows 0 to 2 get chrNu[1]
								// and rows 3 to 4 get chrNu[2].
								if (cPos>=dC[0].chrID[chr]){
									chr++;
								}
								chrS = podCore.pData.organism.chrNu[chr];
								dIntens = "";
								dIntens = dIntens + chrS+"\t"+dC[0].posID[i]+"\t"+dC[0].strandID[i];
								for (int j=0; j<dC.length; j++){
									dIntens = dIntens + "\t"+dC[j].intensID[i];
								}
								dIntens = dIntens + "\n";
								out.write(dIntens);
								cPos++;
							}
							//Close the output stream
							out.close();
							// send to database, once the whole file is written
							sendSQL("LOAD DATA LOCAL INFILE '"+f.getAbsolutePath()+"' INTO TABLE "+quoteIdentifier(setidF.getText()));
							podCore.logger.info("Exported "+setidF.getText()+" to remote database");						
						}catch (Exception e){//Catch exception if any
							// Covers file errors and any failure while building the rows; the
							// message is logged and shown with an "ioe_" prefix.
							podCore.logger.warning("Error: " + e.getMessage());
							new NotificationFrame("ioe_"+e.getMessage());
						}						
						// The form is hidden whether or not the upload succeeded.
						setVisible( false );
						// Closes the tunnel opened at the start of the handler, under the same
						// preference test.
						if (podCore.prefs.get("ssh","yes").equals("yes")){
							session.disconnect();
						}
					} 
				});
				
			c.add(f1);
			c.add(f2);c.add(f3);c.add(f4);c.add(f5);c.add(f6);
			c.add(uploadB);
			c.add(new JLabel("NB. To upload, you need"));
			c.add(new JLabel("writer privileges on the database "));
			c.add(new JLabel("Contact administrator if needed."));
			setSize( 350, 300);
			setVisible( true );
	}
	
	/**
	 * Connects as sshUser to the configured server on port 22 and forwards local port sshPort to
	 * sshServer:port as seen from that server. Any failure, including a non-numeric port
	 * preference, is printed and reported, but it is not rethrown, so the upload carries on.
	 */
	private void openSSH() {
		try{
			connectionUrl = "jdbc:mysql://"+podCore.prefs.get("sshServer","localhost")+":"+Integer.parseInt(podCore.prefs.get("sshPort","3366"))+"/"+podCore.prefs.get("database","");
			JSch jsch=new JSch();
			// the server's host key must be known, as OpenSSH keeps it
			jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
		    session=jsch.getSession(podCore.prefs.get("sshUser","cyg_server"), podCore.prefs.get("server",""), 22);
			Hashtable<String, String> config = new Hashtable<String, String>();
		    config.put("StrictHostKeyChecking", "yes");
		    session.setConfig(config);
		    session.setPassword(podCore.prefs.get("sshPswd","SSH_PASSWORD"));
		    session.connect();
		    session.setPortForwardingL(Integer.parseInt(podCore.prefs.get("sshPort","3366")),podCore.prefs.get("sshServer","localhost"),Integer.parseInt(podCore.prefs.get("port","3306")));
		}catch(Exception ex){
			ex.printStackTrace();
			// NotificationFrame shows the text from index 27, where this 27-character prefix ends
			new NotificationFrame("ssh_SSH connection failed: " + ex.getMessage());
			}
	}
	
	/**
	 * Loads the driver, opens a fresh connection for this one statement and runs it as an update;
	 * the connection is closed when the block ends. SQL errors are logged and shown with an "sql_"
	 * prefix, while a missing driver is only logged.
	 */
	public void sendSQL(String SQL){
		try {
			Class.forName(driver);    
				// Get a connection to database 
				try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
					// Execute the SQL 
					Statement  stmt = con.createStatement();
					stmt.executeUpdate(SQL);
				}
			} 
		catch (SQLException e) {
			podCore.logger.warning("SQL Exception: "+ e.toString());		
			new NotificationFrame("sql_"+e.toString());
		}catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString());
			}

	}
	
	/** Quotes a MySQL identifier, doubling any embedded backtick. */
	private static String quoteIdentifier(String name){
		// Wraps the name in backticks and doubles any backtick inside it, so a`b becomes `a``b`.
		return "`" + name.replace("`", "``") + "`";
	}
	
	/** Executes an update with the given values bound, in order, to the statement parameters. */
	private void sendPreparedSQL(String SQL, Object... values){
		try {
			Class.forName(driver);
				try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
					PreparedStatement stmt = con.prepareStatement(SQL);
					for (int i=0; i<values.length; i++){
						// JDBC parameters are numbered from 1, and setObject leaves the SQL type
						// to the driver, so the sample count is bound as an integer.
						stmt.setObject(i+1, values[i]);
					}
					stmt.executeUpdate();
				}
			}
		catch (SQLException e) {
			podCore.logger.warning("SQL Exception: "+ e.toString());
			new NotificationFrame("sql_"+e.toString());
		}catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString());
			}

	}
	
}
