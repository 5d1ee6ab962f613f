package zenvizo.install;
import java.net.InetAddress;
import java.util.Hashtable;
import zenvizo.util.ClassVersion;
import zenvizo.util.StringUtility;
import zenvizo.util.TextUtil;

/**
 * Installer settings held as public string fields. The initial values below last only until
 * setValues overwrites them, and finish uses them to fill placeholders in text.
 */
@ClassVersion(
    date = {"29/02/2008", "25/03/2009", "04/08/2009"},
    reason = {
        "créer la base BI à l'installation",
        "install avec properties + patch postgres pour quartz",
        "do not install SpamWarsAgent in autorun for Windows 7"})
public class ZenvizoInstall extends AbstractInstall {

    public String sWJdbcHost;
    public String sWJdbcPort;
    public String sWJdbcBase;

    public String sWDomain;
    public String sWSmtpRelay;
    public String sWSmtpPort;
    public String sWPopPort;
    public String sWMaxThread;
    public String sWPollingTimeout;
    public String sWUseTrayicon;

    public String sWRemoteSmtp;
    public String sWRemoteSmtpPort;
    public String sWRemoteSmtpUser;
    public String sWRemoteSmtpPass;
    // Initial value used when the SP4MWARS block in setValues does not run.
    public String sWRemoteSmtpSecurity = "NONE";

    /** boite d'enregistrement, accessible en pop/imap sur le host en dessous */
    public String sWRegMail;
    public String sWRegHost;
    public String sWRegPort = "110";
    public String sWRegUser;
    public String sWRegName;
    public String sWRegPass;
    public String sWRegProto = "pop3";
    public String sWRegMbox = "INBOX";

    public String sWGreyTtl = "15d";
    public String sWBlackMailTtl = "24h";
    public String sWBlackTtl = "45d";
    public String sWNbRetry = "7";
    public String sWAllowVacation = "true";

    public String sWAllowOwnRegistration = "false";
    /** Active le mode proxy */
    public String sWProxyMode = "false";
    public String sWProxySmtpHost;
    public String sWProxySmtpPort = "25";
    public String sWProxySmtpDomain;

    /** Active clamd */
    public String sWClamd = "false";
    public String sWClamdHost = "localhost";
    public String sWClamdPort = "3310";

    /** Active le mode passerelle */
    public String sWGatewayMode = "false";
    public String sWMaxMessageSize = "10";

    /** Active le mode LDAP */
    public String sWLdapMode = "false";
    public String sWLdapHost = "localhost";
    public String sWLdapPort = "389";
    public String sWLdapPrincipal;
    public String sWLdapCredential;
    public String sWLdapUid = "name";
    public String sWLdapName = "displayName";
    public String sWLdapAuthUrl = "CN=Users,DC=mycompany,DC=com";
    public String sWLdapUrl = "CN=Users,DC=mycompany,DC=com";
    public String sWLdapSearch = "CN={0}";

    /** Active le mode frontal */
    public String sWFrontalMode = "false";
    public String sWFrontalHost;
    public String sWFrontalPort = "25";

    public String sWJdbcDriver;
    public String sWJdbcUrl;
    public String sWJdbcUser;
    public String sWJdbcPass;

    /** Serveur HTTP a contacter pour l'enregistrement du client */
    public String httpRegistrationUrl = "";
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

    public String startJakarta;
    public String zenvizoAcpPort = "4000";
    public String zenvizoRmiPort = "1099";
    public String zenvizoMonitorPort = "4010";
    public String iiopStart = "no";
    public String zenvizoIiopPort = "9100";
    public String zenvizoIiopUser;
    public String zenvizoIiopPassword;
    public String jakartaHttpPort = "8080";
    public String jakartaShutdownPort = "0";
    public String axisContext = "/axis";
    public String startJeefs = "yes";
    public String jeefsPort = "4003";
    public String zenvizoUser;
    public String zenvizoPass;
    public String startJdbcLog = "true";
    public String startLicenseServer = "true";
    public String useMulticast = "false";
    public String licenseJndiName = "";
    public String smtpHost;
    public String smtpPort;
    public String emailSender;
    public String jdbcJar = "";
    public String jdbcDriver = "org.hsqldb.jdbcDriver";
    public String jdbcHost = "localhost";
    public String jdbcPort = "4002";
    public String jdbcUser = "sa";
    public String jdbcPass = "";
    public String jdbcBase = "ZenvizoRepository";
    // The default URL repeats jdbcHost, jdbcPort and jdbcBase. setValues reads the URL from its
    // own key, so changing one of those does not update the URL.
    public String jdbcUrl = "jdbc:hsqldb:hsql://localhost:4002/ZenvizoRepository";
    public String startHsql = "true";
    public String jdbcTestPort = "4002";
    public String jdbcLogJar = "";
    public String jdbcLogDriver = "org.hsqldb.jdbcDriver";
    public String jdbcLogHost = "localhost";
    public String jdbcLogPort = "4002";
    public String jdbcLogUser = "sa";
    public String jdbcLogPass = "";
    public String jdbcLogBase = "work";
    // Uses the same default server and port as the main repository, with base "work".
    public String jdbcLogUrl = "jdbc:hsqldb:hsql://localhost:4002/work";
    public String jdbcLogTable = "ZENVIZO_LOG";
    public Sp4mwarsWizardInt sp4mwarsWizard;


    // Copies the installer answers into the fields. All values are kept as strings, except
    // instServer and instClient.
    @Override
    public void setValues(Hashtable ht) {
        try {
            // A failed local host lookup is ignored, so the address and host name keep their
            // previous values.
            setIpAddr(InetAddress.getLocalHost().getHostAddress());
            setHostName(InetAddress.getLocalHost().getHostName());
        } catch (Exception e) { }
        // Every key read here must be present. Hashtable.get returns null for a missing key, and
        // calling toString on that null throws NullPointerException. The fields assigned before
        // that point stay overwritten.
        javaHome = ht.get("javaHome").toString();
        zenvizoHome = ht.get("zenvizoHome").toString();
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
        // Always "true", whatever the table holds.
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
        // The value must be a Boolean or null. Any other type throws ClassCastException here.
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
        String url = "http://"+hostName+":"+jakartaHttpPort;
        // SP4MWARS URL adaptée
        if ((System.getProperty("SP4MWARS") != null) && (sp4mwarsWizard.isPersonalEdition())) {
            url = "http://localhost:"+jakartaHttpPort;
        }
        int pos=0;
        // Each pass rescans from the start, so every occurrence is replaced. pos+8 skips the 8
        // characters of "YOUR_URL".
        while ((pos=text.indexOf("YOUR_URL"))>0) {
            text = text.substring(0, pos)+ url + text.substring(pos+8);
        }
        // pos+11 skips the 11 characters of "ZENVIZO_USER". "ZENVIZO_HOME" below has the same
        // length.
        while ((pos=text.indexOf("ZENVIZO_USER"))>0) {
            text = text.substring(0, pos)+ zenvizoUser + text.substring(pos+11);
        }
        while ((pos=text.indexOf("ZENVIZO_HOME"))>0) {
            text = text.substring(0, pos)+ zenvizoHome + text.substring(pos+11);
        }
        try {
            // Only the first PRETH is replaced. It is filled only on a fresh install with
            // instServer true; otherwise it becomes a single space. pos+5 skips the 5 characters
            // of "PRETH".
            if ((pos=text.indexOf("PRETH"))>0) {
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
            // This gives "1.0 Personal Edition" for the personal edition and plain "1.0"
            // otherwise.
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

}
