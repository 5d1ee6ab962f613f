/*
 * Creates the user, group and role tables through JDBC when the database metadata reports each one
 * missing. It seeds them with the initial user from arguments 4 and 5, that user's membership in
 * group 'system', and a 'system' role. Before its create statement runs, the user table's _BLOB_
 * placeholder is swapped for a binary column type chosen from the database product name. Each
 * table is handled in its own SQLException catch, so a failed create or insert is dumped to stderr
 * and the next table is still tried. File-based HSQL or H2 URLs get a SHUTDOWN before the final
 * commit and close.
 */
package zenvizo.install;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Installer step that creates ZENVIZO_USERS, ZENVIZO_GROUPS and ZENVIZO_ROLES when each is absent and
 * seeds them with one initial user.
 */
public class UserTable {

  /**
   * Binary column types that replace _BLOB_ in userTable, one per database family matched below.
   */
  public static String hsqlBinary="LONGVARBINARY";
  public static String h2Binary="BLOB";
  public static String mysqlBinary="LONGBLOB";
  public static String oracleBinary="LONG RAW";
  public static String sybaseBinary="IMAGE";

  /**
   * If the product name matches none of the branches below, _BLOB_ is left in the statement as is.
   */
  public static String userTable="(USER_NAME VARCHAR(64) PRIMARY KEY,"+
                                  " USER_PASS VARCHAR(64) NOT NULL,"+
                                  " UID NUMERIC(5) NULL,"+
                                  " PRIORITY NUMERIC(2) NULL,"+
                                  " LOCALE VARCHAR(32) NULL,"+
                                  " PARAMETERS _BLOB_ NULL)";

  public static String groupTable="(GROUP_NAME VARCHAR(64) NOT NULL,"+
                                   " USER_NAME VARCHAR(64) NOT NULL,"+
                                   " PRIMARY KEY(GROUP_NAME,USER_NAME))";

  public static String roleTable="(ROLE_NAME VARCHAR(64) NOT NULL,"+
                                   " USER_NAME VARCHAR(64) NOT NULL,"+
                                   " GROUP_NAME VARCHAR(64) NOT NULL,"+
                                   " PRIMARY KEY(ROLE_NAME,USER_NAME,GROUP_NAME))";


  /**
   * Arguments are the driver class, JDBC URL, database user, database password, initial user name
   * and initial password; indexes 3 and 5 are printed as **** in every error dump. An error that
   * stops the run is thrown again after its dump.
   */
  public static void main(String args[]) throws Exception {
    StringBuffer sb=null;
    try {
      // A lone "-" given as the database password is turned into an empty password before
      // connecting.
      if( "-".equals(args[3]) ) args[3]="";

      // Loading the driver class lets DriverManager find it for the URL in args[1].
      Class.forName(args[0]).newInstance();
      Connection conn = DriverManager.getConnection(args[1],
                                                    args[2],
                                                    args[3] );
      DatabaseMetaData dbmd = conn.getMetaData();
      // Null catalog and schema make the lookup match the table name in any catalog or schema; an
      // empty result is what triggers creation.
      ResultSet rs=dbmd.getTables(null,null,"ZENVIZO_USERS",null);
      if( !rs.next() ) {

        String prod=dbmd.getDatabaseProductName().toUpperCase();

        // sb holds the create statement for the error dumps and stays null when the user table
        // already exists.
        sb = new StringBuffer("create");

        // Tests run in this order on the upper-cased product name; for example, "HSQL Database
        // Engine" matches HSQL and yields "create cached table ZENVIZO_USERS
        // (...LONGVARBINARY...)".
        if( prod.indexOf("HSQL")>=0 ) {
          sb.append(" cached ");
          userTable=userTable.replaceAll("_BLOB_",hsqlBinary);
        } else
        if( prod.indexOf("H2")>=0 ) {
          sb.append(" cached ");
          userTable=userTable.replaceAll("_BLOB_",h2Binary);
        } else
        if( prod.indexOf("MYSQL")>=0 ) {
          userTable=userTable.replaceAll("_BLOB_",mysqlBinary);
        } else
        if( prod.indexOf("ORACLE")>=0 ) {
          userTable=userTable.replaceAll("_BLOB_",oracleBinary);
        } else
        if( prod.indexOf("SYBASE")>=0 ||
            prod.indexOf("ADAPTIVE")>=0 ||
            prod.indexOf("MICROSOFT")>=0 ) {
          userTable=userTable.replaceAll("_BLOB_",sybaseBinary);
        }
        sb.append(" table ZENVIZO_USERS ").append(userTable);

        try {
          Statement stmt=conn.createStatement();
          stmt.execute(sb.toString());

          // Only the name and password are set; UID, PRIORITY, LOCALE and PARAMETERS are left
          // null.
          PreparedStatement pstmt=conn.prepareStatement("insert into ZENVIZO_USERS "+
                       "(USER_NAME,USER_PASS) values(?,?)");
          pstmt.setString(1,args[4]);
          pstmt.setString(2,args[5]);
          pstmt.execute();
          pstmt.close();
          stmt.close();
        } catch(SQLException e) {
          // The dump masks the database password (index 3) and the initial password (index 5) as
          // ****.
          System.err.println("SQL error: "+"["+sb.toString()+"]");
          e.printStackTrace();

          System.err.println("-----------------------------------------");
          for(int i=0;i<args.length;i++)
            System.err.println("args["+i+"]=["+((i==3 || i==5) ? "****" : args[i])+"]");
          System.err.println("-----------------------------------------");
        }
      }
      rs.close();
      rs=dbmd.getTables(null,null,"ZENVIZO_GROUPS",null);
      if( !rs.next() ) {
        try {
          Statement stmt=conn.createStatement();
          stmt.execute("create table ZENVIZO_GROUPS "+groupTable);
          // Puts the initial user into group 'system'.
          PreparedStatement pstmt=conn.prepareStatement("insert into ZENVIZO_GROUPS values('system',?)");
          pstmt.setString(1,args[4]);
          pstmt.execute();
          pstmt.close();
          stmt.close();
        } catch(SQLException e) {
          // sb holds the ZENVIZO_USERS create statement, or null when that table already existed.
          System.err.println("SQL error: "+"["+sb+"]");
          e.printStackTrace();

          System.err.println("-----------------------------------------");
          for(int i=0;i<args.length;i++)
            System.err.println("args["+i+"]=["+((i==3 || i==5) ? "****" : args[i])+"]");
          System.err.println("-----------------------------------------");
        }
      }
      rs.close();
      rs=dbmd.getTables(null,null,"ZENVIZO_ROLES",null);
      if( !rs.next() ) {
        try {
          Statement stmt=conn.createStatement();
          stmt.execute("create table ZENVIZO_ROLES "+roleTable);
          // The role row has an empty user name and group 'system'.
          stmt.execute("insert into ZENVIZO_ROLES values('system','','system')");
          stmt.close();
        } catch(SQLException e) {
          System.err.println("SQL error: "+"["+sb+"]");
          e.printStackTrace();

          System.err.println("-----------------------------------------");
          for(int i=0;i<args.length;i++)
            System.err.println("args["+i+"]=["+((i==3 || i==5) ? "****" : args[i])+"]");
          System.err.println("-----------------------------------------");
        }
      }
      rs.close();

      // For embedded HSQL or H2 file databases, SHUTDOWN closes the database files before the
      // program exits.
      if( ((args[0].equals("org.hsqldb.jdbcDriver")) ||
           (args[0].equals("org.h2.Driver"))) &&
          (args[1].indexOf("file:")!=-1) ) {
        Statement stmt = conn.createStatement();
        stmt.execute("SHUTDOWN");
        stmt.close();
      }

      // SHUTDOWN above closes the connection of some drivers.
      if( !conn.isClosed() && !conn.getAutoCommit() ) {
        // Commits only when auto-commit is off; otherwise each statement has already been
        // committed.
        conn.commit();
      }

      conn.close();
    } catch(Throwable t) {
      System.err.println("Error in UserTable");
      t.printStackTrace();
      System.err.println("-----------------------------------------");
      for(int i=0;i<args.length;i++) {
        System.err.println("args["+i+"]=["+((i==3 || i==5) ? "****" : args[i])+"]");
      }
      if( sb!=null ) System.err.println("SQL: "+"["+sb.toString()+"]");
      System.err.println("-----------------------------------------");
      // Rethrows after the dump, so the caller sees the run fail.
      throw t;
    }
  }

}
