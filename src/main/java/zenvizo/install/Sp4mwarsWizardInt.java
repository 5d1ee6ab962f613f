/*
 * Declares the edition check, the pre-install and post-install steps, setup work on a JDBC
 * Connection, an SMTP limit lookup and the distribution copy for an installer.
 */
package zenvizo.install;

import java.sql.Connection;

public interface Sp4mwarsWizardInt {
	public boolean isPersonalEdition();
	public void preInstall();
	public void postInstall();
	public void setProperties(Connection cnx);
	public void createUser(Connection cnx);
	public String getSmtpLimit(int oper);
	public void copyDistrib(ZenvizoInstall install);
}
