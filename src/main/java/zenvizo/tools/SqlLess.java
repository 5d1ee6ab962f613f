package zenvizo.tools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs SQL commands and scripts on a connection. "read <file>" runs a script: in oramode a
 * statement ends with ';', in sybmode with a line "go", otherwise each line is a statement. Lines
 * starting with "--" or "#" are comments. A failing statement is reported on System.err (unless
 * quiet) and the script goes on.
 */
public class SqlLess {
	private Connection conn;
	private boolean quiet;
	private boolean oramode;
	private boolean sybmode;

	public SqlLess() {
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	public void setOramode(boolean oramode) {
		this.oramode = oramode;
	}

	public void setSybmode(boolean sybmode) {
		this.sybmode = sybmode;
	}

	/**
	 * "read <file>" runs the script in that file; any other text runs as one SQL statement.
	 */
	public void executeSql(String cmd) throws IOException {
		String s = cmd.trim();
		if( s.toLowerCase().startsWith("read ") ) read(s.substring(5).trim());
		else execute(s);
	}

	private void read(String file) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			StringBuffer sb = new StringBuffer();
			boolean quote = false;
			String line;
			while( (line = in.readLine()) != null ) {
				String t = line.trim();
				if( !quote && (t.length() == 0 || t.startsWith("--") || t.startsWith("#")) ) continue;
				if( sybmode ) {
					if( t.equalsIgnoreCase("go") ) {
						execute(sb.toString());
						sb.setLength(0);
					} else sb.append(line).append('\n');
				} else if( oramode ) {
					// a ';' outside a quoted literal ends the statement
					for( int i = 0; i < line.length(); i++ ) {
						char c = line.charAt(i);
						if( c == '\'' ) quote = !quote;
						if( c == ';' && !quote ) {
							execute(sb.toString());
							sb.setLength(0);
						} else sb.append(c);
					}
					sb.append('\n');
				} else execute(line);
			}
			// a last statement without its end mark
			execute(sb.toString());
		} finally {
			in.close();
		}
	}

	private void execute(String sql) {
		sql = sql.trim();
		if( sql.length() == 0 ) return;
		try {
			Statement stmt = conn.createStatement();
			try {
				stmt.execute(sql);
			} finally {
				stmt.close();
			}
		} catch(SQLException e) {
			if( !quiet ) System.err.println("SQL error: " + e.getMessage() + " [" + sql + "]");
		}
	}
}
