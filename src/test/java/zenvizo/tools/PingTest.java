package zenvizo.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import zenvizo.server.StandInServer;

public class PingTest {

	/**
	 * The port is free when the socket closes, but another process could still take it before the
	 * test uses it.
	 */
	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	static Ping ping(int port, String name, String user, String password) {
		Ping p = new Ping();
		p.setUser(user);
		p.setPassword(password);
		p.setUrl("rmi://localhost:" + port);
		p.setDomain("zenvizo");
		p.setName(name);
		return p;
	}

	@Test
	public void answersOnlyTheAdminOfARunningServer() throws Exception {
		int port = freePort();
		// Given the port and the same domain, name, user and password that the first ping below
		// sends.
		StandInServer.main(new String[] {"" + port, "zenvizo", "JTST", "admin", "secret"});
		assertTrue(ping(port, "JTST", "admin", "secret").isAlive(false));
		assertFalse(ping(port, "JTST", "admin", "wrong").isAlive(false));
		assertFalse(ping(port, "JTST", "other", "secret").isAlive(false));
		assertFalse(ping(port, "OTHER", "admin", "secret").isAlive(false));
	}

	@Test
	public void falseWhenNothingRuns() throws Exception {
		assertFalse(ping(freePort(), "JTST", "admin", "secret").isAlive(true));
	}
}
