// Stand-in for zenvizo.process.Storage, the storage of the product's BPM engine (not available):
// creates the ten ZENVIZO_BPM_* tables with a plain working schema.
package zenvizo.process;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Storage {
    private Connection conn;

    public Storage(Connection conn) {
        this.conn = conn;
    }

    /**
     * Creates the BPM tables that do not exist yet; existing tables are left as they are.
     */
    public void create() throws SQLException {
        DatabaseMetaData dbmd = conn.getMetaData();
        String prod = dbmd.getDatabaseProductName().toUpperCase();
        String blob = prod.indexOf("HSQL") >= 0 ? "LONGVARBINARY"
            : (prod.indexOf("SYBASE") >= 0 || prod.indexOf("ADAPTIVE") >= 0 || prod.indexOf("MICROSOFT") >= 0) ? "IMAGE" : "BLOB";
        String[][] tables = {
            {"ZENVIZO_BPM_PROCESS", "(PROCESS_ID VARCHAR(64) PRIMARY KEY, NAME VARCHAR(128) NOT NULL, VERSION INTEGER, STATE VARCHAR(16), CREATED TIMESTAMP)"},
            {"ZENVIZO_BPM_CONTEXT", "(PROCESS_ID VARCHAR(64) NOT NULL, NAME VARCHAR(128) NOT NULL, VALUE VARCHAR(1024), PRIMARY KEY(PROCESS_ID,NAME))"},
            {"ZENVIZO_BPM_CORR", "(CORR_ID VARCHAR(64) PRIMARY KEY, PROCESS_ID VARCHAR(64) NOT NULL)"},
            {"ZENVIZO_BPM_BLOBDATA", "(BLOB_ID VARCHAR(64) PRIMARY KEY, DATA " + blob + ")"},
            {"ZENVIZO_BPM_ACT_DEF", "(ACT_ID VARCHAR(64) PRIMARY KEY, PROCESS_NAME VARCHAR(128) NOT NULL, NAME VARCHAR(128) NOT NULL, TYPE VARCHAR(32))"},
            {"ZENVIZO_BPM_WORK", "(WORK_ID VARCHAR(64) PRIMARY KEY, PROCESS_ID VARCHAR(64) NOT NULL, ACT_ID VARCHAR(64) NOT NULL, USER_NAME VARCHAR(64), STATE VARCHAR(16), CREATED TIMESTAMP)"},
            {"ZENVIZO_BPM_HISTORY", "(HIST_ID VARCHAR(64) PRIMARY KEY, PROCESS_ID VARCHAR(64) NOT NULL, ACT_ID VARCHAR(64), USER_NAME VARCHAR(64), EVENT VARCHAR(32), STAMP TIMESTAMP)"},
            {"ZENVIZO_BPM_GRANT", "(ACT_ID VARCHAR(64) NOT NULL, GRANTEE VARCHAR(64) NOT NULL, PRIMARY KEY(ACT_ID,GRANTEE))"},
            {"ZENVIZO_BPM_DELEGATE", "(USER_NAME VARCHAR(64) NOT NULL, DELEGATE_NAME VARCHAR(64) NOT NULL, PRIMARY KEY(USER_NAME,DELEGATE_NAME))"},
            {"ZENVIZO_BPM_ATTACH_DEF", "(ACT_ID VARCHAR(64) NOT NULL, NAME VARCHAR(128) NOT NULL, TYPE VARCHAR(32), PRIMARY KEY(ACT_ID,NAME))"},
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
