/*
 * Command-line tool that, over one JDBC connection, either drops each table in the tables array or
 * lets Storage create the schema. Positional arguments override the defaults; the first is either
 * the word delete or a driver class name, so choosing delete keeps the default driver.
 */
package zenvizo.install;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import zenvizo.process.Storage;

public class BpmTables {
    /**
     * Only the delete path reads this array, and tables are dropped in this order; creation is
     * left entirely to Storage.
     */
    static String[] tables = {
        "ZENVIZO_BPM_PROCESS", 
        "ZENVIZO_BPM_CONTEXT", 
        "ZENVIZO_BPM_CORR", 
        "ZENVIZO_BPM_BLOBDATA", 
        "ZENVIZO_BPM_ACT_DEF", 
        "ZENVIZO_BPM_WORK",
        "ZENVIZO_BPM_HISTORY",
        "ZENVIZO_BPM_GRANT",
        "ZENVIZO_BPM_DELEGATE",
        "ZENVIZO_BPM_ATTACH_DEF",
    };

    /**
     * Deletes or Creates all BPM tables.
     *
     * @param args [driver | delete] [url] [user] [pass]
     */

    public static void main(String[] args)
        throws Exception
    {
        String driver = "org.hsqldb.jdbcDriver";
        String url = "jdbc:hsqldb:hsql://localhost:4002/bpm";
        String user = "sa";
        String pass = "";
        boolean delete = false;
        if(args.length > 0) {
            if("delete".equals(args[0])) delete = true;
            else driver = args[0];
        }

        if(args.length > 1) url = args[1];
        if(args.length > 2) user = args[2];
        if(args.length > 3) pass = args[3];

        Class.forName(driver).newInstance();

        // "-" stands for an empty password
        if("-".equals(pass)) pass = "";

        Connection conn = DriverManager.getConnection(url, user, pass);

        if(delete){
            Statement stmt = conn.createStatement();
            for(int i = 0; i < tables.length; i++) {
                System.err.println("drop table "+tables[i]+" if exists");
                stmt.executeUpdate("drop table "+tables[i]+" if exists");
            }
            // Commits only when auto-commit is off; with auto-commit on, each drop is already
            // committed as it runs.
            if( !conn.getAutoCommit() ){
                conn.commit();
            }
        }
        else {
            Storage storage = new Storage(conn);
            storage.create();
        }

        // An HSQLDB database reached through a file URL is sent SHUTDOWN, so its files are written
        // out and closed before the process exits.
        if(driver.equals("org.hsqldb.jdbcDriver") &&
           url.indexOf("file:") != -1) {
            Statement stmt = conn.createStatement();
            stmt.execute("SHUTDOWN");
            stmt.close();
        }

        conn.close();
    }
}
