package zenvizo.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import zenvizo.util.Cipher;
import zenvizo.util.ClassVersion;

/**
 * Console installer settings for the Zenvizo server. Every value is kept as text: ports as decimal
 * strings, and flags as "yes"/"no" or "true"/"false" depending on the field. When the system
 * property SP4MWARS is set, the SpamWars variant is installed: most prompts are skipped and fixed
 * values are used instead.
 */
@ClassVersion(date = { "29/02/2008", "25/03/2009", "04/08/2009" }, reason = {
	"cr\u00e9er la base BI \u00e0 l'installation",
        "install avec properties + patch postgres pour quartz",
	"do not install SpamWarsAgent in autorun for Windows 7"})
public class ZenvizoInstall extends AbstractInstall {

	// SPAMWARS DATABASE PARAMS
	public String sWJdbcDriver;
	public String sWJdbcUrl;
	public String sWJdbcUser;
	public String sWJdbcPass;

	// MODE=WL PARAMS
	public String zenvizoAcpPort = "4000";
	public String zenvizoRmiPort = "1099";
	public String zenvizoMonitorPort = "4010";
	public String iiopStart = "no";
	public String zenvizoIiopPort = "9100";
	public String zenvizoIiopUser;
	public String zenvizoIiopPassword;

	// HTTP PARAMS
	public String startJakarta;
	public String jakartaHttpPort = "8080";
	public String jakartaShutdownPort = "0";
	public String jakartaHome = "apache-tomcat-5.5.17-embed";
	public String axisContext = "/axis";

	// FEMTO HOME PARAMS
	public String startJeefs = "yes";
	public String jeefsPort = "4003";
	public String zenvizoUser;
	public String zenvizoPass;

	// DATABASE PARAMS
	public String startJdbcLog = "true";
	public String jdbcJar = "";
	// hypersonic default
	public String jdbcDriver = "org.hsqldb.jdbcDriver";
	public String jdbcHost = "localhost";
	public String jdbcPort = "4002";
	public String jdbcUser = "sa";
	public String jdbcPass = "";
	public String jdbcBase = "ZenvizoRepository";
	public String jdbcUrl = "jdbc:hsqldb:hsql://" + jdbcHost + ":" + jdbcPort
			+ "/" + jdbcBase;
	public String startHsql = "true";

	public String jdbcTestPort = "4002";

	// JDBC LOGGING PARAMS
	public String jdbcLogDriver = "org.hsqldb.jdbcDriver";
	public String jdbcLogHost = "localhost";
	public String jdbcLogBase = "work";
	public String jdbcLogUrl = "jdbc:hsqldb:hsql://" + jdbcHost + ":"
			+ jdbcPort + "/" + jdbcLogBase;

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
		return Cipher.crypt("WL", zenvizoPass);
	}

	/**
	 * @return crypted zenvizoPass
	 */
	public String getAdtPassword() {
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
		// With the hsqldb driver the test base reuses the main credentials. With any other driver
		// it falls back to "sa" and an empty password, the same pair as the hsqldb defaults above.
		return "org.hsqldb.jdbcDriver".equals(jdbcDriver) ? jdbcUser : "sa";
	}

	/**
	 * @return jdbcTestPass
	 */
	public String getJdbcTestPass() {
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
			boolean xx;

			if (System.getProperty("SP4MWARS") == null) {
				System.out
						.println(product
								+ " needs now to known where to find the Sun Javac lib/tools.jar file.");
				line = SearchJDK.findJavaPath();
				// If install.exe is "true", the auto-detected JDK path is used without asking.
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

			if (System.getProperty("SP4MWARS") != null)
				line = "SPAMWARS";
			line = getString(in, "Enter " + product + " Server Name", line, true);
			setZenvizoName(line);

			line = "admin";
			line = getString(in, "Enter " + product + " Admin User Name", line,
					true);
			setZenvizoUser(line);

			boolean ok = false;
			// Repeats until both entries are equal; the password is not checked in any other way.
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
			line = "4000";
			while (!ok) {
				line = getInteger(in, "Enter " + product + " ACP Server port",
						line);
				if (!(ok = checkPort(line)))
					System.out.println(line + ": port already in use");
			}
			setZenvizoAcpPort(line);
			innerPorts.add(line);

			ok = false;
			line = "1099";
			// RMI default follows the ACP port when it was changed: ACP 5000 gives 5001. A
			// non-numeric ACP value keeps 1099.
			if (!getZenvizoAcpPort().equals("4000")) {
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
				line = "4010";
				// Monitor default is the RMI port + 1 when RMI was changed.
				if (!getZenvizoRmiPort().equals("1099")) {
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

				line = "25";
				line = getInteger(in, "Enter SMTP relay port", line);
				setSmtpPort(line);

				line = "";
				line = getString(in, "Enter default sender e-mail address",
						line, false);
				setEmailSender(line);

				line = getBoolean(in, "Would you like to start IIOP Name Server ", "no");
				setIiopStart(line);
				// getBoolean's answer is compared with "true" and stored as "yes"/"no", because
				// the checks below and further down test for "yes".
				if (getIiopStart().equals("true"))
					setIiopStart("yes");
				else
					setIiopStart("no");

				if (getIiopStart().equals("yes")) {

					ok = false;
					line = "9000";
					// IIOP default is the Monitor port + 1 when the Monitor port was changed,
					// otherwise 9000.
					if (!getZenvizoMonitorPort().equals("4010")) {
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
					setZenvizoIiopPort("9000");
					setZenvizoIiopUser("anonymous");
					setZenvizoIiopPassword("");
				}

			}

			// Stays true in SpamWars mode, so the HTTP port is always asked there.
			xx = true;

			if (System.getProperty("SP4MWARS") == null) {

				line = getBoolean(in, "Start Jakarta Server", "yes");
				setStartJakarta(line);
				xx = getStartJakarta().equals("true");

			}

			if (xx) {

				ok = false;
				line = "8080";
				// HTTP default is only shifted when the RMI port was changed. It takes IIOP + 1 if
				// IIOP is started, else RMI + 1. Example: RMI 5001, no IIOP gives 5002.
				if (!getZenvizoRmiPort().equals("1099")) {
					String test;
					if (getIiopStart().equals("yes"))
						test = getZenvizoIiopPort();
					else
						test = getZenvizoRmiPort();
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

				// The Jakarta shutdown port is set only in this branch.
				setJakartaHttpPort("8080");
				setJakartaShutdownPort("8005");
				setAxisContext("/axis");

			}

			ok = false;
			line = "4002";
			// Hsql default is the HTTP port + 2: HTTP 8081 gives 4002 replaced by 8083.
			if (!getJakartaHttpPort().equals("8080")) {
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

			// One Hsql server port serves the main, log and test bases. Both URLs are rebuilt with
			// fixed host and base names.
			setJdbcPort(line);
			setJdbcLogPort(line);
			setJdbcTestPort(line);
			jdbcUrl = "jdbc:hsqldb:hsql://localhost:" + line
					+ "/ZenvizoRepository";
			jdbcLogUrl = "jdbc:hsqldb:hsql://localhost:" + line
					+ "/test";
			innerPorts.add(line);

			if (System.getProperty("SP4MWARS") == null) {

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

			line = "4003";
			// JeeFS default is the Hsql port + 1 when that port is not 4002.
			if (!"4002".equals(jdbcPort)) {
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

			if (System.getProperty("SP4MWARS") == null) {

				line = getBoolean(in, "Start Demo Server", "yes");
				setStartDemo(line);

				if (getStartDemo().equals("true")) {
					String defaultValue = "3270";
					if (!"4003".equals(jeefsPort)) {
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
						// An empty answer or "0" is accepted without a port check and stored as
						// "0". "0" means not started and is never added to innerPorts.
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

					defaultValue = "3271";
					// MSG default is the TN3270 port + 1 when that port is not 3270: 3300 gives
					// 3301.
					if (!"3270".equals(demo3270Port)) {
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
					String defaultValue = "23111";
					// External Manager default is the HTTP port + 7 when HTTP is not 8080. The
					// proxy below uses + 8.
					if (!"8080".equals(jakartaHttpPort)) {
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
					setExternalPort("23111");

				line = getBoolean(in, "Start TCP Proxy Server", "no");
				setStartProxy(line);

				if (getStartProxy().equals("true")) {
					String defaultValue = "2323";
					if (!"8080".equals(jakartaHttpPort)) {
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
					// Remote host and port are asked only when the proxy actually gets a local
					// port.
					if (!"0".equals(line)) {
						innerPorts.add(line);

						line = getString(in, "Enter Proxy Server remote host",
								"localhost", true);
						setProxyRemoteHost(line);

						line = getInteger(in, "Enter Proxy Server remote port",
								"23");
						setProxyRemotePort(line);
					} else {
						setProxyRemoteHost("localhost");
						setProxyRemotePort("23");
					}
				} else {
					setProxyLocalPort("2323");
					setProxyRemoteHost("localhost");
					setProxyRemotePort("23");
				}

				line = getBoolean(in, "Start Zenvizo Print Server", "no");
				setStartPrinter(line);

			} else {

				// SpamWars mode fixes every setting it does not ask for. Its database sits on the
				// same Hsql port chosen above, in base sp4mwars.
				sWJdbcDriver = "org.hsqldb.jdbcDriver";
				sWJdbcUrl = "jdbc:hsqldb:hsql://localhost:"
						+ getJdbcPort() + "/sp4mwars";
				sWJdbcUser = "sa";
				sWJdbcPass = "";

				setZenvizoMonitorPort("4010");
				setIiopStart("false");
				setZenvizoIiopPort("9000");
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

			if (System.getProperty("SP4MWARS") == null) {
				line = getBoolean(in, "Start Zenvizo Server on boot", "no");
				setStartZenvizo(line);
				// Stored as a start type: AUTO_START when the answer is true, DEMAND_START
				// otherwise. SpamWars always gets AUTO_START.
				if (getStartZenvizo().equals("true"))
					setStartZenvizo("AUTO_START");
				else
					setStartZenvizo("DEMAND_START");
			} else
				setStartZenvizo("AUTO_START");

		} catch (IOException e) {
			// An IOException stops the remaining prompts. Fields keep the values set so far, and
			// only the message is recorded.
			logBuf.append(e.getMessage());
		}

		try {
			// Failures here are ignored; the address and host name then stay as they were.
			setIpAddr(InetAddress.getLocalHost().getHostAddress());
			setHostName(InetAddress.getLocalHost().getHostName());
		} catch (Exception e) {
		}

	}

}
