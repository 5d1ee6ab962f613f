/*
 * Default implementation of Sp4mwarsWizardInt: every hook does nothing, isPersonalEdition reports
 * false and getSmtpLimit returns null. The static getResourceString looks up installer text
 * through a chain of resource bundles.
 */
package zenvizo.install;

import java.sql.Connection;
import java.util.Locale;
import java.util.ResourceBundle;

import zenvizo.ui.util.ResourceLoader;
import zenvizo.ui.util.UIConstant;
import zenvizo.util.StringUtility;

public class Sp4mwarsWizard implements Sp4mwarsWizardInt {
	public boolean isPersonalEdition() {
		return false;
	}
	public void preInstall() {
	}
	public void postInstall() {
	}
	public void setProperties(Connection cnx) {
	}
	public void createUser(Connection cnx) {
	}
	public String getSmtpLimit(int oper) {
		return null;
	}
	public void copyDistrib(ZenvizoInstall install) {
	}
	/**
	 * Tries keys in order and returns the first non-empty result. First "Installer.sp4mwars."+nm
	 * in the spamwars bundle, where any failure is swallowed. Then the same key in
	 * InstallResLoader, then "Installer."+nm there, then "Installer."+nm in UIResLoader. If all
	 * fail, a stack trace is printed and the key is returned in brackets, for example "[ title ]".
	 */
	public static String getResourceString(String nm) {
		try {
			ResourceLoader swresloader = new ResourceLoader(ResourceBundle.getBundle("zenvizo.spamwars.install.Resources", Locale.getDefault()), null);
			String s = swresloader.getResourceString("Installer.sp4mwars." + nm);
			if (s != null && s.length() > 0)
				return s;
		} catch (Throwable t) { }
		String s = UIConstant.InstallResLoader.getResourceString("Installer.sp4mwars." + nm);
		if (s != null && s.length() > 0)
			return s;
		s = UIConstant.InstallResLoader.getResourceString("Installer." + nm);
		if (s != null && s.length() > 0)
			return s;
		s = UIConstant.UIResLoader.getResourceString("Installer." + nm);
		if (s != null && s.length() > 0)
			return s;
		StringUtility.ZenvizoThrowable(new Exception("Resource [" + nm + "] not found !!!")).printStackTrace();
		return "[ " + nm + " ]";
	}
}
