package zenvizo.install;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import zenvizo.tools.Ping;
import zenvizo.ui.PrefsModel;
import zenvizo.util.Cipher;
import zenvizo.util.FileUtility;

/**
 * Writes a configuration into a home under target/ as the install does (the distribution's
 * templates through processFile), then updates it with Update.
 */
public class UpdateTest {
	/**
	 * Each template's output name drops -orig, so bin/zenvizo-orig.sh becomes bin/zenvizo.sh.
	 */
	static final String[] TEMPLATES = { "repository/conf/server-orig.xml", "repository/conf/principals-orig.xml",
		"repository/conf/resources-orig.xml", "bin/zenvizo-orig.sh" };

	/** Puts the distribution's templates into home, as the install's extraction does. */
	static void extract(File home) throws Exception {
		for (String t : TEMPLATES) {
			File f = new File(home, t);
			f.getParentFile().mkdirs();
			FileUtility.CopyFile(new File("stubs/dist", t), f);
		}
	}

	/** A home installed with the defaults of getValues changed by the pairs of changes. */
	static File install(String name, String... changes) throws Exception {
		File home = new File("target/update/" + name).getAbsoluteFile();
		FileUtility.RemoveDirectory(home);
		extract(home);
		ZenvizoInstall install = new ZenvizoInstall();
		Hashtable ht = new Hashtable();
		install.getValues(ht);
		ht.put("zenvizoHome", home.getPath());
		// Changes come as key and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < changes.length; i += 2)
			ht.put(changes[i], changes[i + 1]);
		install.setValues(ht);
		for (String t : TEMPLATES)
			install.processFile(new File(home, t).getPath(), new File(home, t.replace("-orig", "")).getPath(), install.label);
		return home;
	}

	static PrefsModel model() {
		Hashtable ht = new Hashtable();
		new ZenvizoInstall().getValues(ht);
		PrefsModel model = new PrefsModel();
		// The defaults become the model's volatile data, which setup then overwrites with what it
		// reads from the home.
		model.setVolatileData(ht);
		return model;
	}

	static Update setup(File home, PrefsModel model) {
		Update update = new Update();
		update.setConf(home.getPath());
		// the templates come from the distribution on the class path, as from the installer's archive
		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		try {
			// The parent loader still answers first, and stubs/dist supplies the templates the
			// parent lacks; the old loader is restored in finally, so nothing else on this thread
			// sees the new one.
			t.setContextClassLoader(new java.net.URLClassLoader(new java.net.URL[] { new File("stubs/dist/").toURI().toURL() }, cl));
			update.setup(model);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			t.setContextClassLoader(cl);
		}
		return update;
	}

	static String read(File f) throws Exception {
		// Decoded with the platform charset, the same on both sides of every comparison.
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void setupShowsTheExistingSettings() throws Exception {
		File home = install("read", "zenvizoName", "Prod1", "zenvizoRmiPort", "11099", "startDemo", "false",
			"zenvizoUser", "boss", "zenvizoPass1", "s3cret", "jdbcDriver", "org.postgresql.Driver",
			"jdbcHost", "db.example", "jdbcPort", "5433",
			"jdbcBase", "zen", "jdbcUrl", "jdbc:postgresql://db.example:5433/zen", "jdbcUser", "zu", "jdbcPass", "zp", "jdbcTestPort", "4012");
		PrefsModel m = model();
		setup(home, m);
		assertEquals("Prod1", m.getVolatileProperty("zenvizoName"));
		assertEquals("11099", m.getVolatileProperty("zenvizoRmiPort"));
		assertEquals(Boolean.FALSE, m.getVolatileProperty("startDemo"));
		// startJeefs was not changed, so it keeps its default of true.
		assertEquals(Boolean.TRUE, m.getVolatileProperty("startJeefs"));
		assertEquals("boss", m.getVolatileProperty("zenvizoUser"));
		// The password written at install comes back in zenvizoPass2.
		assertEquals("s3cret", m.getVolatileProperty("zenvizoPass2"));
		// the repository database: its driver choice and the parts of its URL
		assertEquals(Integer.valueOf(8), m.getVolatileProperty("jdbcDriverChoose"));
		// False because the repository is not the built-in database.
		assertEquals(Boolean.FALSE, m.getVolatileProperty("defaultJdbc"));
		assertEquals("db.example", m.getVolatileProperty("jdbcHost"));
		assertEquals("5433", m.getVolatileProperty("jdbcPort"));
		assertEquals("zen", m.getVolatileProperty("jdbcBase"));
		assertEquals("zp", m.getVolatileProperty("jdbcPass2"));
		assertEquals("4012", m.getVolatileProperty("jdbcTestPort"));
		// The log database was left as it was, so its built-in defaults come back, base work
		// included.
		assertEquals(Integer.valueOf(0), m.getVolatileProperty("jdbcLogDriverChoose"));
		assertEquals(Boolean.TRUE, m.getVolatileProperty("defaultJdbcLog"));
		assertEquals("work", m.getVolatileProperty("jdbcLogBase"));

		// a data source driver is written with server, port and base instead of a URL
		home = install("mysql", "jdbcDriver", "com.mysql.jdbc.jdbc2.optional.MysqlDataSource", "jdbcHost", "my.example",
			"jdbcPort", "3307", "jdbcBase", "zb");
		m = model();
		setup(home, m);
		assertEquals(Integer.valueOf(1), m.getVolatileProperty("jdbcDriverChoose"));
		// The URL is rebuilt from the server, port and base that the data source entry holds.
		assertEquals("jdbc:mysql://my.example:3307/zb", m.getVolatileProperty("jdbcUrl"));
		assertEquals("3307", m.getVolatileProperty("jdbcPort"));

		// the built-in database on another port
		home = install("builtin", "jdbcPort", "9003", "jdbcUrl", "jdbc:hsqldb:hsql://localhost:9003/ZenvizoRepository",
			"jdbcLogPort", "9003", "jdbcLogUrl", "jdbc:hsqldb:hsql://localhost:9003/work");
		m = model();
		setup(home, m);
		// Both databases count as built-in on port 9003 too, not only on the default port.
		assertEquals(Boolean.TRUE, m.getVolatileProperty("defaultJdbc"));
		assertEquals(Boolean.TRUE, m.getVolatileProperty("defaultJdbcLog"));
		assertEquals("9003", m.getVolatileProperty("jdbcPort"));

		// a database user and password with XML characters
		home = install("xml", "jdbcUser", "u<1>", "jdbcPass", "p&w");
		// Parsing proves the XML characters were escaped in resources.xml; setup must still return
		// them unescaped.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(home, "repository/conf/resources.xml"));
		m = model();
		setup(home, m);
		assertEquals("u<1>", m.getVolatileProperty("jdbcUser"));
		assertEquals("p&w", m.getVolatileProperty("jdbcPass2"));
	}

	@Test
	public void updateKeepsTheConfigurationAndWritesTheCredentials() throws Exception {
		File home = install("steps", "zenvizoRmiPort", "11099", "zenvizoPass1", "old");
		File conf = new File(home, "repository/conf");
		String server = read(new File(conf, "server.xml"));
		String resources = read(new File(conf, "resources.xml"));
		PrefsModel m = model();
		Update update = setup(home, m);
		// A value changed on a card after setup; it must replace port="4000" in server.xml.
		m.setVolatileProperty("zenvizoAcpPort", "4555");
		// Puts fresh templates back, as a new distribution would, before the update writes from
		// them.
		extract(home);
		// Backing up first is what keeps the old server.xml in conf.bak.1.
		update.backupConf();
		update.updatePrincipals("boss", "new");
		update.updateResources();
		update.updateServer();
		update.cleanup();
		assertEquals(server, read(new File(home, "repository/conf.bak.1/server.xml")));
		assertFalse(String.join(",", new File(home, "repository/conf.bak.1").list()).contains("-orig"));
		String principals = read(new File(conf, "principals.xml"));
		// The principal's password is stored as Cipher.crypt("WL", ...) of the new password.
		assertTrue(principals, principals.contains("name=\"boss\" password=\"" + Cipher.crypt("WL", "new") + "\""));
		assertEquals(resources, read(new File(conf, "resources.xml")));
		// the existing values stay, a value changed on a card and the new password replace theirs
		String expected = server.replace("port=\"4000\"", "port=\"4555\"").replace(Cipher.crypt("ADT", "old"), Cipher.crypt("ADT", "new"));
		assertEquals(expected, read(new File(conf, "server.xml")));
		// Proves the installed non-default port is kept and that expected differs from the
		// original, so the equality above is not trivial.
		assertTrue(server.contains("11099") && !server.equals(expected));
		assertFalse(String.join(",", conf.list()).contains("-orig"));
		// A second backup takes the next number, conf.bak.2, instead of overwriting the first.
		update.backupConf();
		assertTrue(new File(home, "repository/conf.bak.2/server.xml").isFile());
	}

	@Test
	public void checkZenvizoServerRefusesWhileTheServerAnswers() throws Exception {
		// With no configuration set, nothing can answer, so the check passes.
		assertTrue("fresh install", new Update().checkZenvizoServer());
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		File home = install("ping", "zenvizoName", "Ping1", "zenvizoRmiPort", "" + port, "zenvizoPass1", "pw");
		Update update = setup(home, model());
		assertTrue("nothing runs", update.checkZenvizoServer());
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			System.getProperty("java.class.path"), "zenvizo.server.StandInServer", "" + port, "zenvizo", "Ping1", "admin", "pw")
			.redirectErrorStream(true).redirectOutput(new File("target/update/ping.log")).start();
		try {
			Ping ping = new Ping();
			ping.setUrl("rmi://localhost:" + port);
			ping.setDomain("zenvizo");
			ping.setName("Ping1");
			ping.setUser("admin");
			ping.setPassword("pw");
			for (int i = 0; i < 100 && !ping.isAlive(false); i++)
				Thread.sleep(100);
			assertFalse("server answers", update.checkZenvizoServer());
		} finally {
			// destroy then waitFor, so the child has ended and freed the port before the next
			// test.
			p.destroy();
			p.waitFor();
		}
	}
}
