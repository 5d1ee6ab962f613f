/*
 * Drives RegEdit through its main options and reads the results back with getValue and
 * isInAutoRun. -i and -u add and remove an uninstall key, -a and -d add and remove an autorun
 * value, and -raa marks a command with RUNASADMIN. The second case runs main in a child JVM whose
 * PATH starts with a scripted reg, to check that each reg call is waited for and that the delete
 * passes /f.
 */
package zenvizo.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RegEditTest {

	private static final String UNINSTALL = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\ZvTest";
	private static final String LAYERS = "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\AppCompatFlags\\Layers";

	@Test
	public void optionsWriteReadAndRemoveInTheRegistry() {
		File reg = new File("target/registry/regedit-test.properties");
		reg.delete();
		// The file is deleted before its path goes to the registry library, so values left by an
		// earlier run can't satisfy the assertions.
		System.setProperty("com.ice.jni.registry.file", reg.getAbsolutePath());
		RegEdit re = new RegEdit();

		RegEdit.main(new String[] { "-i", "ZvTest", "Zenvizo", "2.1", "server", "/opt/zv" });
		assertEquals("2.1", re.getValue(UNINSTALL, "DisplayVersion"));
		assertEquals("/opt/zv\\bin\\uninstall.bat", re.getValue(UNINSTALL, "UninstallString"));
		RegEdit.main(new String[] { "-u", "ZvTest" });
		assertNull(re.getValue(UNINSTALL, "DisplayName"));

		// an absolute command keeps its parameters
		String cmd = new File("target/sw/bin/spamwars").getAbsolutePath();
		RegEdit.main(new String[] { "-a", "SpamWars", cmd + " -n startup" });
		assertEquals(cmd + " -n startup", re.isInAutoRun("SpamWars"));
		// a relative one is resolved under zenvizo.home/bin, parameters kept too
		System.setProperty("zenvizo.home", "/opt/zv");
		try {
			RegEdit.main(new String[] { "-a", "Zv", "start.sh -q" });
		} finally {
			System.clearProperty("zenvizo.home");
		}
		// The relative command is joined with File.separator, so on Unix this reads
		// /opt/zv/bin/start.sh -q.
		assertEquals("/opt/zv" + File.separator + "bin" + File.separator + "start.sh -q", re.getValue("-", "Zv"));
		RegEdit.main(new String[] { "-d", "SpamWars" });
		assertNull(re.isInAutoRun("SpamWars"));

		RegEdit.main(new String[] { "-raa", cmd });
		assertEquals("RUNASADMIN", re.getValue(LAYERS, cmd));
		System.clearProperty("com.ice.jni.registry.file");
	}

	/**
	 * Without JNI, through a stand-in reg first on the PATH that closes its output a little before
	 * it ends, and asks on its input before deleting a value unless given /f.
	 */
	@Test
	public void regCommandsAreWaitedForAndDeleteWithoutAsking() throws Exception {
		File bin = new File("target/regbin").getAbsoluteFile();
		bin.mkdirs();
		File reg = new File(bin, "reg"), calls = new File(bin, "calls");
		calls.delete();
		// The script logs its arguments to calls, prompts and reads its input for a delete without
		// /f, then closes its output half a second before it exits.
		Files.write(reg.toPath(), ("#!/bin/sh\nprintf '%s\\n' \"$*\" >> '" + calls + "'\n"
				+ "case \"$*\" in delete*/f) ;; delete*) echo 'Delete (Yes/No)?'; read answer;; esac\n"
				+ "exec >&-\nsleep 0.5\n").getBytes());
		reg.setExecutable(true);
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), RegEditTest.class.getName(), "Zv", "/opt/zv/bin/start.sh");
		pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
		Process p = pb.redirectErrorStream(true).redirectOutput(new File(bin, "out")).start();
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		// Forced down before the assertion, so a child hung on the prompt doesn't outlive the
		// test.
		p.destroyForcibly();
		assertTrue("ended", ended);
		String run = "\"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run\" /v Zv";
		String log = new String(Files.readAllBytes(calls.toPath()));
		// The log must end with the add and then the delete with /f, with the key and the data
		// quoted.
		assertTrue(log, log.endsWith("add " + run + " /t REG_SZ /d \"/opt/zv/bin/start.sh\"\ndelete " + run + " /f\n"));
	}

	/** Run by the case above: adds the autorun value args[0] = args[1] and removes it, with reg. */
	public static void main(String[] args) {
		RegEdit re = new RegEdit();
		// Without JNI, every registry change goes through the reg command found first on the PATH.
		re.setUseJni(false);
		re.autoRun(args[0], args[1]);
		re.uninstallAutoRun(args[0]);
	}
}
