package zenvizo.install;
import zenvizo.util.ClassVersion;

/**
 * The date and reason arrays hold three entries each, in the same order, so a new entry goes at
 * the same position in both.
 */
@ClassVersion(date = {"29/02/2008", "25/03/2009", "04/08/2009"}, reason = {"cr\u00e9er la base BI \u00e0 l'installation",
        "install avec properties + patch postgres pour quartz", "do not install SpamWarsAgent in autorun for Windows 7"})
public class ZenvizoInstall extends AbstractInstall {

/*** constant for place holder */
public static final String ZENVIZO_ACP_PORT = "@ZENVIZO_PORT@";
// Each token here must match a key of label exactly, @ signs included, because label alone ties a
// token to the getter named beside it. Getter names are plain strings there, so the compiler
// cannot catch a renamed getter whose label entry was not edited. Keys need not be @-delimited:
// the last one is <!--JDBC_RES--!>, mapped to buildJdbcResource.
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
// The default ports 4000, 4002, 4003 and 4010 for ACP, JDBC, JEEFS and monitor are all distinct. A
// new default port should avoid them and also 1099, 8080, 8005 and 9000.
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
// Only some @SW_ tokens have a constant here; others, such as @SW_CLAMD_HOST@, exist only as keys
// in label. A new token therefore needs a label entry.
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
public String sWRemoteSmtp;
public String sWRemoteSmtpPort;
public String sWRemoteSmtpUser;
public String sWRemoteSmtpPass;
public String sWRemoteSmtpSecurity = "NONE";
public String sWDomain;
public String sWUseDnxSmtp = "false";
public String sWSmtpRelay;
public String sWSmtpPort;
public String sWPopPort;
public String sWMaxThread;
public String sWPollingTimeout;
public String sWRegMail;
public String sWRegHost;
// 110 is the standard POP3 port and matches sWRegProto pop3. Changing the protocol needs a
// matching port, for instance 143 for IMAP.
public String sWRegPort = "110";
public String sWRegUser;
public String sWRegName;
public String sWRegPass;
public String sWRegProto = "pop3";
public String sWRegMbox = "INBOX";
// Durations carry their unit as a trailing letter, d for days and h for hours: 15d is fifteen
// days, 24h one day, 45d forty-five days.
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
// 3310 is the usual clamd TCP port. Host and port go with the sWClamd switch, which starts at
// false.
public String sWClamdPort = "3310";
public String sWGatewayMode = "false";
public String sWMaxMessageSize = "10";
public String sWLdapMode = "false";
public String sWLdapHost = "localhost";
// 389 is the standard plain LDAP port.
public String sWLdapPort = "389";
public String sWLdapPrincipal;
public String sWLdapCredential;
public String sWLdapUid = "name";
public String sWLdapName = "displayName";
// This starts equal to sWLdapUrl, but each has its own token (@SW_LDAP_AUTH_URL@ and
// @SW_LDAP_URL@), so changing one leaves the other as it was.
public String sWLdapAuthUrl = "CN=Users,DC=mycompany,DC=com";
public String sWLdapUrl = "CN=Users,DC=mycompany,DC=com";
// {0} is a positional slot in java.text.MessageFormat form; a value v placed in it gives CN=v.
public String sWLdapSearch = "CN={0}";
public String sWFrontalMode = "false";
public String sWFrontalHost;
public String sWFrontalPort = "25";
public String sWSmtpGateway = "false";
public String sWSmtpGatewayHost = "localhost";
public String sWSmtpGatewayPort = "25";
// This is filled through getUseRegistrationGateway, whose name lacks the SW prefix the other sW
// getters carry. label must keep that exact spelling.
public String sWUseRegistrationGateway = "true";

/*sWJDBCProperties*/
public String sWJdbcDriver;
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
public String userMailFirstname;
public String userMailUser;
public String userMailPass;
public String userMailEmail;
public String userMailHost;
public String userMailPort;
public String userMailProto;
public String userMailSsl;
public String userMailSecuredAuth;
// This is filled into @PRODUCT_ID@ through getInstallId, not into a token named after the field.
public String installId;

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
public String zenvizoAcpPort    = DEFAULT_ZENVIZO_ACP_PORT;
// label maps both @ZENVIZO_RMI_PORT@ and @LICENSE_PORT@ to getZenvizoRmiPort. Both tokens come from
// the same getter, so they cannot be given different values.
public String zenvizoRmiPort    = DEFAULT_ZENVIZO_RMI_PORT;
public String zenvizoMonitorPort= DEFAULT_ZENVIZO_MONITOR_PORT;

public String iiopStart = DEFAULT_IIOP_START;
public String zenvizoIiopPort   = "9100";
public String zenvizoIiopUser;
public String zenvizoIiopPassword;

public String jakartaHttpPort  = DEFAULT_JAKARTA_HTTP_PORT;
public String jakartaShutdownPort = "0";
public String jakartaHome = "apache-tomcat-5.5.17-embed";
public String axisContext = DEFAULT_AXIS_CONTEXT;
public String startJeefs = "yes";
public String jeefsPort   = DEFAULT_JEEFS_PORT;

public String zenvizoUser;
public String zenvizoPass;
// Switches here use two spellings. The DEFAULT_*_START constants hold yes or no, while
// startJdbcLog, startHsql, startLicenseServer and the sW mode fields hold true or false. Keep the
// spelling a field already has when changing its value.
public String startJdbcLog = "true";
public String startLicenseServer = "true";
public String useMulticast = "false";
public String licenseJndiName = "";
public String smtpHost;
public String smtpPort;
public String emailSender;

/*** jdbc info */
public String jdbcJar = "";
public String jdbcDriver    = DEFAULT_JDBC_DRIVER;
public String jdbcHost      = DEFAULT_JDBC_HOST;
public String jdbcPort      = DEFAULT_JDBC_PORT;
public String jdbcUser      = DEFAULT_JDBC_USER;
public String jdbcPass      = DEFAULT_JDBC_PASS;
public String jdbcBase      = DEFAULT_JDBC_BASE;
public String jdbcUrl       = DEFAULT_JDBC_URL;
public String startHsql     = "true";
// This is the same number as DEFAULT_JDBC_PORT but written as a literal, so it does not follow a
// change to that constant.
public String jdbcTestPort  = "4002";

/*** jdbc log info */
public String jdbcLogJar = "";
// The log connection starts from the repository's driver and host, because there is no
// DEFAULT_JDBC_LOG_DRIVER or DEFAULT_JDBC_LOG_HOST constant.
public String jdbcLogDriver    = DEFAULT_JDBC_DRIVER;
public String jdbcLogHost      = DEFAULT_JDBC_HOST;
}
