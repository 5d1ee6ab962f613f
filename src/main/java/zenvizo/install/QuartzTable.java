package zenvizo.install;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.Statement;

import zenvizo.tools.SqlLess;

/**
 * Runs the table script that matches the connected database product, taken from
 * zenvizo.home/3rd/jdbc/<vendor>.
 */
public class QuartzTable {
	/**
	 * args are the driver class, JDBC URL, user and password. The system property zenvizo.home must
	 * be set.
	 */
	public static void main(String args[]) throws Exception {
		String zenvizoHome = System.getProperty("zenvizo.home");
		System.err.println("QuartzTable zenvizo.home=<"+zenvizoHome+">");
		for(int i=0;i<args.length;i++)
			System.err.println("QuartzTable ["+i+"]=<"+args[i]+">");
		SqlLess sql = new SqlLess();
		sql.setQuiet(true);
		//args[0] : driver class
		//args[1] : url db

		Class.forName(args[0]).newInstance();

		//args[2] : user
		// args[3] : un mot de passe vide est représenté par <->
		if( "-".equals(args[3]) ) args[3] = "";
		Connection conn = DriverManager.getConnection(args[1],args[2],args[3]);
		sql.setConnection(conn);
		DatabaseMetaData dbmd = conn.getMetaData();
		File f;
		// Matching is by substring on the upper-cased name, e.g. "PostgreSQL" contains POSTGRES.
		String prod = dbmd.getDatabaseProductName().toUpperCase();
		StringBuffer sb = new StringBuffer(zenvizoHome);
		sb.append(File.separatorChar).append("3rd");
		sb.append(File.separatorChar).append("jdbc");
		// HSQL and H2 share the hsql script. Sybase and Microsoft use Sybmode; every other matched
		// product uses Oramode.
		if( prod.indexOf("HSQL")<0 && prod.indexOf("H2")<0) {
			if( prod.indexOf("MYSQL")>=0) {
				sql.setOramode(true);
				sb.append(File.separatorChar).append("mysql");
				sb.append(File.separatorChar).append("tables_mysql.sql");
			}else if( prod.indexOf("ORACLE")>=0) {
				sql.setOramode(true);
				sb.append(File.separatorChar).append("oracle");
				sb.append(File.separatorChar).append("tables_oracle.sql");
			}else if( prod.indexOf("SYBASE")>=0 || prod.indexOf("ADAPTIVE")>=0) {
				sql.setSybmode(true);
				sb.append(File.separatorChar).append("sybase");
				sb.append(File.separatorChar).append("tables_sybase.sql");
			}else if( prod.indexOf("MICROSOFT")>=0) {
				sql.setSybmode(true);
				sb.append(File.separatorChar).append("sqlserver");
				sb.append(File.separatorChar).append("tables_sqlServer.sql");
			}else if( prod.indexOf("POSTGRES")>=0) {
				sql.setOramode(true);
				sb.append(File.separatorChar).append("postgresql");
				sb.append(File.separatorChar).append("tables_postgres.sql");
			}
		}else {
			sql.setOramode(true);
			sb.append(File.separatorChar).append("hsql");
			sb.append(File.separatorChar).append("tables_hsqldb.sql");
		}
		// For an unmatched product the path still ends at the jdbc directory, which is not a file,
		// so the IOException below is thrown.
		f = new File(sb.toString());
		if( f.exists() && f.isFile() ) {
			sql.executeSql( "read "+f.getAbsolutePath());
			// an embedded HSQLDB file database must be shut down explicitly
			if( args[0].equals("org.hsqldb.jdbcDriver")  && args[1].indexOf("file:")!=-1) {
				Statement stmt = conn.createStatement();
				stmt.execute("SHUTDOWN");
				stmt.close();
			}
			conn.close();
		}else {
			conn.close();
			throw new IOException(sb.toString()+": sql file not found");
		}
	}
}
