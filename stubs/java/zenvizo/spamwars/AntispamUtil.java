// Stand-in for zenvizo.spamwars.AntispamUtil, the SpamWars edition's module (another product, not
// available): checks that the edition's tables exist and creates the missing ones (a plain schema).
package zenvizo.spamwars;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class AntispamUtil {
    private Connection conn;

    public AntispamUtil(Connection conn) {
        this.conn = conn;
    }

    /**
     * Creates each SPAMWARS_* table that does not exist yet. verbose is not used: the caller passes
     * false.
     */
    public void checkTables(boolean verbose) throws SQLException {
        DatabaseMetaData dbmd = conn.getMetaData();
        String prod = dbmd.getDatabaseProductName().toUpperCase();
        String blob = prod.indexOf("HSQL") >= 0 ? "LONGVARBINARY"
            : (prod.indexOf("SYBASE") >= 0 || prod.indexOf("ADAPTIVE") >= 0 || prod.indexOf("MICROSOFT") >= 0) ? "IMAGE" : "BLOB";
        String[][] tables = {
            {"SPAMWARS_PROPERTIES", "(NAME VARCHAR(128) PRIMARY KEY, VALUE VARCHAR(1024))"},
            {"SPAMWARS_USERS", "(USER_NAME VARCHAR(64) PRIMARY KEY, USER_PASS VARCHAR(64) NOT NULL, EMAIL VARCHAR(128))"},
            {"SPAMWARS_WHITELIST", "(USER_NAME VARCHAR(64) NOT NULL, ADDRESS VARCHAR(128) NOT NULL, PRIMARY KEY(USER_NAME,ADDRESS))"},
            {"SPAMWARS_BLACKLIST", "(USER_NAME VARCHAR(64) NOT NULL, ADDRESS VARCHAR(128) NOT NULL, PRIMARY KEY(USER_NAME,ADDRESS))"},
            {"SPAMWARS_MESSAGES", "(MSG_ID VARCHAR(64) PRIMARY KEY, USER_NAME VARCHAR(64) NOT NULL, SENDER VARCHAR(128), SUBJECT VARCHAR(256), RECEIVED TIMESTAMP, STATUS VARCHAR(16), CONTENT " + blob + ")"},
        };
        Statement stmt = conn.createStatement();
        for (int i = 0; i < tables.length; i++) {
            ResultSet rs = dbmd.getTables(null, null, tables[i][0], null);
            boolean exists = rs.next();
            rs.close();
            if (!exists) stmt.execute("create table " + tables[i][0] + " " + tables[i][1]);
        }
        stmt.close();
        if (!conn.getAutoCommit()) conn.commit();
    }
}
