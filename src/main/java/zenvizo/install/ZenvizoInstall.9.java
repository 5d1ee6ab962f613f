package zenvizo.install;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import zenvizo.util.ClassVersion;

/**
 * Installer settings for Zenvizo: the start command, the Windows shortcut and tray entries, and the
 * datasource XML written at install time.
 */
@ClassVersion(date = {"29/02/2008", "25/03/2009", "04/08/2009"},
               reason = {"créer la base BI à l'installation",
                         "install avec properties + patch postgres pour quartz",
                         "do not install SpamWarsAgent in autorun for Windows 7"})
public class ZenvizoInstall extends AbstractInstall {

  // SPAMWARS database
  public String sWJdbcDriver, sWJdbcUrl, sWJdbcUser, sWJdbcPass;

  // 3RD party
  public String jakartaHttpPort = "8080";
  // Directory name under "3rd" into whose common/lib copyJdbcDriver also copies driver jars.
  public String jakartaHome = "apache-tomcat-5.5.17-embed";

  public String jdbcDriver = "org.hsqldb.jdbcDriver";
  public String jdbcHost = "localhost";
  public String jdbcPort = "4002";
  public String jdbcUser = "sa";
  public String jdbcPass = "";
  public String jdbcBase = "ZenvizoRepository";
  // This is not derived from jdbcHost, jdbcPort and jdbcBase, so changing one of those leaves the
  // URL as it is.
  public String jdbcUrl = "jdbc:hsqldb:hsql://localhost:4002/ZenvizoRepository";
  public String jdbcTestPort = "4002";

  // This may be null, and null is treated the same as a non-personal edition.
  public Sp4mwarsWizardInt sp4mwarsWizard;

  public String shortcutStartName = "Startup";
  public String shortcutStopName = "Shutdown";
  public String shortcutAboutName = "About";

  @Override
  public String[] getCommand() {
    String[] s = null;
    // The prefix test is case-sensitive. Any os value not starting with "WINDOWS" gets the shell
    // script.
    if (!os.startsWith("WINDOWS")) {
      s = new String[2];
      s[0] = zenvizoHome + "/bin/zenvizo.sh";
      s[1] = "start";
    } else if ((System.getProperty("SP4MWARS") != null)
               && (System.getProperty("INSTALL_AS_NOSERVICE") != null)
               && "true".equals(System.getProperty("SPAMWARS_PERSONAL"))) {
      s = new String[5];
      s[0] = zenvizoHome + "\\bin\\spamwars.exe";
      s[1] = "-n";
      s[2] = "startup";
      s[3] = "-h";
      s[4] = zenvizoHome;
    } else {
      s = new String[2];
      s[0] = zenvizoHome + "\\bin\\jeebop.bat";
      s[1] = "start";
    }
    return s;
  }

  public String[] getSecondCommand() {
    return null;
  }

  public String getShortcutProgram() {
    if ((System.getProperty("SP4MWARS") != null) && (System.getProperty("INSTALL_AS_NOSERVICE") != null)
        && "true".equals(System.getProperty("SPAMWARS_PERSONAL"))) {
      return "spamwars.exe";
    }
    return "zenvizo.bat";
  }

  public String getShortcutParam() {
    if ((System.getProperty("SP4MWARS") != null) && (System.getProperty("INSTALL_AS_NOSERVICE") != null)
        && "true".equals(System.getProperty("SPAMWARS_PERSONAL"))) {
      // This is the same "-n" flag that getCommand passes to spamwars.exe, including the trailing
      // space.
      return "-n ";
    }
    return "";
  }

  public String getShortcutStartName() {
    return shortcutStartName;
  }

  public String getShortcutStopName() {
    return shortcutStopName;
  }

  public String getShortcutAboutName() {
    return shortcutAboutName;
  }

  public String getShortcutTrayIcon() {
    if ((System.getProperty("SP4MWARS") != null)
        && (os.startsWith("WINDOWS"))) {
      return "SpamWarsAgent.exe|4. SpamWars Agent.lnk|" + "" + "|0|1|" + zenvizoHome
      + "\\bin\\spamwars.exe*http://localhost:" + jakartaHttpPort
      + "*" + zenvizoHome + "|12|1";
    }
    return "";
  }

  // Builds the jdbc-resource XML fragment. The optional sources depend on whether the SP4MWARS
  // system property is set, on the main driver and on the SPAMWARS driver.
  public String buildJdbcResource() {
    StringBuffer cf = new StringBuffer();
    if (System.getProperty("SP4MWARS") != null) {
      if ((sp4mwarsWizard != null)
          && sp4mwarsWizard.isPersonalEdition()) {
        // The personal edition switches the repository to a file-based HSQLDB database. This
        // overwrites the field, so the new URL persists after the call and is used by the generic
        // branch below.
        jdbcUrl = "jdbc:hsqldb:file:ZenvizoRepository";
      }
    }
    String drv;
    // Both the driver class and the datasource class are accepted. The datasource class is always
    // what gets written, configured from host, port and base rather than from jdbcUrl.
    if (("org.gjt.mm.mysql.Driver".equals(jdbcDriver))
        || ("com.mysql.jdbc.jdbc2.optional.MysqlDataSource"
            .equals(jdbcDriver))) {
      drv = "com.mysql.jdbc.jdbc2.optional.MysqlDataSource";
      addCF(cf, "serverName", "java.lang.String", jdbcHost);
      // Declared as java.lang.Integer, so jdbcPort must hold a plain number such as "4002".
      addCF(cf, "portNumber", "java.lang.Integer", jdbcPort);
      addCF(cf, "databaseName", "java.lang.String", jdbcBase);
      addCF(cf, "user", "java.lang.String", jdbcUser);
      addCF(cf, "password", "java.lang.String", jdbcPass);
    } else if (("oracle.jdbc.driver.OracleDriver".equals(jdbcDriver))
               || ("oracle.jdbc.pool.OracleDataSource"
                   .equals(jdbcDriver))) {
      drv = "oracle.jdbc.pool.OracleDataSource";
      addCF(cf, "serverName", "java.lang.String", jdbcHost);
      addCF(cf, "portNumber", "java.lang.Integer", jdbcPort);
      addCF(cf, "databaseName", "java.lang.String", jdbcBase);
      addCF(cf, "user", "java.lang.String", jdbcUser);
      addCF(cf, "password", "java.lang.String", jdbcPass);
      addCF(cf, "driverType", "java.lang.String", "thin");
    } else {
      // Any other driver is written as given and configured through jdbcUrl only. jdbcHost,
      // jdbcPort and jdbcBase are ignored here.
      drv = jdbcDriver;
      addCF(cf, "url", "java.lang.String", jdbcUrl);
      addCF(cf, "user", "java.lang.String", jdbcUser);
      addCF(cf, "password", "java.lang.String", jdbcPass);
    }
    String config = cf.toString();
    StringBuffer sb = new StringBuffer();
    sb.append(" <jdbc-resource>").append(nl);
    sb.append("  <auto-enable>true</auto-enable>").append(nl);
    sb.append("  <driver>").append(drv).append("</driver>").append(nl);
    sb.append("  <jdbc-source>").append(nl);
    sb.append("   <auto-enable>true</auto-enable>").append(nl);
    sb.append("   <description>Used by Zenvizo modules as repository</description>").append(nl);
    sb.append(config);
    sb.append("   <jndi-name>jdbc/repository</jndi-name>").append(nl);
    sb.append("   <max-connections>-1</max-connections>").append(nl);
    sb.append("   <module-id>JBS-TMID-60006c4e8f88d0100000</module-id>").append(nl);
    sb.append("   <persistence>-1</persistence>").append(nl);
    sb.append("   <repository>true</repository>").append(nl);
    sb.append("   <bpm-repository>false</bpm-repository>").append(nl);
    sb.append("  </jdbc-source>").append(nl);
    if (System.getProperty("SP4MWARS") == null) {
      config = config.replaceAll("ZenvizoRepository", "bpm");
    }
    sb.append("  <jdbc-source>").append(nl);
    sb.append("   <auto-enable>true</auto-enable>").append(nl);
    sb.append("   <description>BPM Repository</description>").append(nl);
    sb.append(config);
    sb.append("   <jndi-name>jdbc/bpm</jndi-name>").append(nl);
    sb.append("   <max-connections>-1</max-connections>").append(nl);
    sb.append("   <module-id>JBS-TMID-60006c4e8f88d0108888</module-id>").append(nl);
    sb.append("   <persistence>-1</persistence>").append(nl);
    sb.append("   <repository>false</repository>").append(nl);
    sb.append("   <bpm-repository>true</bpm-repository>").append(nl);
    sb.append("  </jdbc-source>").append(nl);

    if (System.getProperty("SP4MWARS") == null) {
      // This relies on the rename above having produced "bpm": .../bpm becomes .../bi. Both
      // renames run under the same condition, so a base not named ZenvizoRepository is left
      // unchanged and all three sources share it.
      config = config.replaceAll("bpm", "bi");
    }
    sb.append("  <jdbc-source>").append(nl);
    sb.append("   <auto-enable>true</auto-enable>").append(nl);
    sb.append("   <description>BI Repository</description>").append(nl);
    sb.append(config);
    sb.append("   <jndi-name>jdbc/bi</jndi-name>").append(nl);
    sb.append("   <max-connections>-1</max-connections>").append(nl);
    sb.append("   <module-id>JBS-TMID-60006c4e8f88d0109999</module-id>").append(nl);
    sb.append("   <persistence>-1</persistence>").append(nl);
    sb.append("   <repository>false</repository>").append(nl);
    sb.append("   <bpm-repository>false</bpm-repository>").append(nl);
    sb.append("  </jdbc-source>").append(nl);

    // When the main driver is not HSQLDB, the first resource is closed and a second one using the
    // HSQLDB driver is opened, so the memory, test, user, work and embedded SPAMWARS sources
    // always sit under an HSQLDB driver. With HSQLDB as the main driver they stay in the first
    // resource.
    if (!"org.hsqldb.jdbcDriver".equals(jdbcDriver)) {
      sb.append(" </jdbc-resource>");
      sb.append(" <jdbc-resource>").append(nl);
      sb.append("  <auto-enable>true</auto-enable>").append(nl);
      sb.append("  <driver>org.hsqldb.jdbcDriver</driver>").append(nl);
    }
    sb.append("  <jdbc-source>").append(nl);
    sb.append("   <auto-enable>true</auto-enable>").append(nl);
    sb.append("   <description>Memory only data space, can be used by " + "all applications</description>")
    .append(nl);
    // jdbc:hsqldb:mem:[db] mémoire
    sb.append("   <config-property>").append(nl);
    sb.append("    <config-property-value>jdbc:hsqldb:mem:memory</config-property-value>").append(nl);
    sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
    sb.append("    <config-property-name>url</config-property-name>").append(nl);
    sb.append("   </config-property>").append(nl);
    sb.append("   <config-property>").append(nl);
    sb.append("    <config-property-value>").append(jdbcUser).append("</config-property-value>").append(nl);
    sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
    sb.append("    <config-property-name>user</config-property-name>").append(nl);
    sb.append("   </config-property>").append(nl);
    sb.append("   <config-property>").append(nl);
    sb.append("    <config-property-value>").append(jdbcPass).append("</config-property-value>").append(nl);
    sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
    sb.append("    <config-property-name>password</config-property-name>").append(nl);
    sb.append("   </config-property>").append(nl);

    sb.append("   <jndi-name>jdbc/memory</jndi-name>").append(nl);
    sb.append("   <max-connections>-1</max-connections>").append(nl);
    sb.append("   <module-id>JBS-TMID-70006c4e8f88d0100000</module-id>").append(nl);
    sb.append("   <persistence>-1</persistence>").append(nl);
    sb.append("   <repository>false</repository>").append(nl);
    sb.append("   <bpm-repository>false</bpm-repository>").append(nl);
    sb.append("  </jdbc-source>").append(nl);

    // The test and user sources exist only without SP4MWARS.
    if (System.getProperty("SP4MWARS") == null) {
      sb.append("  <jdbc-source>").append(nl);
      sb.append("   <auto-enable>true</auto-enable>").append(nl);
      sb.append("   <description>Test database, used by demo</description>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>jdbc:hsqldb:hsql://localhost:").append(jdbcTestPort)
      .append("/test</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>url</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(jdbcUser).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(jdbcPass).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>password</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <jndi-name>jdbc/test</jndi-name>").append(nl);
      sb.append("   <max-connections>-1</max-connections>").append(nl);
      sb.append("   <module-id>JBS-TMID-3000676f74bad0100000</module-id>").append(nl);
      sb.append("   <persistence>-1</persistence>").append(nl);
      sb.append("   <repository>false</repository>").append(nl);
      sb.append("   <bpm-repository>false</bpm-repository>").append(nl);
      sb.append("  </jdbc-source>").append(nl);
      sb.append("  <jdbc-source>").append(nl);
      sb.append("   <auto-enable>true</auto-enable>").append(nl);
      sb.append("   <description>User database, can be used by all applications" + "</description>")
      .append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>jdbc:hsqldb:hsql://localhost:").append(jdbcTestPort)
      .append("/user</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>url</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(jdbcUser).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(jdbcPass).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>password</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <jndi-name>jdbc/user</jndi-name>").append(nl);
      sb.append("   <max-connections>-1</max-connections>").append(nl);
      sb.append("   <module-id>JBS-TMID-90006c4e8f88d0100000</module-id>").append(nl);
      sb.append("   <persistence>-1</persistence>").append(nl);
      sb.append("   <repository>false</repository>").append(nl);
      sb.append("   <bpm-repository>false</bpm-repository>").append(nl);
      sb.append("  </jdbc-source>").append(nl);
    }

    // This source reuses the module id of the user source. The user source is written only without
    // SP4MWARS and this one only with it, so both never appear together.
    if (System.getProperty("SP4MWARS") != null
        && "org.hsqldb.jdbcDriver".equals(sWJdbcDriver)) {
      sb.append("  <jdbc-source>").append(nl);
      sb.append("   <auto-enable>true</auto-enable>").append(nl);
      sb.append("   <description>Zenvizo SPAMWARS database</description>").append(nl);
      sb.append("   <config-property>").append(nl);
      if ((sp4mwarsWizard != null)
          && sp4mwarsWizard.isPersonalEdition()) {
        sb.append("    <config-property-value>jdbc:hsqldb:file:sp4mwars</config-property-value>").append(nl);
      } else {
        sb.append("    <config-property-value>jdbc:hsqldb:hsql://localhost:").append(jdbcTestPort)
        .append("/sp4mwars</config-property-value>").append(nl);
      }
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>url</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(jdbcUser).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(jdbcPass).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>password</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <jndi-name>jdbc/sp4mwars</jndi-name>").append(nl);
      sb.append("   <max-connections>-1</max-connections>").append(nl);
      sb.append("   <module-id>JBS-TMID-90006c4e8f88d0100000</module-id>").append(nl);
      sb.append("   <persistence>-1</persistence>").append(nl);
      sb.append("   <repository>false</repository>").append(nl);
      sb.append("   <bpm-repository>false</bpm-repository>").append(nl);
      sb.append("  </jdbc-source>").append(nl);
    }

    // The work source exists only without SP4MWARS.
    if (System.getProperty("SP4MWARS") == null) {
      sb.append("  <jdbc-source>").append(nl);
      sb.append("   <auto-enable>true</auto-enable>").append(nl);
      sb.append("   <description>Used by JDBC logger</description>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>jdbc:hsqldb:hsql://localhost:").append(jdbcTestPort)
      .append("/work</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>url</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(jdbcUser).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(jdbcPass).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>password</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <jndi-name>jdbc/work</jndi-name>").append(nl);
      sb.append("   <max-connections>-1</max-connections>").append(nl);
      sb.append("   <module-id>JBS-TMID-a0006c4e8f88d0100000</module-id>").append(nl);
      sb.append("   <persistence>-1</persistence>").append(nl);
      sb.append("   <repository>false</repository>").append(nl);
      sb.append("   <bpm-repository>false</bpm-repository>").append(nl);
      sb.append("  </jdbc-source>").append(nl);
    }

    // This closes whichever resource is still open: the first one when the main driver is HSQLDB,
    // otherwise the one opened above.
    sb.append("  <module-id>JBS-TMID-00001548de88d0100000</module-id>").append(nl);
    sb.append(" </jdbc-resource>").append(nl);

    // This is the opposite of the HSQLDB test before the embedded SPAMWARS source, so
    // jdbc/sp4mwars is emitted exactly once when SP4MWARS is set. A non-HSQLDB SPAMWARS database
    // gets its own resource with its own driver, URL and credentials.
    if (System.getProperty("SP4MWARS") != null
        && !"org.hsqldb.jdbcDriver".equals(sWJdbcDriver)) {
      sb.append(" <jdbc-resource>").append(nl);
      sb.append("  <auto-enable>true</auto-enable>").append(nl);
      sb.append("  <driver>").append(sWJdbcDriver).append("</driver>").append(nl);
      sb.append("  <jdbc-source>").append(nl);
      sb.append("   <auto-enable>true</auto-enable>").append(nl);
      sb.append("   <description>SPAMWARS database</description>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(sWJdbcUrl).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>url</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(sWJdbcUser).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(sWJdbcPass).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>password</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <jndi-name>jdbc/sp4mwars</jndi-name>").append(nl);
      sb.append("   <max-connections>-1</max-connections>").append(nl);
      sb.append("   <module-id>JBS-TMID-90006c4e8f88d0100000</module-id>").append(nl);
      sb.append("   <persistence>-1</persistence>").append(nl);
      sb.append("   <repository>false</repository>").append(nl);
      sb.append("   <bpm-repository>false</bpm-repository>").append(nl);
      sb.append("  </jdbc-source>").append(nl);
      sb.append("  <module-id>JBS-TMID-00001548de88d0100088</module-id>")
      .append(nl);
      sb.append(" </jdbc-resource>").append(nl);
    }

    return sb.toString();
  }

  // Appends one config-property with the name, type and value written as given.
  void addCF(StringBuffer sb, String name, String type, String value) {
    sb.append("   <config-property>").append(nl);
    sb.append("    <config-property-name>");
    sb.append(name);
    sb.append("</config-property-name>").append(nl);
    sb.append("    <config-property-type>");
    sb.append(type);
    sb.append("</config-property-type>").append(nl);
    sb.append("    <config-property-value>");
    sb.append(value);
    sb.append("</config-property-value>").append(nl);
    sb.append("   </config-property>").append(nl);
  }

  @Override
  public String[] getSummary() {
    return summaryContent;
  }

  // dir is used as given, with '/' turned into the platform separator, and is not resolved against
  // zenvizoHome. A missing directory, or a path that is not a directory, gives a null listing and
  // nothing is copied. Subdirectories are not searched, and the suffix test is case-sensitive, so
  // ".JAR" files are skipped.
  void copyJdbcDriver(String dir) {
    File src = new File(dir.replace('/', File.separatorChar));
    File[] jars = src.listFiles();
    for (int ii = 0; (jars != null) && (ii < jars.length); ii++) {
      if (jars[ii].isFile()
          && (jars[ii].getName().endsWith(".jar")
              || jars[ii].getName().endsWith(".zip"))) {
        // Each archive goes to two places: repository/common/lib and the embedded server's
        // common/lib. compteur grows by one per successful copy, up to two per file. A failed copy
        // is skipped silently and not counted.
        File dest = new File(zenvizoHome + File.separator
                             + "repository" + File.separator + "common" + File.separator
                             + "lib" + File.separator + jars[ii].getName());
        try {
          copyFile(jars[ii], dest);
          compteur++;
        } catch (IOException ex) {
        }
        dest = new File(zenvizoHome + File.separator + "3rd"
                        + File.separator + jakartaHome + File.separator + "common" + File.separator + "lib"
                        + File.separator + jars[ii].getName());
        try {
          copyFile(jars[ii], dest);
          compteur++;
        } catch (IOException ex1) {
        }
      }
    }
  }

  // Unlike copyJdbcDriver, dir is taken relative to zenvizoHome. The list receives URL objects, one
  // per top-level .jar or .zip file, and compteur grows once per added URL. A file whose URL
  // cannot be formed is skipped without being counted.
  void addJars(ArrayList jars, String dir) {
    File d = new File(zenvizoHome + File.separator
                      + dir.replace('/', File.separatorChar));
    File[] list = d.listFiles();
    for (int i = 0; (list != null) && (i < list.length); i++) {
      if (list[i].isFile()
          && (list[i].getName().endsWith(".jar") || list[i]
              . getName().endsWith(".zip"))) {
        try {
          jars.add(list[i].toURL());
          compteur++;
        } catch (MalformedURLException ex) {
        }
      }
    }
  }

}
