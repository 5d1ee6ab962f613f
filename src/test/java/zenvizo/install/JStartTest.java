package zenvizo.install;

import static org.junit.Assert.assertEquals;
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

	/** The launcher reads a command to its end though the command writes much to its error stream. */
	@Test
	public void launcherFinishesAfterMuchErrorOutput() throws Exception {
		ServerLauncher sl = new ServerLauncher(new String[] { "sh", "-c", "head -c 300000 /dev/zero >&2; echo done" });
		sl.start();
		sl.join(30000);
		assertTrue(sl.hasFinished());
		assertEquals(1, sl.getCount());
	}
}
