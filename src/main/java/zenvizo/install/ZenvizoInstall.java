/*
 * Installs the distribution held in the running jar, either in the default mode or in an SP4MWARS
 * mode chosen by that system property, which changes prompts, defaults, templates and databases.
 * Settings land in public String fields by one of three routes: console prompts in fill, a
 * properties file applied by reflection in setup, or a hashtable that getValues seeds and
 * setValues reads back. main or run then explodes the archive, process writes each -orig template
 * through processFile with the label table, and installDB starts an embedded HSQLDB server to
 * create databases, users and tables. Fields must be filled before process, and process must run
 * before installDB. Progress goes to compteur and text, and each step appends to logBuf for
 * install.log.
 */
package zenvizo.install;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import org.apache.catalina.realm.RealmBase;
import org.hsqldb.Server;
import zenvizo.spamwars.AntispamUtil;
import zenvizo.util.Cipher;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;
import zenvizo.util.HexaBytes;
import zenvizo.util.JarUtility;
import zenvizo.util.StringUtility;
import zenvizo.util.TextUtil;

/**
 * Every setting is a public field so that setup can assign it by name through getFields. A new
 * setting that a properties file should reach needs a public String field, and templates can only
 * use it once it has a getter and an entry in label.
 */
@ClassVersion(date = {"29/02/2008", "25/03/2009", "04/08/2009"}, reason = {"cr\u00e9er la base BI \u00e0 l'installation",
        "install avec properties + patch postgres pour quartz", "do not install SpamWarsAgent in autorun for Windows 7"})
public class ZenvizoInstall extends AbstractInstall {

/*** constant for place holder */
public static final String ZENVIZO_ACP_PORT = "@ZENVIZO_PORT@";
// These constants spell the same tokens that label lists, but label repeats each token as a
// literal string. Changing a constant here therefore leaves the label table, and what processFile
// receives, as it was.
public static final String ZENVIZO_RMI_PORT = "@ZENVIZO_RMI_PORT@";
public static final String ZENVIZO_MONITOR_PORT = "@ZENVIZO_MONITOR_PORT@";

public static final String IIOP_START = "@IIOP_START@";
public static final String ZENVIZO_IIOP_PORT = "@ZENVIZO_IIOP_PORT@";
public static final String ZENVIZO_IIOP_USER = "@ZENVIZO_IIOP_USER@";
public static final String ZENVIZO_IIOP_PASSWORD = "@ZENVIZO_IIOP_PASSWORD@";

public static final String JAKARTA_START = "@JAKARTA_START@";
public static final String JAKARTA_HTTP_PORT = "@JAKARTA_HTTP_PORT@";
public static final String JAKARTA_SHUTDOWN_PORT = "@JAKARTA_SHUTDOWN_PORT@";
public static final String JAKARTA_HOME = "@JAKARTA_HOME@";
public static final String AXIS_CONTEXT = "@AXIS_CONTEXT@";

public static final String JEEFS_START = "@JEEFS_START@";
public static final String JEEFS_PORT = "@JEEFS_PORT@";

public static final String ZENVIZO_USER = "@ZENVIZO_USER@";
public static final String ZENVIZO_PASS = "@ZENVIZO_PASS@";
// This is a token of its own, separate from ZENVIZO_PASS and mapped to getZenvizoEncryptedPass, so a
// template can ask for either form.
public static final String ZENVIZO_ENCRYPTED_PASS = "@ZENVIZO_ENCRYPTED_PASS@";

public static final String START_HSQL = "@START_HSQL@";
public static final String JDBC_DRIVER = "@JDBC_DRIVER@";
public static final String JDBC_HOST = "@JDBC_HOST@";
public static final String JDBC_PORT = "@JDBC_PORT@";
public static final String JDBC_TEST_PORT = "@JDBC_TEST_PORT@";
public static final String JDBC_TEST_USER = "@JDBC_TEST_USER@";
public static final String JDBC_TEST_PASS = "@JDBC_TEST_PASS@";
public static final String JDBC_USER = "@JDBC_USER@";
public static final String JDBC_PASS = "@JDBC_PASS@";
public static final String JDBC_BASE = "@JDBC_BASE@";
public static final String JDBC_URL = "@JDBC_URL@";

public static final String START_JDBC_LOG = "@START_JDBC_LOG@";
public static final String JDBC_LOG_DRIVER = "@JDBC_LOG_DRIVER@";
public static final String JDBC_LOG_HOST = "@JDBC_LOG_HOST@";
public static final String JDBC_LOG_PORT = "@JDBC_LOG_PORT@";
public static final String JDBC_LOG_USER = "@JDBC_LOG_USER@";
public static final String JDBC_LOG_PASS = "@JDBC_LOG_PASS@";
public static final String JDBC_LOG_BASE = "@JDBC_LOG_BASE@";
public static final String JDBC_LOG_URL = "@JDBC_LOG_URL@";
public static final String JDBC_LOG_TABLE = "@JDBC_LOG_TABLE@";

public static final String ADT_PASSWORD = "@ADT_PASSWORD@";
public static final String SMTP_HOST = "@SMTP_HOST@";
public static final String SMTP_PORT = "@SMTP_PORT@";
public static final String EMAIL_SENDER = "@EMAIL_SENDER@";

/*** default values */
public static final String DEFAULT_ZENVIZO_HOME = "";
public static final String DEFAULT_ZENVIZO_NAME = "Zenvizo";
// fill chains the port defaults. A port that differs from its own default moves the next prompt's
// default up by one. With the ACP port set to 5000, RMI is offered 5001, Monitor 5002 and the HTTP
// port 5003. Keeping 4000 leaves RMI at 1099, and each later default then keeps its own constant.
public static final String DEFAULT_ZENVIZO_ACP_PORT = "4000";
public static final String DEFAULT_ZENVIZO_RMI_PORT = "1099";
public static final String DEFAULT_ZENVIZO_MONITOR_PORT = "4010";

public static final String DEFAULT_IIOP_START = "no";
public static final String DEFAULT_ZENVIZO_IIOP_PORT = "9000";
public static final String DEFAULT_ZENVIZO_IIOP_USER = "anonymous";
public static final String DEFAULT_ZENVIZO_IIOP_PASSWORD = "";

public static final String DEFAULT_JAKARTA_START = "yes";
public static final String DEFAULT_JAKARTA_HTTP_PORT = "8080";
public static final String DEFAULT_JAKARTA_SHUTDOWN_PORT = "8005";
public static final String DEFAULT_AXIS_CONTEXT = "/axis";

public static final String DEFAULT_JEEFS_START = "no";
public static final String DEFAULT_JEEFS_PORT = "4003";
public static final String DEFAULT_ZENVIZO_USER = "admin";
public static final String DEFAULT_START_JDBC_LOG = "yes";

// getJdbcTestUser, getJdbcHqsldbBase, installDB and buildJdbcResource compare jdbcDriver with the
// literal "org.hsqldb.jdbcDriver" rather than with this constant, so the two spellings must stay
// identical for those branches to agree with the default.
public static final String DEFAULT_JDBC_DRIVER = "org.hsqldb.jdbcDriver";
public static final String DEFAULT_JDBC_HOST = "localhost";
public static final String DEFAULT_JDBC_PORT = "4002";
public static final String DEFAULT_JDBC_USER = "sa";
public static final String DEFAULT_JDBC_PASS = "";
public static final String DEFAULT_JDBC_BASE = "ZenvizoRepository";
public static final String DEFAULT_JDBC_URL = "jdbc:hsqldb:hsql://localhost:4002/ZenvizoRepository";

public static final String DEFAULT_JDBC_LOG_BASE = "work";
// This points at the same HSQL host and port as the repository URL, with base "work" in place of
// ZenvizoRepository. The log store and the repository share one server unless both URLs are
// changed.
public static final String DEFAULT_JDBC_LOG_URL = "jdbc:hsqldb:hsql://localhost:4002/work";
public static final String DEFAULT_JDBC_LOG_TABLE = "ZENVIZO_LOG";

public static final String DEFAULT_SMTP_HOST = "";
public static final String DEFAULT_SMTP_PORT = "25";
public static final String DEFAULT_EMAIL_SENDER = "";

/*setup update variables */
Update update = new Update();

/*SpamWars placeholder*/
public static final String SW_REMOTE_SMTP = "@SW_REMOTE_SMTP@";
public static final String SW_DOMAIN = "@SW_DOMAIN@";
public static final String SW_SMTP_RELAY = "@SW_SMTP_RELAY@";
public static final String SW_SMTP_PORT = "@SW_SMTP_PORT@";
public static final String SW_POP_PORT = "@SW_POP_PORT@";
public static final String SW_MAX_THREAD = "@SW_MAX_THREAD@";
public static final String SW_POLLING_TO = "@SW_POLLING_TO@";
public static final String SW_REG_MAIL = "@SW_REG_MAIL@";
public static final String SW_REG_HOST = "@SW_REG_HOST@";
public static final String SW_REG_PORT = "@SW_REG_PORT@";
public static final String SW_REG_USER = "@SW_REG_USER@";
public static final String SW_REG_PASS = "@SW_REG_PASS@";
public static final String SW_REG_PROTO = "@SW_REG_PROTO@";
public static final String SW_REG_MBOX = "@SW_REG_MBOX@";
public static final String SW_PROXY_MODE = "@SW_PROXY_MODE@";
public static final String SW_PROXY_SMTP_HOST = "@SW_PROXY_SMTP_HOST@";
public static final String SW_PROXY_SMTP_PORT = "@SW_PROXY_SMTP_PORT@";
public static final String SW_PROXY_SMTP_DOMAIN = "@SW_PROXY_SMTP_DOMAIN@";
public static final String SW_CLAMD = "@SW_CLAMD@";
public static final String SW_GATEWAY_MODE = "@SW_GATEWAY_MODE@";
public static final String SW_MAX_MESSAGE_SIZE = "@SW_MAX_MESSAGE_SIZE@";
public static final String SW_LDAP_MODE = "@SW_LDAP_MODE@";
public static final String SW_LDAP_HOST = "@SW_LDAP_HOST@";
public static final String SW_LDAP_PORT = "@SW_LDAP_PORT@";
public static final String SW_LDAP_UID = "@SW_LDAP_UID@";
public static final String SW_LDAP_NAME = "@SW_LDAP_NAME@";
public static final String SW_LDAP_URL = "@SW_LDAP_URL@";
public static final String SW_LDAP_SEARCH = "@SW_LDAP_SEARCH@";

/*SpamWars defaults setup */
public String sWUseTrayicon;
// Fields without an initializer stay null until fill, setup, setValues or a setter assigns them,
// and toString prints the word null for any that is still unset. In SP4MWARS mode fill sets only
// part of this block, so the rest keeps its declared value.
public String sWRemoteSmtp;
public String sWRemoteSmtpPort;
public String sWRemoteSmtpUser;
public String sWRemoteSmtpPass;
// sWRemoteSmtpSecurity starts at NONE and fill leaves it there. Only setValues, setup or its
// setter replace it, and getValues also proposes NONE to the wizard, so both routes begin from the
// same text.
public String sWRemoteSmtpSecurity = "NONE";
public String sWDomain;
// Flag fields in this block hold the text true or false. setValues fills them with the toString of
// the Boolean objects that getValues stores, so that route gives back the same spelling as the
// declared defaults.
public String sWUseDnxSmtp = "false";
public String sWSmtpRelay;
public String sWSmtpPort;
public String sWPopPort;
public String sWMaxThread;
public String sWPollingTimeout;
public String sWRegMail;
public String sWRegHost;
public String sWRegPort = "110";
public String sWRegUser;
public String sWRegName;
public String sWRegPass;
public String sWRegProto = "pop3";
public String sWRegMbox = "INBOX";
public String sWGreyTtl = "15d"; //15j
public String sWBlackMailTtl = "24h"; //24h
public String sWBlackTtl = "45d"; //45j
public String sWNbRetry = "7"; //7
public String sWAllowVacation = "true"; // true
public String sWAllowOwnRegistration = "false"; // false
public String sWProxyMode = "false";
public String sWProxySmtpHost;
public String sWProxySmtpPort = "25"; //25
public String sWProxySmtpDomain;
public String sWClamd = "false";
public String sWClamdHost = "localhost";
public String sWClamdPort = "3310";
public String sWGatewayMode = "false";
// Declared as 10, and getValues also proposes 10, but the console flow in fill sets it to 0. The
// getter returns whichever of these was stored last.
public String sWMaxMessageSize = "10";
public String sWLdapMode = "false";
public String sWLdapHost = "localhost";
public String sWLdapPort = "389";
public String sWLdapPrincipal;
public String sWLdapCredential;
public String sWLdapUid = "name";
public String sWLdapName = "displayName";
public String sWLdapAuthUrl = "CN=Users,DC=mycompany,DC=com";
public String sWLdapUrl = "CN=Users,DC=mycompany,DC=com";
// The {0} slot is kept exactly as typed. Nothing in this class fills it in, and the text reaches
// templates unchanged through getSWLdapSearch.
public String sWLdapSearch = "CN={0}";
public String sWFrontalMode = "false";
public String sWFrontalHost;
public String sWFrontalPort = "25";
public String sWSmtpGateway = "false";
public String sWSmtpGatewayHost = "localhost";
public String sWSmtpGatewayPort = "25";
// Read through getUseRegistrationGateway, which, unlike its neighbours, has no SW in its name.
// label maps @SW_USE_REGISTRATION_GW@ to that getter. setValues does not read this field, so it
// keeps its declared value unless setup assigns it.
public String sWUseRegistrationGateway = "true";

/*sWJDBCProperties*/
public String sWJdbcDriver;
// In SP4MWARS mode fill sets the driver, URL, user and password of this block, while host, port
// and base are filled only by setValues or setup. installDB and buildJdbcResource branch on
// sWJdbcDriver being the HSQLDB class, and they use the URL, user and password only when it is
// another driver.
public String sWJdbcUrl;
public String sWJdbcHost;
public String sWJdbcPort;
public String sWJdbcBase;
public String sWJdbcUser;
public String sWJdbcPass;

/*use of external registration gateway*/
public String httpRegistrationUrl = "";

/* for extract placeholder*/
public String userMailName;
// The userMail fields are filled by setValues only in SP4MWARS mode, or else by setup and the
// setters. None of them appears in label or in toString.
public String userMailFirstname;
public String userMailUser;
public String userMailPass;
public String userMailEmail;
public String userMailHost;
public String userMailPort;
public String userMailProto;
public String userMailSsl;
public String userMailSecuredAuth;
// Set once by the constructor and handed to templates as @PRODUCT_ID@ through getInstallId.
// setInstallId can replace it before process writes the templates.
public String installId;

// Empty unless setup or its setter changes it. Templates get it through @TOMCAT_ADDRESS@, so by
// default they receive the empty text.
public String tomcatBindAddress = "";
/**
 * each placeholder with the name of the method that supplies its value
 */
public String[][] label = {
	 {"@JAVA_HOME@",                "getJavaHome"},
	 {"@ZENVIZO_HOME@",              "getZenvizoHome"},
	 {"@ZENVIZO_START@",             "getStartZenvizo"},

	 {"@ZENVIZO_NAME@",              "getZenvizoName"},
	 {"@ZENVIZO_PORT@",              "getZenvizoAcpPort"},
	 {"@ZENVIZO_RMI_PORT@",          "getZenvizoRmiPort"},
	 {"@ZENVIZO_MONITOR_PORT@",      "getZenvizoMonitorPort"},

	 {"@IIOP_START@",               "getIiopStart"},
	 {"@ZENVIZO_IIOP_PORT@",         "getZenvizoIiopPort"},
	 {"@ZENVIZO_IIOP_USER@",         "getZenvizoIiopUser"},
	 {"@ZENVIZO_IIOP_PASSWORD@",     "getZenvizoIiopPassword"},

	 {"@JAKARTA_START@",            "getStartJakarta"},
	 {"@PRINTER_START@",            "getStartPrinter"},
	 {"@JAKARTA_HTTP_PORT@",        "getJakartaHttpPort"},
	 {"@JAKARTA_SHUTDOWN_PORT@",    "getJakartaShutdownPort"},
	 {"@JAKARTA_HOME@",             "getJakartaHome"},
	 {"@AXIS_CONTEXT@",             "getAxisContext"},

	 {"@IP_ADDR@",                  "getIpAddr"},
	 {"@HOSTNAME@",                 "getHostName"},

	 {"@DEMO_START@",               "getStartDemo"},
	 {"@DEMO_3270_PORT@",           "getDemo3270Port"},
	 {"@DEMO_MSG_PORT@",            "getDemoMsgPort"},

	 {"@JEEFS_START@",              "getStartJeefs"},
	 {"@JEEFS_PORT@",               "getJeefsPort"},
	 {"@STDERR@",                   "getStderr"},

	 {"@ZENVIZO_USER@",              "getZenvizoUser"},
	 {"@ZENVIZO_PASS@",              "getZenvizoPass"},
	 {"@ZENVIZO_ENCRYPTED_PASS@",    "getZenvizoEncryptedPass"},

	 {"@BASE@",                     "getBase"},

	 {"@LANG@",                     "getLang"},

	 {"@LICENSE_START@",            "getStartLicenseServer"},
	 {"@USE_MULTICAST@",            "getUseMulticast"},
	 {"@FORCE_LOCAL@",              "getForceLocal"},
	 {"@LICENSE_JNDINAME@",         "getLicenseJndiName"},
	 {"@LICENSE_PORT@",             "getZenvizoRmiPort"},

	 {"@EXTERNAL_START@",           "getStartExternal"},
	 {"@EXTERNAL_PORT@",            "getExternalPort"},

	 {"@PROXY_START@",              "getStartProxy"},
	 {"@PROXY_LOCAL_PORT@",         "getProxyLocalPort"},
	 {"@PROXY_REMOTE_PORT@",        "getProxyRemotePort"},
	 {"@PROXY_REMOTE_HOST@",        "getProxyRemoteHost"},

	 {"@START_JDBC_LOG@",           "getStartJdbcLog"},
	 {"@JDBC_LOG_DRIVER@",          "getJdbcLogDriver"},
	 {"@JDBC_LOG_HOST@",            "getJdbcLogHost"},
	 {"@JDBC_LOG_PORT@",            "getJdbcLogPort"},
	 {"@JDBC_LOG_USER@",            "getJdbcLogUser"},
	 {"@JDBC_LOG_PASS@",            "getJdbcLogPass"},
	 {"@JDBC_LOG_BASE@",            "getJdbcLogBase"},
	 {"@JDBC_LOG_URL@",             "getJdbcLogUrl"},
	 {"@JDBC_LOG_TABLE@",           "getJdbcLogTable"},

	 {"@START_HSQL@",               "getStartHsql"},
	 {"@JDBC_DRIVER@",              "getJdbcDriver"},
	 {"@JDBC_HOST@",                "getJdbcHost"},
	 {"@JDBC_PORT@",                "getJdbcPort"},
	 {"@JDBC_TEST_PORT@",           "getJdbcTestPort"},
	 {"@JDBC_TEST_USER@",           "getJdbcTestUser"},
	 {"@JDBC_TEST_PASS@",           "getJdbcTestPass"},
	 {"@JDBC_HSQLDB_BASE@",         "getJdbcHqsldbBase"},
	 {"@JDBC_USER@",                "getJdbcUser"},
	 {"@JDBC_PASS@",                "getJdbcPass"},
	 {"@JDBC_BASE@",                "getJdbcBase"},
	 {"@JDBC_URL@",                 "getJdbcUrl"},

	 {"@ADT_PASSWORD@",             "getAdtPassword"},

	 {"@SW_USE_TRAYICON@",          "getSWUseTrayicon"},
	 {"@SW_USE_DNX_SMTP@",          "getSWUseDnxSmtp"},
	 {"@SW_REMOTE_SMTP@",           "getSWRemoteSmtp"},
	 {"@SW_REMOTE_SMTP_PORT@",      "getSWRemoteSmtpPort"},
	 {"@SW_REMOTE_SMTP_USER@",      "getSWRemoteSmtpUser"},
	 {"@SW_REMOTE_SMTP_PASS@",      "getSWRemoteSmtpPass"},
	 {"@SW_REMOTE_SMTP_SECURITY@",  "getSWRemoteSmtpSecurity"},
	 {"@SW_DOMAIN@",                "getSWDomain"},
	 {"@SW_SMTP_RELAY@",            "getSWSmtpRelay"},
	 {"@SW_SMTP_PORT@",             "getSWSmtpPort"},
	 {"@SW_POP_PORT@",              "getSWPopPort"},
	 {"@SW_MAX_THREAD@",            "getSWMaxThread"},
	 {"@SW_POLLING_TO@",            "getSWPollingTimeout"},

	 {"@SW_REG_MAIL@",              "getSWRegMail"},
	 {"@SW_REG_HOST@",              "getSWRegHost"},
	 {"@SW_REG_PORT@",              "getSWRegPort"},
	 {"@SW_REG_USER@",              "getSWRegUser"},
	 {"@SW_REG_PASS@",              "getSWRegPass"},
	 {"@SW_REG_PROTO@",             "getSWRegProto"},
	 {"@SW_REG_MBOX@",              "getSWRegMbox"},

	 {"@SW_PROXY_MODE@",            "getSWProxyMode"},
	 {"@SW_PROXY_SMTP_HOST@",       "getSWProxySmtpHost"},
	 {"@SW_PROXY_SMTP_PORT@",       "getSWProxySmtpPort"},
	 {"@SW_PROXY_SMTP_DOMAIN@",     "getSWProxySmtpDomain"},

	 {"@SW_CLAMD@",                 "getSWClamd"},
	 {"@SW_CLAMD_HOST@",            "getSWClamdHost"},
	 {"@SW_CLAMD_PORT@",            "getSWClamdPort"},

	 {"@SW_SMTP_GATEWAY@",          "getSWSmtpGateway"},
	 {"@SW_SMTP_GATEWAY_HOST@",     "getSWSmtpGatewayHost"},
	 {"@SW_SMTP_GATEWAY_PORT@",     "getSWSmtpGatewayPort"},
	 {"@SW_USE_REGISTRATION_GW@",   "getUseRegistrationGateway"},
	 {"@SW_HTTP_REGISTRATION_URL@", "getHttpRegistrationUrl"},

	 {"@SW_GATEWAY_MODE@",          "getSWGatewayMode"},
	 {"@SW_MAX_MESSAGE_SIZE@",      "getSWMaxMessageSize"},

	 {"@SW_LDAP_MODE@",             "getSWLdapMode"},
	 {"@SW_LDAP_HOST@",             "getSWLdapHost"},
	 {"@SW_LDAP_PORT@",             "getSWLdapPort"},
	 {"@SW_LDAP_PRINCIPAL@",        "getSWLdapPrincipal"},
	 {"@SW_LDAP_CREDENTIAL@",       "getSWLdapCredential"},
	 {"@SW_LDAP_AUTH_URL@",         "getSWLdapAuthUrl"},
	 {"@SW_LDAP_URL@",              "getSWLdapUrl"},
	 {"@SW_LDAP_UID@",              "getSWLdapUid"},
	 {"@SW_LDAP_NAME@",             "getSWLdapName"},
	 {"@SW_LDAP_SEARCH@",           "getSWLdapSearch"},

	 {"@PRODUCT_ID@",               "getInstallId"},
	 {"@PRODUCT@",                  "getProduct"},
	 {"@TOMCAT_ADDRESS@",           "getTomcatBindAddress"},
	 {"@USER@",                     "getSystemUser"},
	 {"@SMTP_HOST@",                "getSmtpHost"},
	 {"@SMTP_PORT@",                "getSmtpPort"},
	 {"@EMAIL_SENDER@",             "getEmailSender"},
	 {"@MACOSX_DOCK_NAME@",         "getDockName"},
	 {"@MACOSX_DOCK_ICON@",         "getDockIcon"},
	 {"@SW_MAX_SMTP_SENT_MAIL@",    "getMaxSmtpSentMail"},
	 {"@SW_MAX_SMTP_SENT_PERIOD@",  "getMaxSmtpSentPeriod"},
	 {"@SW_SHORTCUT_PRG@",          "getShortcutProgram"},
	 {"@SW_SHORTCUT_PARAM@",        "getShortcutParam"},
	 {"@SW_SHORTCUT_TRAYICON@",     "getShortcutTrayIcon"},
	 {"@SW_SHORTCUT_START_NAME@",   "getShortcutStartName"},
	 {"@SW_SHORTCUT_STOP_NAME@",    "getShortcutStopName"},
	 {"@SW_SHORTCUT_INFO_NAME@",    "getShortcutAboutName"},

	 {"<!--JDBC_RES--!>",           "buildJdbcResource"}

};

/**
 * contient la liste des infos a afficher a la fin du packaging
 */
public String summaryContent[] = {
	"type.title",
	"instClient",
	"instServer",
	"installDoc",
	"javaHome",
	"zenvizoHome",
	"",
	"server.title",
	"zenvizoName",
	"zenvizoUser",
	"zenvizoPass1",
	"startOnBoot",
	"startPrintServer",
	"startJeefs",
	"startLicenseServer",
	"useMulticast",
	"licenseJndiName",
	"smtpHost",
	"smtpPort",
	"emailSender",
	"",
	"port.title",
	"zenvizoAcpPort",
	"zenvizoRmiPort",
	"jeefsPort",
	"zenvizoMonitorPort",
	"",
	"startIiop",
	"zenvizoIiopPort",
	"zenvizoIiopUser",
	"jeebopIiopPass1",
	"",
	"startProxy",
	"proxyLocalPort",
	"proxyRemotePort",
	"proxyRemoteHost",
	"",
	"startExternal",
	"externalPort",
	"",
	"jdbc.title",
	"defaultJdbc",
	"jdbcDriver",
	"jdbcJar",
	"jdbcHost",
	"jdbcPort",
	"jdbcUser",
	"jdbcPass",
	"jdbcBase",
	"jdbcUrl",
	"jdbcTestPort",
	"",
	"jdbcLog.title",
	"startJdbcLog",
	"defaultJdbcLog",
	"jdbcLogDriver",
	"jdbcLogJar",
	"jdbcLogHost",
	"jdbcLogPort",
	"jdbcLogUser",
	"jdbcLogPass",
	"jdbcLogBase",
	"jdbcLogUrl",
	"jdbcLogTable",
	"",
	"jakarta.title",
	"startJakarta",
	"jakartaHttpPort"

};

/*** variable */
public String startJakarta;
// Port fields hold text, not numbers. fill checks each answer with checkPort before keeping it and
// then adds it to innerPorts, while setup and setValues copy their values with no check at all.
public String zenvizoAcpPort    = DEFAULT_ZENVIZO_ACP_PORT;
// label maps both @ZENVIZO_RMI_PORT@ and @LICENSE_PORT@ to getZenvizoRmiPort. Both tokens come from
// the same getter, so they cannot be given different values.
public String zenvizoRmiPort    = DEFAULT_ZENVIZO_RMI_PORT;
// In SP4MWARS mode fill does not ask for this port and resets it to 4010, so only the default mode
// lets the user choose it at the console.
public String zenvizoMonitorPort= DEFAULT_ZENVIZO_MONITOR_PORT;

// The spelling depends on the route. fill turns the getBoolean answer into yes or no, setValues
// copies the Boolean text true or false, and SP4MWARS fill sets false. fill's HTTP default counts
// IIOP as started only when the value is exactly yes.
public String iiopStart = DEFAULT_IIOP_START;
// Starts at 9100, yet fill and getValues both use DEFAULT_ZENVIZO_IIOP_PORT, which is 9000. The
// 9100 survives only when neither route replaces it, for example with setup from a file that
// leaves out zenvizoIiopPort.
public String zenvizoIiopPort   = "9100";
public String zenvizoIiopUser;
public String zenvizoIiopPassword;

public String jakartaHttpPort  = DEFAULT_JAKARTA_HTTP_PORT;
// Starts at 0. fill sets it to 8005 only when the Jakarta server is not started, and setValues
// copies it from the hashtable, where getValues proposes 8005.
public String jakartaShutdownPort = "0";
// Directory name under 3rd. It is used in the chmod calls, in the jakarta and tomcat-users
// template paths, and as the second target of each JDBC driver copy. The constructor assigns the
// same value again.
public String jakartaHome = "apache-tomcat-5.5.17-embed";
public String axisContext = DEFAULT_AXIS_CONTEXT;
// Declared as yes, but fill stores the raw getBoolean answer here, the same kind of answer fill
// compares with true for other services, and in SP4MWARS mode fill sets true.
public String startJeefs = "yes";
public String jeefsPort   = DEFAULT_JEEFS_PORT;

// The constructor sets this to null again. end prints it in the logon hint, and in the default
// mode installDB passes it to UserTable as the admin name.
public String zenvizoUser;
// The admin password feeds getZenvizoEncryptedPass and getAdtPassword through Cipher.crypt with
// different first arguments. It also yields the SHA digest handed to UserTable, and goes to
// update.updatePrincipals when an update runs. toString shows it only as asterisks.
public String zenvizoPass;
// installDB compares this with true before it shuts down the work database. fill stores the
// getBoolean answer here in the default mode and false in SP4MWARS mode.
public String startJdbcLog = "true";
public String startLicenseServer = "true";
public String useMulticast = "false";
public String licenseJndiName = "";
public String smtpHost;
public String smtpPort;
public String emailSender;

/*** jdbc info */
public String jdbcJar = "";
// The driver name steers many branches. An exact match with the HSQLDB class decides user setup
// and server ports. A postgresql substring makes process patch scheduler.xml. The substrings
// mysql, oracle, sybase and microsoft make run copy bundled driver jars. Two class names per
// vendor pick a data source in buildJdbcResource.
public String jdbcDriver    = DEFAULT_JDBC_DRIVER;
public String jdbcHost      = DEFAULT_JDBC_HOST;
public String jdbcPort      = DEFAULT_JDBC_PORT;
// With the HSQLDB driver these credentials also serve the test database through getJdbcTestUser
// and getJdbcTestPass. With any other driver those getters return sa and an empty password.
public String jdbcUser      = DEFAULT_JDBC_USER;
public String jdbcPass      = DEFAULT_JDBC_PASS;
public String jdbcBase      = DEFAULT_JDBC_BASE;
public String jdbcUrl       = DEFAULT_JDBC_URL;
// setValues forces this to true. installDB decides whether to start its server with a local
// variable of the same name, not with this field.
public String startHsql     = "true";
// fill sets this equal to the Hsql port chosen for jdbcPort. It supplies the port of the test,
// user, work and sp4mwars URLs in buildJdbcResource and of the shutdown URLs in installDB. When
// jdbcDriver is not HSQLDB, the embedded server listens on it.
public String jdbcTestPort  = "4002";

/*** jdbc log info */
public String jdbcLogJar = "";
// The log store starts with the same driver and host as the repository. fill changes neither of
// them, only the log port and the log URL.
public String jdbcLogDriver    = DEFAULT_JDBC_DRIVER;
public String jdbcLogHost      = DEFAULT_JDBC_HOST;


	public String jdbcLogUrl ;
	public String jdbcLogUser ;
	public String jdbcLogPass ;
	public String jdbcLogBase ;
	public String jdbcLogPort ;
	public String jdbcLogTable ;
	
	// Name of the work directory under the install home. The constructor copies it into the last
	// entry of dirWindows and dirUnix, so changing workspace after construction leaves those lists
	// on the old name while process builds its paths with the new one.
	public String workspace;
	public String []dirWindows;
	public String []dirUnix;
	// validateEntry points this at dirWindows or dirUnix on each call and accepts an entry when it
	// starts with one of the names. The test is a plain prefix, so "lib" also admits an entry such
	// as library/x.
	public String []zenvizoDirs;
	
	// Set by main through reflection in SP4MWARS mode, or by setSp4mwarsWizard. It stays null when
	// the wizard class cannot be built, because main only prints that failure, and several methods
	// here test it for null before calling it.
	public Sp4mwarsWizardInt sp4mwarsWizard ;
	
	// The three shortcut labels are set in the constructor and reach templates through the
	// @SW_SHORTCUT_START_NAME@, @SW_SHORTCUT_STOP_NAME@ and @SW_SHORTCUT_INFO_NAME@ entries of
	// label.
	public String shortcutStartName ;
	public String shortcutStopName ;
	public String shortcutAboutName ;

	// Sets the log store defaults, the directory lists and the shortcut labels, then derives
	// installId from the OS name and the current time. None of this reads the SP4MWARS property,
	// so both modes start from the same values.
	public ZenvizoInstall()
	{
		super();
		this.jakartaHttpPort = DEFAULT_JAKARTA_HTTP_PORT;
		this.jakartaHome = "apache-tomcat-5.5.17-embed";
		this.zenvizoUser = null ;
		this.jdbcLogPort = DEFAULT_JDBC_PORT;
		this.jdbcLogUser = "sa";
		this.jdbcLogPass = "";
		this.jdbcLogBase = "work";
		this.jdbcLogUrl = "jdbc:hsqldb:hsql://localhost:" + jdbcLogPort + "/"+ jdbcLogBase ;
		this.jdbcLogTable = "ZENVIZO_LOG";
		this.workspace = "workV3" ;
		// Both lists end with the workspace name read at this moment, so they have to be built
		// after workspace is set just above.
		this.dirWindows = new String[]{"3rd", "bin", "classes", "common", "lib", "repository", "doc", "tmp", ".zenvizo", workspace};
		// Unlike the Windows list, the Unix one also admits the instroot.sh and
		// zenvizo-boot-orig.sh entries at the top of the archive.
		this.dirUnix = new String[]{"3rd", "bin", "classes", "common", "lib", "repository", "doc", "tmp", ".zenvizo", "instroot.sh", "zenvizo-boot-orig.sh", workspace};
		this.shortcutStartName="Startup" ;
		this.shortcutStopName="Shutdown" ;
		this.shortcutAboutName="About" ;

		try
		{
			// os.name is lower-cased so that the tests below ignore case. A missing property makes
			// toLowerCase throw, and the catch then falls back to the time alone.
			String os = System.getProperty("os.name").toLowerCase();
			String x = "XXX" ;
			
			// Windows gives W plus a two-letter code. A name containing vista gives WVI, one
			// containing xp gives WXP, one containing 2003 gives W2K, and any other Windows name,
			// such as windows 10, gives WIN.
			if( os.indexOf("windows") != -1)
			{
				x = "W";
				if( os.indexOf("vista") != -1) x += "VI";
				else
				if( os.indexOf("xp") != -1) x += "XP";
				else
				if( os.indexOf("2003") != -1) x += "2K";
				else 
					x += "IN";
			}
			else
			{
				// Other systems give LIN, SUN or their first three letters in upper case, so mac
				// os x gives MAC. A name shorter than three characters keeps XXX.
				if( os.indexOf("linux") != -1) x = "LIN";
				else
				if( os.indexOf("sunos") != -1) x = "SUN";
				else
				if( os.length() >= 3 ) x = os.substring(0,3).toUpperCase();
			}
			// installId is HexaBytes.toHexa of the code's bytes followed by the current time in
			// milliseconds as hexadecimal, so two runs on the same system differ only in the time
			// part.
			StringBuilder sb = new StringBuilder( HexaBytes.toHexa( x.getBytes() ) );
			sb.append( Long.toHexString(System.currentTimeMillis()) );
			installId = sb.toString();
		}
		catch (Exception e)
		{
			// If anything above throws, installId is only the decimal milliseconds, with no OS
			// part.
			installId = "" + System.currentTimeMillis();
		}
	}

	// Copies each property onto the public field of the same name and ignores names that match no
	// field. Only String fields can take the text. A non-String field such as instServer makes
	// Field.set throw, and that is printed and skipped. Unlike fill, nothing is checked or derived
	// here, so a file that sets jdbcPort must set jdbcUrl as well.
	private void setup(Properties p)
	{
		try
		{
			// The host address and name are looked up first. Any failure is ignored and leaves
			// their previous values.
			setIpAddr(InetAddress.getLocalHost().getHostAddress());
			setHostName(InetAddress.getLocalHost().getHostName());
		}
		catch(Exception e) {}
	
		// getFields returns only public fields, inherited ones included, so a field that is not
		// public cannot be set from the file.
		Field [] fields = this.getClass().getFields(); 
		for(Enumeration en = p.propertyNames(); en.hasMoreElements(); )
		{
			String name = (String)en.nextElement();
			String value = p.getProperty(name);
			
			for(int i=0; i<fields.length; i++)
			{
				if( fields[i].getName().equals(name) )
				{
					try
					{
						fields[i].set(this, value);
					}
					catch(Exception e) 
					{
						System.err.println("error setting field "+fields[i].getName()+" with value ["+value+"]" ) ;
						e.printStackTrace();
					}
					// Stops at the first field with that name, so each property is applied once.
					break ;
				}
			}
		}
			
	}
	
	public static void main(String[] args) throws Throwable
	{
		String configFile = null;
		Properties configuration = null;
		boolean testOnly = false;
		
		for(int i=0; i<args.length; i++)
		{
			// -conf takes the next argument as the file, and a -conf given as the last argument is
			// ignored. Unknown arguments are skipped.
			if( "-conf".equals(args[i]) && i<(args.length-1) ) configFile = args[++i];
			else
			if( "-test".equals(args[i]) ) testOnly = true;
		}
		
		if( configFile != null )
		{
			File f = new File(configFile);
			// A path that is missing or that names a directory ends main before anything is shown
			// or written.
			if( !f.exists() || !f.isFile() ) 
			{
				System.err.println(configFile+": file not found");
				return ;
			}
			configuration = new Properties() ;
			FileInputStream fin = new FileInputStream(f);
			// The file uses the standard properties format, and its keys must be the public field
			// names that setup matches.
			configuration.load(fin);
			fin.close();
		}
		
		String logFile = "install.log";
		ZenvizoInstall install = new ZenvizoInstall();
		// One reader over standard input serves every prompt, from welcome through fill to end.
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		install.welcome(in, "                         Welcome to the Zenvizo Installer");
		
		String lic = "zenvizo/install/resources/license.txt";
		// In the default mode, the license text is shown and must be accepted only when no
		// configuration file was given. A refusal ends main.
		if( System.getProperty("SP4MWARS") == null )
		{
			// zenvizo
			if( configuration == null )
				if( !install.accept(in, lic) ) return;
		}
		else
		{
			// spamwars
			if( System.getProperty("zenvizo.java") != null )
				System.setProperty("install.exe", "true");
	
			try
			{
				// The wizard class is loaded by name and given this installer through its
				// one-argument constructor, so this class does not refer to it directly. Any
				// failure is printed, and the field stays null.
				Class clazz = Class.forName("zenvizo.spamwars.install.Sp4mwarsWizard");
				Class[] paramTypes = { ZenvizoInstall.class };
				
				Constructor constructor = clazz.getDeclaredConstructor(paramTypes);
				Object[] params = new Object[] { install };
				
				install.sp4mwarsWizard = (Sp4mwarsWizardInt) constructor.newInstance(params);
			}
			catch(Throwable t) { t.printStackTrace(); }
		}
		
		// product only changes the wording of messages. The branches below still read the SP4MWARS
		// property directly.
		String product = System.getProperty("SP4MWARS")==null ? "Zenvizo" : "SpamWars";
		
		// A configuration file is applied once, before the confirmation loop. fill is then
		// skipped, and toString shows the file's values.
		if( configuration != null ) install.setup(configuration);
		
		boolean accept = false;
		while( !accept )
		{
			if( configuration == null ) install.fill(in);
			System.out.println(install.toString());
			// With a configuration file the answer is still read, but the loop ends either way,
			// and the check after the loop stops only an interactive run.
			String s = install.getBoolean(in, "Accept (YES/no)", "yes");
			accept = s.equalsIgnoreCase("true");
			if( configuration != null ) break ;
			// A refusal empties innerPorts and portMapper, so the next pass of fill starts without
			// the ports chosen in the rejected pass.
			if( !accept ) 
			{
				install.innerPorts = new ArrayList<>();
				install.portMapper = new HashMap<>();
			}
		}
		
		if( configuration == null )
		{
			if( !accept ) return;
		}

		// The os code from AbstractInstall is compared in upper case, as WINDOWS or MACOSX. On
		// other systems these key=value lines go to standard error.
		if( !install.os.startsWith("WINDOWS") ) 
		{
			System.err.println(product + "Home="+install.getZenvizoHome());
			System.err.println("Start"+product+"="+install.getStartZenvizo());
		}
		
		// -test stops after the settings are confirmed, before the log is created or anything is
		// extracted.
		if(testOnly )
		{
			System.err.println("TEST ONLY - exiting");
			return ;
		}

		
		// The log lives in the install home under the name install.log, and '/' is replaced by the
		// platform separator before createLog receives the path.
		String logPath = install.getZenvizoHome()+"/"+logFile;
		install.createLog(logPath.replace('/', File.separatorChar));
		
		if( !install.os.startsWith("WINDOWS") ) 
		{
			System.err.println("Install_Log="+logPath);
		}
		
		System.out.println(product+" Installer is now going to extract "+product+" distribution");
		System.out.println("into directory "+install.getZenvizoHome());

		System.out.print("Please wait...");
		
		// The class path is passed as the archive file, so this step relies on the installer
		// running from a single jar.
		String jar = System.getProperty("java.class.path");
		
		install.logBuf.append("Extract archive from ").append(jar).append(install.nl);
		
		try
		{
			install.explodeArchive(install.getZenvizoHome(), new File(jar), true);
		}
		catch(Exception e)
		{
			// An extraction failure is only logged, and main goes on to process with whatever was
			// extracted.
			install.logBuf.append(e.getMessage()+install.nl);
		}
		
		
		install.logBuf.append(product+" setup :").append(install.nl);
		install.logBuf.append(install.toString());
		install.logBuf.append(install.nl);

		System.out.println();
		System.out.println(product+" Installer is now going to setup "+product+" system files");
		System.out.print("Please wait...");
	
		// When zenvizo.java names a bundled runtime, javaHome is pointed at a directory with the
		// same last name inside the install home before process writes the templates, so
		// /media/jre6 gives <home>/jre6. The runtime is copied there only after installDB, and
		// only in SP4MWARS mode.
		if( System.getProperty("zenvizo.java") != null )
		{
			String jre = System.getProperty("zenvizo.java");
			int slash = jre.lastIndexOf(File.separatorChar);
			if( slash != -1 ) jre = jre.substring(slash+1);
			install.javaHome = install.zenvizoHome + File.separatorChar + jre; 
		}
			
		
		if( System.getProperty("SP4MWARS") != null )
		{
			// copyDistrib runs before process, so whatever it places in the home is already there
			// when process lists and rewrites files.
			install.sp4mwarsWizard.copyDistrib(install);
		}
		
		
		install.process();
		
		if( !install.os.startsWith("WINDOWS") )
		{
			// Execute permission is applied to the script, wrapper, Jakarta and cgi directories
			// after process has written the final scripts.
			install.chmod( install.zenvizoHome +"/bin" );
			install.chmod( install.zenvizoHome +"/3rd/JavaServiceWrapper/bin" );
			install.chmod( install.zenvizoHome +"/3rd/"+install.jakartaHome+"/bin" );
			install.chmod( install.zenvizoHome +"/repository/apps/web2host/WEB-INF/cgi" );

			// mklink runs only in the default mode, and any error from checkPath is swallowed.
			if( System.getProperty("SP4MWARS") == null ) install.mklink();
			
			try { install.checkPath(); } catch(Throwable t) {}
		}
		else
		{
			// On Windows the service is installed from the wrapper.conf that process has just
			// written.
			String r = install.instNTService(install.zenvizoHome, 
									  install.zenvizoHome + "\\repository\\conf\\wrapper.conf") ;
			install.logBuf.append(r);
		}

		// error is a static field of the installer. end reads it to choose its message, and a
		// non-null value here means a database step failed.
		error = install.installDB(install.getZenvizoHome());
		
		System.out.println();
		
		if( error == null )
		{
			if( System.getProperty("SP4MWARS") == null )
			{
				try
				{
					System.out.println();
					System.out.println("In order to get a Zenvizo license from Example Vendor,");
					System.out.println("please send the following lines to support@vendor.example");
					System.out.println();
					System.out.println(Preth.preth(null));
					System.out.println();
					System.out.println("If you want to get thoses information again, run the command:");
					System.out.println("   zenvizo.sh id");
					System.out.println();
					
					install.logBuf.append(install.nl);
					install.logBuf.append("In order to get a Zenvizo license from Example Vendor,");
					install.logBuf.append(install.nl);
					install.logBuf.append("please send the following lines to support@vendor.example");
					install.logBuf.append(install.nl);
					install.logBuf.append(install.nl);
					install.logBuf.append(Preth.preth(null));
					install.logBuf.append(install.nl);
					install.logBuf.append(install.nl);
					install.logBuf.append("If you want to get thoses information again, run the command:");
					install.logBuf.append(install.nl);
					install.logBuf.append("   java -classpath lib/zenvizo-common.jar zenvizo.install.Preth");
					install.logBuf.append(install.nl);
				}
				catch (Exception e)
				{
					install.logBuf.append(e.getMessage()+install.nl);
				}
			}
			else
			{
				if( System.getProperty("zenvizo.java") != null )
				{
					String jre = System.getProperty("zenvizo.java");
					int slash = jre.lastIndexOf(File.separatorChar);
					if( slash != -1 ) jre = jre.substring(slash+1);
					System.out.println("Extracting Java JRE in SpamWars directory - please wait...");
					// The bundled runtime is copied recursively into the directory javaHome was
					// pointed at, and its bin directory is then made executable.
					File jreDir = new File(System.getProperty("zenvizo.java"));
					File jrejb = new File(install.zenvizoHome + File.separatorChar + jre);
					try
					{
						FileUtility.CopyDir(jreDir, jrejb, true, true);
						File bin = new File(jrejb, "bin");
						install.chmod(bin.getAbsolutePath());
					}
					catch(Exception e) { e.printStackTrace(); }
					System.out.println("Done.");
				}
			}
			
			install.logBuf.append(install.nl);
			install.logBuf.append(product + " server successfully installed");
			// writeLog runs in both outcomes, after the final line has been appended, so
			// install.log records the result.
			install.writeLog();
			System.out.println(product + " server successfully installed");
			System.out.println();
		}
		else
		{
			install.logBuf.append(product + " server installation failed. Reason:").append(install.nl);
			install.logBuf.append(error).append(install.nl);
			install.writeLog();
			System.out.println();
			System.out.println(product + " server installation failed. Reason:");
			System.out.println(error);
			System.out.println("Check the install.log file for detail");
			System.out.println();
		}
		
		install.end(in);
	}

	// Prints start-up instructions only when no error was recorded, then waits for Enter. A read
	// failure is ignored, so the installer still ends. The URL uses the hostName and HTTP port
	// resolved earlier.
	@Override
	public void end(final BufferedReader in)
	{
		System.out.println();
		if( error == null )
		{
			System.out.println("You can now start the Zenvizo Server:");
			System.out.println("  - on unix system : run the command 'zenvizo.sh start' to start Zenvizo Server");
			System.out.println("  - on Windows system, in the bin directory :");
			System.out.println("    * run 'instntservice.bat' file to install Zenvizo Server as a NT service");
			System.out.println("    * run 'startup.bat' to start Zenvizo Server");
			System.out.println();
			System.out.println("Once Zenvizo server has been started, you can connect to Zenvizo home page");
			System.out.print("with your browser using the following URL : ");
			System.out.println("http://" + hostName + ":" + jakartaHttpPort + "/");
			System.out.println();
			System.out.println("  * To Use Zenvizo Management, logon as Admin user (" + zenvizoUser + ")");
			System.out.println("  * To Use Zenvizo JWT or HWT, logon as user 'admin' with pass 'admin'");
			System.out.println();
		}
		System.out.println("Press Enter to exit installation process...");
		try{in.readLine();}catch(IOException e){}
		System.out.println();
	}


	// SPAMWARS DATABASE PARAMS

	// MODE=WL PARAMS

	// HTTP PARAMS

	// FEMTO HOME PARAMS

	// DATABASE PARAMS
	// hypersonic default


	// JDBC LOGGING PARAMS

	/**
	 * @return jakartaHome
	 */
	public String getJakartaHome() {
		return jakartaHome;
	}

	/**
	 * @param b
	 */
	public void setStartJakarta(String b) {
		startJakarta = b;
	}

	/**
	 * @return startJakarta
	 */
	public String getStartJakarta() {
		return startJakarta;
	}

	/**
	 * @param i
	 */
	public void setZenvizoAcpPort(String i) {
		zenvizoAcpPort = i;
	}

	/**
	 * @return zenvizoAcpPort
	 */
	public String getZenvizoAcpPort() {
		return zenvizoAcpPort;
	}

	/**
	 * @param i
	 */
	public void setZenvizoRmiPort(String i) {
		zenvizoRmiPort = i;
	}

	/**
	 * @return zenvizoRmiPort
	 */
	public String getZenvizoRmiPort() {
		return zenvizoRmiPort;
	}

	/**
	 * @param i
	 */
	public void setZenvizoMonitorPort(String i) {
		zenvizoMonitorPort = i;
	}

	/**
	 * @return zenvizoMonitorPort
	 */
	public String getZenvizoMonitorPort() {
		return zenvizoMonitorPort;
	}

	/**
	 * @param i
	 */
	public void setIiopStart(String i) {
		iiopStart = i;
	}

	/**
	 * @return iiopStart
	 */
	public String getIiopStart() {
		return iiopStart;
	}

	/**
	 * @param i
	 */
	public void setZenvizoIiopPort(String i) {
		zenvizoIiopPort = i;
	}

	/**
	 * @return zenvizoIiopPort
	 */
	public String getZenvizoIiopPort() {
		return zenvizoIiopPort;
	}

	/**
	 * @param i
	 */
	public void setZenvizoIiopUser(String i) {
		zenvizoIiopUser = i;
	}

	/**
	 * @return zenvizoIiopUser
	 */
	public String getZenvizoIiopUser() {
		return zenvizoIiopUser;
	}

	/**
	 * @param i
	 */
	public void setZenvizoIiopPassword(String i) {
		zenvizoIiopPassword = i;
	}

	/**
	 * @return zenvizoIiopPassword
	 */
	public String getZenvizoIiopPassword() {
		return zenvizoIiopPassword;
	}

	/**
	 * @param i
	 */
	public void setJakartaHttpPort(String i) {
		jakartaHttpPort = i;
	}

	/**
	 * @return jakartaHttpPort
	 */
	public String getJakartaHttpPort() {
		return jakartaHttpPort;
	}

	/**
	 * @param i
	 */
	public void setJakartaShutdownPort(String i) {
		jakartaShutdownPort = i;
	}

	/**
	 * @return jakartaShutdownPort
	 */
	public String getJakartaShutdownPort() {
		return jakartaShutdownPort;
	}

	/**
	 * @param i
	 */
	public void setAxisContext(String i) {
		axisContext = i;
	}

	/**
	 * @return axisContext
	 */
	public String getAxisContext() {
		return axisContext;
	}

	/**
	 * @param i
	 */
	public void setStartJeefs(String i) {
		startJeefs = i;
	}

	/**
	 * @return startJeefs
	 */
	public String getStartJeefs() {
		return startJeefs;
	}

	/**
	 * @param i
	 */
	public void setJeefsPort(String i) {
		jeefsPort = i;
	}

	/**
	 * @return jeefsPort
	 */
	public String getJeefsPort() {
		return jeefsPort;
	}

	/**
	 * @param s
	 */
	public void setZenvizoUser(String s) {
		zenvizoUser = s;
	}

	/**
	 * @return zenvizoUser
	 */
	public String getZenvizoUser() {
		return zenvizoUser;
	}

	/**
	 * @param s
	 */
	public void setZenvizoPass(String s) {
		zenvizoPass = s;
	}

	/**
	 * @return zenvizoPass
	 */
	public String getZenvizoPass() {
		return zenvizoPass;
	}

	/**
	 * @return crypted zenvizoPass
	 */
	public String getZenvizoEncryptedPass() {
		// Recomputed from zenvizoPass on every call rather than stored, so it follows any later
		// change of the password.
		return Cipher.crypt("WL", zenvizoPass);
	}

	/**
	 * @return crypted zenvizoPass
	 */
	public String getAdtPassword() {
		// Uses the same password as getZenvizoEncryptedPass, but Cipher.crypt receives ADT instead
		// of WL as its first argument.
		return Cipher.crypt("ADT", zenvizoPass);
	}

	// DATABASE accessors

	/**
	 * @param s
	 */
	public void setStartJdbcLog(String s) {
		startJdbcLog = s;
	}

	/**
	 * @return startJdbcLog
	 */
	public String getStartJdbcLog() {
		return startJdbcLog;
	}

	/**
	 * @param x
	 */
	public void setJdbcJar(String x) {
		jdbcJar = x;
	}

	/**
	 * @return jdbcJar
	 */
	public String getJdbcJar() {
		return jdbcJar;
	}

	/**
	 * @param x
	 */
	public void setJdbcDriver(String x) {
		jdbcDriver = x;
	}

	/**
	 * @return jdbcDriver
	 */
	public String getJdbcDriver() {
		return jdbcDriver;
	}

	/**
	 * @param x
	 */
	public void setJdbcHost(String x) {
		jdbcHost = x;
	}

	/**
	 * @return jdbcHost
	 */
	public String getJdbcHost() {
		return jdbcHost;
	}

	/**
	 * @param x
	 */
	public void setJdbcPort(String x) {
		jdbcPort = x;
	}

	/**
	 * @return jdbcPort
	 */
	public String getJdbcPort() {
		return jdbcPort;
	}

	/**
	 * @param x
	 */
	public void setJdbcTestPort(String x) {
		jdbcTestPort = x;
	}

	/**
	 * @return jdbcTestPort
	 */
	public String getJdbcTestPort() {
		return jdbcTestPort;
	}

	/**
	 * @return jdbcTestUser
	 */
	public String getJdbcTestUser() {
		// With HSQLDB the test database shares the repository credentials. With any other driver
		// it lives on the installer's own HSQLDB server and is reached as sa, so a MySQL setup
		// gives sa here whatever jdbcUser holds.
		return "org.hsqldb.jdbcDriver".equals(jdbcDriver) ? jdbcUser : "sa";
	}

	/**
	 * @return jdbcTestPass
	 */
	public String getJdbcTestPass() {
		// Pairs with getJdbcTestUser: sa goes with an empty password when the driver is not
		// HSQLDB.
		return "org.hsqldb.jdbcDriver".equals(jdbcDriver) ? jdbcPass : "";
	}

	/**
	 * @return csv database names
	 */
	public String getJdbcHqsldbBase() {
		// Builds the comma-separated list of Hsql database names. Example: hsqldb for both
		// drivers, base ZenvizoRepository, log base work, SP4MWARS unset gives
		// "ZenvizoRepository,bpm,bi,work,test". "test" is appended only if neither the main base
		// nor the log base is already named test. The log base is skipped when it equals the main
		// base.
		StringBuffer sb = new StringBuffer();
		boolean hasTest = false;
		if ("org.hsqldb.jdbcDriver".equals(jdbcDriver)) {
			sb.append(jdbcBase).append(",bpm,bi");
			if (System.getProperty("SP4MWARS") == null
					&& "test".equals(jdbcBase))
				hasTest = true;
		}
		if (System.getProperty("SP4MWARS") == null) {
			if ("org.hsqldb.jdbcDriver".equals(jdbcLogDriver)
					&& !jdbcBase.equals(jdbcLogBase)) {
				if (sb.length() != 0)
					sb.append(",");
				sb.append(jdbcLogBase);
				if ("test".equals(jdbcLogBase))
					hasTest = true;
			}
			if (!hasTest) {
				if (sb.length() != 0)
					sb.append(",");
				sb.append("test");
			}
		} else {
			// In SP4MWARS mode the test and log names are left out, and sp4mwars is added after
			// the main names when its driver is HSQLDB. A repository base of ZenvizoRepository
			// gives ZenvizoRepository,bpm,bi,sp4mwars.
			if ("org.hsqldb.jdbcDriver".equals(sWJdbcDriver))
				sb.append(",sp4mwars");
		}
		return sb.toString();
	}

	/**
	 * @param x
	 */
	public void setJdbcUser(String x) {
		jdbcUser = x;
	}

	/**
	 * @return jdbcUser
	 */
	public String getJdbcUser() {
		return jdbcUser;
	}

	/**
	 * @param x
	 */
	public void setJdbcPass(String x) {
		jdbcPass = x;
	}

	/**
	 * @return jdbcPass
	 */
	public String getJdbcPass() {
		return jdbcPass;
	}

	/**
	 * @param x
	 */
	public void setJdbcBase(String x) {
		jdbcBase = x;
	}

	/**
	 * @return jdbcBase
	 */
	public String getJdbcBase() {
		return jdbcBase;
	}

	/**
	 * @param x
	 */
	public void setJdbcUrl(String x) {
		jdbcUrl = x;
	}

	/**
	 * @return jdbcUrl
	 */
	public String getJdbcUrl() {
		return jdbcUrl;
	}

	/**
	 * @param x
	 */
	public void setStartHsql(String x) {
		startHsql = x;
	}

	/**
	 * @return startHsql
	 */
	public String getStartHsql() {
		return startHsql;
	}

	/**
	 * @param x
	 */
	public void setJdbcLogDriver(String x) {
		jdbcLogDriver = x;
	}

	/**
	 * @return jdbcLogDriver
	 */
	public String getJdbcLogDriver() {
		return jdbcLogDriver;
	}

	/**
	 * @param x
	 */
	public void setJdbcLogHost(String x) {
		jdbcLogHost = x;
	}

	/**
	 * @return jdbcLogHost
	 */
	public String getJdbcLogHost() {
		return jdbcLogHost;
	}

	/**
	 * @see zenvizo.install.AbstractInstall#fill(java.io.BufferedReader)
	 */
	@Override
	public void fill(BufferedReader in) {
		// Asks the console questions in a fixed order, because each port's default is derived from
		// the answer before it. Each port answer is asked again until checkPort accepts it, and is
		// then added to innerPorts. A disabled service gets its defaults without a question.
		String product = "Zenvizo";
		if (System.getProperty("SP4MWARS") != null)
			product = "SpamWars";
		System.out.println();
		System.out.println();
		System.out.println("Please provide following installation parameters:");
		System.out.println();
		System.out.println();
		try {
			String line;
			boolean askHttpPort;

			// Only the default mode asks for a JDK. SearchJDK.findJavaPath supplies the proposal,
			// and when install.exe is true that proposal is taken without a prompt.
			if (System.getProperty("SP4MWARS") == null) {
				System.out
						.println(product
								+ " needs now to known where to find the Sun Javac lib/tools.jar file.");
				line = SearchJDK.findJavaPath();
				if (!"true".equals(System.getProperty("install.exe"))) {
					String javaType = "Java Development Kit directory";
					if (System.getProperty("SP4MWARS") != null)
						javaType = "directory";
					line = getString(in, "Enter " + javaType, line, true);
				}
				// normalize
				setJavaHome(line.replace(File.separatorChar, '/'));
			}

			if (System.getProperty("SP4MWARS") == null)
				System.out.println(product
						+ " Installer needs now to know where to install "
						+ product + " Server.");
			// Default directory is C:\Jeebop on Windows, otherwise the user's home plus zenvizo or
			// spamwars.
			if (os.startsWith("WINDOWS"))
				line = "C:\\Zenvizo";
			else {
				line = System.getProperty("user.home");
				if (line != null)
					line += File.separator;
				if (System.getProperty("SP4MWARS") == null)
					line += "zenvizo";
				else
					line += "spamwars";
			}

			// getDir returns the install directory. The same text then seeds the server name
			// proposal below.
			line = getDir(in, "Enter " + product + " installation directory",
					line);
			setZenvizoHome(line);

			try {
				int pos;
				// Proposes a server name from the last path segment: /home/u/zenvizo gives
				// "Zenvizo". A separator at index 0, or none at all, gives an empty default. A
				// trailing separator makes charAt throw, which the catch turns into an empty
				// default.
				if ((pos = line.lastIndexOf(File.separator)) > 0)
					line = Character.toUpperCase(line.charAt(pos + 1))
							+ line.substring(pos + 2).toLowerCase();
				else
					line = "";
			} catch (Exception e) {
				line = "";
			}

			// SP4MWARS mode replaces the proposal with SPAMWARS, but the user can still type
			// another name.
			if (System.getProperty("SP4MWARS") != null)
				line = "SPAMWARS";
			line = getString(in, "Enter " + product + " Server Name", line, true);
			setZenvizoName(line);

			line = "admin";
			line = getString(in, "Enter " + product + " Admin User Name", line,
					true);
			setZenvizoUser(line);

			boolean ok = false;
			// The password is asked twice until both entries match. Two empty entries also match,
			// so an empty password is accepted.
			while (!ok) {
				line = getPassword(in, "Enter " + product + " Admin Password");
				String verif = getPassword(in, "Re-enter " + product
						+ " Admin Password");
				ok = line.equals(verif);
				if (!ok)
					System.out.println("Sorry, passwords do not match - try again");
			}
			setZenvizoPass(line);

			ok = false;
			line = DEFAULT_ZENVIZO_ACP_PORT;
			while (!ok) {
				line = getInteger(in, "Enter " + product + " ACP Server port",
						line);
				if (!(ok = checkPort(line)))
					System.out.println(line + ": port already in use");
			}
			setZenvizoAcpPort(line);
			innerPorts.add(line);

			ok = false;
			line = DEFAULT_ZENVIZO_RMI_PORT;
			// The RMI default moves to ACP + 1 only when the ACP answer differs from 4000, so 4100
			// gives 4101. A value that is not a number leaves 1099.
			if (!getZenvizoAcpPort().equals(DEFAULT_ZENVIZO_ACP_PORT)) {
				try {
					int x = Integer.parseInt(getZenvizoAcpPort());
					x++;
					line = "" + x;
				} catch (Exception e) {
				}
			}
			while (!ok) {
				line = getInteger(in, "Enter " + product + " RMI Server port",
						line);
				if (!(ok = checkPort(line)))
					System.out.println(line + ": port already in use");
			}
			setZenvizoRmiPort(line);
			innerPorts.add(line);

			if (System.getProperty("SP4MWARS") == null) {

				ok = false;
				line = DEFAULT_ZENVIZO_MONITOR_PORT;
				// The Monitor default follows the same rule from the RMI port. In SP4MWARS mode
				// this block, the SMTP questions and IIOP are all skipped.
				if (!getZenvizoRmiPort().equals(DEFAULT_ZENVIZO_RMI_PORT)) {
					try {
						int x = Integer.parseInt(getZenvizoRmiPort());
						x++;
						line = "" + x;
					} catch (Exception e) {
					}
				}
				while (!ok) {
					line = getInteger(in, "Enter " + product
							+ " Monitor Server port", line);
					if (!(ok = checkPort(line)))
						System.out.println(line + ": port already in use");
				}
				setZenvizoMonitorPort(line);
				innerPorts.add(line);

				line = "";
				line = getString(in, "Enter SMTP relay server name", line, false);
				setSmtpHost(line);

				line = DEFAULT_SMTP_PORT;
				line = getInteger(in, "Enter SMTP relay port", line);
				setSmtpPort(line);

				line = "";
				line = getString(in, "Enter default sender e-mail address",
						line, false);
				setEmailSender(line);

				// The getBoolean answer is normalized to yes or no here, the spelling that the
				// HTTP default below tests for.
				line = getBoolean(in, "Would you like to start IIOP Name Server ", "no");
				setIiopStart(line);
				if (getIiopStart().equals("true"))
					setIiopStart("yes");
				else
					setIiopStart("no");

				if (getIiopStart().equals("yes")) {

					ok = false;
					line = DEFAULT_ZENVIZO_IIOP_PORT;
					// The IIOP default becomes Monitor + 1 only when the Monitor port was changed.
					if (!getZenvizoMonitorPort().equals(DEFAULT_ZENVIZO_MONITOR_PORT)) {
						try {
							int x = Integer.parseInt(getZenvizoMonitorPort());
							x++;
							line = "" + x;
						} catch (Exception e) {
						}
					}
					while (!ok) {
						line = getInteger(in, "Enter Zenvizo IIOP Server port",
								line);
						if (!(ok = checkPort(line)))
							System.out.println(line + ": port already in use");
					}
					setZenvizoIiopPort(line);
					innerPorts.add(line);

					line = getString(in, "Enter IIOP User Name", "anonymous", true);
					setZenvizoIiopUser(line);

					line = getPassword(in, "Enter IIOP User Password");
					setZenvizoIiopPassword(line);

				} else {
					// With IIOP off, its port, user and password are reset to defaults, so values
					// from a rejected earlier pass do not remain.
					setZenvizoIiopPort(DEFAULT_ZENVIZO_IIOP_PORT);
					setZenvizoIiopUser("anonymous");
					setZenvizoIiopPassword("");
				}

			}

			askHttpPort = true;

			// Only the default mode asks whether to start Jakarta. SP4MWARS mode keeps askHttpPort
			// true and always asks for the HTTP port.
			if (System.getProperty("SP4MWARS") == null) {

				line = getBoolean(in, "Start Jakarta Server", "yes");
				setStartJakarta(line);
				askHttpPort = getStartJakarta().equals("true");

			}

			if (askHttpPort) {

				ok = false;
				line = DEFAULT_JAKARTA_HTTP_PORT;
				// HTTP default is only shifted when the RMI port was changed. It takes IIOP + 1 if
				// IIOP is started, else Monitor + 1 (RMI + 1 for SpamWars, which asks no Monitor
				// port). Example: RMI 5001, Monitor 5002, no IIOP gives 5003.
				if (!getZenvizoRmiPort().equals(DEFAULT_ZENVIZO_RMI_PORT)) {
					String test;
					if (getIiopStart().equals("yes"))
						test = getZenvizoIiopPort();
					else
						test = System.getProperty("SP4MWARS") == null ? getZenvizoMonitorPort() : getZenvizoRmiPort();
					try {
						int x = Integer.parseInt(test);
						x++;
						line = "" + x;
					} catch (Exception e) {
					}
				}
				while (!ok) {
					line = getInteger(in, "Enter " + product
							+ " HTTP Server port", line);
					if (!(ok = checkPort(line)))
						System.out.println(line + ": port already in use");
				}
				setJakartaHttpPort(line);
				innerPorts.add(line);

				if (System.getProperty("SP4MWARS") == null) {
					line = getString(in, "Enter Axis context", "/axis", true);
					setAxisContext(line);
				}

			} else {

				// When Jakarta is not started, the HTTP port, shutdown port and Axis context fall
				// back to their defaults, and no port is checked.
				setJakartaHttpPort(DEFAULT_JAKARTA_HTTP_PORT);
				setJakartaShutdownPort(DEFAULT_JAKARTA_SHUTDOWN_PORT);
				setAxisContext("/axis");

			}

			ok = false;
			line = DEFAULT_JDBC_PORT;
			// The Hsql default is HTTP + 2 when the HTTP port was changed, so 8180 gives 8182.
			if (!getJakartaHttpPort().equals(DEFAULT_JAKARTA_HTTP_PORT)) {
				try {
					int x = Integer.parseInt(getJakartaHttpPort());
					x += 2;
					line = "" + x;
				} catch (Exception e) {
				}
			}
			while (!ok) {
				line = getInteger(in, "Enter " + product
						+ " Hsql database Server port", line);
				if (!(ok = checkPort(line)))
					System.out.println(line + ": port already in use");
			}

			// One port serves the repository, the log store and the test database. Both URLs are
			// rebuilt with localhost and fixed base names, whatever jdbcHost, jdbcBase or
			// jdbcLogBase hold.
			setJdbcPort(line);
			setJdbcLogPort(line);
			setJdbcTestPort(line);
			jdbcUrl = "jdbc:hsqldb:hsql://localhost:" + line
					+ "/ZenvizoRepository";
			jdbcLogUrl = "jdbc:hsqldb:hsql://localhost:" + line
					+ "/work";
			innerPorts.add(line);

			if (System.getProperty("SP4MWARS") == null) {

				// In SP4MWARS mode the JDBC logger is switched off without a question.
				line = getBoolean(in, "Start JDBC Logger", "yes");
				setStartJdbcLog(line);
			} else
				setStartJdbcLog("false");


			if (System.getProperty("SP4MWARS") == null) {
				line = "yes";
				line = getBoolean(in, "Start JEEFS Server", line);
				setStartJeefs(line);
			} else
				setStartJeefs("true");

			line = DEFAULT_JEEFS_PORT;
			// The JeeFS default is jdbcPort + 1 when jdbcPort differs from 4002. The test reads
			// the field set just above, so 5002 gives 5003.
			if (!DEFAULT_JDBC_PORT.equals(jdbcPort)) {
				try {
					int x = Integer.parseInt(getJdbcPort());
					x++;
					line = "" + x;
				} catch (Exception e) {
				}
			}
			ok = false;
			while (!ok) {
				line = getInteger(in, "Enter JeeFS admin Server port", line);
				if (!(ok = checkPort(line)))
					System.out.println(line + ": port already in use");
			}
			setJeefsPort(line);
			innerPorts.add(line);

			if (System.getProperty("SP4MWARS") == null) {

				line = getBoolean(in, "Start Demo Server", "yes");
				setStartDemo(line);

				if (getStartDemo().equals("true")) {
					// The demo defaults follow JeeFS + 1, and then TN3270 + 1 for the MSG port,
					// each only when the previous port was changed from its default.
					String defaultValue = DEFAULT_DEMO_3270_PORT;
					if (!DEFAULT_JEEFS_PORT.equals(jeefsPort)) {
						try {
							int x = Integer.parseInt(getJeefsPort());
							x++;
							defaultValue = "" + x;
						} catch (Exception e) {
						}
					}
					ok = false;
					line = defaultValue;
					while (!ok) {
						line = getInteger(in, "Enter Zenvizo Demo TN3270 Server port (0 doesn't start)",
								line);
						// An empty answer or 0 disables that demo server. It is stored as 0 and
						// kept out of innerPorts.
						if (line.length() > 0 && !"0".equals(line)) {
							if (!(ok = checkPort(line)))
								System.out
										.println(line + ": port already in use");
						} else {
							line = "0";
							ok = true;
						}
					}
					setDemo3270Port(line);
					if (!"0".equals(line))
						innerPorts.add(line);

					defaultValue = DEFAULT_DEMO_MSG_PORT;
					if (!DEFAULT_DEMO_3270_PORT.equals(demo3270Port)) {
						try {
							int x = Integer.parseInt(demo3270Port);
							x++;
							defaultValue = "" + x;
						} catch (Exception e) {
						}
					}
					ok = false;
					line = defaultValue;
					while (!ok) {
						line = getInteger(in, "Enter Zenvizo Demo MSG Server port (0 doesn't start)", line);
						if (line.length() > 0 && !"0".equals(line)) {
							if (!(ok = checkPort(line)))
								System.out
										.println(line + ": port already in use");
						} else {
							line = "0";
							ok = true;
						}
					}
					setDemoMsgPort(line);
					if (!"0".equals(line))
						innerPorts.add(line);

				} else {
					setDemo3270Port("0");
					setDemoMsgPort("0");
				}

				line = getBoolean(in, "Start External Manager Server", "no");
				setStartExternal(line);

				if (getStartExternal().equals("true")) {
					// The External Manager default is HTTP + 7 and the TCP proxy default is HTTP +
					// 8 when the HTTP port was changed, so 8180 gives 8187 and 8188.
					String defaultValue = DEFAULT_EXTERNAL_PORT;
					if (!DEFAULT_JAKARTA_HTTP_PORT.equals(jakartaHttpPort)) {
						try {
							int x = Integer.parseInt(getJakartaHttpPort());
							x += 7;
							defaultValue = "" + x;
						} catch (Exception e) {
						}
					}
					ok = false;
					line = defaultValue;
					while (!ok) {
						line = getInteger(in, "Enter External Manager Server port (0 doesn't start)", line);
						if (line.length() > 0 && !"0".equals(line)) {
							if (!(ok = checkPort(line)))
								System.out
										.println(line + ": port already in use");
						} else {
							line = "0";
							ok = true;
						}
					}
					setExternalPort(line);
					if (!"0".equals(line))
						innerPorts.add(line);
				} else
					setExternalPort(DEFAULT_EXTERNAL_PORT);

				line = getBoolean(in, "Start TCP Proxy Server", "no");
				setStartProxy(line);

				if (getStartProxy().equals("true")) {
					String defaultValue = DEFAULT_PROXY_LOCAL_PORT;
					if (!DEFAULT_JAKARTA_HTTP_PORT.equals(jakartaHttpPort)) {
						try {
							int x = Integer.parseInt(getJakartaHttpPort());
							x += 8;
							defaultValue = "" + x;
						} catch (Exception e) {
						}
					}
					ok = false;
					line = defaultValue;
					while (!ok) {
						line = getInteger(in, "Enter Proxy Server local port (0 doesn't start)", line);
						if (line.length() > 0 && !"0".equals(line)) {
							if (!(ok = checkPort(line)))
								System.out
										.println(line + ": port already in use");
						} else {
							line = "0";
							ok = true;
						}
					}
					setProxyLocalPort(line);
					// The proxy's remote host and port are asked only when a local port other than
					// 0 was chosen. Otherwise they reset to localhost and the default remote port.
					if (!"0".equals(line)) {
						innerPorts.add(line);

						line = getString(in, "Enter Proxy Server remote host",
								"localhost", true);
						setProxyRemoteHost(line);

						line = getInteger(in, "Enter Proxy Server remote port",
								DEFAULT_PROXY_REMOTE_PORT);
						setProxyRemotePort(line);
					} else {
						setProxyRemoteHost("localhost");
						setProxyRemotePort(DEFAULT_PROXY_REMOTE_PORT);
					}
				} else {
					setProxyLocalPort(DEFAULT_PROXY_LOCAL_PORT);
					setProxyRemoteHost("localhost");
					setProxyRemotePort(DEFAULT_PROXY_REMOTE_PORT);
				}

				line = getBoolean(in, "Start Zenvizo Print Server", "no");
				setStartPrinter(line);

			} else {

				// SP4MWARS mode puts its own database on the same Hsql server and port under the
				// base sp4mwars, as sa with an empty password. It then fixes the mail-filter
				// settings below without asking.
				sWJdbcDriver = "org.hsqldb.jdbcDriver";
				sWJdbcUrl = "jdbc:hsqldb:hsql://localhost:"
						+ getJdbcPort() + "/sp4mwars";
				sWJdbcUser = "sa";
				sWJdbcPass = "";

				setZenvizoMonitorPort(DEFAULT_ZENVIZO_MONITOR_PORT);
				setIiopStart("false");
				setZenvizoIiopPort(DEFAULT_ZENVIZO_IIOP_PORT);
				setZenvizoIiopUser("");
				setZenvizoIiopPassword("");

				setStartJakarta("true");
				setSWGatewayMode("false");
				setSWProxyMode("false");
				setSWProxySmtpHost("localhost");
				setSWProxySmtpPort("25");
				setSWProxySmtpDomain("");
				setSWClamd("false");
				setSWUseDnxSmtp("false");
				setSWLdapMode("false");
				setSWFrontalMode("false");
				setSWMaxMessageSize("0");
				// Thread count and polling timeout are stored as text, and getSWPollingTimeout
				// later turns this 120 into 120000.
				setSWMaxThread("5");
				setSWPollingTimeout("120");
				setSWSmtpRelay("");
				setSWLdapPrincipal("");
				setSWLdapCredential("");
				setSWRemoteSmtpPort("25");
				setSWRemoteSmtpUser("");
				setSWRemoteSmtpPass("");
				setSWRegMail("");
				setSWRegHost("");
				setSWRegPort("110");
				setSWRegUser("");
				setSWRegPass("");

				ok = false;
				// fill proposes 1025 for SMTP and 2110 for POP on every system. getValues instead
				// proposes 25 and 110 on Windows, and 2025 and 2110 elsewhere.
				line = "1025";
				while (!ok) {
					line = getInteger(in, "Enter " + product
							+ " SMTP server port", line);
					if (!(ok = checkPort(line)))
						System.out.println(line + ": port already in use");
				}
				setSWSmtpPort(line);

				ok = false;
				line = "2110";
				while (!ok) {
					line = getInteger(in, "Enter " + product + " POP server port", line);
					if (!(ok = checkPort(line)))
						System.out.println(line
								+ ": port already in use");
				}
				setSWPopPort(line);

				line = getString(in,
						"Enter your provider SMTP server name (the one you use for sending mail)",
						"", true);
				setSWRemoteSmtp(line);

				line = getString(in, "Enter SpamWars local domain name",
						"local", true);
				setSWDomain(line);

			}

			// The boot answer becomes AUTO_START or DEMAND_START, and in SP4MWARS mode fill stores
			// AUTO_START without asking.
			if (System.getProperty("SP4MWARS") == null) {
				line = getBoolean(in, "Start Zenvizo Server on boot", "no");
				setStartZenvizo(line);
				if (getStartZenvizo().equals("true"))
					setStartZenvizo("AUTO_START");
				else
					setStartZenvizo("DEMAND_START");
			} else
				setStartZenvizo("AUTO_START");

		} catch (IOException e) {
			// An IOException from a prompt ends the questions early. The answers given so far stay
			// set, and only the message is logged.
			logBuf.append(e.getMessage());
		}

		try {
			// Host address and name are refreshed after the questions, for end and for the
			// templates.
			setIpAddr(InetAddress.getLocalHost().getHostAddress());
			setHostName(InetAddress.getLocalHost().getHostName());
		} catch (Exception e) {
		}

	}

	// Text default. The getter hands it back unchecked, so any accepted value must be handled by
	// whatever reads it.
	// Holds seconds as typed. Only getSWPollingTimeout turns it into milliseconds, so code that
	// reads the field directly sees seconds.
	// Default port and protocol are set as a pair. Changing sWRegProto does not change this port.
	// Each TTL is a number followed by a unit letter, kept as text. No getter parses or checks it.








    

	// Empty by default, so toString shows "JdbcJar=" with no value until one is set.
	// These defaults match jdbcHost, jdbcPort and jdbcBase above. Nothing here rebuilds the URL
	// from them, so changing one of those fields means changing this URL as well.

	// Empty by default, like jdbcJar, until one is set.
	// Same as jdbcUrl: this URL repeats jdbcLogHost, jdbcLogPort and jdbcLogBase, and is not
	// rebuilt when they change.
    
    public void setJdbcLogPort(String x) {
		jdbcLogPort = x;
	}
    
    public String getJdbcLogPort() {
		return jdbcLogPort;
	}
    
    public void setJdbcLogUser(String x) {
		jdbcLogUser = x;
	}
    
    public String getJdbcLogUser() {
		return jdbcLogUser;
	}
    
    public void setJdbcLogPass(String x) {
		jdbcLogPass = x;
	}
    
    public String getJdbcLogPass() {
		return jdbcLogPass;
	}
    
    public void setJdbcLogBase(String x) {
		jdbcLogBase = x;
	}
    
    public String getJdbcLogBase() {
		return jdbcLogBase;
	}
    
    public void setJdbcLogUrl(String x) {
		jdbcLogUrl = x;
	}
    
    public String getJdbcLogUrl() {
		return jdbcLogUrl;
	}
    
    public void setJdbcLogTable(String x) {
		jdbcLogTable = x;
	}
    
    public String getJdbcLogTable() {
		return jdbcLogTable;
	}
    
    public void setStartLicenseServer(String i) {
		startLicenseServer = i;
	}
    
    public String getStartLicenseServer() {
		return startLicenseServer;
	}
    
    public void setUseMulticast(String i) {
		useMulticast = i;
	}
    
    public String getUseMulticast() {
		return useMulticast;
	}
    
    public String getSWRemoteSmtp() {
		return sWRemoteSmtp;
	}
    
    public void setSWRemoteSmtp(String remoteSmtp) {
		this.sWRemoteSmtp = remoteSmtp;
	}
    
    public String getSWRemoteSmtpPort() {
		return sWRemoteSmtpPort;
	}
    
    public void setSWRemoteSmtpPort(String remoteSmtpPort) {
		this.sWRemoteSmtpPort = remoteSmtpPort;
	}
    
    public String getSWRemoteSmtpUser() {
		return sWRemoteSmtpUser;
	}
    
    public void setSWRemoteSmtpUser(String s) {
		sWRemoteSmtpUser = s;
	}
    
    public String getSWRemoteSmtpPass() {
		return sWRemoteSmtpPass;
	}
    
    public void setSWRemoteSmtpPass(String s) {
		sWRemoteSmtpPass = s;
	}
    
    public String getSWRemoteSmtpSecurity() {
		return sWRemoteSmtpSecurity;
	}
    
    public void setSWRemoteSmtpSecurity(String s) {
		sWRemoteSmtpSecurity = s;
	}
    
    public String getSWUseDnxSmtp() {
		return sWUseDnxSmtp;
	}
    
    public void setSWUseDnxSmtp(String s) {
		sWUseDnxSmtp = s;
	}
    
    public String getSWDomain() {
		return sWDomain;
	}
    
    public void setSWDomain(String domain) {
		this.sWDomain = domain;
	}
    
    public String getSWSmtpRelay() {
		return sWSmtpRelay;
	}
    
    public void setSWSmtpRelay(String smtpRelay) {
		this.sWSmtpRelay = smtpRelay;
	}
    
    public String getSWSmtpPort() {
		return sWSmtpPort;
	}
    
    public void setSWSmtpPort(String smtpPort) {
		this.sWSmtpPort = smtpPort;
	}
    
    public String getSWPopPort() {
		return sWPopPort;
	}
    
    public void setSWPopPort(String popPort) {
		this.sWPopPort = popPort;
	}
    
    public String getSWMaxThread() {
		return sWMaxThread;
	}
    
    public void setSWMaxThread(String maxThread) {
		this.sWMaxThread = maxThread;
	}
    
    public String getSWPollingTimeout() {
		// Worked values: 120 gives 120000, 3 is raised to 5 and gives 5000, and null or
		// non-numeric text gives 60000.
		try {
			int x = Integer.parseInt(sWPollingTimeout);
            if (x<5) x = 5;
            x = x*1000;
			return ""+x;
		} catch (Exception e) {
		}
		return "60000";
	}
    
    public void setSWPollingTimeout(String pollingTimeout) {
		this.sWPollingTimeout = pollingTimeout;
	}
    
    public String getSWRegMail() {
		return sWRegMail;
	}
    
    public void setSWRegMail(String regMail) {
		this.sWRegMail = regMail;
	}
    
    public String getSWRegHost() {
		return sWRegHost;
	}
    
    public void setSWRegHost(String regHost) {
		this.sWRegHost = regHost;
	}
    
    public String getSWRegPort() {
		return sWRegPort;
	}
    
    public void setSWRegPort(String regPort) {
		this.sWRegPort = regPort;
	}
    
    public String getSWRegUser() {
		return sWRegUser;
	}
    
    public void setSWRegUser(String regUser) {
		this.sWRegUser = regUser;
	}
    
    public String getSWRegPass() {
		return sWRegPass;
	}
    
    public void setSWRegPass(String regPass) {
		this.sWRegPass = regPass;
	}
    
    public String getSWRegProto() {
		return sWRegProto;
	}
    
    public void setSWRegProto(String regProto) {
		this.sWRegProto = regProto;
	}
    
    public String getSWRegMbox() {
		return sWRegMbox;
	}
    
    public void setSWRegMbox(String regMbox) {
		this.sWRegMbox = regMbox;
	}
    
    public String getSWGreyTtl() {
		return sWGreyTtl;
	}
    
    public void setSWGreyTtl(String greyTtl) {
		this.sWGreyTtl = greyTtl;
	}
    
    public String getSWBlackMailTtl() {
		return sWBlackMailTtl;
	}
    
    public void setSWBlackMailTtl(String blackMailTtl) {
		this.sWBlackMailTtl = blackMailTtl;
	}
    
    public String getSWBlackTtl() {
		return sWBlackTtl;
	}
    
    public void setSWBlackTtl(String blackTtl) {
		this.sWBlackTtl = blackTtl;
	}
    
    public String getSWNbRetry() {
		return sWNbRetry;
	}
    
    public void setSWNbRetry(String nbRetry) {
		this.sWNbRetry = nbRetry;
	}
    
    public String getSWAllowVacation() {
		return sWAllowVacation;
	}
    
    public void setSWAllowVacation(String allowVacation) {
		this.sWAllowVacation = allowVacation;
	}
    
    public String getSWAllowOwnRegistration() {
		return sWAllowOwnRegistration;
	}
    
    public void setSWAllowOwnRegistration(String allowOwnRegistration) {
		this.sWAllowOwnRegistration = allowOwnRegistration;
	}
    
    // Returns the JVM's user.name, the account running the installer, for the @USER@ placeholder.
    public String getSystemUser() {
		return System.getProperty("user.name");
	}
    
    public String getSWProxyMode() {
		return sWProxyMode;
	}
    
    public void setSWProxyMode(String proxyMode) {
		this.sWProxyMode = proxyMode;
	}
    
    public String getSWProxySmtpHost() {
		return sWProxySmtpHost;
	}
    
    public void setSWProxySmtpHost(String proxySmtpHost) {
		this.sWProxySmtpHost = proxySmtpHost;
	}
    
    public String getSWProxySmtpPort() {
		return sWProxySmtpPort;
	}
    
    public void setSWProxySmtpPort(String proxySmtpPort) {
		this.sWProxySmtpPort = proxySmtpPort;
	}
    
    public String getSWProxySmtpDomain() {
		return sWProxySmtpDomain;
	}
    
    public void setSWProxySmtpDomain(String proxySmtpDomain) {
		this.sWProxySmtpDomain = proxySmtpDomain;
	}
    
    public String getSWClamd() {
		return sWClamd;
	}
    
    public void setSWClamd(String clamd) {
		this.sWClamd = clamd;
	}
    
    public String getSWClamdHost() {
		return sWClamdHost;
	}
    
    public void setSWClamdHost(String clamd) {
		this.sWClamdHost = clamd;
	}
    
    public String getSWClamdPort() {
		return sWClamdPort;
	}
    
    public void setSWClamdPort(String clamd) {
		this.sWClamdPort = clamd;
	}
    
    public String getSWGatewayMode() {
		return sWGatewayMode;
	}
    
    public void setSWGatewayMode(String gatewayMode) {
		this.sWGatewayMode = gatewayMode;
	}
    
	public String getSWMaxMessageSize() {
		return sWMaxMessageSize;
	}

	public void setSWMaxMessageSize(String maxMessageSize) {
		this.sWMaxMessageSize = maxMessageSize;
	}

	public String getSWLdapMode() {
		return sWLdapMode;
	}

	public void setSWLdapMode(String ldapMode) {
		this.sWLdapMode = ldapMode;
	}

	public String getSWLdapHost() {
		return sWLdapHost;
	}

	public void setSWLdapHost(String ldapHost) {
		this.sWLdapHost = ldapHost;
	}

	public String getSWLdapPort() {
		return sWLdapPort;
	}

	public void setSWLdapPort(String ldapPort) {
		this.sWLdapPort = ldapPort;
	}
    
    public String getSWLdapPrincipal() {
		return sWLdapPrincipal;
	}
    
    public void setSWLdapPrincipal(String s) {
		sWLdapPrincipal = s;
	}
    
    public String getSWLdapCredential() {
		return sWLdapCredential;
	}
    
    public void setSWLdapCredential(String s) {
		sWLdapCredential = s;
	}
    
    public String getSWLdapUid() {
		return sWLdapUid;
	}
    
    public void setSWLdapUid(String ldapUid) {
		this.sWLdapUid = ldapUid;
	}
    
    public String getSWLdapName() {
		return sWLdapName;
	}
    
    public void setSWLdapName(String ldapName) {
		this.sWLdapName = ldapName;
	}
    
    public String getSWLdapUrl() {
		return sWLdapUrl;
	}
    
    public void setSWLdapUrl(String ldapUrl) {
		this.sWLdapUrl = ldapUrl;
	}

	public String getSWLdapAuthUrl() {
		return sWLdapAuthUrl;
	}

	public void setSWLdapAuthUrl(String ldapUrl) {
		this.sWLdapAuthUrl = ldapUrl;
	}

	public String getSWLdapSearch() {
		return sWLdapSearch;
	}

	public void setSWLdapSearch(String ldapSearch) {
		this.sWLdapSearch = ldapSearch;
	}

	public String getSWRegName() {
		return sWRegName;
	}

	public void setSWRegName(String regName) {
		this.sWRegName = regName;
	}

	public String getSWFrontalHost() {
		return sWFrontalHost;
	}

	public void setSWFrontalHost(String frontalHost) {
		this.sWFrontalHost = frontalHost;
	}

	public String getSWFrontalMode() {
		return sWFrontalMode;
	}

	public void setSWFrontalMode(String frontalMode) {
		this.sWFrontalMode = frontalMode;
	}

	public String getSWFrontalPort() {
		return sWFrontalPort;
	}

	public void setSWFrontalPort(String frontalPort) {
		this.sWFrontalPort = frontalPort;
	}

	// Inverts useMulticast for @FORCE_LOCAL@. true gives false, and any other value, null
	// included, gives true.
	public String getForceLocal() {
		if ("true".equals(useMulticast)) {
			return "false";
        }
        return "true";
	}
    
    public void setLicenseJndiName(String i) {
		licenseJndiName = i;
	}
    
    public String getLicenseJndiName() {
		return licenseJndiName;
	}
    
    public void setSmtpHost(String i) {
		smtpHost = i;
	}
    
    public String getSmtpHost() {
		return smtpHost;
	}
    
    public void setSmtpPort(String i) {
		smtpPort = i;
	}
    
    public String getSmtpPort() {
		return smtpPort;
	}
    
    public void setEmailSender(String i) {
		emailSender = i;
	}
    
    public String getEmailSender() {
		return emailSender;
	}
    
    // Returns a whole script line in the syntax of the platform's start scripts: a set command for
    // batch files, and a shell assignment otherwise.
    public String getBase() {
		if (os.startsWith("WINDOWS")) {
			return "set ZENVIZO_BASE=%ZENVIZO_HOME%\\repository";
		}
		return "ZENVIZO_BASE=\"$ZENVIZO_HOME\"/repository";
	}
    
    // Locale.FRENCH is the bare language fr and Locale.FRANCE is fr_FR, so only those two default
    // locales give fr. fr_CA or fr_BE give en.
    public String getLang() {
		if (Locale.FRENCH.equals(Locale.getDefault()) || Locale.FRANCE.equals(Locale.getDefault())) {
			return "fr";
        }
        return "en";
	}
    
    // On Windows this returns a whole XML element for templates that contain @STDERR@. Elsewhere
    // that placeholder gets the empty string.
    public String getStderr() {
		if (os.startsWith("WINDOWS")) {
			return "<stderr>logs/zenvizo.out</stderr>";
		}
		return "";
	}
    
    public String getFalse() {
		return "false";
	}
    
    // Lists the settings one per line, separated by nl. main prints the result for confirmation
    // and also writes it to the log, and run logs it before process. The SP4MWARS block is
    // appended only when that property is set.
    @Override
	public String toString() {
		String s="";
		s+="JavaHome="+ javaHome +nl;
		s+="IpAddr="+ ipAddr +nl;
		s+="HostName="+ hostName +nl;
		s+="StartZenvizo="+ startZenvizo +nl;
		s+="ZenvizoHome="+ zenvizoHome +nl;
		s+="ZenvizoName="+ zenvizoName +nl;
		s+="ZenvizoAcpPort="+ zenvizoAcpPort +nl;
		s+="ZenvizoRmiPort="+ zenvizoRmiPort +nl;
		s+="ZenvizoMonitorPort="+ zenvizoMonitorPort +nl;
		s+="StartLicense="+ startLicenseServer +nl;
		s+="UseMulticast="+ useMulticast +nl;
		s+="LicenseJndiName="+ licenseJndiName +nl;
		s+="StartExternal="+ startExternal +nl;
		s+="ExternalPort="+ externalPort +nl;
		s+="StartProxy="+ startProxy +nl;
		s+="ProxyLocalPort="+ proxyLocalPort +nl;
		s+="ProxyRemotePort="+ proxyRemotePort +nl;
		s+="ProxyRemoteHost="+ proxyRemoteHost +nl;
		s+="StartPrinter="+ startPrinter +nl;
		s+="StartJeefs="+ startJeefs +nl;
		s+="JeefsPort="+ jeefsPort +nl;
		s+="StartJakarta="+ startJakarta +nl;
		s+="JakartaHome="+ jakartaHome +nl;
		s+="JakartaHttpPort="+ jakartaHttpPort +nl;
		s+="JakartaShutdownPort="+ jakartaShutdownPort +nl;
		s+="AxisContext="+ axisContext +nl;
		s+="ZenvizoUser="+ zenvizoUser +nl;
		s+="ZenvizoPass=";
		// Writes one asterisk per character instead of the password. A null password leaves the
		// line as a bare "ZenvizoPass=".
		for(int i=0;zenvizoPass!=null&&i<zenvizoPass.length();i++) {
			s+="*";
        }
        s+=nl;
		s+="JdbcJar="+ jdbcJar +nl;
		s+="JdbcDriver="+ jdbcDriver +nl;
		s+="JdbcHost="+ jdbcHost +nl;
		s+="JdbcPort="+ jdbcPort +nl;
		s+="JdbcUser="+ jdbcUser +nl;
		s+="JdbcPass="+ jdbcPass +nl;
		s+="JdbcBase="+ jdbcBase +nl;
		s+="JdbcUrl="+ jdbcUrl +nl;
		s+="StartHsql="+ startHsql +nl;
		s+="JdbcTestPort="+ jdbcTestPort +nl;
		s+="StartJdbcLog="+ startJdbcLog +nl;
		s+="JdbcLogJar="+ jdbcLogJar +nl;
		s+="JdbcLogDriver="+ jdbcLogDriver +nl;
		s+="JdbcLogHost="+ jdbcLogHost +nl;
		s+="JdbcLogPort="+ jdbcLogPort +nl;
		s+="JdbcLogUser="+ jdbcLogUser +nl;
		s+="JdbcLogPass="+ jdbcLogPass +nl;
		s+="JdbcLogBase="+ jdbcLogBase +nl;
		s+="JdbcLogUrl="+ jdbcLogUrl +nl;
		s+="JdbcLogTable="+ jdbcLogTable +nl;
		s+="smtpHost="+ smtpHost +nl;
		s+="smtpPort="+ smtpPort +nl;
		s+="emailSender="+ emailSender +nl;
		// This block shows the mail-filter settings as their raw field values, so the polling
		// timeout appears in seconds, not in the milliseconds that its getter returns.
		if (System.getProperty("SP4MWARS") != null) {
			s+=nl;
            s+="sWRemoteSmtp="+ sWRemoteSmtp +nl;
			s+="sWRemoteSmtpPort="+ sWRemoteSmtpPort +nl;
			s+="sWRemoteSmtpUser="+ sWRemoteSmtpUser +nl;
			s+="sWRemoteSmtpPass="+ sWRemoteSmtpPass +nl;
			s+="sWRemoteSmtpSecurity="+ sWRemoteSmtpSecurity +nl;
			s+="sWDomain="+ sWDomain +nl;
			s+="sWSmtpRelay="+ sWSmtpRelay +nl;
			s+="sWSmtpPort="+ sWSmtpPort +nl;
			s+="sWPopPort="+ sWPopPort +nl;
			s+="sWMaxThread="+ sWMaxThread +nl;
			s+="sWPollingTimeout="+ sWPollingTimeout +nl;
            
			s+="sWRegMail="+ sWRegMail +nl;
			s+="sWRegHost="+ sWRegHost +nl;
			s+="sWRegPort="+ sWRegPort +nl;
			s+="sWRegUser="+ sWRegUser +nl;
			s+="sWRegName="+ sWRegName +nl;
			s+="sWRegPass="+ sWRegPass +nl;
			s+="sWRegProto="+ sWRegProto +nl;
			s+="sWRegMbox="+ sWRegMbox +nl;

			s+="sWGreyTtl="+ sWGreyTtl +nl;
			s+="sWBlackMailTtl="+ sWBlackMailTtl +nl;
			s+="sWBlackTtl="+ sWBlackTtl +nl;
			s+="sWNbRetry="+ sWNbRetry +nl;
			s+="sWAllowVacation="+ sWAllowVacation +nl;
			s+="sWAllowOwnRegistration="+ sWAllowOwnRegistration +nl;
            
			s+=nl;
            
			s+="sWProxyMode="+ sWProxyMode +nl;
			s+="sWProxySmtpHost="+ sWProxySmtpHost +nl;
			s+="sWProxySmtpPort="+ sWProxySmtpPort +nl;
			s+="sWProxySmtpDomain="+ sWProxySmtpDomain +nl;
			s+="sWClamd="+ sWClamd +nl;
			s+="sWClamdHost="+ sWClamdHost +nl;
			s+="sWClamdPort="+ sWClamdPort +nl;
			s += "sWGatewayMode=" + sWGatewayMode + nl;
			s += "sWMaxMessageSize=" + sWMaxMessageSize + nl;
			s += "sWLdapMode=" + sWLdapMode + nl;
			s += "sWLdapHost=" + sWLdapHost + nl;
			s += "sWLdapPort=" + sWLdapPort + nl;
			s += "sWLdapPrincipal=" + sWLdapPrincipal + nl;
			s += "sWLdapCredential=" + sWLdapCredential + nl;
			s += "sWLdapAuthUrl=" + sWLdapAuthUrl + nl;
			s += "sWLdapUid=" + sWLdapUid + nl;
			s += "sWLdapName=" + sWLdapName + nl;
			s += "sWLdapUrl=" + sWLdapUrl + nl;
			s += "sWLdapSearch=" + sWLdapSearch + nl;
			s += "sWFrontalMode=" + sWFrontalMode + nl;
			s += "sWFrontalHost=" + sWFrontalHost + nl;
			s += "sWFrontalPort=" + sWFrontalPort + nl;
            
			s+=nl;
            
			s += "sWSmtpGateway=" + sWSmtpGateway + nl;
			s += "sWSmtpGatewayHost=" + sWSmtpGatewayHost + nl;
			s += "sWSmtpGatewayPort=" + sWSmtpGatewayPort + nl;
			s += "sWUseRegistrationGateway=" + sWUseRegistrationGateway + nl;
		}
		return s;
	}









    /**
     * Installation
     */
    @Override
    public void process()
    {
    	// Rewrites the extracted templates into working files in a set order. First come the
    	// platform scripts in bin. For a server install it then handles the webapp jars, the conf
    	// and webapp templates, the wrapper binaries and the workspace server copy, and finally
    	// the mode-specific clean-up. Each template failure is appended to logBuf, and the next
    	// step still runs.
    	System.err.println("ZenvizoInstall.process...");

        String base = getZenvizoHome();
        String src = "";
        String dest = "";

        // These system properties are set before any template is processed, so code run later in
        // this JVM can read the name, home and base.
        System.setProperty("zenvizo.name", getZenvizoName());
        System.setProperty("zenvizo.home", base);
        System.setProperty("zenvizo.base", base+File.separator+"repository");
        
        // makeDirectories runs first. Both of its lists include /bin, so the listFiles calls on
        // bin below find an existing directory.
        makeDirectories();

        if (os.startsWith("WINDOWS")) {
			String binName = base+"/bin";
			File bin = new File(binName.replace('/', File.separatorChar));
			File[] file = bin.listFiles();
			// In SP4MWARS mode each spamwars- script is copied to its unprefixed name, and the
			// directory is listed again so the renamed -orig files reach the template loop.
			if ( System.getProperty("SP4MWARS")!=null ) {
				for (int i=0;i<file.length;i++) {
					if (file[i].getName().startsWith("spamwars-") && file[i].getName().endsWith(".bat")) {
						// Strips the 9-character "spamwars-" prefix, so "spamwars-zenvizo.bat"
						// becomes "zenvizo.bat" in the same directory. If the copy throws, the
						// delete is skipped and the prefixed file stays.
						String n = file[i].getName().substring(9);
						File swf = new File(file[i].getParentFile(), n);
						try {
							FileUtility.CopyFile(file[i], swf);
							file[i].delete();
						} catch (Exception e) {
						}
					}
				}
				file = bin.listFiles();
			}
			for (int i=0;i<file.length;i++) {
				// Each -orig.bat file is a template written through processFile with label. The
				// lu62ca and jcalu62 files are deleted on Windows.
				if (file[i].getName().endsWith("-orig.bat")) {
					try {
						src = file[i].getAbsolutePath();
						// Drops the 9-character "-orig.bat" suffix, so "zenvizo-orig.bat" becomes
						// "zenvizo.bat".
						dest = file[i].getAbsolutePath().substring(0, file[i].getAbsolutePath().length()-9) + ".bat";
						processFile(src, dest, label);
					} catch (IOException e) {
						logBuf.append(dest+": "+e.getMessage());
					}
				}
				else if (file[i].getName().startsWith("lu62ca")) {
					file[i].delete();
				}
				else if (file[i].getName().startsWith("jcalu62")) {
					file[i].delete();
				}
			}
			try {
	        	// SP4MWARS mode reads its own shortcut template but writes the same shortcut.conf,
	        	// which instNTService passes to the shortcut maker.
	        	src = base+"/bin/shortcut-orig.conf";
	        	if ( System.getProperty("SP4MWARS")!=null )
        			src = base+"/bin/sp4mwars-shortcut-orig.conf"; 
	        	dest = base+"/bin/shortcut.conf";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
		}
		else {
			String binName = base+"/bin";
			File bin = new File(binName.replace('/', File.separatorChar));
			File[] file = bin.listFiles();
			if ( System.getProperty("SP4MWARS")!=null ) {
				for (int i=0;i<file.length;i++) {
					if (file[i].getName().startsWith("spamwars-") && file[i].getName().endsWith(".sh")) {
						// Strips the 9-character "spamwars-" prefix, so "spamwars-zenvizo.sh"
						// becomes "zenvizo.sh". If the copy throws, the prefixed file stays.
						String n = file[i].getName().substring(9);
						File swf = new File(file[i].getParentFile(), n);
						try {
							FileUtility.CopyFile(file[i], swf);
							file[i].delete();
						} catch (Exception e) {
						}
					}
				}
				file = bin.listFiles();
			}
			for (int i=0;i<file.length;i++) {
				if (file[i].getName().endsWith("-orig.sh")) {
					try {
						src = file[i].getAbsolutePath();
						// Drops the 8-character "-orig.sh" suffix, so "zenvizo-orig.sh" becomes
						// "zenvizo.sh".
						dest = file[i].getAbsolutePath().substring(0, file[i].getAbsolutePath().length()-8) + ".sh";
						processFile(src, dest, label);
					} catch (IOException e) {
						logBuf.append(dest+": "+e.getMessage());
					}
				}
			}
			if ( System.getProperty("SP4MWARS")!=null ) {
				try {
					File jb = new File(base+"/bin/zenvizo.sh");
					File sw = new File(base+"/bin/spamwars.sh");
					// This runs after the templates loop, so spamwars.sh is a copy of the already
					// processed zenvizo.sh.
					FileUtility.CopyFile(jb, sw);
				} catch (Exception e) {
				}
			}
		}
		String binName = base+"/bin";
		File bin = new File(binName.replace('/', File.separatorChar));
		File[] files = bin.listFiles();
		for (int i=0;i<files.length;i++) {
			// The .command and .plist templates are rewritten only on MACOSX and deleted
			// elsewhere. The suffix lengths are 13 for -orig.command and 11 for -orig.plist, so
			// zenvizo-orig.command becomes zenvizo.command.
			if (files[i].getName().endsWith("-orig.command")) {
				if ( "MACOSX".equals(os) ) {
					try {
						src = files[i].getAbsolutePath();
						dest = files[i].getAbsolutePath().substring(0, files[i].getAbsolutePath().length()-13) + ".command";
						processFile(src, dest, label);
					} catch (IOException e) {
						logBuf.append(dest+": "+e.getMessage());
					}
				}
				else {
					files[i].delete();
				}
			} 
			else if (files[i].getName().endsWith("-orig.plist")) {
				if ( "MACOSX".equals(os) ) {
					try {
						src = files[i].getAbsolutePath();
						dest = files[i].getAbsolutePath().substring(0, files[i].getAbsolutePath().length()-11) + ".plist";
						processFile(src, dest, label);
					} catch (IOException e) {
						logBuf.append(dest+": "+e.getMessage());
					}
				}
				else {
					files[i].delete();
				}
			}
		}

		// A client-only install stops after the scripts, because everything below needs
		// instServer.
		if ( ! instServer )
			return;

        this.text = "Creating jar files";

        copyAppsJars();

        // An update backs up and merges configuration through the Update helper, then returns
        // before any server template below is regenerated.
        if ( isUpdate ) {
        	update.backupConf();
        	update.updatePrincipals(zenvizoUser, zenvizoPass);
        	update.updateResources();
        	update.updateServer();
        	update.cleanup();
        	return;
        }

        try {
            src = base+"/repository/conf/server-orig.xml";
            if ( System.getProperty("SP4MWARS")!=null )
            	src = base+"/repository/conf/sp4mwars-server-orig.xml";
            dest = base+"/repository/conf/server.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }

		if ( System.getProperty("SP4MWARS")!=null ) {
			try {
				src = base+"/repository/conf/sp4mwars-modules-orig.xml";
				dest = base+"/repository/conf/modules.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
		}
        try {
            src = base+"/repository/conf/principals-orig.xml";
            dest = base+"/repository/conf/principals.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }

        try {
            src = base+"/repository/conf/security-orig.policy";
            dest = base+"/repository/conf/security.policy";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }
        try {
        	// traitement du wrapper
			if ( System.getProperty("SP4MWARS")!=null )
				src = base+"/repository/conf/sp4mwars-wrapper-orig.conf";
			else
	            src = base+"/repository/conf/wrapper-orig.conf";
	        dest = base+"/repository/conf/wrapper.conf";
            processFile(src, dest, label);
            // The wrapper template is written first, and processWrapperFile then rewrites the
            // result in place. It acts only on Windows.
            processWrapperFile(dest);
       } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }
        
        
        // A driver name containing postgresql makes the scheduler configuration receive a Quartz
        // driverDelegateClass property for PostgreSQLDelegate. It is inserted right after the
        // first line containing <quartz-server-config>, in any letter case.
        if (jdbcDriver.toLowerCase().indexOf("postgresql")!=-1) {
	        // traitement du scheduler pour utilisation de la base postgresql
	   		src = base+"/repository/conf/scheduler.xml";
			File f = new File(src.replace('/', File.separatorChar));
			File f2 = new File(f.getParentFile(), f.getName()+".new");
			File bak = new File(f.getParentFile(), f.getName()+".bak");
			try {
				// The file is backed up first. The patched text goes to a .new file that is copied
				// over the original, and on an exception the backup is copied back.
				FileUtility.CopyFile(f, bak);
				BufferedReader reader = new BufferedReader(new FileReader(f));
				PrintWriter out = new PrintWriter(f2.getAbsolutePath());
				boolean done = false;
				String line;
				while ( (line=reader.readLine())!=null ) {
					out.println(line);
					// done keeps the block from being inserted a second time if the opening tag
					// appears again.
					if ( line.toLowerCase().indexOf("<quartz-server-config>")!=-1 && ! done ) {
						out.println(" <config-property>");
						out.println("  <config-property-name>driverDelegateClass</config-property-name>");
						out.println("  <config-property-type>java.lang.String</config-property-type>");
						out.println("  <config-property-value>org.quartz.impl.jdbcjobstore.PostgreSQLDelegate</config-property-value>");
						out.println(" </config-property>");
						done = true;
					}
				}
				out.flush();
				out.close();
				reader.close();
				FileUtility.CopyFile(f2, f);
				bak.delete();
				f2.delete();
			} 
			catch (Exception e) {
				try {
					FileUtility.CopyFile(bak, f);
			    }
			    catch (Exception e2) {}
			}
        }

        String binfile = null;
        String libfile = null;
    	// Only LINUX, MACOSX and SOLARIS have a wrapper binary and library to rename. On other
    	// systems both names stay null and nothing is copied.
    	if ("LINUX".equals(os)) {
			binfile = "linux-wrapper";
			libfile = "linux-libwrapper.so";
        }
    	else if ("MACOSX".equals(os)) {
			binfile = "macosx-wrapper";
			libfile = "macosx-libwrapper.jnilib";
    	}
    	else if ("SOLARIS".equals(os)) {
			binfile = "solaris-wrapper";
			libfile = "solaris-libwrapper.so";
    	}

        if (binfile != null) {
        	src = base+"/3rd/JavaServiceWrapper/bin/"+binfile;
        	// The platform prefix up to the first hyphen is dropped, so linux-wrapper becomes
        	// wrapper and linux-libwrapper.so becomes libwrapper.so.
        	int sep = binfile.indexOf('-');
            if (sep!=-1)
            	binfile = binfile.substring(sep+1);
            dest = base+"/3rd/JavaServiceWrapper/bin/"+binfile;
            try {
            	FileUtility.CopyFile(src, dest);
            	File dir = new File(base+"/3rd/JavaServiceWrapper/bin");
            	files = dir.listFiles();
            	// After the copy, every file whose name contains a hyphen is deleted. That removes
            	// all prefixed platform variants, including the one just copied from.
            	for (int i=0;files!=null && i<files.length;i++) {
            		if ( files[i].getName().indexOf('-') != -1 )
            			files[i].delete();
            	}
            }
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
        }

        if (libfile != null) {
        	src = base+"/3rd/JavaServiceWrapper/lib/"+libfile;
        	int sep = libfile.indexOf('-');
            if (sep!=-1)
            	libfile = libfile.substring(sep+1);
            dest = base+"/3rd/JavaServiceWrapper/lib/"+libfile;
            try {
            	FileUtility.CopyFile(src, dest);
            	File dir = new File(base+"/3rd/JavaServiceWrapper/lib");
            	files = dir.listFiles();
            	for (int i=0;files!=null && i<files.length;i++) {
            		if ( files[i].getName().indexOf('-') != -1 )
            			files[i].delete();
            	}
            }
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
        }
        
        try {
        	src = base+"/repository/apps/acp/WEB-INF/acp-web.xml";
        	dest = base+"/repository/apps/acp/WEB-INF/web.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }
        try {
        	src = base+"/repository/apps/system/WEB-INF/system-web.xml";
        	dest = base+"/repository/apps/system/WEB-INF/web.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }
        try {
        	src = base+"/repository/apps/system/jsp/treeview-orig.jsp";
        	dest = base+"/repository/apps/system/jsp/treeview.jsp";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }

		// The Jakarta template sits in the server's conf directory, but its output goes to
		// repository/conf/tomcat-server.xml.
		try {
			src = base+"/3rd/"+jakartaHome+"/conf/jakarta-orig.xml";
			if ( System.getProperty("SP4MWARS")!=null )
				src = base+"/3rd/"+jakartaHome+"/conf/sp4mwars-jakarta-orig.xml";
			dest = base+"/repository/conf/tomcat-server.xml";
			processFile(src, dest, label);
		} catch (IOException e) {
			logBuf.append(dest+": "+e.getMessage());
		}

		try {
			src = base+"/3rd/"+jakartaHome+"/conf/tomcat-users-orig.xml";
			dest = base+"/3rd/"+jakartaHome+"/conf/tomcat-users.xml";
			processFile(src, dest, label);
		} catch (IOException e) {
			logBuf.append(dest+": "+e.getMessage());
		}

		try {
	        src = base+"/repository/conf/jeefs-orig.xml";
	       	if ( System.getProperty("SP4MWARS")!=null )
	       		src = base+"/repository/conf/sp4mwars-jeefs-orig.xml";
            dest = base+"/repository/conf/jeefs.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }


        try {
	        src = base+"/repository/conf/resources-orig.xml";
	       	if ( System.getProperty("SP4MWARS")!=null )
	       		src = base+"/repository/conf/sp4mwars-resources-orig.xml";
            dest = base+"/repository/conf/resources.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }

       	// The templates in this block exist only in the default mode.
       	if  ( System.getProperty("SP4MWARS")==null ) {

	        try {
		        src = base+"/repository/conf/jbsrv-orig.xml";
	            dest = base+"/repository/conf/jbsrv.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }

	        try {
		        src = base+"/repository/apps/bpm-desktop/userbp/WEB-INF/userbp-orig.xml";
	            dest = base+"/repository/apps/bpm-desktop/userbp/WEB-INF/web.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/system/jsp/applet-orig.jsp";
	            dest = base+"/repository/apps/system/jsp/applet.jsp";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/axis/WEB-INF/server-config-orig.wsdd";
	            dest = base+"/repository/axis/WEB-INF/server-config.wsdd";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/web2host/jwt/resources/custom-orig.js";
	            dest = base+"/repository/apps/web2host/jwt/resources/custom.js";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/web2host/WEB-INF/web-orig.xml";
	            dest = base+"/repository/apps/web2host/WEB-INF/web.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/web2host/WEB-INF/cgi/hwt-orig.conf";
	            dest = base+"/repository/apps/web2host/WEB-INF/cgi/hwt.conf";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/tomcat/webapps/jFM/WEB-INF/jfm-web-orig.xml";
	            dest = base+"/repository/tomcat/webapps/jFM/WEB-INF/web.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
	        	src = base+"/repository/conf/superviser-orig.xml";
				dest = base+"/repository/conf/superviser.xml";
	            processFile(src, dest, label);
			} catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
	        	src = base+"/repository/apps/system/superviser/superviser-orig.jnlp";
				dest = base+"/repository/apps/system/superviser/superviser.jnlp";
	            processFile(src, dest, label);
			} catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/web2host/hwt/listPrint-orig.jsp";
	            dest = base+"/repository/apps/web2host/hwt/listPrint.jsp";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/tomcat/webapps/soht/WEB-INF/web-soht-orig.xml";
	            dest = base+"/repository/tomcat/webapps/soht/WEB-INF/web.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }


			// The workspace server directory is renamed after the server name, so Zenvizo gives
			// servers/Zenvizo@localhost. If the rename fails, the paths below keep using
			// localhost.
			String localdir = getZenvizoName()+"@localhost";
			try {
				src = base+"/"+workspace+"/servers/localhost";
				dest = base+"/"+workspace+"/servers/"+localdir;
				File f1 = new File(src.replace('/', File.separatorChar));
				File f2 = new File(dest.replace('/', File.separatorChar));
				boolean b = f1.renameTo(f2);
				if ( !b ) {
					System.err.println("dir "+src+" can't be renamed to "+dest);
					localdir = "localhost";
				}

				// The freshly written server.xml and principals.xml are copied with that server's
				// repository/conf directory as the destination.
				src = base+"/repository/conf/server.xml";
				f1 = new File(src.replace('/', File.separatorChar));
				dest = base+"/"+workspace+"/servers/"+localdir+"/repository/conf";
				f2 = new File(dest.replace('/', File.separatorChar));
				FileUtility.CopyFile(f1, f2);
				
				src = base+"/repository/conf/principals.xml";
				f1 = new File(src.replace('/', File.separatorChar));
				FileUtility.CopyFile(f1, f2);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				src = base+"/"+workspace+"/servers/adt-servers-orig.xml";
				dest = base+"/"+workspace+"/servers/adt-servers.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/adt-jeefs-orig.xml";
				dest = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/jeefs.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/adt-resources-orig.xml";
				dest = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/resources.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/adt-modules-orig.xml";
				dest = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/modules.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
        }

		// SP4MWARS mode explodes SpamWars.jar under apps/SpamWars. Each of its two webapps then
		// receives the shared jars that exist, plus one class extracted from the jar.
		if ( System.getProperty("SP4MWARS")!=null ) {

			try {
				src = base+"/repository/apps/system/SpamWars.jar";
				File jar = new File(src.replace('/', File.separatorChar));
				dest = base+"/repository/apps/SpamWars";
				JarUtility.ExplodeJar(src, dest, false);

				String libs[] = { "common", "tools", "jms", "spamwars" };
				String commons[] = { "jms", "javax.jms" };
				String wars[] = { "webadmin", "webregister" };

				for (int i=0;i<wars.length;i++) {
					dest = base+"/repository/apps/SpamWars/"+wars[i]+"/WEB-INF/lib";
					File d = new File(dest.replace('/', File.separatorChar));
					d.mkdirs();
					for (int j=0;j<libs.length;j++) {
						src = base+"/lib/zenvizo-"+libs[j]+".jar";
						File x = new File(src.replace('/', File.separatorChar));
						// A library jar that is not present is skipped without any message.
						if (x.exists())
							FileUtility.CopyFile(src, dest);
					}
					for (int j=0;j<commons.length;j++) {
						src = base+"/common/lib/"+commons[j]+".jar";
						File x = new File(src.replace('/', File.separatorChar));
						if (x.exists())
							FileUtility.CopyFile(src, dest);
					}
					dest = base+"/repository/apps/SpamWars/"+wars[i]+"/WEB-INF/classes/zenvizo/server";
					d = new File(dest.replace('/', File.separatorChar));
					d.mkdirs();
					File file = new File(d, "ObjectHandle.class");
					// Each webapp also gets ObjectHandle.class, extracted from the jar into its
					// WEB-INF/classes tree.
					JarUtility.explodeJar(jar, "zenvizo/server/ObjectHandle.class", file);
				}
				dest = base+"/repository/apps/SpamWars/zenvizo";
				File d = new File(dest.replace('/', File.separatorChar));
				// Removes the zenvizo tree produced by exploding the jar, after the classes each
				// war needs have been extracted.
				FileUtility.RemoveDirectory(d);
			}
			catch (IOException e) {
				e.printStackTrace();
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/3rd/yawebmail.war";
				dest = base+"/repository/tomcat/webapps";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}

			try {
				src = base+"/repository/conf/sp4mwars-license.xml";
				dest = base+"/repository/conf/license.xml";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/3rd/log4j.properties";
				dest = base+"/classes";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/repository/conf/spamwars-webapps-orig.xml";
				dest = base+"/repository/tomcat/webapps/spamwars.xml";
	            processFile(src, dest, label);
			} catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
			try {
				src = base+"/repository/conf/sp4mwars-registration-webapps-orig.xml";
				dest = base+"/repository/tomcat/webapps/swregister.xml";
	            processFile(src, dest, label);
	            // In the personal edition the registration descriptor is written and then deleted,
	            // so no swregister.xml remains in webapps.
	            if ( sp4mwarsWizard!=null && sp4mwarsWizard.isPersonalEdition() ) {
	            	File f = new File(dest.replace('/', File.separatorChar));
	            	f.delete();
	            }
			} catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
			try {
				src = base+"/doc/spamwars-index.jsp";
	            dest = base+"/doc/index.jsp";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
			}

			try {
				src = base+"/repository/conf/sp4mwars-log4j-orig.properties";
	            // The SP4MWARS log4j file is copied without processing over the log4j.properties
	            // placed in classes just before, so this one is the copy that stays.
	            dest = base+"/classes/log4j.properties";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
			}
			// Once the templates are consumed, every conf file whose name contains -orig is
			// deleted. repository/conf is among the server directories created by makeDirectories,
			// so the listing is not null here.
			src = base+"/repository/conf";
			File dir = new File(src.replace('/', File.separatorChar));
			File[] list = dir.listFiles();
			for (int i=0;i<list.length;i++) {
				if ( list[i].getName().indexOf("-orig")!=-1 ) {
					list[i].delete();
				}
			}

			try {
				src = base+"/bin/spamwars.sh";
				File sp = new File(src.replace('/', File.separatorChar));
				dest = base+"/bin/zenvizo.sh";
				File jb = new File(dest.replace('/', File.separatorChar));
				// Copies spamwars.sh back over zenvizo.sh, so in this mode zenvizo.sh ends up with
				// the contents of spamwars.sh.
				FileUtility.CopyFile(sp, jb);
			}
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
		}
		else {
			// In the default mode every file prefixed sp4mwars- or spamwars- in conf and doc is
			// deleted, and the doc subdirectories with those two names are removed.
			src = base+"/repository/conf";
			File dir = new File(src.replace('/', File.separatorChar));
			File[] list = dir.listFiles();
			for (int i=0;i<list.length;i++) {
				if ( list[i].getName().startsWith("sp4mwars-") || list[i].getName().startsWith("spamwars-") ) {
					list[i].delete();
				}
			}
			src = base+"/doc";
			dir = new File(src.replace('/', File.separatorChar));
			list = dir.listFiles();
			for (int i=0;i<list.length;i++) {
				if ( list[i].getName().startsWith("sp4mwars-") || list[i].getName().startsWith("spamwars-") ) {
					list[i].delete();
				}
			}
			src = base+"/doc/sp4mwars";
			dir = new File(src.replace('/', File.separatorChar));
			FileUtility.RemoveDirectory(dir, false, true);
			src = base+"/doc/spamwars";
			dir = new File(src.replace('/', File.separatorChar));
			FileUtility.RemoveDirectory(dir, false, true);
		}

        if ( stopInstallation )
        	return;

		// renommage de hwt pour l'execution "cgi" (dans  web2host/WEB-INF/cgi)
		
		if ( System.getProperty("SP4MWARS")==null && ! os.startsWith("WINDOWS") ) {
			// The cgi program is chosen by the os code, so LINUX renames hwt.LINUX to hwt.exe.
			src = base+"/repository/apps/web2host/WEB-INF/cgi/hwt."+os;
			dest = base+"/repository/apps/web2host/WEB-INF/cgi/hwt.exe";
			File cgi = new File(src.replace('/', File.separatorChar));
			File ncgi = new File(dest.replace('/', File.separatorChar));
			cgi.renameTo(ncgi);
			compteur++;
			logBuf.append("setup "+cgi.getAbsolutePath()+" renamed to "+ncgi.getAbsolutePath()).append(nl);
		}
		File fp = new File( base + "/repository/conf/server-mijtn.xml" );
		fp.delete();
		fp = new File( base + "/repository/conf/modules-mijtn.xml" );
		fp.delete();
		fp = new File( base + "/repository/conf/principals-mijtn.xml" );
		fp.delete();
		// File.delete removes a directory only when it is empty, so the /zenvizo directory from
		// makeDirectories goes only if nothing was put in it.
		fp = new File( base + "/zenvizo" );
		fp.delete();

		compteur++;
    }

   
   // On Windows, puts double quotes around the value after the last '=' of each
   // wrapper.java.additional line that names one of the five listed properties, so
   // -Dzenvizo.home=C:\Zenvizo becomes -Dzenvizo.home="C:\Zenvizo". A value that itself contains
   // '=' is split at its last '='. The rewrite goes through a temporary file that is copied back,
   // and any error is only printed.
   private void processWrapperFile(String fileName)
   {
      if (!os.startsWith("WINDOWS"))
         return;
      try
      {
         File wrapper=new File(fileName);
         BufferedReader reader=new BufferedReader(new FileReader(wrapper));
         File tmp=File.createTempFile("wrapper",".tmp");
         PrintWriter out=new PrintWriter(new FileOutputStream(tmp),true);
         String s;
         while ((s=reader.readLine())!=null)
            {
               if ( s.startsWith("wrapper.java.additional") &&
                    ( s.indexOf("zenvizo.home")!=-1 || s.indexOf("zenvizo.base")!=-1 || s.indexOf("zenvizo.name")!=-1 || s.indexOf("jeefs.home")!=-1 || s.indexOf("java.io.tmpdir")!=-1 ) )
               {
                  int eq=s.lastIndexOf('=');
                  s=s.substring(0,eq)+"=\""+s.substring(eq+1)+"\"";
               }
               out.println(s);
            }
         out.flush();
         out.close();
         reader.close();
         FileUtility.CopyFile(tmp,wrapper);
         tmp.delete();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   // Creates each missing directory from the server list, or from the shorter client list when
   // instServer is false. Existing directories are left as they are.
   private void makeDirectories()
   {
      String[] srvDirs =
      {
         "/classes", "/common/lib", "/common/classes", "/bin", "/client/lib", "/tmp", "/doc", "/zenvizo", "/DATA", "/3rd",
         "/repository/apps", "/repository/conf", "/repository/connectors", "/repository/backup", "/repository/db/hsql",
         "/repository/depot/apps", "/repository/depot/connectors",
         "/repository/logs", "/repository/var/spool/PRINT/Default", "/repository/var/jeefsgw",
         "/repository/shared/lib", "/repository/shared/classes", "/repository/common/lib", "/repository/common/classes", "/repository/util"
      };
      String[] cliDirs = { "/classes", "/common/lib", "/client/lib", "/common/classes", "/bin" };
      String[] dirs = (instServer ? srvDirs : cliDirs);
      String base = getZenvizoHome();
      for (int i = 0; i < dirs.length; i++)
      {
         String s = base + dirs[i];
         File d = new File(s.replace('/', File.separatorChar));
         if (!d.exists())
            d.mkdirs();
      }
   }
   
   // Decides for each archive entry path whether it belongs to this install, returning false for
   // an entry to leave out. With neither install kind chosen, every entry is refused. On Linux,
   // bin/zenvizo-orig.sh passes and bin/zenvizo-orig.bat is refused by the suffix test below.
   @Override
   public boolean validateEntry(String entry)
   {
      if (!instServer && !instClient)
         return(false);
      
      if (!instServer)
      {
         // A client-only install skips server content: 3rd, repository, doc, instroot.sh, and the
         // jeefs, zenvizo and jbsrv scripts in bin.
         if (entry.startsWith("3rd") || entry.startsWith("repository") || entry.equals("instroot.sh") || entry.startsWith("doc"))
            return(false);
         if (entry.startsWith("bin"))
         {
            String[] srvBin = { "jeefs", "zenvizo", "jbsrv" };
            for (int i = 0; i < srvBin.length; i++)
               if (entry.startsWith("bin/"+srvBin[i]))
                  return(false);
         }
      }
      if (!instDoc && entry.startsWith("doc/"))
         return(false);
      
      // on ne prend que ceux qui sont dans la liste des répertoires zenvizo.xxx
      if (os.startsWith("WINDOWS"))
         zenvizoDirs=dirWindows;
      else
         zenvizoDirs=dirUnix;
      boolean found=false;
      for (int i=0;i<zenvizoDirs.length;i++)
         if (entry.startsWith(zenvizoDirs[i]))
         {
            found=true;
            break;
         }
      if (!found)
         return(false);
      
      if (entry.startsWith("bin"))
      {
         // bin entries are filtered by suffix. Windows drops .sh, .command and .plist, MACOSX
         // keeps only those three, and any other system keeps only .sh.
         if (os.startsWith("WINDOWS"))
         {
            if (entry.endsWith(".sh") || entry.endsWith(".command") || entry.endsWith(".plist"))
               return(false);
         }
         else if (os.startsWith("MACOSX"))
         {
            if (!entry.endsWith(".sh") && !entry.endsWith(".command") && !entry.endsWith(".plist"))
               return(false);
         }
         else
         {
            if (!entry.endsWith(".sh"))
               return(false);
         }
      }
      
      return(true);
   }
   
   // Seeds the wizard's hashtable with a default for every key that setValues reads. Flags are
   // Boolean objects and the rest are strings. setValues calls toString on each key, so a key
   // removed here makes it throw a NullPointerException.
   @Override
   public void getValues(Hashtable ht)
   {
      ht.put("instClient", new Boolean(true));
      ht.put("instServer", new Boolean(true));
      ht.put("typicalInstall", new Boolean(true));
      
      // javaHome is proposed from SearchJDK.findJavaPath, as fill does.
      ht.put("javaHome", SearchJDK.findJavaPath());
   
      // When the SP4MWARS system property is set, the branding, the home directory and several
      // defaults change. A zenvizo.home property overrides the home only in this mode.
      if (System.getProperty("SP4MWARS")!=null)
      {
         ht.put("sWUseTrayicon",new Boolean(true));
         if (System.getProperty("zenvizo.home")!=null)
            ht.put("zenvizoHome",System.getProperty("zenvizo.home"));
         else if (os.startsWith("WINDOWS"))
            ht.put("zenvizoHome","C:\\SPAMWARS");
         else if (os.startsWith("MACOSX"))
            ht.put("zenvizoHome","/Applications/SpamWars");
         else
            ht.put("zenvizoHome",System.getProperty("user.home")+File.separator+"spamwars");
      }
      else
      {
         if (os.startsWith("WINDOWS"))
            ht.put("zenvizoHome","C:\\Zenvizo");
         else
            ht.put("zenvizoHome",System.getProperty("user.home")+File.separator+"zenvizo");
      }
      
      if (System.getProperty("SP4MWARS")!=null)
         ht.put("zenvizoName","SPAMWARS");
      else
         ht.put("zenvizoName","Zenvizo");
      ht.put("zenvizoUser","admin");
      ht.put("zenvizoPass1","");
      ht.put("zenvizoPass2","");
      ht.put("startOnBoot",new Boolean(false));
      ht.put("startPrintServer", new Boolean(false));
      if (System.getProperty("SP4MWARS")!=null)
         ht.put("startDemo", new Boolean(false));
      else
         ht.put("startDemo", new Boolean(true));
      ht.put("startJeefs",new Boolean(true));
      ht.put("startLicenseServer",new Boolean(true));
      ht.put("useMulticast",new Boolean(false));
      ht.put("licenseJndiName","");
      
      ht.put("installDoc", new Boolean(true));

      ht.put("zenvizoAcpPort", DEFAULT_ZENVIZO_ACP_PORT);
      ht.put("zenvizoRmiPort", DEFAULT_ZENVIZO_RMI_PORT);
      ht.put("zenvizoMonitorPort", DEFAULT_ZENVIZO_MONITOR_PORT);
      ht.put("jeefsPort", DEFAULT_JEEFS_PORT);
      
      ht.put("startIiop",new Boolean(false));
      ht.put("zenvizoIiopPort", DEFAULT_ZENVIZO_IIOP_PORT);
      ht.put("zenvizoIiopUser","anonymous");
      ht.put("jeebopIiopPass1","");
      ht.put("jeebopIiopPass2","");
      
      ht.put("demo3270Port", DEFAULT_DEMO_3270_PORT);
      ht.put("demoMsgPort", DEFAULT_DEMO_MSG_PORT);
      
      ht.put("startProxy", new Boolean(false));
      ht.put("proxyLocalPort",DEFAULT_PROXY_LOCAL_PORT);
      ht.put("proxyRemotePort",DEFAULT_PROXY_REMOTE_PORT);
      ht.put("proxyRemoteHost","localhost");
      
      ht.put("startExternal", new Boolean(false));
      ht.put("externalPort", DEFAULT_EXTERNAL_PORT);
      
      ht.put("defaultJdbc",new Boolean(true));
      ht.put("jdbcJar","");
      ht.put("jdbcDriver","org.hsqldb.jdbcDriver");
      ht.put("jdbcHost","localhost");
      ht.put("jdbcPort",DEFAULT_JDBC_PORT);
      ht.put("jdbcTestPort", "4002");
      ht.put("jdbcUser", "sa");
      ht.put("jdbcPass", "");
      ht.put("jdbcPass2", "");
      ht.put("jdbcBase", "ZenvizoRepository");
      // The URL repeats jdbcHost, jdbcPort and jdbcBase: localhost + 4002 + ZenvizoRepository.
      // Change the URL whenever one of those defaults changes.
      ht.put("jdbcUrl","jdbc:hsqldb:hsql://localhost:4002/ZenvizoRepository");
      ht.put("jdbcChoice", new Integer(0));
      if (System.getProperty("SP4MWARS")!=null)
         ht.put("startJdbcLog",new Boolean(false));
      else
         ht.put("startJdbcLog",new Boolean(true));
      ht.put("defaultJdbcLog",new Boolean(true));
      ht.put("jdbcLogJar","");
      ht.put("jdbcLogDriver","org.hsqldb.jdbcDriver");
      ht.put("jdbcLogHost","localhost");
      ht.put("jdbcLogPort",DEFAULT_JDBC_PORT);
      ht.put("jdbcLogUser","sa");
      ht.put("jdbcLogPass","");
      ht.put("jdbcLogPass2","");
      ht.put("jdbcLogBase","work");
      // The log database uses the same server on port 4002, with base "work" in place of
      // ZenvizoRepository.
      ht.put("jdbcLogUrl","jdbc:hsqldb:hsql://localhost:4002/work");
      ht.put("jdbcLogTable","ZENVIZO_LOG");
      
      ht.put("startJakarta",new Boolean(true));
      ht.put("jakartaHttpPort", DEFAULT_JAKARTA_HTTP_PORT);
      ht.put("jakartaShutdownPort",  DEFAULT_JAKARTA_SHUTDOWN_PORT);
      ht.put("axisContext", "/axis");
      
      ht.put("acceptLicense", new Boolean(false));

      ht.put("launchServer", new Boolean(true));
      
      ht.put("smtpHost", "");
      ht.put("smtpPort", DEFAULT_SMTP_PORT);
      ht.put("emailSender", "");

      if (System.getProperty("SP4MWARS")!=null)
      {
         ht.put("sWRemoteSmtp","");
         ht.put("sWRemoteSmtpPort","25");
         ht.put("sWRemoteSmtpUser","");
         ht.put("sWRemoteSmtpPass","");
         ht.put("sWRemoteSmtpSecurity","NONE");

         ht.put("sWUseDnxSmtp",new Boolean(false));
         // The mail domain is proposed from the local host name in lower case, with .local added
         // when it has no dot, so mailbox gives mailbox.local. A failed lookup keeps
         // mycompany.com.
         String ss="mycompany.com";
         try
         {
            ss=InetAddress.getLocalHost().getHostName().toLowerCase();
      		if (ss.indexOf('.')==-1)
      		   ss=ss+".local";
         }
         catch(Exception ex){}
         ht.put("sWDomain",ss);
         ht.put("sWSmtpRelay","");
         ht.put("sWSmtpRelayOther","");
         if (os.startsWith("WINDOWS"))
            ss="25";
         else
            ss="2025";
         ht.put("sWSmtpPort", ss);
         if (os.startsWith("WINDOWS"))
            ss="110";
         else
            ss="2110";
         ht.put("sWPopPort", ss);
         ht.put("sWMaxThread", "5");
         ht.put("sWPollingTimeout", "120");
         ht.put("sWRegMail","");
         ht.put("sWRegHost", "");
         ht.put("sWRegPort", "110");
         ht.put("sWRegName", "spamwars");
         ht.put("sWRegUser", "");
         ht.put("sWRegPass", "");
         ht.put("sWRegProto", "pop3");
         ht.put("sWRegMbox", "INBOX");
         ht.put("sWGreyTtl", "15d");
         ht.put("sWBlackMailTtl", "24h");
         ht.put("sWBlackTtl", "45d");
         ht.put("sWNbRetry", "7");
         ht.put("sWAllowVacation", new Boolean(true));
         ht.put("sWAllowOwnRegistration", new Boolean(false));
         ht.put("sWProxyMode", new Boolean(false));
         ht.put("sWProxySmtpHost", "");
         ht.put("sWProxySmtpPort", "25");
         ht.put("sWProxySmtpDomain", "");
         ht.put("sWClamd", new Boolean(false));
         ht.put("sWClamdHost", "localhost");
         ht.put("sWClamdPort", "3310");
         ht.put("sWGatewayMode", new Boolean(false));
         ht.put("sWMaxMessageSize", "10");
         ht.put("sWLdapMode", new Boolean(false));
         ht.put("sWLdapHost", "localhost");
         ht.put("sWLdapPort", "389");
         ht.put("sWLdapPrincipal", "administrator");
         ht.put("sWLdapCredential", "");
         ht.put("sWLdapUid", "name");
         ht.put("sWLdapName", "displayName");
         ht.put("sWLdapAuthUrl", "CN=Users,DC=mycompany,DC=com");
         ht.put("sWLdapUrl", "CN=Users,DC=mycompany,DC=com");
         ht.put("sWLdapSearch", "CN={0}");
         ht.put("sWFrontalMode", new Boolean(false));
         ht.put("sWFrontalHost", "");
         ht.put("sWFrontalPort", "25");
         ht.put("sWJdbcDriver", "org.hsqldb.jdbcDriver");
         ht.put("sWJdbcUrl", "");
         ht.put("sWJdbcHost", "");
         ht.put("sWJdbcPort", "");
         ht.put("sWJdbcBase", "");
         ht.put("sWJdbcUser", "");
         ht.put("sWJdbcPass", "");
         
         ht.put("httpRegistrationUrl","");
         ht.put("userMailName", "");
         ht.put("userMailFirstname", "");
         ht.put("userMailUser", "");
         ht.put("userMailPass", "");
         ht.put("userMailConfirmPass", "");
         ht.put("userMailEmail", "");
         ht.put("userMailHost", "");
         ht.put("userMailPort", "110");
         ht.put("userMailProto", "pop3");
         ht.put("userMailSsl", new Boolean(false));
         ht.put("userMailSecuredAuth",new Boolean(false));
      }
   }





    /** boite d'enregistrement, accessible en pop/imap sur le host en dessous */


    /** Active le mode proxy */

    /** Active clamd */

    /** Active le mode passerelle */

    /** Active le mode LDAP */

    /** Active le mode frontal */


    /** Serveur HTTP a contacter pour l'enregistrement du client */

    // The default URL repeats jdbcHost, jdbcPort and jdbcBase. setValues reads the URL from its
    // own key, so changing one of those does not update the URL.
    // Uses the same default server and port as the main repository, with base "work".


    @Override
    public void setValues(Hashtable ht) {
        // Copies the wizard's answers into the fields by calling toString on each entry, so
        // Boolean flags arrive as true or false. No port is checked here, and no default is
        // chained as in fill.
        try {
            setIpAddr(InetAddress.getLocalHost().getHostAddress());
            setHostName(InetAddress.getLocalHost().getHostName());
        } catch (Exception e) { }
        javaHome = ht.get("javaHome").toString();
        zenvizoHome = ht.get("zenvizoHome").toString();
        // startOnBoot's true or false is turned into AUTO_START or DEMAND_START, the same two
        // values that fill stores.
        startZenvizo = ht.get("startOnBoot").toString();
        // SP4MWARS force le demarrage automatique
        if (System.getProperty("SP4MWARS") != null) {
            setStartZenvizo("AUTO_START");
        } else {
            if ("false".equals(startZenvizo)) {
                setStartZenvizo("DEMAND_START");
            } else {
                setStartZenvizo("AUTO_START");
            }
        }
        startJakarta = ht.get("startJakarta").toString();
        startPrinter = ht.get("startPrintServer").toString();
        zenvizoName = ht.get("zenvizoName").toString();
        zenvizoAcpPort = ht.get("zenvizoAcpPort").toString();
        zenvizoRmiPort = ht.get("zenvizoRmiPort").toString();
        zenvizoMonitorPort = ht.get("zenvizoMonitorPort").toString();
        startLicenseServer = ht.get("startLicenseServer").toString();
        useMulticast = ht.get("useMulticast").toString();
        licenseJndiName = ht.get("licenseJndiName").toString();
        iiopStart = ht.get("startIiop").toString();
        zenvizoIiopPort = ht.get("zenvizoIiopPort").toString();
        zenvizoIiopUser = ht.get("zenvizoIiopUser").toString();
        // The password is read from the key ending in "1"; zenvizoPass1 below works the same way.
        zenvizoIiopPassword = ht.get("jeebopIiopPass1").toString();
        jakartaHttpPort = ht.get("jakartaHttpPort").toString();
        jakartaShutdownPort = ht.get("jakartaShutdownPort").toString();
        axisContext = ht.get("axisContext").toString();
        startDemo = ht.get("startDemo").toString();
        demo3270Port = ht.get("demo3270Port").toString();
        demoMsgPort = ht.get("demoMsgPort").toString();
        startJeefs = ht.get("startJeefs").toString();
        jeefsPort = ht.get("jeefsPort").toString();
        zenvizoUser = ht.get("zenvizoUser").toString();
        zenvizoPass = ht.get("zenvizoPass1").toString();
        startExternal = ht.get("startExternal").toString();
        externalPort = ht.get("externalPort").toString();
        startProxy = ht.get("startProxy").toString();
        installDoc = ht.get("installDoc").toString();
        proxyLocalPort = ht.get("proxyLocalPort").toString();
        proxyRemotePort = ht.get("proxyRemotePort").toString();
        proxyRemoteHost = ht.get("proxyRemoteHost").toString();
        jdbcJar = ht.get("jdbcJar").toString();
        jdbcDriver = ht.get("jdbcDriver").toString();
        jdbcHost = ht.get("jdbcHost").toString();
        jdbcPort = ht.get("jdbcPort").toString();
        jdbcTestPort = ht.get("jdbcTestPort").toString();
        jdbcUser = ht.get("jdbcUser").toString();
        jdbcPass = ht.get("jdbcPass").toString();
        jdbcBase = ht.get("jdbcBase").toString();
        jdbcUrl = ht.get("jdbcUrl").toString();
        startHsql = "true";
        startJdbcLog = ht.get("startJdbcLog").toString();
        jdbcLogJar = ht.get("jdbcLogJar").toString();
        jdbcLogDriver = ht.get("jdbcLogDriver").toString();
        jdbcLogHost = ht.get("jdbcLogHost").toString();
        jdbcLogPort = ht.get("jdbcLogPort").toString();
        jdbcLogUser = ht.get("jdbcLogUser").toString();
        jdbcLogPass = ht.get("jdbcLogPass").toString();
        jdbcLogBase = ht.get("jdbcLogBase").toString();
        jdbcLogUrl = ht.get("jdbcLogUrl").toString();
        jdbcLogTable = ht.get("jdbcLogTable").toString();
        // instServer and instClient are cast from the stored Boolean objects instead of being
        // converted to text.
        instServer = (Boolean)ht.get("instServer");
        instClient = (Boolean)ht.get("instClient");

        smtpHost = ht.get("smtpHost").toString();
        smtpPort = ht.get("smtpPort").toString();
        emailSender = ht.get("emailSender").toString();

        // variables SP4MWARS
        if (System.getProperty("SP4MWARS") != null) {
            sWUseTrayicon = ht.get("sWUseTrayicon").toString();
            sWRemoteSmtp = ht.get("sWRemoteSmtp").toString();
            sWRemoteSmtpPort = ht.get("sWRemoteSmtpPort").toString();
            sWRemoteSmtpUser = ht.get("sWRemoteSmtpUser").toString();
            sWRemoteSmtpPass = ht.get("sWRemoteSmtpPass").toString();
            sWRemoteSmtpSecurity = ht.get("sWRemoteSmtpSecurity").toString();
            sWDomain = ht.get("sWDomain").toString();
            sWSmtpRelay = ht.get("sWSmtpRelay").toString();
            sWSmtpPort = ht.get("sWSmtpPort").toString();
            sWPopPort = ht.get("sWPopPort").toString();
            sWMaxThread = ht.get("sWMaxThread").toString();
            sWPollingTimeout = ht.get("sWPollingTimeout").toString();
            sWRegMail = ht.get("sWRegMail").toString();
            sWRegHost = ht.get("sWRegHost").toString();
            sWRegPort = ht.get("sWRegPort").toString();
            sWRegName = ht.get("sWRegName").toString();
            sWRegUser = ht.get("sWRegUser").toString();
            sWRegPass = ht.get("sWRegPass").toString();
            sWRegProto = ht.get("sWRegProto").toString();
            sWRegMbox = ht.get("sWRegMbox").toString();
            sWGreyTtl = ht.get("sWGreyTtl").toString();
            sWBlackMailTtl = ht.get("sWBlackMailTtl").toString();
            sWBlackTtl = ht.get("sWBlackTtl").toString();
            sWNbRetry = ht.get("sWNbRetry").toString();
            sWAllowVacation = ht.get("sWAllowVacation").toString();
            sWAllowOwnRegistration = ht.get("sWAllowOwnRegistration").toString();
            sWProxyMode = ht.get("sWProxyMode").toString();
            sWProxySmtpHost = ht.get("sWProxySmtpHost").toString();
            sWProxySmtpPort = ht.get("sWProxySmtpPort").toString();
            sWProxySmtpDomain = ht.get("sWProxySmtpDomain").toString();
            sWClamd = ht.get("sWClamd").toString();
            sWClamdHost = ht.get("sWClamdHost").toString();
            sWClamdPort = ht.get("sWClamdPort").toString();
            sWGatewayMode = ht.get("sWGatewayMode").toString();
            sWMaxMessageSize = ht.get("sWMaxMessageSize").toString();
            sWLdapMode = ht.get("sWLdapMode").toString();
            sWLdapHost = ht.get("sWLdapHost").toString();
            sWLdapPort = ht.get("sWLdapPort").toString();
            sWLdapPrincipal = ht.get("sWLdapPrincipal").toString();
            sWLdapCredential = ht.get("sWLdapCredential").toString();
            sWLdapUid = ht.get("sWLdapUid").toString();
            sWLdapName = ht.get("sWLdapName").toString();
            sWLdapUrl = ht.get("sWLdapUrl").toString();
            sWLdapAuthUrl = ht.get("sWLdapAuthUrl").toString();
            sWLdapSearch = ht.get("sWLdapSearch").toString();
            sWFrontalMode = ht.get("sWFrontalMode").toString();
            sWFrontalHost = ht.get("sWFrontalHost").toString();
            sWFrontalPort = ht.get("sWFrontalPort").toString();
            sWJdbcDriver = ht.get("sWJdbcDriver").toString();
            sWJdbcUrl = ht.get("sWJdbcUrl").toString();
            sWJdbcHost = ht.get("sWJdbcHost").toString();
            sWJdbcPort = ht.get("sWJdbcPort").toString();
            sWJdbcBase = ht.get("sWJdbcBase").toString();
            sWJdbcUser = ht.get("sWJdbcUser").toString();
            sWJdbcPass = ht.get("sWJdbcPass").toString();
            httpRegistrationUrl = ht.get("httpRegistrationUrl").toString();
            userMailName = ht.get("userMailName").toString();
            userMailFirstname = ht.get("userMailFirstname").toString();
            userMailUser = ht.get("userMailUser").toString();
            userMailPass = ht.get("userMailPass").toString();
            userMailEmail = ht.get("userMailEmail").toString();
            userMailHost = ht.get("userMailHost").toString();
            userMailPort = ht.get("userMailPort").toString();
            userMailProto = ht.get("userMailProto").toString();
            userMailSsl = ht.get("userMailSsl").toString();
            userMailSecuredAuth = ht.get("userMailSecuredAuth").toString();
        }
    }

    // Fills the YOUR_URL, ZENVIZO_USER, ZENVIZO_HOME and PRETH placeholders in installer text. With
    // SP4MWARS set, it also fills the OS, version and edition parts.
    @Override
    public String finish(String text) {
        // The URL is built from hostName and the HTTP port, and the personal edition uses
        // localhost instead of the host name.
        String url = "http://"+hostName+":"+jakartaHttpPort;
        // SP4MWARS URL adaptée
        if ((System.getProperty("SP4MWARS") != null) && (sp4mwarsWizard.isPersonalEdition())) {
            url = "http://localhost:"+jakartaHttpPort;
        }
        int pos=0;
        while ((pos=text.indexOf("YOUR_URL"))>=0) {
            // pos+8 skips the eight characters of YOUR_URL.
            text = text.substring(0, pos)+ url + text.substring(pos+8);
        }
        // pos+12 skips the 12 characters of "ZENVIZO_USER". "ZENVIZO_HOME" below has the same
        // length.
        while ((pos=text.indexOf("ZENVIZO_USER"))>=0) {
            text = text.substring(0, pos)+ zenvizoUser + text.substring(pos+12);
        }
        while ((pos=text.indexOf("ZENVIZO_HOME"))>=0) {
            text = text.substring(0, pos)+ zenvizoHome + text.substring(pos+12);
        }
        try {
            // Only the first PRETH is replaced: by the Preth.preth output for a new server
            // install, and by a single space otherwise. An exception leaves the text as it was.
            if ((pos=text.indexOf("PRETH"))>=0) {
                if ((!isUpdate) && (instServer)) {
                    text = text.substring(0, pos)+ Preth.preth(null, false) + text.substring(pos+5);
                } else {
                    text = text.substring(0, pos)+ " " + text.substring(pos+5);
                }
            }
        } catch (Exception ex) { }
        if (System.getProperty("SP4MWARS")!=null) {
            // -- OS adaptés
            if (os.startsWith("WINDOWS")) {
                text = TextUtil.setParagraph(text, "windows", "unix");
            } else {
                text = TextUtil.setParagraph(text, "unix", "windows");
            }
            // -- édition versionnée
            String version = "1.0";
            // The version text is 1.0, with Personal Edition appended for that edition, and it
            // replaces [version] in the text.
            if (sp4mwarsWizard.isPersonalEdition()) {
                version += " Personal Edition";
            }
            text = StringUtility.replace(text, "[version]", version);
            // -- édition (pro ou perso)
            if (sp4mwarsWizard.isPersonalEdition()) {
                text = TextUtil.setParagraph(text, "personal", "pro");
            } else {
                text = TextUtil.setParagraph(text, "pro", "personal");
            }
        }
        return text;
    }


    /**
     * data store driver.
     */


    /**
     * JDBC Url to access the data store
     */



    /**
     * Zenvizo's jakarta http port
     */



    /**
     * "admin" user name
     */


    /**
     * "admin" user password
     */



    /**
     * jar file for the database driver
     */

    /**
     * data base driver (HypersonicSQL by default)
     */


    /**
     * hypersonic port (4002 by default)
     */


    /**
     * hypersonic user name
     */


    /**
     * hypersonic user password
     */


    /**
     * hypersonic database name
     */


    /**
     * Jdbc url
     */


    
    /**
     * Create Zenvizo's tables
     * @param zenvizoHome zenvizo directory path
     */

    public String installDB(String zenvizoHome) {
        // Returns null on success, or the text of the last failure. It chooses the database names,
        // starts an embedded HSQLDB server unless the personal edition runs, adjusts users,
        // creates tables through classes loaded from the installed jars, and then shuts the
        // databases and the server down.
        try {
            ArrayList db = new ArrayList();
            if (null == System.getProperty("SP4MWARS")) {
                db.add("bpm");
                db.add("bi");
                db.add("test");
                // In the default mode bpm, bi and test are served whatever the driver. The
                // repository and log bases are added when the driver is HSQLDB and the name is not
                // test.
                if (jdbcDriver.equals("org.hsqldb.jdbcDriver") && !"test".equals(jdbcBase)) {
                    db.add(jdbcBase);
                }
                if (jdbcDriver.equals("org.hsqldb.jdbcDriver") && !"test".equals(jdbcLogBase)) {
                    if (!jdbcBase.equals(jdbcLogBase)) {
                        db.add(jdbcLogBase);
                    }
                }
            } else {
                db.add(jdbcBase);
                if ("org.hsqldb.jdbcDriver".equals(sWJdbcDriver)) {
                    db.add("sp4mwars");
                }
            }
            boolean startHsql = true;
            Server hsqldbServer = null;
            // The personal edition starts no server. executeHsqlDB and the table steps then open
            // database files directly through jdbc:hsqldb:file URLs.
            if (null != System.getProperty("SP4MWARS") && null != sp4mwarsWizard && sp4mwarsWizard.isPersonalEdition()) {
                startHsql = false;
            }
            if (startHsql) {
                text = "Starting Zenvizo database server";
                hsqldbServer = new Server();
                // The server is configured from one properties string. With the defaults it reads
                // server.no_system_exit=true;port=4002;silent=true;trace=false;database.0=<home>/repository/db/hsql/bpm;dbname.0=bpm;
                // and so on for each name. no_system_exit stops the server from ending the
                // installer's JVM when it stops.
                StringBuffer sb = new StringBuffer("server.no_system_exit=true;");
                sb.append("port=");
                // With HSQLDB the repository lives on this server, so it listens on jdbcPort. With
                // another driver it serves only the side databases, on jdbcTestPort.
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
                compteur += 1000;
            }

            // create the database user
            Throwable t = null;
            if (jdbcDriver.equals("org.hsqldb.jdbcDriver")) {
                Class.forName("org.hsqldb.jdbcDriver").newInstance();
                // Nothing is done for the default sa account with an empty password. A non-sa user
                // replaces sa, and sa with a password only gets its password set. The same is done
                // in the bpm database when the BPM tables below go to one of its own.
                String bpm = null == System.getProperty("SP4MWARS") && jdbcUrl.endsWith("/ZenvizoRepository") ? jdbcUrl.substring(0, jdbcUrl.length() - 17) + "bpm" : null;
                if (!("sa".equals(jdbcUser) && jdbcPass.length() == 0)) {
                    if (!"sa".equals(jdbcUser)) {
                        // executeHsqlDB reads args as URL, user, password and SQL. The array is
                        // reused, and its slots are overwritten between calls.
                        String args[] = new String[4];
                        args[1] = "sa";
                        args[2] = "";
                        args[3] = "CREATE USER \"" + jdbcUser + "\" PASSWORD \"" + jdbcPass + "\" ADMIN";
                        args[0] = jdbcUrl;
                        // create Admin user
                        executeHsqlDB(args);
                        if (bpm != null) {
                            args[0] = bpm;
                            executeHsqlDB(args);
                        }
                        // sa is dropped while connected as the new user, who was created with
                        // ADMIN just before.
                        args[1] = jdbcUser;
                        args[2] = jdbcPass;
                        args[3] = "DROP USER sa";
                        args[0] = jdbcUrl;
                        // drop sa
                        executeHsqlDB(args);
                        if (bpm != null) {
                            args[0] = bpm;
                            executeHsqlDB(args);
                        }
                    } else {
                        // sa user => only change password
                        if (jdbcPass.length() != 0) {
                            String args[] = new String[4];
                            args[1] = "sa";
                            args[2] = "";
                            // This runs as sa with an empty password, which must still be valid
                            // when it executes. The password is quoted as in CREATE USER above.
                            args[3] = "SET PASSWORD \"" + jdbcPass + "\"";
                            args[0] = jdbcUrl;
                            executeHsqlDB(args);
                            if (bpm != null) {
                                args[0] = bpm;
                                executeHsqlDB(args);
                            }
                        }
                    }
                }
            }

            // The class loader covers lib, common/lib, repository/common/lib and jdbcJar, which
            // may be a file or a directory of jars, so the table classes and the driver come from
            // the installed tree.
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
                    // UserTable receives the driver, URL, credentials, admin name and the SHA
                    // digest of the admin password, computed by the Tomcat RealmBase.Digest helper
                    // with ISO-8859-1 encoding.
                    args[5] = RealmBase.Digest(zenvizoPass, "SHA", "ISO-8859-1");
                    Class cla = uCL.loadClass("zenvizo.install.UserTable");
                    Object udb = cla.newInstance();
                    Class[] ct = new Class[1];
                    ct[0] = args.getClass();
                    Object[] param = new Object[1];
                    param[0] = args;
                    // main is found and invoked by reflection, so failures arrive wrapped and the
                    // cause is kept when there is one. A later failure replaces an earlier one in
                    // t.
                    Method mt = cla.getDeclaredMethod("main", ct);
                    mt.invoke(udb, param);
                } catch (Throwable tt) {
                    t = tt.getCause() != null ? tt.getCause() : tt;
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
                t = tt.getCause() != null ? tt.getCause() : tt;
            }
            compteur += 100;
            
            text = "Create BPM tables";
            args = new String[4];
            args[0] = jdbcDriver;
            args[1] = jdbcUrl;
            // The SP4MWARS server has no bpm database: its jdbc/bpm source is the repository.
            if (null == System.getProperty("SP4MWARS") && args[1].endsWith("/ZenvizoRepository")) {
                args[1] = args[1].substring(0, args[1].length() - 17) + "bpm";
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
                // For HSQLDB the bpm database is shut down once its tables exist. Tables put in the
                // repository itself leave it to the shutdown at the end.
                if (jdbcDriver.equals("org.hsqldb.jdbcDriver") && !args[1].equals(jdbcUrl)) {
                    String[] arg = new String[4];
                    arg[0] = args[1];
                    arg[1] = jdbcUser;
                    arg[2] = jdbcPass;
                    arg[3] = "SHUTDOWN";
                    executeHsqlDB(arg);
                }
            } catch (Throwable tt) {
                t = tt.getCause() != null ? tt.getCause() : tt;
            }
            compteur += 100;
            if (System.getProperty("SP4MWARS") == null) {
                text = "Creating demo tables";
                args = new String[4];
                // Demo tables always go to the "test" alias as sa with an empty password. User
                // creation above touched only the database at jdbcUrl and the bpm one.
                args[0] = "org.hsqldb.jdbcDriver";
                args[1] = "jdbc:hsqldb:hsql://localhost:" + jdbcTestPort + "/test";
                args[2] = "sa";
                args[3] = "";
                // DemoTable is called directly, not through the class loader, so an exception from
                // it reaches the outer catch and becomes the returned error.
                DemoTable.main(args);
                compteur += 50;
            }

            if (null != System.getProperty("SP4MWARS")) {
                try {
                    Connection conn = null;
                    // The SP4MWARS database is opened as a file in the personal edition, through
                    // the embedded server on jdbcPort otherwise, or with its own driver and
                    // credentials when that driver is not HSQLDB.
                    if ("org.hsqldb.jdbcDriver".equals(sWJdbcDriver)) {
                        if (null != sp4mwarsWizard && sp4mwarsWizard.isPersonalEdition()) {
                            conn = DriverManager.getConnection("jdbc:hsqldb:file:" + zenvizoHome + "/repository/db/hsql/sp4mwars", "sa", "");
                        } else {
                            conn = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost:" + jdbcPort + "/sp4mwars", "sa", "");
                        }
                    } else {
                        Class.forName(sWJdbcDriver).newInstance();
                        conn = DriverManager.getConnection(sWJdbcUrl, sWJdbcUser, sWJdbcPass);
                    }
                    AntispamUtil antispamUtil = new AntispamUtil(conn);
                    // AntispamUtil checks the tables, then the wizard stores its properties and
                    // creates its user over the same connection. A failure of createUser alone is
                    // printed, and the rest continues.
                    antispamUtil.checkTables(false);
                    if (null != sp4mwarsWizard) {
                        sp4mwarsWizard.setProperties(conn);
                        try {
                            sp4mwarsWizard.createUser(conn);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                    // An HSQLDB database receives a SHUTDOWN statement before the connection is
                    // closed.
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
            // Each database is shut down with a SHUTDOWN statement before the server stops: the
            // repository when it is HSQLDB, then test, then work when the JDBC logger is on, then
            // bi.
            if (jdbcDriver.equals("org.hsqldb.jdbcDriver")) {
                args[0] = jdbcUrl;
                executeHsqlDB(args);
            }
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
                hsqldbServer.stop();
                compteur += 50;
            }

            // Only the last recorded failure is reported, and its stack is written to logBuf.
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
            // The connection is closed in finally, so a failing statement does not leave it open.
            Connection conn = DriverManager.getConnection(args[0], args[1], args[2]);
            try {
                Statement stmt = conn.createStatement();
                stmt.execute(args[3]);
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * run install thread
     */

    @Override
    public void run() {
        // Runs the whole installation without prompts, on settings already placed in the fields.
        // It extracts the archive, runs process, copies JDBC drivers, performs the platform steps
        // and installDB, and writes the log. finish is set to true at the end, and a stop request
        // returns earlier without setting it.
        System.err.println("ZenvizoInstall.run...");
        if (null != sp4mwarsWizard) {
            // preInstall lets the SP4MWARS wizard act before anything is extracted.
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

        String jar = System.getProperty("java.class.path");

        logBuf.append("Extract archive from ").append(jar).append(nl);

        text = "Exploding Archive";
        try {
            explodeArchive(getZenvizoHome(), new File(jar), false);
        } catch (Exception e) {
            logBuf.append(e.getMessage() + nl);
        }

        if (stopInstallation) {
            return;
        }

        logBuf.append("Zenvizo setup :").append(nl);
        logBuf.append(toString());
        logBuf.append(nl);

        text = "Setting up config files";
        process();
        // A bundled driver set is copied when either driver name contains the vendor word, so one
        // copy serves both the repository and the log store.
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

        // A jdbcJar file is copied into repository/common/lib and into the Jakarta common/lib, and
        // jdbcJar is then replaced by the bare file name. For a directory, all of its jars are
        // copied.
        if (jdbcJar.length() != 0) {
            try {
                File src = new File(jdbcJar);
                if (src.isFile()) {
                    // add jar in repository/common/lib
                    File dest = new File(zenvizoHome + File.separator + "repository" + File.separator + "common" + File.separator + "lib" + File.separator + src.getName());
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
            // Here mklink is skipped on MACOSX, whereas main skips it in SP4MWARS mode.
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
            // On systems other than Windows, the Windows wrapper binary and library are deleted.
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
                // On Windows a fresh server install registers the service, then deletes the Unix
                // wrapper binary and library that process left.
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
        // License request lines go to the log only after a successful new server install in the
        // default mode.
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
        // finish marks completion whether installDB succeeded or not, and error tells the two
        // cases apart.
        finish = true;
    }

    /**
     * instNTService, methode appelee par la classe pere
     */

    @Override
    public String instNTService(String base, String conf) {
        // Returns a text report of the commands run and their output. Any failure appends its
        // message and ends the report at that point.
        StringBuffer sb = new StringBuffer();
        try {
            if (instServer) {
                // The service is installed unless SP4MWARS, INSTALL_AS_NOSERVICE and
                // SPAMWARS_PERSONAL=true all apply. In that case spamwars.exe is registered to run
                // at startup instead.
                if (null == System.getProperty("SP4MWARS") || null == System.getProperty("INSTALL_AS_NOSERVICE") || !"true".equals(System.getProperty("SPAMWARS_PERSONAL"))) {
                    System.err.println("Installing NT Service...");
                    sb.append("Installing NT Service").append(nl);
                    String exe = base.replace('/', File.separatorChar) + "\\3rd\\JavaServiceWrapper\\bin\\wrapper.exe";
                    String param = conf.replace('/', File.separatorChar);
                    String[] argv = new String[3];
                    argv[0] = exe;
                    argv[1] = "-i";
                    argv[2] = param;
                    // wrapper.exe -i <conf> is run, and its standard output is read to the end
                    // before waiting, so the report holds the full output.
                    Process p = Runtime.getRuntime().exec(argv);
                    BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String str;
                    while ((str = in.readLine()) != null) {
                        sb.append(str).append(nl);
                    }
                    in.close();
                    // The exit value is read once the process has exited.
                    sb.append("Exit Value=").append(p.waitFor()).append(nl);
                    if (null != System.getProperty("SP4MWARS") && "true".equals(System.getProperty("SPAMWARS_PERSONAL"))) {
                        System.err.println("os=[" + os + "] version=[" + System.getProperty("os.version") + "]");
                        // In the personal edition the agent is also registered to run at startup,
                        // except when os.version is 6.1.
                        if (!"6.1".equals(System.getProperty("os.version"))) {
                            try {
                                RegEdit re = new RegEdit();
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


            // The shortcut maker gets seven arguments, or nine in SP4MWARS mode. A default-mode
            // server install runs ZenvizoShortcutMaker.exe -h <home> -n <name> -c
            // <home>\bin\shortcut.conf.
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
            in.close();
            sb.append("Exit Value=").append(p.waitFor()).append(nl);
        } catch (Throwable t) {
            t.printStackTrace();
            sb.append(t.getMessage()).append(nl);
        }
        return sb.toString();
    }

    @Override
    public int getInitialSize() {
        // The size depends only on the mode and install kind: 6000 in SP4MWARS mode, otherwise
        // 13000 for a server install and 100 for a client install.
        if (null != System.getProperty("SP4MWARS")) {
            return 6000;
        }
        return (instServer) ? 13000 : 100;
    }


  // SPAMWARS database

  // 3RD party
  // Directory name under "3rd" into whose common/lib copyJdbcDriver also copies driver jars.




  @Override
  public String[] getCommand() {
    // On systems other than Windows the command is zenvizo.sh start. On Windows, the same SP4MWARS
    // condition as getShortcutProgram selects spamwars.exe -n startup -h <home>, and zenvizo.bat
    // start is used otherwise.
    String[] s = null;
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
      s[0] = zenvizoHome + "\\bin\\zenvizo.bat";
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

  // Built only for SP4MWARS on Windows. Its agent argument repeats the spamwars.exe*URL*home form
  // of the autorun entry in instNTService, and other cases get an empty string.
  public String getShortcutTrayIcon() {
    if ((System.getProperty("SP4MWARS") != null)
        && (os.startsWith("WINDOWS"))) {
      return "SpamWarsAgent.exe|4. SpamWars Agent.lnk|" + "" + "|0|1|" + zenvizoHome
      + "\\bin\\spamwars.exe*http://localhost:" + jakartaHttpPort
      + "*" + zenvizoHome + "|12|1";
    }
    return "";
  }

  public String buildJdbcResource() {
    // Builds the XML that replaces <!--JDBC_RES--!>. The first jdbc-resource, with the repository
    // driver, holds repository, bpm and bi. The memory, test, user, sp4mwars and work sources
    // follow in that resource when the driver is HSQLDB, and in a second HSQLDB resource
    // otherwise. A SP4MWARS database with another driver gets a resource of its own after them.
    StringBuffer cf = new StringBuffer();
    if (System.getProperty("SP4MWARS") != null) {
      if ((sp4mwarsWizard != null)
          && sp4mwarsWizard.isPersonalEdition()) {
        // In the personal edition this rewrites the jdbcUrl field itself to a relative file URL,
        // so later readers of jdbcUrl see the new value.
        jdbcUrl = "jdbc:hsqldb:file:ZenvizoRepository";
      }
    }
    String drv;
    // MySQL and Oracle drivers are replaced by their data source classes and described by host,
    // port, base and credentials. Any other driver gets url, user and password.
    if (("org.gjt.mm.mysql.Driver".equals(jdbcDriver))
        || ("com.mysql.jdbc.jdbc2.optional.MysqlDataSource"
            .equals(jdbcDriver))) {
      drv = "com.mysql.jdbc.jdbc2.optional.MysqlDataSource";
      addCF(cf, "serverName", "java.lang.String", jdbcHost);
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
      // replaceAll takes its first argument as a regular expression, and these names contain no
      // special characters. With MySQL the databaseName ZenvizoRepository becomes bpm here.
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

    // With another repository driver, the first resource is closed here and a second one is opened
    // with the HSQLDB driver, so the HSQLDB sources below fall into it. The closing tags after
    // them end whichever resource is open.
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
    // The memory source takes the repository user and password, written as XML text.
    sb.append("    <config-property-value>").append(xml(jdbcUser)).append("</config-property-value>").append(nl);
    sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
    sb.append("    <config-property-name>user</config-property-name>").append(nl);
    sb.append("   </config-property>").append(nl);
    sb.append("   <config-property>").append(nl);
    sb.append("    <config-property-value>").append(xml(jdbcPass)).append("</config-property-value>").append(nl);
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

    if (System.getProperty("SP4MWARS") == null) {
      sb.append("  <jdbc-source>").append(nl);
      sb.append("   <auto-enable>true</auto-enable>").append(nl);
      sb.append("   <description>Test database, used by demo</description>").append(nl);
      sb.append("   <config-property>").append(nl);
      // The test, user and work URLs, and the server form of the sp4mwars URL, all use localhost
      // and jdbcTestPort, which fill keeps equal to jdbcPort.
      sb.append("    <config-property-value>jdbc:hsqldb:hsql://localhost:").append(jdbcTestPort)
      .append("/test</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>url</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(xml(jdbcUser)).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(xml(jdbcPass)).append("</config-property-value>").append(nl);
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
      sb.append("    <config-property-value>").append(xml(jdbcUser)).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(xml(jdbcPass)).append("</config-property-value>").append(nl);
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

    // An HSQLDB SP4MWARS database is added as a source of the open HSQLDB resource, with a file
    // URL in the personal edition.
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
      sb.append("    <config-property-value>").append(xml(jdbcUser)).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(xml(jdbcPass)).append("</config-property-value>").append(nl);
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
      sb.append("    <config-property-value>").append(xml(jdbcUser)).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(xml(jdbcPass)).append("</config-property-value>").append(nl);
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

    sb.append("  <module-id>JBS-TMID-00001548de88d0100000</module-id>").append(nl);
    sb.append(" </jdbc-resource>").append(nl);

    // A SP4MWARS database with another driver gets a resource of its own, built from sWJdbcUrl,
    // sWJdbcUser and sWJdbcPass.
    if (System.getProperty("SP4MWARS") != null
        && !"org.hsqldb.jdbcDriver".equals(sWJdbcDriver)) {
      sb.append(" <jdbc-resource>").append(nl);
      sb.append("  <auto-enable>true</auto-enable>").append(nl);
      sb.append("  <driver>").append(sWJdbcDriver).append("</driver>").append(nl);
      sb.append("  <jdbc-source>").append(nl);
      sb.append("   <auto-enable>true</auto-enable>").append(nl);
      sb.append("   <description>SPAMWARS database</description>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(xml(sWJdbcUrl)).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>url</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(xml(sWJdbcUser)).append("</config-property-value>").append(nl);
      sb.append("    <config-property-type>java.lang.String</config-property-type>").append(nl);
      sb.append("    <config-property-name>user</config-property-name>").append(nl);
      sb.append("   </config-property>").append(nl);
      sb.append("   <config-property>").append(nl);
      sb.append("    <config-property-value>").append(xml(sWJdbcPass)).append("</config-property-value>").append(nl);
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

  // Appends one config-property with the name and type written as given, and the value as XML text.
  void addCF(StringBuffer sb, String name, String type, String value) {
    sb.append("   <config-property>").append(nl);
    sb.append("    <config-property-name>");
    sb.append(name);
    sb.append("</config-property-name>").append(nl);
    sb.append("    <config-property-type>");
    sb.append(type);
    sb.append("</config-property-type>").append(nl);
    sb.append("    <config-property-value>");
    sb.append(xml(value));
    sb.append("</config-property-value>").append(nl);
    sb.append("   </config-property>").append(nl);
  }

  // The value with &, < and > written as XML entities, as a user name, password or URL must be.
  static String xml(String value) {
    // null stays null, and StringBuffer.append then writes the four letters null.
    return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  @Override
  public String[] getSummary() {
    // Returns the summaryContent array itself, so a caller that changes an element changes it for
    // every later call.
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
        // is written to the install log and not counted.
        File dest = new File(zenvizoHome + File.separator
                             + "repository" + File.separator + "common" + File.separator
                             + "lib" + File.separator + jars[ii].getName());
        try {
          copyFile(jars[ii], dest);
          compteur++;
        } catch (IOException ex) {
          logBuf.append(ex).append(nl);
        }
        dest = new File(zenvizoHome + File.separator + "3rd"
                        + File.separator + jakartaHome + File.separator + "common" + File.separator + "lib"
                        + File.separator + jars[ii].getName());
        try {
          copyFile(jars[ii], dest);
          compteur++;
        } catch (IOException ex1) {
          logBuf.append(ex1).append(nl);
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

	
// Spam Wars
	// Flags and ports are held as strings, with defaults used until something replaces them.
	
// Modules-related wizards
	
	
	private void copyAppsJars() {
		
		// Copies named jars from lib and common/lib into the WEB-INF/lib of bundled webapps,
		// creating each target first. A missing jar is skipped silently. Each successful copy adds
		// 50 to compteur, so the system webapp can add up to 550.
		StringBuffer sb = new StringBuffer(zenvizoHome);
		sb.append(File.separatorChar).append("common");
		sb.append(File.separatorChar).append("lib");
		File commonLib = new File(sb.toString());

		sb = new StringBuffer(zenvizoHome);
		sb.append(File.separatorChar).append("lib");
		File src = new File(sb.toString());

		sb = new StringBuffer(zenvizoHome);
		sb.append(File.separatorChar).append("repository");
		sb.append(File.separatorChar).append("apps");
		sb.append(File.separatorChar).append("system");
		sb.append(File.separatorChar).append("WEB-INF");
		sb.append(File.separatorChar).append("lib");
		File dest = new File(sb.toString());
		dest.mkdirs();
		
		String syslib[] = {"client","common","connector","connector-cci","jms","license","scheduler","server","tools","web2host"};
		for (int i = 0; i < syslib.length; i++){
			File f = new File(src, "zenvizo-"+syslib[i]+".jar");
			try {copyFile(f,dest); compteur+= 50;} catch (Exception e) {}
		}
		try {
			File f = new File(commonLib, "javax.jms.jar");
			copyFile(f,dest); compteur+= 50;
		} catch (Exception e) {}
			
		sb = new StringBuffer(zenvizoHome);
		sb.append(File.separatorChar).append("repository");
		sb.append(File.separatorChar).append("apps");
		sb.append(File.separatorChar).append("acp");
		sb.append(File.separatorChar).append("WEB-INF");
		sb.append(File.separatorChar).append("lib");
		dest = new File(sb.toString());
		dest.mkdirs();
		
		String acplib[] = {"client","common","server","tools","connector","connector-cci"};
		for (int i = 0; i < acplib.length; i++){
			File f = new File(src, "zenvizo-"+acplib[i]+".jar");
			try {copyFile(f,dest); compteur+= 50;} catch (Exception e) {}
		}

		// Only the default mode fills the web2host, HttpJeefs and bpm-desktop targets.
		if (System.getProperty("SP4MWARS") == null) {
			sb = new StringBuffer(zenvizoHome);
			sb.append(File.separatorChar).append("repository");
			sb.append(File.separatorChar).append("apps");
			sb.append(File.separatorChar).append("web2host");
			sb.append(File.separatorChar).append("WEB-INF");
			sb.append(File.separatorChar).append("lib");
			dest = new File(sb.toString());
			dest.mkdirs();
			
			String w2hlib[] = {"client","web2host","server","tools","connector","connector-cci"};
			for (int i = 0; i < w2hlib.length; i++){
				File f = new File(src, "zenvizo-"+w2hlib[i]+".jar");
				try {copyFile(f,dest); compteur+= 50;} catch (Exception e) {}
			}
			
			sb = new StringBuffer(zenvizoHome);
			sb.append(File.separatorChar).append("repository");
			sb.append(File.separatorChar).append("apps");
			sb.append(File.separatorChar).append("web2host");
			sb.append(File.separatorChar).append("jars");
			dest = new File(sb.toString());
			dest.mkdirs();
			
			String w2hjar[] = {"license","connector","connector-cci"};
			for (int i = 0; i < w2hjar.length; i++){
				File f = new File(src, "zenvizo-"+w2hjar[i]+".jar");
				try {copyFile(f,dest); compteur+= 50;} catch (Exception e) {}
			}
				
			sb = new StringBuffer(zenvizoHome);
			sb.append(File.separatorChar).append("repository");
			sb.append(File.separatorChar).append("apps");
			sb.append(File.separatorChar).append("HttpJeefs");
			sb.append(File.separatorChar).append("WEB-INF");
			sb.append(File.separatorChar).append("lib");
			dest = new File(sb.toString());
			dest.mkdirs();
			
			String jlib[] = {"common","jms"};
			for (int i = 0; i < jlib.length; i++){
				File f = new File(src, "zenvizo-"+jlib[i]+".jar");
				try {copyFile(f,dest); compteur+= 50;} catch (Exception e) {}
			}
				
			sb = new StringBuffer(zenvizoHome);
			sb.append(File.separatorChar).append("repository");
			sb.append(File.separatorChar).append("apps");
			sb.append(File.separatorChar).append("bpm-desktop");
			sb.append(File.separatorChar).append("userbp");
			sb.append(File.separatorChar).append("WEB-INF");
			sb.append(File.separatorChar).append("lib");
			dest = new File(sb.toString());
			dest.mkdirs();
			
			String ulib[] = {"common","process","server","tools"};
			for (int i = 0; i < ulib.length; i++){
				File f = new File(src, "zenvizo-"+ulib[i]+".jar");
				try {copyFile(f,dest); compteur+= 50;} catch (Exception e) {}
			}
			try {
				File f = new File(commonLib, "javax.jms.jar");
				copyFile(f,dest); compteur+= 50;
			} catch (Exception e) {}
		}
		
	}

//	Modules-related wizard setters
	public void setSp4mwarsWizard(Sp4mwarsWizardInt wizard){
		this.sp4mwarsWizard = wizard;
	}
	
// Spam Wars	
	public String getSWSmtpGateway() { return sWSmtpGateway; }
	public String getSWSmtpGatewayHost() { return sWSmtpGatewayHost; }
	public String getSWSmtpGatewayPort() { return sWSmtpGatewayPort; }
	public String getUseRegistrationGateway() { return sWUseRegistrationGateway; }
	public String getHttpRegistrationUrl() { return httpRegistrationUrl; }
	
	public String getSWUseTrayicon() { return sWUseTrayicon; }
	public void setSWUseTrayicon(String str) { sWUseTrayicon = str; }


	public String getUserMailName() { return userMailName;}
	public void setUserMailName(String userMailName) { this.userMailName = userMailName; }

	public String getUserMailFirstname() { return userMailFirstname;}
	public void setUserMailFirstname(String userMailFirstname) { this.userMailFirstname = userMailFirstname; }

	public String getUserMailUser() { return userMailUser;}
	public void setUserMailUser(String userMailUser) { this.userMailUser = userMailUser; }

	public String getUserMailPass() { return userMailPass;}
	public void setUserMailPass(String userMailPass) { this.userMailPass = userMailPass; }

	public String getUserMailEmail() { return userMailEmail;}
	public void setUserMailEmail(String userMailEmail) { this.userMailEmail = userMailEmail; }

	public String getUserMailHost() { return userMailHost;}
	public void setUserMailHost(String userMailHost) { this.userMailHost = userMailHost; }

	public String getUserMailPort() { return userMailPort;}
	public void setUserMailPort(String userMailPort) { this.userMailPort = userMailPort; }

	public String getUserMailProto() { return userMailProto;}
	public void setUserMailProto(String userMailProto) { this.userMailProto = userMailProto; }

	public String getInstallId() {return installId;}
	public void setInstallId(String installId) {this.installId = installId;}
	
	public String getProduct(){
		// The lower-case product word for @PRODUCT@ is spamwars when SP4MWARS is set, and zenvizo
		// otherwise.
		if (System.getProperty("SP4MWARS") != null) return "spamwars";
		return "zenvizo";
	}
	
	public String getUserMailSsl() { return userMailSsl;}
	public void setUserMailSsl(String userMailSsl) { this.userMailSsl = userMailSsl; }
	
	public String getTomcatBindAddress() {return tomcatBindAddress;}
	public void setTomcatBindAddress(String tomcatBindAddress) {this.tomcatBindAddress = tomcatBindAddress;	}
	
	public String getUserMailSecuredAuth() {return userMailSecuredAuth;}
	public void setUserMailSecuredAuth(String userMailSecuredAuth) {this.userMailSecuredAuth = userMailSecuredAuth;}
	
	public String getDockName(){
		// Returns a wrapper property line only for SP4MWARS on MACOSX, so the placeholder is empty
		// in every other case.
		if (!"MACOSX".equals(os)) return "";
		if (System.getProperty("SP4MWARS") == null) return "";
		return "wrapper.java.additional.11=-Xdock:name=SpamWars 2.0";
	}

	public String getDockIcon(){
		if (!"MACOSX".equals(os)) return "";
		if (System.getProperty("SP4MWARS") == null) return "";
		return "wrapper.java.additional.12=-Xdock:icon=" + this.zenvizoHome + "/bin/spamwars.png"; 
	}
	
	public String getMaxSmtpSentMail(){
		// Without SP4MWARS or a wizard the limit is 0 and the period is empty. Otherwise the
		// wizard's getSmtpLimit supplies index 0 for the count and index 1 for the period.
		if (System.getProperty("SP4MWARS") == null) return "0";
		if (sp4mwarsWizard == null)  return "0";
		return sp4mwarsWizard.getSmtpLimit(0);
	}
	
	public String getMaxSmtpSentPeriod(){
		if (System.getProperty("SP4MWARS") == null) return "";
		if (sp4mwarsWizard == null)  return "";
		return sp4mwarsWizard.getSmtpLimit(1);
	}
	
	@Override
	public String getString() {
		// Turns the status text into a display string, and a null text comes back as null. In
		// SP4MWARS mode spaces are removed and one trailing -, /, | or \ is dropped. A path
		// starting with 3rd, lib, common, bin or repository is returned as it is, and any other
		// text is used as a resource key, so Creating jar files looks up Creatingjarfiles. The
		// text field itself is rewritten.
		if (text == null) {
			return text;
		} else
		if (System.getProperty("SP4MWARS") != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < text.length(); i++){
				if (text.charAt(i) != ' ') sb.append(text.charAt(i));
			}
			text = sb.toString();
			if (text.endsWith("-") || text.endsWith("/") || text.endsWith("|") || text.endsWith("\\")) {
				text = text.substring(0, text.length() - 1);
			}
			if (text.startsWith("3rd")	|| text.startsWith("lib")
									||	text.startsWith("common")	
									||	text.startsWith("bin")		
									||	text.startsWith("repository")){
				return text;
			}
			return Sp4mwarsWizard.getResourceString(text);
		}
		return text;
	}
}
