/*
 * Runs SELECT queries against MySQL over JDBC and copies the results into Java arrays, for three
 * kinds of source: a configured lab database, reached through an SSH tunnel when the ssh
 * preference is "yes", the public Ensembl core databases, and the GO database. The lab queries
 * share the connectionUrl field. openSSH rewrites that field to the local end of the tunnel before
 * connecting, and these queries disconnect the session afterwards. The Ensembl and GO queries keep
 * their URL in a local variable and connect anonymously. Each method builds its SQL from the given
 * column and table text and gathers values in an ArrayList before copying them into the array it
 * returns. On an SQLException it logs the error, shows a NotificationFrame prefixed "sql_", and
 * usually returns the empty array it started with.
 */
package Callelix;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class querySQL{
	/* the public Ensembl, Ensembl Genomes and GO servers, unless the preferences name others */
	static final String ENSEMBL_SERVER = "ensembldb.ensembl.org:5306";
	static final String EBI_SERVER = "mysql.ebi.ac.uk:4157";
	static final String GO_SERVER = "mysql.ebi.ac.uk:4085";
	/**
	 * These fields read the preferences only once, when the object is built, so a preference
	 * changed later takes effect only in a new querySQL object.
	 */
	String ensemblA = "jdbc:mysql://" + podCore.prefs.get("ensemblServer", ENSEMBL_SERVER) + "/information_schema?user=anonymous";
	String ebiA = "jdbc:mysql://" + podCore.prefs.get("ebiServer", EBI_SERVER) + "/information_schema?user=anonymous";
	String goA = "jdbc:mysql://" + podCore.prefs.get("goServer", GO_SERVER) + "/go_latest?user=go_select&password=amigo";
	String userN = podCore.prefs.get("userN", "");
	String pwd = podCore.prefs.get("pwd", "");
	String driver = "com.mysql.jdbc.Driver";
	String connectionUrl = "jdbc:mysql://" + podCore.prefs.get("server", "") + ":" + podCore.prefs.get("port", "3306") + "/" + podCore.prefs.get("database", "");
	/**
	 * Holds the tunnel opened by openSSH. It is null until the first openSSH, and each later call
	 * replaces it.
	 */
	Session session=null;

	// Opens an SSH tunnel to the server and points connectionUrl at the locally forwarded port
	private void openSSH() {
		try {
			connectionUrl = "jdbc:mysql://" + podCore.prefs.get("sshServer", "localhost") + ":" + Integer.parseInt(podCore.prefs.get("sshPort", "3366")) + "/" + podCore.prefs.get("database", "");
			JSch jsch = new JSch();
			// the server's host key must be known, as OpenSSH keeps it
			jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
			// Logs in on SSH port 22 to the same host that the non-tunnelled URL names as the
			// database server.
			session = jsch.getSession(podCore.prefs.get("sshUser", "cyg_server"), podCore.prefs.get("server", ""), 22);
			Hashtable<String,String> config = new Hashtable<>();
			// With "yes", connect fails when the server's key is absent from known_hosts, instead
			// of adding the key.
			config.put("StrictHostKeyChecking", "yes");
			session.setConfig(config);
			session.setPassword(podCore.prefs.get("sshPswd", "SSH_PASSWORD_PLACEHOLDER")); 
			session.connect();
			// Forwarding can be set only on a connected session. The local port sshPort is
			// forwarded to sshServer:port as resolved on the SSH server, so the defaults reach
			// port 3306 on the server itself.
			session.setPortForwardingL(Integer.parseInt(podCore.prefs.get("sshPort", "3366")), podCore.prefs.get("sshServer", "localhost"), Integer.parseInt(podCore.prefs.get("port", "3306")));
		} catch (Exception e) {
			// The failure is reported but not thrown, so the caller goes on to connect to
			// connectionUrl, which already points at the local port.
			e.printStackTrace();
			// NotificationFrame shows the text from index 27, where this 27-character prefix ends
			new NotificationFrame("ssh_SSH connection failed: " + e.getMessage());
		}		


	}
	
	/**
	 * Runs one SELECT per column, not one SELECT for all of them, and joins the results by
	 * position. Row i of the array pairs the i-th value of each separate SELECT.
	 */
	public Object[][] querySQL(String[] exp, String expTable){
		// The preference defaults to "yes", so a tunnel is opened unless ssh is set to something
		// else.
		if (podCore.prefs.get("ssh", "yes").equals("yes")) {
			openSSH();
			podCore.logger.info("SSH tunneling to: " + podCore.prefs.get("server", "") + " : " + podCore.prefs.get("port", ""));
		}
		podCore.logger.info("Connecting to: " + podCore.prefs.get("userN", "") + "@" + connectionUrl);
		
		Object[][] tmpObj = new Object[0][];
		ArrayList<Object> tmpAL = new ArrayList<>();

		try { 
			Class.forName(driver);
			try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
				Statement stmt=null;
				ResultSet rs = null;
				for (int j=0;j<exp.length;j++){
					// exp[j] serves both as the select expression and as the label passed to
					// getObject, so it must be text the result set labels with the same name, such
					// as a plain column name.
					String SQL="SELECT "+exp[j]+" FROM "+expTable;
					stmt = con.createStatement();
					rs = stmt.executeQuery(SQL);
					while ( rs.next() ) {	
						tmpAL.add(rs.getObject(exp[j]));	
					}
				}
				// Values sit column after column. For example, exp {a,b} with 3 rows gives a1 a2
				// a3 b1 b2 b3, so the array has 6/2 = 3 rows. The loop below fills column 0 first
				// and then column 1, giving tmpObj[0] = {a1,b1}.
				tmpObj = new Object[(tmpAL.size()/exp.length)][exp.length];
				int k=0;
				for (int j=0;j<exp.length;j++)
					for (int i = 0; i < tmpAL.size()/exp.length; i++) {
						tmpObj[i][j]=tmpAL.get(k);
						k++;
					} 
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}		
		// Runs after success and after a caught failure alike, which tears down the port forward.
		if (podCore.prefs.get("ssh", "yes").equals("yes")) session.disconnect();
		return tmpObj;
	}
	
	/**
	 * Queries the Ensembl core database for the configured organism and annotation with one
	 * multi-column SELECT and returns one array row per result row. Rows that repeat an earlier
	 * row are kept only when genome is true.
	 */
	public Object[][] querySQL_E(String[] exp, String expTable, boolean genome){
		Object[][] tmpObj = new Object[0][];
		ArrayList<Object> tmpAL = new ArrayList<>();

		try { 
			Class.forName(driver);
			Connection con = null;
			Statement stmt = null;
			// a local, so that the lab queries keep their connectionUrl
			String connectionUrl = null;
			
			try {
				// The database name is organism + "_core_" + annotation; for example, organism "x"
				// and annotation "y" give x_core_y.
				connectionUrl = "jdbc:mysql://" + podCore.prefs.get("ensemblServer", ENSEMBL_SERVER) + "/" + podCore.prefs.get("organism", "") + "_core_" + podCore.prefs.get("annotation", "") + "?user=anonymous";
				con = DriverManager.getConnection(connectionUrl);
				stmt = con.createStatement();
			} catch (SQLException e) {
				// The failure is only logged, so that con stays null and the second server is
				// tried.
				podCore.logger.warning(e.toString());	
			}
			// the second server only when the first can't be reached
			if (con==null) try {
				connectionUrl = "jdbc:mysql://" + podCore.prefs.get("ebiServer", EBI_SERVER) + "/" + podCore.prefs.get("organism", "") + "_core_" + podCore.prefs.get("annotation", "") + "?user=anonymous";
				con = DriverManager.getConnection(connectionUrl);
				stmt = con.createStatement();
			} catch (SQLException e) {
				podCore.logger.warning(e.toString());	
				
			}
			// Both servers failed, so there is no connection to close and the empty array is
			// returned at once.
			if (con==null) {
				new NotificationFrame("sql_java.sql.SQLException: Failed to connect to Ensembl database. Check your firewall settings. For more detailed error report, run Callelix from command line.");
				return tmpObj; 
			}
			podCore.logger.info("Connected to: " + connectionUrl);
			try {
				ResultSet rs = null;
				String sTemp=exp[0];
				if (exp.length>1) { 
					for (int m=1;m<exp.length;m++)
						sTemp=sTemp+", "+exp[m];
				}
				String SQL="SELECT " + sTemp + " FROM " + expTable;
				rs = stmt.executeQuery(SQL);
				// without genome, a row that repeats an earlier row is left out
				HashSet<List<Object>> rows = new HashSet<>();
						// Each row is collected as a List so that the HashSet can compare it. List
						// equality is element by element, so rows (1,"a") and (1,"a") count as
						// one, while (1,"a") and ("a",1) do not.
						while ( rs.next() ) {	
							ArrayList<Object> row = new ArrayList<>();
							for (int j=0;j<exp.length;j++) {
								row.add(rs.getObject(exp[j]));
						}
						if (genome || rows.add(row)) tmpAL.addAll(row);
						
					}
				// tmpAL holds whole rows one after another, so the array is filled row by row,
				// unlike the column-by-column fill in the first querySQL.
				tmpObj = new Object[(tmpAL.size()/exp.length)][exp.length];
				int k=0;
				for (int i = 0; i < tmpAL.size()/exp.length; i++)
					for (int j=0;j<exp.length;j++) {
						tmpObj[i][j]=tmpAL.get(k);
						k++;
					} 
			} finally {
				// Closing the connection also closes its statement and result set, on success and
				// on failure alike.
				con.close();
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}		
		return tmpObj;
	}

	
	/**
	 * One multi-column SELECT on the lab database, filled row by row. It opens no tunnel and uses
	 * connectionUrl as it stands, which is the tunnel URL if an earlier query of this object
	 * opened one.
	 */
	public Object[][] querySQLold(String[] exp, String expTable){
		Object[][] tmpObj = new Object[0][];
		ArrayList<Object> tmpAL = new ArrayList<>();

		try { 
			Class.forName(driver);
			try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
				Statement stmt=null;
				ResultSet rs = null;
				String sTemp=exp[0];
				if (exp.length>1) { 
					for (int m=1;m<exp.length;m++)
						sTemp=sTemp+", "+exp[m];
				}
				String SQL="SELECT "+sTemp+" FROM "+expTable;
				stmt = con.createStatement();
				rs = stmt.executeQuery(SQL);
				// a row at a time, its columns in order
				while ( rs.next() )
					for (int j=0;j<exp.length;j++) {	
						tmpAL.add(rs.getObject(exp[j]));	
					}
				tmpObj = new Object[(tmpAL.size()/exp.length)][exp.length];
				int k=0;
				for (int i = 0; i < tmpAL.size()/exp.length; i++)
					for (int j=0;j<exp.length;j++) {
						tmpObj[i][j]=tmpAL.get(k);
						k++;
					} 
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}		
		// this query opens no tunnel; a session is left only by an earlier query of this object
		if (session!=null) session.disconnect();
		return tmpObj;
	}
	/**
	 * A single-column query that returns each value as the driver's Java object, one element per
	 * row, in result order.
	 */
	public Object[] querySQL(String exp, String expTable){
		if (podCore.prefs.get("ssh", "yes").equals("yes")) openSSH();
		Object[] tmpObj = new Object[0];
		ArrayList<Object> tmpAL = new ArrayList<>();
		try {
			Class.forName(driver);
			try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
				Statement stmt=null;
				ResultSet rs = null;
				String SQL="SELECT "+exp+" FROM "+expTable;
				stmt = con.createStatement();
				rs = stmt.executeQuery(SQL);
				while ( rs.next() ) {
					tmpAL.add(rs.getObject(exp));
				}
				tmpObj = new Object[tmpAL.size()];
				for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		if (podCore.prefs.get("ssh", "yes").equals("yes")) session.disconnect();
		
		return tmpObj;
	}
	/**
	 * typeMarker is never read; its type only selects this overload. getString turns any column
	 * type into text, and an SQL NULL becomes null.
	 */
	public String[] querySQL(String exp, String expTable, String typeMarker){
		if (podCore.prefs.get("ssh", "yes").equals("yes")) openSSH();
		String[] tmpObj = new String[0];
		ArrayList<String> tmpAL = new ArrayList<>();
		try {
			Class.forName(driver);
			try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
				Statement stmt=null;
				ResultSet rs = null;
				String SQL="SELECT "+exp+" FROM "+expTable;
				stmt = con.createStatement();
				rs = stmt.executeQuery(SQL);
				while ( rs.next() ) {
					tmpAL.add(rs.getString(exp));	
				}
				tmpObj = new String[tmpAL.size()];
				for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		if (podCore.prefs.get("ssh", "yes").equals("yes")) session.disconnect();
		return tmpObj;
	}
	/**
	 * typeMarker only selects this overload. getInt returns 0 for SQL NULL, so a NULL cannot be
	 * told apart from a real zero.
	 */
	public int[] querySQL(String exp, String expTable, int typeMarker){
		if (podCore.prefs.get("ssh", "yes").equals("yes")) openSSH();
		int[] tmpObj = new int[0];
		ArrayList<Integer> tmpAL = new ArrayList<>();
		try {
			Class.forName(driver);
			try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
				Statement stmt=null;
				ResultSet rs = null;
				String SQL="SELECT "+exp+" FROM "+expTable;
				stmt = con.createStatement();
				rs = stmt.executeQuery(SQL);
				while ( rs.next() ) {	
					tmpAL.add(rs.getInt(exp));	
				}
				tmpObj = new int[tmpAL.size()];
				for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		if (podCore.prefs.get("ssh", "yes").equals("yes")) session.disconnect();
		return tmpObj;
	}

	/**
	 * typeMarker only selects this overload. getLong yields 0 for SQL NULL, as getInt does in the
	 * int version.
	 */
	public long[] querySQL(String exp, String expTable, long typeMarker){
		if (podCore.prefs.get("ssh", "yes").equals("yes")) openSSH();
		long[] tmpObj = new long[0];
		ArrayList<Long> tmpAL = new ArrayList<>();
		try {
			Class.forName(driver);
			try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
				Statement stmt=null;
				ResultSet rs = null;
				String SQL="SELECT "+exp+" FROM "+expTable;
				stmt = con.createStatement();
				rs = stmt.executeQuery(SQL);
				while ( rs.next() ) {
					tmpAL.add(rs.getLong(exp));	
				}
				tmpObj = new long[tmpAL.size()];
				for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);

			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		if (podCore.prefs.get("ssh", "yes").equals("yes")) session.disconnect();
		return tmpObj;
	}

	/**
	 * typeMarker only selects this overload. getDouble yields 0.0 for SQL NULL.
	 */
	public double[] querySQL(String exp, String expTable, double typeMarker){
		if (podCore.prefs.get("ssh", "yes").equals("yes")) openSSH();
		double[] tmpObj = new double[0];
		ArrayList<Double> tmpAL = new ArrayList<>();
		try {
			Class.forName(driver);
			try (Connection con = DriverManager.getConnection(connectionUrl, userN, pwd)) {
				Statement stmt=null;
				ResultSet rs = null;
				String SQL="SELECT "+exp+" FROM "+expTable;
				stmt = con.createStatement();
				rs = stmt.executeQuery(SQL);
				while ( rs.next() ) {
					tmpAL.add(rs.getDouble(exp));	
				}
				tmpObj = new double[tmpAL.size()];
				for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		if (podCore.prefs.get("ssh", "yes").equals("yes")) session.disconnect();
		return tmpObj;
	}
	/**
	 * Lists the organisms that have core databases on the Ensembl server or the EBI server by
	 * reading schema names from information_schema. It cuts each name down to its first two
	 * underscore-separated parts; for example, "homo_sapiens_core_75_37" becomes "homo_sapiens".
	 */
	public String[] queryEnsemblOrg() {
		String[] tmpObj = new String[0];
		ArrayList<String> tmpAL = new ArrayList<>();
		try { 
			Class.forName(driver);
			// a local, so that the lab queries keep their connectionUrl
			String connectionUrl = ensemblA;
			try (Connection con = DriverManager.getConnection(connectionUrl)) {
				Statement stmt=null;
				ResultSet rs = null;
				stmt = con.createStatement();
				String SQL="SELECT * FROM schemata WHERE schema_name LIKE '%_core_%'";
				rs = stmt.executeQuery(SQL);

				while ( rs.next() ) {	
					String tmp = rs.getString("SCHEMA_NAME");
					// The contains check drops an organism already added, and the list keeps
					// first-seen order until the sort at the end.
					if (!tmpAL.contains(tmp.split("_")[0]+"_"+tmp.split("_")[1]))
						tmpAL.add(tmp.split("_")[0]+"_"+tmp.split("_")[1]);	

				}
				// The second server is queried inside the first connection's block, and tmpObj is
				// filled only there. If the second connection fails, the method returns an empty
				// array even though the first server's names were read.
				connectionUrl=ebiA;
				try (Connection con2 = DriverManager.getConnection(connectionUrl)) {
					stmt=null;
					rs = null;
					stmt = con2.createStatement();
					rs = stmt.executeQuery(SQL);
			
					while ( rs.next() ) {	
						String tmp = rs.getString("SCHEMA_NAME");
						if (!tmpAL.contains(tmp.split("_")[0]+"_"+tmp.split("_")[1]))
							tmpAL.add(tmp.split("_")[0]+"_"+tmp.split("_")[1]);	
					}
			
					tmpObj = new String[tmpAL.size()];
					for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);
				}
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		// Sorts in natural String order, the empty array included.
		Arrays.sort(tmpObj);
		return tmpObj;
	}

	/**
	 * Lists the annotation suffixes of the core databases for one organism on both servers. For
	 * example, org "mus_musculus" matches "mus_musculus_core_75_38", and the text after "_core_"
	 * gives "75_38".
	 */
	public String[] queryEnsemblAnnot(String org) {
		String[] tmpObj = new String[0];
		ArrayList<String> tmpAL = new ArrayList<>();
		try { 
			Class.forName(driver);
			// The pattern is bound as a parameter, so org is passed to the server as a value, not
			// as SQL text.
			String SQL="SELECT * FROM schemata WHERE schema_name LIKE ?";
			// The backslashes make the underscores around "core" match only a literal underscore
			// in LIKE, where a bare underscore matches any single character.
			String pattern = "%" + org + "\\_core\\_%";
			
			// a local, so that the lab queries keep their connectionUrl
			String connectionUrl = ensemblA;
			try (Connection con = DriverManager.getConnection(connectionUrl)) {
				PreparedStatement stmt=null;
				ResultSet rs = null;
				stmt = con.prepareStatement(SQL);
				stmt.setString(1, pattern);
				rs = stmt.executeQuery();

				while ( rs.next() ) {	
					String tmp = rs.getString("SCHEMA_NAME");
					// Names from the first server are added without a duplicate check. Only the
					// second server's names are checked against the list.
					tmpAL.add(tmp.split("_core_")[1]);
				}
			
				connectionUrl=ebiA;
				try (Connection con2 = DriverManager.getConnection(connectionUrl)) {
					stmt=null;
					rs = null;
					stmt = con2.prepareStatement(SQL);
					stmt.setString(1, pattern);
					rs = stmt.executeQuery();
					while ( rs.next() ) {	
						String tmp = rs.getString("SCHEMA_NAME");
						if (!tmpAL.contains(tmp.split("_core_")[1]))
							tmpAL.add(tmp.split("_core_")[1]);
					}
			
					tmpObj = new String[tmpAL.size()];
					for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);
				}
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		Arrays.sort(tmpObj);
		// Logs each suffix after sorting, so the log shows the order that is returned.
		for (int i=0;i<tmpObj.length;i++) podCore.logger.info(tmpObj[i]);
		return tmpObj;
	}
	
	/**
	 * Reads one text column from the GO database and returns every value, duplicates included,
	 * sorted and logged.
	 */
	public String[] queryGOgene(String q, String tab) {
		String[] tmpObj = new String[0];
		ArrayList<String> tmpAL = new ArrayList<>();
		try { 
			Class.forName(driver);
			// a local, so that the lab queries keep their connectionUrl
			String connectionUrl = goA;
			try (Connection con = DriverManager.getConnection(connectionUrl)) {
				Statement stmt=null;
				ResultSet rs = null;
				stmt = con.createStatement();
				String SQL="SELECT "+q+" FROM "+tab;
				rs = stmt.executeQuery(SQL);

				while ( rs.next() ) {	
					tmpAL.add(rs.getString(q));
				}
				tmpObj = new String[tmpAL.size()];
				for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);

			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		Arrays.sort(tmpObj);
		for (int i=0;i<tmpObj.length;i++) podCore.logger.info(tmpObj[i]);
		return tmpObj;
	}



	

	/**
	 * Like queryGOgene, but it keeps only the first occurrence of each value and leaves them in
	 * result order, unsorted and unlogged.
	 */
	public String[] queryGO(String q, String tab) {
		String[] tmpObj = new String[0];
		ArrayList<String> tmpAL = new ArrayList<>();
		try { 
			Class.forName(driver);
			// a local, so that the lab queries keep their connectionUrl
			String connectionUrl = goA;

			try (Connection con = DriverManager.getConnection(connectionUrl)) {
				Statement stmt=null;
				ResultSet rs = null;
				stmt = con.createStatement();
				String SQL="SELECT "+q+" FROM "+tab;
				rs = stmt.executeQuery(SQL);

				while ( rs.next() ) {	
					String tmp = rs.getString(q);
					if (!tmpAL.contains(tmp))
						tmpAL.add(tmp);	

				}
				tmpObj = new String[tmpAL.size()];
				for (int j=0;j<tmpAL.size();j++) tmpObj[j] = tmpAL.get(j);
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		return tmpObj;
	}
	
	/**
	 * One multi-column SELECT on the GO database, returned with columns first. tmpObj[j] holds
	 * every value of column qs[j].
	 */
	public String[][] queryGO(String[] qs, String tab) {
		String[][] tmpObj = new String[0][];
		ArrayList<String> tmpAL = new ArrayList<>();
		try { 
			Class.forName(driver);
			// a local, so that the lab queries keep their connectionUrl
			String connectionUrl = goA;
			try (Connection con = DriverManager.getConnection(connectionUrl)) {
				Statement stmt=null;
				ResultSet rs = null;
				stmt = con.createStatement();
				String q = qs[0];
				for (int i=1;i<qs.length;i++) q = q+", "+qs[i];
				String SQL="SELECT "+q+" FROM "+tab;
				rs = stmt.executeQuery(SQL);

				while ( rs.next() ) {	
					for (String q1 : qs) {
						tmpAL.add(rs.getString(q1));
					}
				}
				int k=0;
				// For example, qs {id,name} with rows (1,a) and (2,b) gives tmpAL = 1 a 2 b, and
				// the loop fills tmpObj[0] = {1,2} and tmpObj[1] = {a,b}.
				tmpObj = new String[qs.length][tmpAL.size()/qs.length];
				for (int i = 0; i < tmpAL.size()/qs.length; i++)
					for (int j=0;j<qs.length;j++) {
						tmpObj[j][i]=tmpAL.get(k);
						k++;
					} 
			
			}
		}catch(SQLException e) {
			podCore.logger.warning( "SQL Exception: "+ e.toString() );
			new NotificationFrame("sql_"+e.toString());
		} catch (ClassNotFoundException cE) {
			podCore.logger.warning("Class Not Found Exception: "+ cE.toString() );
		}
		return tmpObj;
	}
	
}
