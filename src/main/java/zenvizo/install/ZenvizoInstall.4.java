package zenvizo.install;
import java.util.Locale;
import zenvizo.util.ClassVersion;

@ClassVersion (
	date= {"29/02/2008", "25/03/2009", "04/08/2009"},
	reason= { "cr\u00e9er la base BI \u00e0 l'installation", 
			"install avec properties + patch postgres pour quartz",
			"do not install SpamWarsAgent in autorun for Windows 7"}
)
public class ZenvizoInstall extends AbstractInstall {
	public String sWRemoteSmtp;
	public String sWRemoteSmtpPort;
	public String sWRemoteSmtpUser;
	public String sWRemoteSmtpPass;
	// Text default. The getter hands it back unchecked, so any accepted value must be handled by
	// whatever reads it.
	public String sWRemoteSmtpSecurity = "NONE";
	public String sWDomain;
	public String sWUseDnxSmtp = "false";
	public String sWSmtpRelay;
	public String sWSmtpPort;
	public String sWPopPort;
	public String sWMaxThread;
	// Holds seconds as typed. Only getSWPollingTimeout turns it into milliseconds, so code that
	// reads the field directly sees seconds.
	public String sWPollingTimeout;
	public String sWRegMail;
	public String sWRegHost;
	// Default port and protocol are set as a pair. Changing sWRegProto does not change this port.
	public String sWRegPort = "110";
	public String sWRegUser;
	public String sWRegName;
	public String sWRegPass;
	public String sWRegProto = "pop3";
	public String sWRegMbox = "INBOX";
	// Each TTL is a number followed by a unit letter, kept as text. No getter parses or checks it.
	public String sWGreyTtl = "15d";
	public String sWBlackMailTtl = "24h";
	public String sWBlackTtl = "45d";
	public String sWNbRetry = "7";
	public String sWAllowVacation = "true";
	public String sWAllowOwnRegistration = "false";

	public String sWProxyMode = "false";
	public String sWProxySmtpHost;
	public String sWProxySmtpPort = "25";
	public String sWProxySmtpDomain;
	public String sWClamd = "false";
	public String sWClamdHost = "localhost";
	public String sWClamdPort = "3310";
	public String sWGatewayMode = "false";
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
	public String sWLdapSearch = "CN={0}";
	public String sWFrontalMode = "false";
	public String sWFrontalHost;
	public String sWFrontalPort = "25";

	public String sWSmtpGateway = "false";
	public String sWSmtpGatewayHost = "localhost";
	public String sWSmtpGatewayPort = "25";
	public String sWUseRegistrationGateway = "true";

	public String startJakarta;

	public String zenvizoAcpPort = "4000";
	public String zenvizoRmiPort = "1099";
	public String zenvizoMonitorPort = "4010";
	public String jakartaHttpPort = "8080";
	public String jakartaShutdownPort = "0";
	public String jakartaHome = "apache-tomcat-5.5.17-embed";
	public String axisContext = "/axis";
	public String startJeefs = "yes";
	public String jeefsPort = "4003";

	public String zenvizoUser;
	public String zenvizoPass;

	public String startJdbcLog = "true";

	public String startLicenseServer = "true";
	public String useMulticast = "false";

	// Starts as an empty string rather than null, so toString prints "LicenseJndiName=" with no
	// value.
	public String licenseJndiName = "";
    
	public String smtpHost;
	public String smtpPort;
	public String emailSender;

	// Empty by default, so toString shows "JdbcJar=" with no value until one is set.
	public String jdbcJar = "";
	public String jdbcDriver = "org.hsqldb.jdbcDriver";
	public String jdbcHost = "localhost";
	public String jdbcPort = "4002";
	public String jdbcUser = "sa";
	public String jdbcPass = "";
	public String jdbcBase = "ZenvizoRepository";
	// These defaults match jdbcHost, jdbcPort and jdbcBase above. Nothing here rebuilds the URL
	// from them, so changing one of those fields means changing this URL as well.
	public String jdbcUrl = "jdbc:hsqldb:hsql://localhost:4002/ZenvizoRepository";
	public String startHsql = "true";
	public String jdbcTestPort = "4002";

	// Empty by default, like jdbcJar, until one is set.
	public String jdbcLogJar = "";
	public String jdbcLogDriver = "org.hsqldb.jdbcDriver";
	public String jdbcLogHost = "localhost";
	public String jdbcLogPort = "4002";
	public String jdbcLogUser = "sa";
	public String jdbcLogPass = "";
	public String jdbcLogBase = "work";
	// Same as jdbcUrl: this URL repeats jdbcLogHost, jdbcLogPort and jdbcLogBase, and is not
	// rebuilt when they change.
	public String jdbcLogUrl = "jdbc:hsqldb:hsql://localhost:4002/work";
	public String jdbcLogTable = "ZENVIZO_LOG";
    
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
    
    // Reads the stored value as whole seconds and returns milliseconds as text. Anything below 5
    // is raised to 5, so "2" gives "5000" and "30" gives "30000". A null, empty or non-numeric
    // value falls through to the fixed "60000".
    public String getSWPollingTimeout() {
		// Integer.parseInt accepts a leading sign, so a negative value is also raised to 5
		// seconds.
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
    
    // Read from the running JVM at each call, not stored, so it names the account running the
    // install.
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

	// This is the inverse of useMulticast. Only the exact lower-case "true" turns local mode off.
	// A null, "TRUE" or any other text returns "true".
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
    
    // Depends on os, which must already be set and upper-case, or startsWith throws or misses. The
    // Windows form is a batch "set" line. The other form is a shell assignment, with the home
    // variable quoted so a path with spaces stays one word.
    public String getBase() {
		if (os.startsWith("WINDOWS")) {
			return "set ZENVIZO_BASE=%ZENVIZO_HOME%\\repository";
		}
		return "ZENVIZO_BASE=\"$ZENVIZO_HOME\"/repository";
	}
    
    public String getLang() {
		// Locale.equals compares language, country and variant. So only a default of exactly fr or
		// fr_FR yields "fr"; fr_CA, fr_BE and the rest fall back to "en".
		if (Locale.FRENCH.equals(Locale.getDefault()) || Locale.FRANCE.equals(Locale.getDefault())) {
			return "fr";
        }
        return "en";
	}
    
    // Only Windows gets a stderr element. Every other system gets an empty string, so whatever
    // embeds this must accept nothing in its place.
    public String getStderr() {
		if (os.startsWith("WINDOWS")) {
			return "<stderr>logs/zenvizo.out</stderr>";
		}
		return "";
	}
    
    public String getFalse() {
		return "false";
	}
    
    // Writes one "Name=value" line per setting, each ended by nl. Fields that were never set print
    // as "null".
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
		// The sW* block is added whenever this system property exists, whatever its value,
		// including an empty one. Without it, none of those settings appear in the text.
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
			// Prints the raw seconds field, not the millisecond value that getSWPollingTimeout
			// returns.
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

}
