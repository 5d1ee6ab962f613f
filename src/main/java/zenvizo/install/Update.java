package zenvizo.install;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenvizo.tools.Ping;
import zenvizo.ui.PrefsModel;
import zenvizo.util.Cipher;
import zenvizo.util.FileUtility;

/**
 * Update of an existing install. The files of repository/conf were written from the
 * distribution's templates (NAME-orig.xml), so each value is read back by laying the template
 * over the written file: the text around a @TOKEN@ in a template line finds the written line, and
 * what stands in place of the token is its value. The update steps write the new templates with
 * these values, keeping the existing configuration.
 */
public class Update {
	/** The template tokens: @NAME@, and <!--NAME--!> for a block the install writes. */
	static final Pattern TOKEN = Pattern.compile("@[A-Z0-9_]+@|<!--[A-Z_]+--!>");

	/** The files read back by setup; each was written from the same path with "-orig". */
	static final String[] CONF = { "repository/conf/server.xml", "repository/conf/principals.xml",
		"repository/conf/resources.xml", "bin/zenvizo.sh" };

	/**
	 * Each template token shown by a card, with the model keys of getValues it fills. A key whose
	 * model value is a Boolean gets a Boolean, any other a String. The JDBC rows come before the
	 * log rows, because the wizard mirrors the repository database into the log card.
	 */
	static final String[][] KEYS = {
		{ "@ZENVIZO_NAME@", "zenvizoName" },
		{ "@ZENVIZO_START@", "startOnBoot" },
		{ "@ZENVIZO_PORT@", "zenvizoAcpPort" },
		{ "@ZENVIZO_RMI_PORT@", "zenvizoRmiPort" },
		{ "@LICENSE_PORT@", "zenvizoRmiPort" },
		{ "@ZENVIZO_MONITOR_PORT@", "zenvizoMonitorPort" },
		{ "@IIOP_START@", "startIiop" },
		{ "@ZENVIZO_IIOP_PORT@", "zenvizoIiopPort" },
		{ "@ZENVIZO_IIOP_USER@", "zenvizoIiopUser" },
		{ "@ZENVIZO_IIOP_PASSWORD@", "jeebopIiopPass1", "jeebopIiopPass2" },
		{ "@JAKARTA_START@", "startJakarta" },
		{ "@PRINTER_START@", "startPrintServer" },
		{ "@JAKARTA_HTTP_PORT@", "jakartaHttpPort" },
		{ "@JAKARTA_SHUTDOWN_PORT@", "jakartaShutdownPort" },
		{ "@AXIS_CONTEXT@", "axisContext" },
		{ "@DEMO_START@", "startDemo" },
		{ "@DEMO_3270_PORT@", "demo3270Port" },
		{ "@DEMO_MSG_PORT@", "demoMsgPort" },
		{ "@JEEFS_START@", "startJeefs" },
		{ "@JEEFS_PORT@", "jeefsPort" },
		{ "@ZENVIZO_USER@", "zenvizoUser" },
		{ "@ZENVIZO_PASS@", "zenvizoPass1", "zenvizoPass2" },
		{ "@LICENSE_START@", "startLicenseServer" },
		{ "@USE_MULTICAST@", "useMulticast" },
		{ "@LICENSE_JNDINAME@", "licenseJndiName" },
		{ "@EXTERNAL_START@", "startExternal" },
		{ "@EXTERNAL_PORT@", "externalPort" },
		{ "@PROXY_START@", "startProxy" },
		{ "@PROXY_LOCAL_PORT@", "proxyLocalPort" },
		{ "@PROXY_REMOTE_PORT@", "proxyRemotePort" },
		{ "@PROXY_REMOTE_HOST@", "proxyRemoteHost" },
		{ "@JDBC_DRIVER@", "jdbcDriver" },
		{ "@JDBC_HOST@", "jdbcHost" },
		{ "@JDBC_PORT@", "jdbcPort" },
		{ "@JDBC_TEST_PORT@", "jdbcTestPort" },
		{ "@JDBC_USER@", "jdbcUser" },
		{ "@JDBC_PASS@", "jdbcPass", "jdbcPass2" },
		{ "@JDBC_BASE@", "jdbcBase" },
		{ "@JDBC_URL@", "jdbcUrl" },
		{ "@START_JDBC_LOG@", "startJdbcLog" },
		{ "@JDBC_LOG_DRIVER@", "jdbcLogDriver" },
		{ "@JDBC_LOG_HOST@", "jdbcLogHost" },
		{ "@JDBC_LOG_PORT@", "jdbcLogPort" },
		{ "@JDBC_LOG_USER@", "jdbcLogUser" },
		{ "@JDBC_LOG_PASS@", "jdbcLogPass", "jdbcLogPass2" },
		{ "@JDBC_LOG_BASE@", "jdbcLogBase" },
		{ "@JDBC_LOG_URL@", "jdbcLogUrl" },
		{ "@JDBC_LOG_TABLE@", "jdbcLogTable" },
		{ "@SMTP_HOST@", "smtpHost" },
		{ "@SMTP_PORT@", "smtpPort" },
		{ "@EMAIL_SENDER@", "emailSender" } };

	String home;
	PrefsModel model;
	/** Token values read back by setup; null until setup runs (a fresh install). */
	Hashtable values;
	/** Token values that replace the existing ones: the admin credentials given to updatePrincipals. */
	Hashtable changes = new Hashtable();

	public void setConf(String home) {
		this.home = home;
	}

	/**
	 * Reads the existing configuration back into model: the driver choices first (the wizard then
	 * fills the database fields with the driver's defaults), then every value of KEYS.
	 */
	public void setup(PrefsModel model) {
		this.model = model;
		values = new Hashtable();
		for (int i = 0; i < CONF.length; i++) {
			String tpl = template(CONF[i]);
			if (tpl == null || !file(CONF[i]).exists()) continue;
			Hashtable v = read(tpl, readFile(file(CONF[i])));
			v.putAll(values);
			values = v;
		}
		if (values.get("<!--JDBC_RES--!>") != null) readJdbc((String) values.get("<!--JDBC_RES--!>"));
		if (values.get("@JDBC_LOG_URL@") != null) readUrl((String) values.get("@JDBC_LOG_URL@"), "JDBC_LOG");
		String url = (String) values.get("@JDBC_URL@");
		if (url != null) {
			// The built-in databases are the install's own HSQLDB ones, on whatever port it was given.
			model.setVolatileProperty("defaultJdbc", Boolean.valueOf(ZenvizoInstall.DEFAULT_JDBC_URL.equals(
				url.replaceFirst(":[0-9]+/", ":" + ZenvizoInstall.DEFAULT_JDBC_PORT + "/"))));
			if (driverIndex(url) >= 0) model.setVolatileProperty("jdbcDriverChoose", Integer.valueOf(driverIndex(url)));
		}
		url = (String) values.get("@JDBC_LOG_URL@");
		if (url != null) {
			model.setVolatileProperty("defaultJdbcLog", Boolean.valueOf(ZenvizoInstall.DEFAULT_JDBC_LOG_URL.equals(
				url.replaceFirst(":[0-9]+/", ":" + ZenvizoInstall.DEFAULT_JDBC_PORT + "/"))));
			if (driverIndex(url) >= 0) model.setVolatileProperty("jdbcLogDriverChoose", Integer.valueOf(driverIndex(url)));
		}
		for (int i = 0; i < KEYS.length; i++) {
			String v = (String) values.get(KEYS[i][0]);
			if (v == null) continue;
			for (int k = 1; k < KEYS[i].length; k++) {
				if (model.getVolatileProperty(KEYS[i][k]) instanceof Boolean)
					model.setVolatileProperty(KEYS[i][k], Boolean.valueOf("true".equals(v) || "yes".equals(v) || "AUTO_START".equals(v)));
				else
					model.setVolatileProperty(KEYS[i][k], v);
			}
		}
	}

	/**
	 * False while the server of the install being updated answers a Ping with the name, RMI port
	 * and admin credentials of its configuration; true otherwise and for a fresh install.
	 */
	public boolean checkZenvizoServer() {
		if (values == null) return true;
		Ping ping = new Ping();
		ping.setUser(value("@ZENVIZO_USER@", "zenvizoUser"));
		ping.setPassword(value("@ZENVIZO_PASS@", "zenvizoPass1"));
		ping.setUrl("rmi://localhost:" + value("@ZENVIZO_RMI_PORT@", "zenvizoRmiPort"));
		ping.setDomain("zenvizo");
		ping.setName(value("@ZENVIZO_NAME@", "zenvizoName"));
		return !ping.isAlive(false);
	}

	/**
	 * Whether a multicast socket of this host can join a group and hear what it sends there. o is
	 * not used: the caller passes null.
	 */
	public boolean checkMulticast(Object o) {
		MulticastSocket s = null;
		try {
			InetAddress group = InetAddress.getByName("230.0.0.1");
			s = new MulticastSocket(0);
			s.setSoTimeout(2000);
			s.setLoopbackMode(false);
			s.joinGroup(group);
			byte[] b = ("zenvizo" + System.nanoTime()).getBytes();
			s.send(new DatagramPacket(b, b.length, group, s.getLocalPort()));
			// Other senders on the same group and port are skipped; the timeout ends the wait.
			while (true) {
				DatagramPacket p = new DatagramPacket(new byte[b.length], b.length);
				s.receive(p);
				if (new String(p.getData(), 0, p.getLength()).equals(new String(b))) return true;
			}
		} catch (IOException e) {
			return false;
		} finally {
			if (s != null) s.close();
		}
	}

	/**
	 * Copies repository/conf to the first unused repository/conf.bak.N, without the new
	 * templates that the install has just extracted there.
	 */
	public void backupConf() {
		int n = 1;
		while (file("repository/conf.bak." + n).exists()) n++;
		File bak = file("repository/conf.bak." + n);
		File[] list = file("repository/conf").listFiles();
		try {
			bak.mkdirs();
			for (int i = 0; list != null && i < list.length; i++) {
				if (list[i].isDirectory()) FileUtility.CopyDir(list[i], new File(bak, list[i].getName()), true, true);
				else if (list[i].getName().indexOf("-orig") == -1) FileUtility.CopyFile(list[i], new File(bak, list[i].getName()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes principals.xml from the new template with user and pass (and the password's
	 * encrypted forms) in place of the existing credentials; the later steps use them too.
	 */
	public void updatePrincipals(String user, String pass) {
		changes.put("@ZENVIZO_USER@", user);
		changes.put("@ZENVIZO_PASS@", pass);
		changes.put("@ZENVIZO_ENCRYPTED_PASS@", Cipher.crypt("WL", pass));
		changes.put("@ADT_PASSWORD@", Cipher.crypt("ADT", pass));
		refresh("principals");
	}

	public void updateResources() {
		refresh("resources");
	}

	public void updateServer() {
		refresh("server");
	}

	/**
	 * Removes the templates left in repository/conf: the update writes only some of them, and
	 * the install stops before the step that deletes them.
	 */
	public void cleanup() {
		File[] list = file("repository/conf").listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i].getName().indexOf("-orig") != -1) list[i].delete();
		}
	}

	/**
	 * Writes NAME.xml from the new template NAME-orig.xml that the install extracted. A token takes
	 * the first value found: the changes, the model (the cards, filled by setup), the existing
	 * NAME.xml, the values setup read; a token with none stays as it is.
	 */
	void refresh(String name) {
		String t = template("repository/conf/" + name + ".xml");
		File dst = conf(name + ".xml");
		if (t == null) return;
		Hashtable old = dst.exists() ? read(t, readFile(dst)) : new Hashtable();
		StringBuffer out = new StringBuffer();
		Matcher m = TOKEN.matcher(t);
		while (m.find()) {
			String v = (String) changes.get(m.group());
			if (v == null) v = fromModel(m.group());
			if (v == null) v = (String) old.get(m.group());
			if (v == null && values != null) v = (String) values.get(m.group());
			m.appendReplacement(out, Matcher.quoteReplacement(v == null ? m.group() : v));
		}
		m.appendTail(out);
		try {
			FileOutputStream fos = new FileOutputStream(dst);
			fos.write(out.toString().getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The value of token in the model, written as setValues and the install's getters write it.
	 */
	String fromModel(String token) {
		for (int i = 0; model != null && i < KEYS.length; i++) {
			if (!KEYS[i][0].equals(token)) continue;
			Object o = model.getVolatileProperty(KEYS[i][1]);
			if (o == null) return null;
			if ("@ZENVIZO_START@".equals(token))
				return Boolean.TRUE.equals(o) ? "AUTO_START" : "DEMAND_START";
			return o.toString();
		}
		return null;
	}

	String value(String token, String key) {
		String v = (String) values.get(token);
		return v != null ? v : (String) model.getVolatileProperty(key);
	}

	/**
	 * The repository database settings, from the first resource and source of the block that
	 * buildJdbcResource wrote: the driver, its properties (url, or server, port and base), the
	 * test database's port.
	 */
	void readJdbc(String res) {
		Matcher m = Pattern.compile("<driver>(.*?)</driver>").matcher(res);
		if (!m.find()) return;
		String driver = m.group(1);
		Hashtable p = new Hashtable();
		int end = res.indexOf("</jdbc-source>");
		m = Pattern.compile("<config-property-name>(.*?)</config-property-name>\\s*<config-property-type>.*?</config-property-type>\\s*<config-property-value>(.*?)</config-property-value>")
			.matcher(end < 0 ? res : res.substring(0, end));
		// the values are XML text (ZenvizoInstall.xml)
		while (m.find()) p.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		String url = (String) p.get("url");
		for (int i = 0; url == null && i < DBCard.drivers.length; i++) {
			if (DBCard.drivers[i].equals(driver))
				url = DBCard.urls[i].replace("%H", "" + p.get("serverName")).replace("%P", "" + p.get("portNumber"))
					.replace("%B", "" + p.get("databaseName")).replace("%u", "" + p.get("user")).replace("%p", "" + p.get("password"));
		}
		put("@JDBC_DRIVER@", driver);
		put("@JDBC_USER@", (String) p.get("user"));
		put("@JDBC_PASS@", (String) p.get("password"));
		if (url == null) return;
		put("@JDBC_URL@", url);
		readUrl(url, "JDBC");
		m = Pattern.compile("jdbc:hsqldb:hsql://localhost:(.*?)/test<").matcher(res);
		if (m.find()) put("@JDBC_TEST_PORT@", m.group(1));
	}

	/**
	 * The host, port and base (prefix_HOST...) in url, laid over the URL pattern of its driver.
	 */
	void readUrl(String url, String prefix) {
		int i = driverIndex(url);
		if (i < 0) return;
		Hashtable v = read(DBCard.urls[i].replace("%H", "@" + prefix + "_HOST@").replace("%P", "@" + prefix + "_PORT@")
			.replace("%B", "@" + prefix + "_BASE@").replace("%u", "@" + prefix + "_USER@").replace("%p", "@" + prefix + "_PASS@"), url);
		v.putAll(values);
		values = v;
	}

	/** Keeps value under token unless a value is there already. */
	void put(String token, String value) {
		if (value != null && !values.containsKey(token)) values.put(token, value);
	}

	/**
	 * The values of the tokens of template in text. Template lines are matched in order: a line
	 * with text around its tokens is looked for in the following lines of text; a line of one
	 * token only takes the lines up to the one equal to the next template line (the next line
	 * when there is none); a line without tokens is passed over when it is the next line.
	 */
	static Hashtable read(String template, String text) {
		Hashtable v = new Hashtable();
		String[] lines = text.split("\r?\n");
		String[] tpl = template.split("\r?\n");
		int pos = 0;
		for (int i = 0; i < tpl.length; i++) {
			Matcher m = TOKEN.matcher(tpl[i]);
			ArrayList names = new ArrayList();
			StringBuffer re = new StringBuffer();
			int last = 0;
			while (m.find()) {
				re.append(Pattern.quote(tpl[i].substring(last, m.start()))).append("(.*?)");
				names.add(m.group());
				last = m.end();
			}
			if (names.isEmpty()) {
				if (pos < lines.length && lines[pos].equals(tpl[i])) pos++;
				continue;
			}
			re.append(Pattern.quote(tpl[i].substring(last)));
			Pattern p = Pattern.compile(re.toString());
			if (names.size() == 1 && tpl[i].trim().equals(names.get(0)) && pos < lines.length) {
				int j = pos;
				while (i + 1 < tpl.length && j < lines.length && !lines[j].equals(tpl[i + 1])) j++;
				if (j == lines.length || i + 1 == tpl.length) j = pos + 1;
				StringBuffer block = new StringBuffer(lines[pos]);
				for (int k = pos + 1; k < j; k++) block.append('\n').append(lines[k]);
				if (!v.containsKey(names.get(0))) v.put(names.get(0), block.toString());
				pos = j;
				continue;
			}
			for (int j = pos; j < lines.length; j++) {
				Matcher lm = p.matcher(lines[j]);
				if (!lm.matches()) continue;
				for (int g = 0; g < names.size(); g++) {
					if (!v.containsKey(names.get(g))) v.put(names.get(g), lm.group(g + 1));
				}
				pos = j + 1;
				break;
			}
		}
		return v;
	}

	/**
	 * The index of url's driver in the cards' driver lists, found by the start of its URL pattern,
	 * or -1.
	 */
	static int driverIndex(String url) {
		for (int i = 0; i < DBCard.urls.length; i++) {
			if (url.startsWith(DBCard.urls[i].substring(0, DBCard.urls[i].indexOf('%')))) return i;
		}
		return -1;
	}

	/**
	 * The template that wrote path (dir/NAME.ext from dir/NAME-orig.ext): in the home when it is
	 * still there, otherwise the one of the distribution on the class path (the installer's
	 * archive); the SpamWars edition's own template (dir/sp4mwars-NAME-orig.ext) first when it
	 * has one.
	 */
	String template(String path) {
		int dot = path.lastIndexOf('.'), slash = path.lastIndexOf('/');
		String orig = path.substring(0, dot) + "-orig" + path.substring(dot);
		String[] names = { orig.substring(0, slash + 1) + "sp4mwars-" + orig.substring(slash + 1), orig };
		for (int i = System.getProperty("SP4MWARS") != null ? 0 : 1; i < names.length; i++) {
			if (file(names[i]).exists()) return readFile(file(names[i]));
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(names[i]);
			if (in == null) continue;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
				in.close();
				return bos.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	File file(String path) {
		return new File((home + "/" + path).replace('/', File.separatorChar));
	}

	File conf(String name) {
		return file("repository/conf/" + name);
	}

	/** The text of f in the platform charset, the one processFile writes with; "" when unreadable. */
	static String readFile(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
