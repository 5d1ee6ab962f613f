package zenvizo.install;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

import zenvizo.tools.Ping;

/**
 * The connector installer as a user runs it where no display answers: java -jar on the connector
 * archive falls back to the text installer, which installs, and bin/jbsrv.sh starts the server.
 */
public class ConnectorInstallTest {

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	static int run(File dir, String input, String... cmd) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File("target/connector-text.log"));
		// a display that no X server answers
		pb.environment().put("DISPLAY", ":4987");
		Process p = pb.start();
		try (OutputStream out = p.getOutputStream()) {
			out.write(input.getBytes());
		}
		return p.waitFor();
	}

	@Test
	public void textInstallWithoutReachableDisplayFillsTemplatesAndStartsTheServer() throws Exception {
		File home = new File("target/connector-text/conn").getAbsoluteFile();
		AbstractWizard.removeDirectory(home.getParentFile());
		int port = freePort();
		String jdk = System.getProperty("java.home");
		// licence, JDK, home (created), licence server on without multicast, no print, external,
		// demo or proxy server, accept, end
		String input = "\nyes\n" + jdk + "\n" + home + "\ny\nyes\nno\n" + port + "\nno\nno\nno\nno\nyes\n\n";
		assertEquals(0, run(new File("."), input, jdk + "/bin/java", "-Duser.home=target/home", "-jar",
				new File("target/zenvizo-connector-installer.jar").getAbsolutePath()));
		String log = new String(Files.readAllBytes(new File("target/connector-text.log").toPath()));
		assertTrue(log, log.contains("text installer") && log.contains("successfully installed"));

		String setenv = new String(Files.readAllBytes(new File(home, "bin/setenv.sh").toPath()));
		// the default server name comes from the home folder
		assertTrue(setenv, setenv.contains("ZENVIZO_NAME=\"Conn\"") && setenv.contains("LICENSE_PORT=\"" + port + "\""));
		String conf = new String(Files.readAllBytes(new File(home, "conf/wrapper.conf").toPath()));
		assertFalse(conf, conf.contains("@ZENVIZO_NAME@") || conf.contains("@JAVA_HOME@"));
		assertFalse(new File(home, "conf/jbsrv-orig.xml").exists());

		Ping ping = new Ping();
		ping.setUser("admin");
		ping.setPassword("admin");
		ping.setUrl("rmi://localhost:" + port);
		ping.setDomain("zenvizo");
		ping.setName("Conn");
		assertEquals(0, run(home, "", "sh", "bin/jbsrv.sh", "start"));
		try {
			boolean alive = false;
			for (int i = 0; i < 100 && !(alive = ping.isAlive(false)); i++)
				Thread.sleep(200);
			assertTrue("connector server started", alive);
		} finally {
			run(home, "", "sh", "bin/jbsrv.sh", "stop");
		}
	}

	/** Run from the class folder there is no archive to extract: the install fails and says so. */
	@Test
	public void failedExtractionIsNotReportedAsInstalled() throws Exception {
		File home = new File("target/connector-fail/conn").getAbsoluteFile();
		AbstractWizard.removeDirectory(home.getParentFile());
		String jdk = System.getProperty("java.home");
		String input = "\nyes\n" + jdk + "\n" + home + "\ny\nyes\nno\n" + freePort() + "\nno\nno\nno\nno\nyes\n\n";
		assertEquals(1, run(new File("."), input, jdk + "/bin/java", "-Duser.home=target/home", "-cp", "target/classes",
				"zenvizo.install.ConnectorInstall"));
		String log = new String(Files.readAllBytes(new File("target/connector-text.log").toPath()));
		assertTrue(log, log.contains("installation failed") && !log.contains("successfully installed"));
	}

	/** The service and shortcut tools are waited for, though they close their output before they end. */
	@Test
	public void ntServiceToolsExitValuesAreRead() throws Exception {
		File dir = new File("target/connector-nt").getAbsoluteFile();
		dir.mkdirs();
		// here the Windows paths of the tools each name one file of dir
		for (String tool : new String[] { "home\\3rd\\JavaServiceWrapper\\bin\\wrapper.exe", "home\\bin\\ZenvizoShortcutMaker.exe" }) {
			File exe = new File(dir, tool);
			Files.write(exe.toPath(), "#!/bin/sh\nexec >&-\nsleep 0.5\n".getBytes());
			exe.setExecutable(true);
		}
		ConnectorInstall install = new ConnectorInstall();
		install.setZenvizoHome(new File(dir, "home").getPath());
		install.setZenvizoName("Conn");
		String nl = install.nl;
		assertEquals("Installing NT Service" + nl + "Exit Value=0" + nl + "Creating shortcuts" + nl + "Exit Value=0" + nl,
				install.instNTService(install.getZenvizoHome(), "conf"));
	}
}
