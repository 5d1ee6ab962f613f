package zenvizo.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;

import zenvizo.spamwars.AntispamUtil;
import zenvizo.util.ClassVersion;

import org.apache.catalina.realm.RealmBase;
import org.hsqldb.Server;

/**
 * Install Zenvizo
 */

@ClassVersion(
        date={"29/02/2008","25/03/2009","04/08/2009"},
        reason={"créer la base BI à l'installation","install avec properties + patch postgres pour quartz","do not install SpamWarsAgent in autorun for Windows 7"}
        )
public class ZenvizoInstall extends AbstractInstall {

    /**
     * data store driver.
     */

    public String sWJdbcDriver;

    /**
     * JDBC Url to access the data store
     */

    public String sWJdbcUrl;
    public String sWJdbcUser;
    public String sWJdbcPass;


    /**
     * Zenvizo's jakarta http port
     */

    public String jakartaHttpPort = "8080";

    public String jakartaHome = "apache-tomcat-5.5.17-embed";

    /**
     * "admin" user name
     */

    public String zenvizoUser;

    /**
     * "admin" user password
     */

    public String zenvizoPass;

    public String startJdbcLog = "true";

    /**
     * jar file for the database driver
     */

    public String jdbcJar = "";
    /**
     * data base driver (HypersonicSQL by default)
     */

    public String jdbcDriver = "org.hsqldb.jdbcDriver";

    /**
     * hypersonic port (4002 by default)
     */

    public String jdbcPort = "4002";

    /**
     * hypersonic user name
     */

    public String jdbcUser = "sa";

    /**
     * hypersonic user password
     */

    public String jdbcPass = "";

    /**
     * hypersonic database name
     */

    public String jdbcBase = "ZenvizoRepository";

    /**
     * Jdbc url
     */

    public String jdbcUrl = "jdbc:hsqldb:hsql://localhost:4002/ZenvizoRepository";

    /**
     * should we start a database server?
     */

    public String startHsql = "true";
    public String jdbcTestPort = "4002";
    public String jdbcLogDriver = "org.hsqldb.jdbcDriver";
    public String jdbcLogBase = "work";

    public Sp4mwarsWizardInt sp4mwarsWizard;
    
    /**
     * Create Zenvizo's tables
     * @param zenvizoHome zenvizo directory path
     */

    public String installDB(String zenvizoHome) {
        try {
            ArrayList db = new ArrayList();
            if (null == System.getProperty("SP4MWARS")) {
                db.add("bpm");
                db.add("bi");
                db.add("test");
                // The configured base and the log base are added only when their names differ from
                // "test" and from each other, so no alias is registered twice.
                if (jdbcDriver.equals("org.hsqldb.jdbcDriver") && !"test".equals(jdbcBase)) {
                    db.add(jdbcBase);
                }
                if (jdbcDriver.equals("org.hsqldb.jdbcDriver") && !"test".equals(jdbcLogBase)) {
                    if (!jdbcBase.equals(jdbcLogBase)) {
                        db.add(jdbcLogBase);
                    }
                }
            } else {
                // Only presence of the SP4MWARS property selects this branch; its value is never
                // read.
                db.add(jdbcBase);
                if ("org.hsqldb.jdbcDriver".equals(sWJdbcDriver)) {
                    db.add("sp4mwars");
                }
            }
            // This local shadows the startHsql field, whose value is not consulted here. The
            // personal edition uses file: URLs and needs no server.
            boolean startHsql = true;
            Server hsqldbServer = null;
            if (null != System.getProperty("SP4MWARS") && null != sp4mwarsWizard && sp4mwarsWizard.isPersonalEdition()) {
                startHsql = false;
            }
            if (startHsql) {
                text = "Starting Zenvizo database server";
                hsqldbServer = new Server();
                // no_system_exit keeps the embedded HSQLDB server from ending the installer JVM
                // when it stops.
                StringBuffer sb = new StringBuffer("server.no_system_exit=true;");
                sb.append("port=");
                if (jdbcDriver.equals("org.hsqldb.jdbcDriver")) {
                    sb.append(jdbcPort);
                } else {
                    sb.append(jdbcTestPort);
                }
                sb.append(";");
                sb.append("silent=true;trace=false;");
                for (int i = 0; i < db.size(); i++) {
                    // Each entry i becomes an alias dbname.i backed by files under
                    // repository/db/hsql. With the defaults, database.0 is .../hsql/bpm with alias
                    // bpm, and the list continues bi, test, ZenvizoRepository, work.
                    sb.append("database.").append(i).append("=").append(zenvizoHome).append(File.separator).append("repository").append(File.separator).append("db").append(File.separator).append("hsql").append(File.separator).append(db.get(i)).append(";");
                    sb.append("dbname.").append(i).append("=").append(db.get(i)).append(";");
                }
                hsqldbServer.putPropertiesFromString(sb.toString());
                hsqldbServer.start();
                // Progress counts only when the server was actually started.
                compteur += 1000;
            }

            // create the database user
            Throwable t = null;
            if (jdbcDriver.equals("org.hsqldb.jdbcDriver")) {
                Class.forName("org.hsqldb.jdbcDriver").newInstance();
                // Nothing is done for the default sa account with an empty password. A non-sa user
                // replaces sa, and sa with a password only gets its password set.
                if (!("sa".equals(jdbcUser) && jdbcPass.length() == 0)) {
                    if (!"sa".equals(jdbcUser)) {
                        String args[] = new String[4];
                        args[1] = "sa";
                        args[2] = "";
                        // The order matters: the new admin is created while logged in as sa, then
                        // sa is dropped while logged in as the new user. The name and password are
                        // spliced into the SQL inside double quotes.
                        args[3] = "CREATE USER \"" + jdbcUser + "\" PASSWORD \"" + jdbcPass + "\" ADMIN";
                        args[0] = jdbcUrl;
                        // create Admin user
                        executeHsqlDB(args);
                        // args is reused whole, so all four slots are reset before each call.
                        args[1] = jdbcUser;
                        args[2] = jdbcPass;
                        args[3] = "DROP USER sa";
                        args[0] = jdbcUrl;
                        // drop sa
                        executeHsqlDB(args);
                    } else {
                        // sa user => only change password
                        if (jdbcPass.length() != 0) {
                            String args[] = new String[4];
                            args[1] = "sa";
                            args[2] = "";
                            // This runs as sa with an empty password, which must still be valid
                            // when it executes.
                            args[3] = "SET PASSWORD " + jdbcPass;
                            args[0] = jdbcUrl;
                            executeHsqlDB(args);
                        }
                    }
                }
            }

            URLClassLoader uCL = null;
            ArrayList jars = new ArrayList();
            addJars(jars, "lib");
            addJars(jars, "common/lib");
            addJars(jars, "repository/common/lib");
            if (jdbcJar != null) {
                File ff = new File(jdbcJar);
                if (ff.isFile()) {
                    jars.add(ff.toURI().toURL());
                } else if (ff.isDirectory()) {
                    addJars(jars, jdbcJar);
                }
            }
            // The table creators and the JDBC driver are loaded from the extracted lib folders
            // plus jdbcJar, which may be a single jar or a folder of jars.
            uCL = URLClassLoader.newInstance((URL[]) (jars.toArray(new URL[jars.size()])));
            String[] args;
            if (null == System.getProperty("SP4MWARS")) {
                try {
                    text = "Create users tables";
                    args = new String[6];
                    args[0] = jdbcDriver;
                    args[1] = jdbcUrl;
                    args[2] = jdbcUser;
                    args[3] = jdbcPass;
                    args[4] = zenvizoUser;
                    // The admin password is passed as a SHA digest computed by Tomcat's RealmBase,
                    // not as plain text.
                    args[5] = RealmBase.Digest(zenvizoPass, "SHA", "ISO-8859-1");
                    Class cla = uCL.loadClass("zenvizo.install.UserTable");
                    Object udb = cla.newInstance();
                    Class[] ct = new Class[1];
                    ct[0] = args.getClass();
                    Object[] param = new Object[1];
                    param[0] = args;
                    Method mt = cla.getDeclaredMethod("main", ct);
                    mt.invoke(udb, param);
                } catch (Throwable tt) {
                }
                compteur += 100;
            }
            text = "Create Scheduler tables";
            args = new String[4];
            args[0] = jdbcDriver;
            args[1] = jdbcUrl;
            if (null != System.getProperty("SP4MWARS") && null != sp4mwarsWizard && sp4mwarsWizard.isPersonalEdition()) {
                args[1] = "jdbc:hsqldb:file:" + zenvizoHome + "/repository/db/hsql/ZenvizoRepository";
            }
            args[2] = jdbcUser;
            args[3] = jdbcPass;
            try {
                Class cla = uCL.loadClass("zenvizo.install.QuartzTable");
                Object udb = cla.newInstance();
                Class[] ct = new Class[1];
                ct[0] = args.getClass();
                Object[] param = new Object[1];
                param[0] = args;
                Method mt = cla.getDeclaredMethod("main", ct);
                mt.invoke(udb, param);
            } catch (Throwable tt) {
                tt.printStackTrace();
            }
            compteur += 100;
            
            text = "Create BPM tables";
            args = new String[4];
            args[0] = jdbcDriver;
            args[1] = jdbcUrl;
            if (args[1].endsWith("/ZenvizoRepository")) {
                args[1] = args[1].substring(0, args[1].length() - 16) + "bpm";
            }
            if (null != System.getProperty("SP4MWARS") && null != sp4mwarsWizard && sp4mwarsWizard.isPersonalEdition()) {
                args[1] = "jdbc:hsqldb:file:" + zenvizoHome + "/repository/db/hsql/ZenvizoRepository";
            }
            args[2] = jdbcUser;
            args[3] = jdbcPass;
            try {
                Class cla = uCL.loadClass("zenvizo.install.BpmTables");
                Object udb = cla.newInstance();
                Class[] ct = new Class[1];
                ct[0] = args.getClass();
                Object[] param = new Object[1];
                param[0] = args;
                Method mt = cla.getDeclaredMethod("main", ct);
                mt.invoke(udb, param);
                // For HSQLDB the bpm database is shut down once its tables exist.
                if (jdbcDriver.equals("org.hsqldb.jdbcDriver")) {
                    String[] arg = new String[4];
                    arg[0] = args[1];
                    arg[1] = jdbcUser;
                    arg[2] = jdbcPass;
                    arg[3] = "SHUTDOWN";
                    executeHsqlDB(arg);
                }
            } catch (Throwable tt) {
            }
            compteur += 100;
            if (System.getProperty("SP4MWARS") == null) {
                text = "Creating demo tables";
                DemoTable dt = new DemoTable();
                args = new String[4];
                // Demo tables always go to the "test" alias as sa with an empty password. User
                // creation above touched only the database at jdbcUrl.
                args[0] = "org.hsqldb.jdbcDriver";
                args[1] = "jdbc:hsqldb:hsql://localhost:" + jdbcTestPort + "/test";
                args[2] = "sa";
                args[3] = "";
                DemoTable.main(args);
                compteur += 50;
            }

            if (null != System.getProperty("SP4MWARS")) {
                try {
                    Connection conn = null;
                    if ("org.hsqldb.jdbcDriver".equals(sWJdbcDriver)) {
                        if (null != sp4mwarsWizard && sp4mwarsWizard.isPersonalEdition()) {
                            conn = DriverManager.getConnection("jdbc:hsqldb:file:" + zenvizoHome + "/repository/db/hsql/sp4mwars", "sa", "");
                        } else {
                            // The sp4mwars alias is reached as sa with an empty password through
                            // the server on jdbcPort.
                            conn = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost:" + jdbcPort + "/sp4mwars", "sa", "");
                        }
                    } else {
                        Class.forName(sWJdbcDriver).newInstance();
                        conn = DriverManager.getConnection(sWJdbcUrl, sWJdbcUser, sWJdbcPass);
                    }
                    AntispamUtil antispamUtil = new AntispamUtil(conn);
                    antispamUtil.checkTables(false);
                    if (null != sp4mwarsWizard) {
                        sp4mwarsWizard.setProperties(conn);
                        try {
                            sp4mwarsWizard.createUser(conn);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                    // SHUTDOWN is sent only to HSQLDB, so other servers keep running.
                    if ("org.hsqldb.jdbcDriver".equals(sWJdbcDriver)) {
                        Statement stmt = conn.createStatement();
                        stmt.execute("SHUTDOWN");
                    }
                    conn.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }

            text = "Shuting down Zenvizo database server";
            args = new String[4];
            args[1] = jdbcUser;
            args[2] = jdbcPass;
            args[3] = "SHUTDOWN";
            if (jdbcDriver.equals("org.hsqldb.jdbcDriver")) {
                args[0] = jdbcUrl;
                executeHsqlDB(args);
            }
            // Each alias is shut down in turn before the server itself stops. The work and bi
            // databases may already be down, hence the guards.
            if (System.getProperty("SP4MWARS") == null) {
                args[0] = "jdbc:hsqldb:hsql://localhost:" + jdbcTestPort + "/test";
                args[1] = "sa";
                args[2] = "";
                executeHsqlDB(args);
                compteur += 1000;
                if ("true".equals(startJdbcLog)) {
                    // may be already shutdown
                    try {
                        args[0] = "jdbc:hsqldb:hsql://localhost:" + jdbcTestPort + "/work";
                        executeHsqlDB(args);
                        compteur += 1000;
                    } catch (Exception ignore) {
                        // ignored
                    }
                }
                // may be already shutdown
                try {
                    args[0] = "jdbc:hsqldb:hsql://localhost:" + jdbcTestPort + "/bi";
                    executeHsqlDB(args);
                    compteur += 1000;
                } catch (Exception ignore) {
                    // ignore 
                }
            }
            if (startHsql) {
                text = "Stopping Zenvizo database server";
                // hsqldbServer is non-null exactly when the same local flag was true.
                hsqldbServer.stop();
                compteur += 50;
            }

            String err = null;
            if (t != null) {
                err = t.toString();
                logBuf.append(nl).append(err).append(nl);
                for (int i = 0; i < t.getStackTrace().length; i++) {
                    logBuf.append(t.getStackTrace()[i].toString()).append(nl);
                }
            }

            return err;
        } catch (Throwable t) {
            for (int i = 0; i < t.getStackTrace().length; i++) {
                logBuf.append(t.getStackTrace()[i].toString()).append(nl);
            }
            return t.toString();
        }
    }

    // args holds {url, user, password, sql}. In the personal edition args[0] is overwritten in the
    // caller's array with the file URL of ZenvizoRepository. Exceptions are printed and never reach
    // the caller.
    private void executeHsqlDB(String[] args) {
        try {
            if (null != System.getProperty("SP4MWARS") && null != sp4mwarsWizard && sp4mwarsWizard.isPersonalEdition()) {
                args[0] = "jdbc:hsqldb:file:" + zenvizoHome + "/repository/db/hsql/ZenvizoRepository";
            }
            Connection conn = DriverManager.getConnection(args[0], args[1], args[2]);
            Statement stmt = conn.createStatement();
            stmt.execute(args[3]);
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * run install thread
     */

    @Override
    public void run() {
        System.err.println("ZenvizoInstall.run...");
        if (null != sp4mwarsWizard) {
            sp4mwarsWizard.preInstall();
        }

        String logFile = "install.log";
        if (!os.startsWith("WINDOWS")) {
            System.err.println("ZenvizoHome=" + getZenvizoHome());
            System.err.println("StartZenvizo=" + getStartZenvizo());
        }
        String str = getZenvizoHome() + "/" + logFile;
        createLog(str.replace('/', File.separatorChar));

        if (!os.startsWith("WINDOWS")) {
            System.err.println("Install_Log=" + str);
        }

        // The whole class path is treated as one archive file, so the installer must run with the
        // archive as its only entry.
        String jar = System.getProperty("java.class.path");

        logBuf.append("Extract archive from ").append(jar).append(nl);

        text = "Exploding Archive";
        try {
            explodeArchive(getZenvizoHome(), new File(jar), false);
        } catch (Exception e) {
            logBuf.append(e.getMessage() + nl);
        }

        // stopInstallation is checked after extraction and again after configuration. Either way
        // the method returns before the log is written.
        if (stopInstallation) {
            return;
        }

        logBuf.append("Zenvizo setup :").append(nl);
        logBuf.append(toString());
        logBuf.append(nl);

        text = "Setting up config files";
        process();
        // Driver folders are picked by substring of the driver class names. Both the main and the
        // log driver are checked, so two folders may be copied.
        if (jdbcDriver.indexOf("mysql") >= 0 || jdbcLogDriver.indexOf("mysql") >= 0) {
            copyJdbcDriver(zenvizoHome + "/3rd/jdbc/mysql");
        }
        if (jdbcDriver.indexOf("oracle") >= 0 || jdbcLogDriver.indexOf("oracle") >= 0) {
            copyJdbcDriver(zenvizoHome + "/3rd/jdbc/oracle");
        }
        if (jdbcDriver.indexOf("sybase") >= 0 || jdbcLogDriver.indexOf("sybase") >= 0) {
            copyJdbcDriver(zenvizoHome + "/3rd/jdbc/sybase");
        }
        if (jdbcDriver.indexOf("microsoft") >= 0 || jdbcLogDriver.indexOf("microsoft") >= 0) {
            copyJdbcDriver(zenvizoHome + "/3rd/jdbc/sqlserver");
        }

        if (jdbcJar.length() != 0) {
            try {
                File src = new File(jdbcJar);
                if (src.isFile()) {
                    // add jar in repository/common/lib
                    File dest = new File(zenvizoHome + File.separator + "repository" + File.separator + "common" + File.separator + "lib" + File.separator + src.getName());
                    // From here on jdbcJar holds only the file name, and installDB builds its
                    // class loader from that name.
                    jdbcJar = src.getName();
                    copyFile(src, dest);
                    // and again in the tomcat common/lib
                    dest = new File(zenvizoHome + File.separator + "3rd" + File.separator + jakartaHome + File.separator + "common" + File.separator + "lib" + File.separator + src.getName());
                    copyFile(src, dest);
                } else if (src.isDirectory()) {
                    copyJdbcDriver(jdbcJar);
                }
            } catch (Exception ioe) {
                System.err.println(ioe.toString());
            }
        }

        if (stopInstallation) {
            return;
        }

        if (!os.startsWith("WINDOWS")) {
            chmod(zenvizoHome + "/bin");
            chmod(zenvizoHome + "/3rd/JavaServiceWrapper/bin");
            chmod(zenvizoHome + "/3rd/" + jakartaHome + "/bin");
            chmod(zenvizoHome + "/repository/apps/web2host/WEB-INF/cgi");
            // Links are made on every non-Windows system except MACOSX.
            if (!"MACOSX".equals(os)) {
                mklink();
            }
            try {
                checkPath();
            } catch (Throwable t) {
                // ignore
            }
            StringBuilder sb = new StringBuilder(zenvizoHome);
            sb.append(File.separatorChar).append("3rd");
            sb.append(File.separatorChar).append("JavaServiceWrapper");
            sb.append(File.separatorChar).append("bin");
            sb.append(File.separatorChar).append("wrapper.exe");
            File exe = new File(sb.toString());
            // Windows wrapper binaries are removed on other systems. On Windows the Linux ones are
            // removed only for a fresh server install.
            exe.delete(); // delete windows exe
            sb = new StringBuilder(zenvizoHome);
            sb.append(File.separatorChar).append("3rd");
            sb.append(File.separatorChar).append("JavaServiceWrapper");
            sb.append(File.separatorChar).append("lib");
            sb.append(File.separatorChar).append("wrapper.dll");
            exe = new File(sb.toString());
            exe.delete(); // delete windows dll
        } else {
            // os.startsWith("WINDOWS")
            if (instServer && !isUpdate) {
                String r = instNTService(zenvizoHome, zenvizoHome + "\\repository\\conf\\wrapper.conf");
                logBuf.append(r);
                // delete wrapper linux exe and dll
                StringBuilder sb = new StringBuilder(zenvizoHome);
                sb.append(File.separatorChar).append("3rd");
                sb.append(File.separatorChar).append("JavaServiceWrapper");
                sb.append(File.separatorChar).append("bin");
                sb.append(File.separatorChar).append("wrapper");
                File exe = new File(sb.toString());
                exe.delete();
                sb = new StringBuilder(zenvizoHome);
                sb.append(File.separatorChar).append("3rd");
                sb.append(File.separatorChar).append("JavaServiceWrapper");
                sb.append(File.separatorChar).append("lib");
                sb.append(File.separatorChar).append("libwrapper.so");
                exe = new File(sb.toString());
                exe.delete();
            }
        }
        if (instServer) {
            text = "Install DB";
            error = installDB(getZenvizoHome());
        }
        text = "Finalize installation";
        // License details are written only for a fresh, error-free server install outside
        // SP4MWARS.
        if (null == System.getProperty("SP4MWARS") && error == null && !isUpdate && instServer) {
            try {
                logBuf.append(nl);
                logBuf.append("In order to get a Zenvizo license from Vendor Software,");
                logBuf.append(nl);
                logBuf.append("please send the following lines to support@vendor.example");
                logBuf.append(nl);
                logBuf.append(nl);

                logBuf.append(Preth.preth(null));

                logBuf.append(nl);
                logBuf.append(nl);
                logBuf.append("If you want to get thoses information again, run the command:");
                logBuf.append(nl);
                logBuf.append("   java -classpath lib/zenvizo-common.jar zenvizo.install.Preth");
                logBuf.append(nl);
            } catch (Exception e) {
                logBuf.append(e.getMessage() + nl);
            }
        }

        logBuf.append(nl);
        if (error == null) {
            logBuf.append("Zenvizo server successfully installed");
        }
        writeLog();
        finish = true;
    }

    /**
     * instNTService, methode appelee par la classe pere
     */

    @Override
    public String instNTService(String base, String conf) {
        StringBuffer sb = new StringBuffer();
        try {
            if (instServer) {
                // The NT service is installed unless SP4MWARS and INSTALL_AS_NOSERVICE are both
                // set and SPAMWARS_PERSONAL is "true". In that case an autostart entry is added
                // instead.
                if (null == System.getProperty("SP4MWARS") || null == System.getProperty("INSTALL_AS_NOSERVICE") || !"true".equals(System.getProperty("SPAMWARS_PERSONAL"))) {
                    System.err.println("Installing NT Service...");
                    sb.append("Installing NT Service").append(nl);
                    String exe = base.replace('/', File.separatorChar) + "\\3rd\\JavaServiceWrapper\\bin\\wrapper.exe";
                    String param = conf.replace('/', File.separatorChar);
                    String[] argv = new String[3];
                    argv[0] = exe;
                    argv[1] = "-i";
                    argv[2] = param;
                    Process p = Runtime.getRuntime().exec(argv);
                    BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String str;
                    while ((str = in.readLine()) != null) {
                        sb.append(str).append(nl);
                    }
                    // exitValue() is read right after stdout reaches end of stream. If the process
                    // has not exited yet it throws IllegalThreadStateException, and the outer
                    // catch appends its message.
                    sb.append("Exit Value=").append(p.exitValue()).append(nl);
                    if (null != System.getProperty("SP4MWARS") && "true".equals(System.getProperty("SPAMWARS_PERSONAL"))) {
                        System.err.println("os=[" + os + "] version=[" + System.getProperty("os.version") + "]");
                        // The agent autostart is skipped when os.version is exactly "6.1".
                        if (!"6.1".equals(System.getProperty("os.version"))) {
                            try {
                                RegEdit re = new RegEdit();
                                // The agent's second argument packs the executable, URL and home
                                // into one string separated by "*".
                                re.autoRun("SpamWars", "\"" + zenvizoHome + "\\bin\\SpamWarsAgent.exe\" " + zenvizoHome + "\\bin\\spamwars.exe*http://localhost:" + jakartaHttpPort + "*" + zenvizoHome);
                                if (os.indexOf("VISTA") != -1) {
                                    // and as admin on vista
                                    re.runAsAdmin("\"" + zenvizoHome + "\\bin\\SpamWarsAgent.exe\"");
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                } else {
                    sb.append("Add SpamWars to autostart").append(nl);
                    try {
                        RegEdit re = new RegEdit();
                        re.autoRun("SpamWars", "\"" + zenvizoHome + "\\bin\\spamwars.exe\" -n startup -h \"" + zenvizoHome + "\"");
                        if (os.indexOf("VISTA") != -1) {
                            // and as admin on vista
                            re.runAsAdmin("\"" + zenvizoHome + "\\bin\\spamwars.exe\"");
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            sb.append("Creating shortcuts").append(nl);

            String exe = base.replace('/', File.separatorChar) + "\\bin\\ZenvizoShortcutMaker.exe";


            // Seven arguments, or nine in SP4MWARS when "-p spamwars" is appended.
            String[] argv = new String[7];
            if (null != System.getProperty("SP4MWARS")) {
                argv = new String[9];
            }
            argv[0] = exe;
            argv[1] = "-h";
            argv[2] = zenvizoHome;
            argv[3] = "-n";
            // A server install names shortcuts after zenvizoName, and a client install after its
            // home path.
            if (instServer) {
                argv[4] = zenvizoName;
            } else {
                argv[4] = zenvizoHome;
            }
            argv[5] = "-c";
            if (instServer) {
                argv[6] = zenvizoHome + "\\bin\\shortcut.conf";
            } else {
                argv[6] = zenvizoHome + "\\bin\\shortcut-client.conf";
            }
            if (null != System.getProperty("SP4MWARS")) {
                argv[7] = "-p";
                argv[8] = "spamwars";
            }
            sb.append("Launching command:").append(nl);
            for (int ii = 0; ii < argv.length; ii++) {
                sb.append("\"").append(argv[ii]).append("\" ");
            }
            sb.append(nl).append("Output:").append(nl);
            Process p = Runtime.getRuntime().exec(argv);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str;
            while ((str = in.readLine()) != null) {
                sb.append(str).append(nl);
            }
            sb.append("Exit Value=").append(p.exitValue()).append(nl);
        } catch (Throwable t) {
            t.printStackTrace();
            sb.append(t.getMessage()).append(nl);
        }
        return sb.toString();
    }

    @Override
    public int getInitialSize() {
        // These are the progress totals that compteur counts toward. A full non-SP4MWARS installDB
        // adds at most 1000+100+100+100+50+1000+1000+1000+50 = 4400.
        if (null != System.getProperty("SP4MWARS")) {
            return 6000;
        }
        return (instServer) ? 13000 : 100;
    }
}
