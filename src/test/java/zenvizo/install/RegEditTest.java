package zenvizo.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class RegEditTest {

	private static final String UNINSTALL = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\ZvTest";
	private static final String LAYERS = "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\AppCompatFlags\\Layers";

	@Test
	public void optionsWriteReadAndRemoveInTheRegistry() {
		File reg = new File("target/registry/regedit-test.properties");
		reg.delete();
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
		assertEquals("/opt/zv" + File.separator + "bin" + File.separator + "start.sh -q", re.getValue("-", "Zv"));
		RegEdit.main(new String[] { "-d", "SpamWars" });
		assertNull(re.isInAutoRun("SpamWars"));

		RegEdit.main(new String[] { "-raa", cmd });
		assertEquals("RUNASADMIN", re.getValue(LAYERS, cmd));
		System.clearProperty("com.ice.jni.registry.file");
	}
}
