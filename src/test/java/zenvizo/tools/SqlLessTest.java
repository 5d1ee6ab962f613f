/*
 * Feeds SQL scripts through SqlLess to an in-memory HSQLDB database and checks the rows they
 * leave. In Oracle mode, statements end at semicolons outside quotes, and lines starting with --
 * or # are skipped. In Sybase mode, statements end at a go line in either case. In both modes a
 * failing statement does not stop the ones after it, and quiet mode keeps failures off standard
 * error.
 */
package zenvizo.tools;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class SqlLessTest {

	/**
	 * Each name opens its own in-memory database, so the two tests don't share tables.
	 */
	private static Connection connect(String name) throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		return DriverManager.getConnection("jdbc:hsqldb:mem:" + name, "sa", "");
	}

	/**
	 * Written as UTF-8 under target/sqlless; the absolute path is what follows "read ".
	 */
	private static String script(String name, String text) throws Exception {
		File f = new File("target/sqlless/" + name);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f.getAbsolutePath();
	}

	/**
	 * Joins the first column of each row with single spaces and trims the trailing one, so three
	 * rows give, for example, "a;b c d".
	 */
	private static String rows(Connection conn, String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		StringBuffer sb = new StringBuffer();
		while( rs.next() ) sb.append(rs.getString(1)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void oramodeSkipsCommentsReportsFailureAndGoesOn() throws Exception {
		Connection conn = connect("ora");
		SqlLess sql = new SqlLess();
		sql.setConnection(conn);
		sql.setOramode(true);
		// Tests a semicolon inside quotes, two statements on one line, a statement spread over two
		// lines, and an insert into a missing table between the good ones.
		String f = script("ora.sql", "-- a comment; not run\n# another; not run\n"
				+ "create table T\n(V varchar(20));\n"
				+ "insert into T values ('a;b'); insert into T values ('c');\n"
				+ "insert into NOPE values (1);\n"
				+ "insert into T\nvalues ('d');\n");
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard error is captured with autoflush on, so each failure report is already in buf
		// when it is checked.
		System.setErr(new PrintStream(buf, true));
		try {
			sql.executeSql("read " + f);
			sql.setQuiet(true);
			sql.executeSql("insert into NOPE values (2)");
		} finally {
			System.setErr(err);
		}
		// 'a;b' stays whole and 'd' from the two-line insert is stored, so the failure before it
		// did not end the script.
		assertEquals("a;b c d", rows(conn, "select V from T order by V"));
		String out = buf.toString();
		assertTrue(out, out.contains("NOPE values (1)"));
		assertFalse("quiet reports nothing", out.contains("NOPE values (2)"));
		sql.executeSql("insert into T values ('e')");
		// Four rows: a;b, c, d, and e added after both failures.
		assertEquals("4", rows(conn, "select count(*) from T"));
	}

	@Test
	public void sybmodeEndsStatementsAtGo() throws Exception {
		Connection conn = connect("syb");
		SqlLess sql = new SqlLess();
		sql.setQuiet(true);
		sql.setConnection(conn);
		sql.setSybmode(true);
		// 'x;y' is kept whole, GO in capitals ends a statement, and "bad statement" fails without
		// stopping the last insert.
		sql.executeSql("read " + script("syb.sql", "create table S (V varchar(20))\ngo\n"
				+ "-- comment\ninsert into S\nvalues ('x;y')\nGO\nbad statement\ngo\ninsert into S values ('z')\ngo\n"));
		assertEquals("x;y z", rows(conn, "select V from S order by V"));
	}
}
