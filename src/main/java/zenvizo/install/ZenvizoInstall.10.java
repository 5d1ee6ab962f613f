package zenvizo.install;

import java.io.File;
import zenvizo.util.ClassVersion;

@ClassVersion(
  date = {"29/02/2008","25/03/2009","04/08/2009"},
  reason = {"créer la base BI à l'installation","install avec properties + patch postgres pour quartz","do not install SpamWarsAgent in autorun for Windows 7"}
)
public class ZenvizoInstall extends AbstractInstall{
	
// Spam Wars
	public String sWUseTrayicon;
	// Flags and ports are held as strings, with defaults used until something replaces them.
	public String sWSmtpGateway   = "false";
	public String sWSmtpGatewayHost = "localhost";
	public String sWSmtpGatewayPort = "25";
	public String sWUseRegistrationGateway = "true";
	public String httpRegistrationUrl = "";
	public String userMailName      ;
	public String userMailFirstname ;
	public String userMailUser      ;
	public String userMailPass      ;
	public String userMailEmail     ;
	public String userMailHost      ;
	public String userMailPort      ;
	public String userMailProto     ;
	public String userMailSsl       ;
	public String userMailSecuredAuth     ;
	public String installId;
	public String tomcatBindAddress = "";
	
// Modules-related wizards
	public Sp4mwarsWizardInt sp4mwarsWizard;
	
	
	// Copies the module jars from lib (and javax.jms.jar from common/lib) into each web app's
	// WEB-INF/lib. A missing or failing file is silently skipped, and only a successful copy adds
	// 50 to compteur. For example, ten system jars all copied adds 500.
	private void copyAppsJars() {
		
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
		// The target folder is created first so that copyFile has somewhere to write. mkdirs does
		// nothing if the folder already exists.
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

		// The web2host, HttpJeefs and bpm-desktop apps are filled only when the SP4MWARS property
		// is absent. The property's presence counts, not its value.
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
			
			// These jars go to web2host/jars rather than WEB-INF/lib.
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
			// userbp gets its own copy of javax.jms.jar, alongside the one already copied to the
			// system app.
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
	
	// Any value of SP4MWARS, even an empty one, selects "spamwars".
	public String getProduct(){
		if (System.getProperty("SP4MWARS") != null) return "spamwars";
		return "zenvizo";
	}
	
	public String getUserMailSsl() { return userMailSsl;}
	public void setUserMailSsl(String userMailSsl) { this.userMailSsl = userMailSsl; }
	
	public String getTomcatBindAddress() {return tomcatBindAddress;}
	public void setTomcatBindAddress(String tomcatBindAddress) {this.tomcatBindAddress = tomcatBindAddress;	}
	
	public String getUserMailSecuredAuth() {return userMailSecuredAuth;}
	public void setUserMailSecuredAuth(String userMailSecuredAuth) {this.userMailSecuredAuth = userMailSecuredAuth;}
	
	// Returns a ready-made wrapper config line, and "" on any other OS or product. Index 11 must
	// stay different from the 12 used in getDockIcon.
	public String getDockName(){
		if (!"MACOSX".equals(os)) return "";
		if (System.getProperty("SP4MWARS") == null) return "";
		return "wrapper.java.additional.11=-Xdock:name=SpamWars 2.0";
	}

	public String getDockIcon(){
		if (!"MACOSX".equals(os)) return "";
		if (System.getProperty("SP4MWARS") == null) return "";
		// The path is joined with "/" because this line is only produced on MACOSX.
		return "wrapper.java.additional.12=-Xdock:icon=" + this.zenvizoHome + "/bin/spamwars.png"; 
	}
	
	// Falls back to "0" when the product is not spamwars or no wizard has been set. Index 0 is
	// passed here and index 1 in getMaxSmtpSentPeriod.
	public String getMaxSmtpSentMail(){
		if (System.getProperty("SP4MWARS") == null) return "0";
		if (sp4mwarsWizard == null)  return "0";
		return sp4mwarsWizard.getSmtpLimit(0);
	}
	
	// Unlike getMaxSmtpSentMail, this one falls back to "".
	public String getMaxSmtpSentPeriod(){
		if (System.getProperty("SP4MWARS") == null) return "";
		if (sp4mwarsWizard == null)  return "";
		return sp4mwarsWizard.getSmtpLimit(1);
	}
	
	// A null text is returned unchanged. Outside spamwars, text is returned as it is.
	@Override
	public String getString() {
		if (text == null) {
			return text;
		} else
		if (System.getProperty("SP4MWARS") != null) {
			StringBuffer sb = new StringBuffer();
			// Every space is dropped, not only the ones at the ends. For example, "Mail Host -"
			// becomes "MailHost-".
			for (int i = 0; i < text.length(); i++){
				if (text.charAt(i) != ' ') sb.append(text.charAt(i));
			}
			// This overwrites the field, so later calls and readers see the stripped form.
			text = sb.toString();
			// Only one trailing separator is removed. "MailHost-" becomes "MailHost", while "a//"
			// becomes "a/".
			if (text.endsWith("-") || text.endsWith("/") || text.endsWith("|") || text.endsWith("\\")) {
				text = text.substring(0, text.length() - 1);
			}
			// Text that starts like an install path is returned as it is instead of being looked
			// up.
			if (text.startsWith("3rd")	|| text.startsWith("lib")
									||	text.startsWith("common")	
									||	text.startsWith("bin")		
									||	text.startsWith("repository")){
				return text;
			}
			// All other text is treated as a resource key.
			return Sp4mwarsWizard.getResourceString(text);
		}
		return text;
	}
	
}
