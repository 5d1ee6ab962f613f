package zenvizo.install;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The launcher's start/stop rule (LaunchServerThread.runJob) against the stand-in server.
 */
public class JStartTest {

	/** runJob starts the server and succeeds once Ping sees it; stop succeeds once Ping no longer does. */
	@Test
	public void runJobStartsAndStopsTheServer() throws Exception {
		int port = UninstallTest.freePort();
		File home = UninstallTest.home("jstart", "JTST2", port);
		JStart js = new JStart();
		try {
			js.cmd[0] = new File(home, "bin/zenvizo.sh").getPath();
			js.ping = UninstallTest.ping("JTST2", port);

			js.cmd[1] = "start";
			assertTrue(js.new LaunchServerThread(js.cmd).runJob());
			assertTrue(js.ping.isAlive(false));

			js.cmd[1] = "stop";
			assertTrue(js.new LaunchServerThread(js.cmd).runJob());
			assertFalse(js.ping.isAlive(false));
		} finally {
			UninstallTest.sh(home, "stop");
			js.dispose();
		}
	}
}
