/*
 * Creates three demo tables over JDBC and fills two of them. EMP gets fourteen rows, PERSONNEL
 * gets two, and JBMVT is created empty. main takes the driver class, JDBC URL, user and password
 * from its arguments, or uses a local HSQLDB server when none are given. It runs each statement in
 * array order, then commits if auto-commit is off.
 */
package zenvizo.install;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DemoTable
{
    /**
     * Statements run in array order, so each create table must stay ahead of the inserts that fill
     * it. Every value, numbers and dates included, is written as a quoted string, so the database
     * converts it to the INTEGER, DATE or DOUBLE column type. On a second run the creates fail
     * because the tables exist, and the inserts fail on duplicate primary keys; each of these
     * failures is printed and skipped.
     */
    static String[] sqlCmd = {
"create table EMP ("+
"\tEMPNO INTEGER PRIMARY KEY,"+
"\tENAME VARCHAR(20),"+
"\tJOB VARCHAR(20),"+
"\tMGR INTEGER,"+
"\tHIREDATE DATE,"+
"\tSAL DOUBLE,"+
"\tCOMM DOUBLE,"+
"\tDEPTNO INTEGER,"+
"\tCOMPANY VARCHAR(20))",

"insert into EMP values ('7369','SMITH','CLERK','902','1980-12-17','800.0',null,'20','ORACLE')",
"insert into EMP values ('7499','ALLEN','SALESMAN','698','1981-02-20','1600.0','300.0','30','ORACLE')",
"insert into EMP values ('7521','WARD','SALESMAN','698','1981-02-22','1250.0','500.0','30','ORACLE')",
"insert into EMP values ('7566','JONES','MANAGER','839','1981-04-02','2975.0',null,'20','IBM')",
"insert into EMP values ('7654','MARTIN','SALESMAN','698','1981-09-28','1250.0','1400.0','30','IBM')",
"insert into EMP values ('7698','BLAKE','MANAGER','839','1981-05-01','2850.0',null,'30','IBM')",
"insert into EMP values ('7782','CLARK','MANAGER','839','1981-06-09','2450.0',null,'10','WRAPTOR')",
"insert into EMP values ('7788','SCOTT','ANALYST','566','1987-04-19','3000.0',null,'20','WRAPTOR')",
"insert into EMP values ('7839','KING','PRESIDENT',null,'1981-11-17','5000.0',null,'10','WRAPTOR')",
"insert into EMP values ('7844','TURNER','SALESMAN','698','1981-09-08','1500.0','0.0','30','SUN')",
"insert into EMP values ('7876','ADAMS','CLERK','788','1987-05-23','1100.0',null,'20','SUN')",
"insert into EMP values ('7900','JAMES','CLERK','698','1981-12-03','950.0',null,'30','SUN')",
"insert into EMP values ('7902','FORD','ANALYST','566','1981-12-03','3000.0',null,'20','SUN')",
"insert into EMP values ('7934','MILLER','CLERK','782','1982-01-23','1300.0',null,'10','WRAPTOR')",


"create table PERSONNEL ("+
"\tID INTEGER PRIMARY KEY,"+
"\tNOM VARCHAR(20),"+
"\tPRENOM VARCHAR(20),"+
"\tFONCTION VARCHAR(20),"+
"\tMGR INTEGER,"+
"\tDATE_EMBAUCHE DATE,"+
"\tSALAIRE DOUBLE,"+
"\tDEPT_NUM INTEGER,"+
"\tDEPT_NOM VARCHAR(14),"+
"\tDEPT_LOC VARCHAR(13),"+
"\tFLAG VARCHAR(1))",

"insert into PERSONNEL values ('123456','Martin','Jean','Programmeur','9876','2002-05-03','1400.0','50','R&D','Aubagne','')",
"insert into PERSONNEL values ('987654','Enfaillite','Melusine','Commercial','5432','2004-06-02','1700.0','52','Sales','Aubagne','')",

"create table JBMVT ("+
"   MVTID varchar(20) PRIMARY KEY,"+
"   IPP varchar(20),"+
"   OPER varchar(6),"+
"   NAME varchar(20),"+
"   FIRSTNAME varchar(20),"+
"   NUMSS varchar(16),"+
"   BED varchar(5),"+
"   UNIT varchar(13))",
					};
	
	public static void main(String[] args) 
	{
		// Defaults apply only when no argument is given at all. Otherwise args must hold four
		// values in order: driver class, JDBC URL, user and password.
		if (args == null || args.length == 0)
		{
			args = new String[4];
			args[0]="org.hsqldb.jdbcDriver";
			args[1]="jdbc:hsqldb:hsql://localhost:4002/test";
			args[2]="sa";
			args[3]="";
		}
		try
		{
		// Loading the driver class lets it register with DriverManager, so that getConnection can
		// resolve the URL given in args[1].
		Class.forName(args[0]).newInstance();
		Connection conn = DriverManager.getConnection(args[1],args[2],args[3]);
		conn.getMetaData();
		Statement stmt = conn.createStatement();
		for (int i=0; i<sqlCmd.length; i++)
		{
			// Each statement has its own try, so one failing create or insert is reported and the
			// loop moves on to the next command.
			try
			{
				stmt.execute(sqlCmd[i]);
			}
			catch (SQLException e)
			{
				System.err.println("error executing "+sqlCmd[i]);
				System.err.println(e.getMessage());
			}
		}
		// With auto-commit on, every statement has already been committed, so an explicit commit
		// is needed only when the driver starts with auto-commit off.
		if (!conn.getAutoCommit()) conn.commit();
		// An HSQLDB file database is shut down so its data is written before the program exits.
		if (args[0].equals("org.hsqldb.jdbcDriver") && args[1].indexOf("file:")!=-1) stmt.execute("SHUTDOWN");
		// Any failure while loading the driver, connecting or shutting down reaches the outer
		// catch, which only prints the stack trace.
		conn.close();
		}
		catch(Throwable t){t.printStackTrace();}
	}
}
