/*
 * Runs the table tools through their main methods, with driver, URL, user and password arguments,
 * against a fresh HSQLDB file database for each test under target/dbtables, then reopens that
 * database to check row contents or count tables. Each check opens its own connection and ends
 * with SHUTDOWN, so the files are closed and the next connection or tool run opens the database
 * anew. The Quartz test copies the HSQLDB script into a home folder named by the zenvizo.home
 * system property and restores that property afterwards.
 */
package zenvizo.install;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/**
 * DemoTable, UserTable, QuartzTable and BpmTables run as from the command line against HSQLDB file
 * databases under target/.
 */
public class DbTablesTest {
	/**
	 * Passed both to Class.forName and as the first argument of each tool.
	 */
	static final String DRIVER = "org.hsqldb.jdbcDriver";

	private static String url(String name) {
		// The files in the folder, though not any subfolders, are deleted so the tool starts from
		// an empty database; listFiles gives null while the folder does not exist yet. For "demo"
		// the result is jdbc:hsqldb:file:target/dbtables/demo/db.
		File dir = new File("target/dbtables/" + name);
		File[] old = dir.listFiles();
		for( int i = 0; old != null && i < old.length; i++ ) old[i].delete();
		return "jdbc:hsqldb:file:" + new File(dir, "db").getPath();
	}

	/** Runs the query on a fresh connection (or counts the tables named like pattern), then shuts the file database down. */
	private static String query(String url, String sql, String pattern) throws Exception {
		Class.forName(DRIVER);
		Connection conn = DriverManager.getConnection(url, "sa", "");
		Statement stmt = conn.createStatement();
		// With a pattern, the tables of schema PUBLIC that match it are listed through the
		// metadata; otherwise sql is executed.
		ResultSet rs = pattern != null ? conn.getMetaData().getTables(null, "PUBLIC", pattern, null) : stmt.executeQuery(sql);
		StringBuffer sb = new StringBuffer();
		int n = 0;
		for( ; rs.next(); n++ ) {
			// Only runs when sql is given: columns are joined by commas and each row ends with a
			// space, so one row of admin and secret gives "admin,secret".
			for( int i = 1; sql != null && i <= rs.getMetaData().getColumnCount(); i++ ) sb.append(i > 1 ? "," : "").append(rs.getString(i));
			sb.append(' ');
		}
		// Closes the file database so the next url or tool call reopens it from its files.
		stmt.execute("SHUTDOWN");
		conn.close();
		// A table count for a pattern, otherwise the row text without its last space.
		return pattern != null ? String.valueOf(n) : sb.toString().trim();
	}

	private static String query(String url, String sql) throws Exception {
		return query(url, sql, null);
	}

	private static String tables(String url, String pattern) throws Exception {
		return query(url, null, pattern);
	}

	@Test
	public void demoTableMakesEmpPersonnelAndJbmvt() throws Exception {
		String url = url("demo");
		DemoTable.main(new String[] { DRIVER, url, "sa", "" });
		// The demo data: 14 EMP rows, 2 PERSONNEL rows and an empty JBMVT.
		assertEquals("14", query(url, "select count(*) from EMP"));
		assertEquals("2", query(url, "select count(*) from PERSONNEL"));
		assertEquals("0", query(url, "select count(*) from JBMVT"));
	}

	@Test
	public void userTableMakesUsersGroupsRolesOnce() throws Exception {
		String url = url("user");
		UserTable.main(new String[] { DRIVER, url, "sa", "-", "admin", "secret" });
		// existing tables are left as they are
		UserTable.main(new String[] { DRIVER, url, "sa", "-", "other", "pw" });
		// Still the first run's user, which shows the second run left the existing tables alone.
		assertEquals("admin,secret", query(url, "select USER_NAME,USER_PASS from ZENVIZO_USERS"));
		assertEquals("system,admin", query(url, "select * from ZENVIZO_GROUPS"));
		assertEquals("system,,system", query(url, "select * from ZENVIZO_ROLES"));
		try {
			// Given "wrong" instead of "-" as the database password, main must throw SQLException.
			UserTable.main(new String[] { DRIVER, url, "sa", "wrong", "admin", "secret" });
			fail("a wrong database password");
		} catch(SQLException e) {
		}
	}

	@Test
	public void quartzTableRunsTheHsqlScriptOfTheHome() throws Exception {
		File home = new File("target/dbtables/quartzhome");
		File script = new File(home, "3rd/jdbc/hsql/tables_hsqldb.sql");
		script.getParentFile().mkdirs();
		// The Quartz HSQLDB script is expected under target/quartz and is copied where QuartzTable
		// looks for it in the home.
		InputStream in = new FileInputStream("target/quartz/org/quartz/impl/jdbcjobstore/tables_hsqldb.sql");
		OutputStream out = new FileOutputStream(script);
		byte[] b = new byte[8192];
		for( int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		in.close();
		out.close();
		String url = url("quartz");
		String old = System.getProperty("zenvizo.home");
		try {
			System.setProperty("zenvizo.home", home.getAbsolutePath());
			QuartzTable.main(new String[] { DRIVER, url, "sa", "-" });
			// The script must create 11 tables whose names start with QRTZ_.
			assertEquals("11", tables(url, "QRTZ_%"));
			// A home without the script must make main throw an IOException naming the missing
			// file.
			System.setProperty("zenvizo.home", new File("target/dbtables/nohome").getAbsolutePath());
			try {
				QuartzTable.main(new String[] { DRIVER, url, "sa", "-" });
				fail("no script in the home");
			} catch(IOException e) {
				assertTrue(e.getMessage(), e.getMessage().endsWith("tables_hsqldb.sql: sql file not found"));
			}
		} finally {
			// Cleared rather than set, because System.setProperty rejects a null value.
			if( old == null ) System.clearProperty("zenvizo.home");
			else System.setProperty("zenvizo.home", old);
		}
	}

	@Test
	public void bpmTablesCreatesAndDeletesTheTenTables() throws Exception {
		String url = url("bpm");
		BpmTables.main(new String[] { DRIVER, url, "sa", "-" });
		assertEquals("10", tables(url, "ZENVIZO_BPM_%"));
		// "delete" in the driver position drops the ten tables; the third run shows they can be
		// created again afterwards.
		BpmTables.main(new String[] { "delete", url, "sa", "-" });
		assertEquals("0", tables(url, "ZENVIZO_BPM_%"));
		BpmTables.main(new String[] { DRIVER, url, "sa", "-" });
		assertEquals("10", tables(url, "ZENVIZO_BPM_%"));
	}
}
