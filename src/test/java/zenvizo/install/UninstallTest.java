/*
 * Runs Uninstall.main in this JVM against homes under target/uninstall, each with a bin/zenvizo.sh
 * made from the distribution's template that starts a real server on a free RMI port. Helpers
 * build the home, register it in the preferences node Uninstall reads, start and stop the server,
 * poll it with Ping, and find windows and components by title or text with bounded waits. Clicks
 * go through invokeLater so the test thread can go on to wait for the modal dialogs they open. One
 * case uninstalls fully; the other checks that -F changes nothing and that Abort only closes the
 * window.
 */
package zenvizo.install;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.tools.Ping;
import zenvizo.ui.SudoDlog;
import zenvizo.util.FileUtility;

/**
 * The uninstaller on a home whose stand-in server runs, with its preferences under target/.
 */
public class UninstallTest {

	@BeforeClass
	public static void systemPrefs() {
		// the system preferences root is only used when its .systemPrefs folder exists
		new File(System.getProperty("java.util.prefs.systemRoot", "target/prefs/system"), ".systemPrefs").mkdirs();
	}

	/** The admin password, with characters that a shell would expand. */
	static final String PASS = "Blue$ky`42";

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A home with bin/zenvizo.sh made from the distribution's template, for server name and port. */
	static File home(String name, String server, int port) throws Exception {
		File home = new File("target/uninstall/" + name).getAbsoluteFile();
		FileUtility.RemoveDirectory(home);
		new File(home, "bin").mkdirs();
		new File(home, "lib").mkdirs();
		// The installer jar must already be built in target; it is copied in as the home's common
		// library.
		FileUtility.CopyFile(new File("target/zenvizo-install-1.0.jar"), new File(home, "lib/zenvizo-common.jar"));
		ZenvizoInstall install = new ZenvizoInstall();
		Hashtable ht = new Hashtable();
		// getValues fills the defaults, the puts override some of them, and setValues hands them
		// all back before the template is processed.
		install.getValues(ht);
		ht.put("zenvizoHome", home.getPath());
		ht.put("javaHome", System.getProperty("java.home"));
		ht.put("zenvizoName", server);
		ht.put("zenvizoRmiPort", "" + port);
		ht.put("zenvizoUser", "admin");
		ht.put("zenvizoPass1", PASS);
		install.setValues(ht);
		File sh = new File(home, "bin/zenvizo.sh");
		File orig = new File(home, "bin/zenvizo-orig.sh");
		FileUtility.CopyFile(new File("stubs/dist/bin/zenvizo-orig.sh"), orig);
		install.processFile(orig.getPath(), sh.getPath(), install.label);
		// Made executable so sh can run it directly.
		sh.setExecutable(true);
		return home;
	}

	static Ping ping(String server, int port) {
		Ping p = new Ping();
		p.setUser("admin");
		p.setPassword(PASS);
		p.setUrl("rmi://localhost:" + port);
		p.setDomain("zenvizo");
		p.setName(server);
		return p;
	}

	static void sh(File home, String arg) throws Exception {
		// Waits only for the script; after start the server keeps running past it, which the alive
		// checks rely on.
		new ProcessBuilder(new File(home, "bin/zenvizo.sh").getPath(), arg).inheritIO().start().waitFor();
	}

	static boolean alive(Ping p, boolean up) throws Exception {
		// Polls up to 50 times at 200 ms, about ten seconds, until the state equals up, then
		// returns the last state; so alive(p, false) is false once the server has stopped.
		for (int i = 0; i < 50 && p.isAlive(false) != up; i++)
			Thread.sleep(200);
		return p.isAlive(false);
	}

	/** The zenvizo node that Uninstall reads (system preferences for root, user preferences otherwise), with a child for home. */
	static Preferences prefs(String name, File home, File bootFile) throws Exception {
		Process p = new ProcessBuilder("id", "-u").start();
		// id -u prints 0 for root, matching the system preferences that Uninstall reads for root.
		boolean root = new String(p.getInputStream().readAllBytes()).trim().equals("0");
		Preferences n = (root ? Preferences.systemRoot() : Preferences.userRoot()).node("zenvizo").node(name);
		n.put("zenvizoHome", home.getPath());
		n.put("bootFile", bootFile.getPath());
		// Flushed so the entries reach the backing store before Uninstall opens the node; the
		// parent is returned so the tests can ask whether the named node still exists.
		n.flush();
		return n.parent();
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			// When a text is given, the component must be an AbstractButton or a JLabel, since
			// anything else is cast to JLabel.
			if (type.isInstance(k) && (text == null || text.equals(k instanceof AbstractButton ? ((AbstractButton) k).getText() : ((JLabel) k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static <T extends Window> T window(Class<T> type, String title) throws Exception {
		// Up to 150 tries at 200 ms, about thirty seconds; returns null on timeout, which makes
		// the caller's next find fail.
		for (int i = 0; i < 150; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog) w).getTitle() : ((Frame) w).getTitle()))
					return type.cast(w);
			Thread.sleep(200);
		}
		return null;
	}

	static void clickLater(AbstractButton b) {
		// invokeLater rather than invokeAndWait, since a click that opens a modal dialog would
		// block its caller until the dialog closes.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The window of Uninstall.main for the product name (the zenvizo.name property, else Zenvizo). */
	static JFrame start(String name, String... args) throws Exception {
		Uninstall.main(args);
		JFrame frame = window(JFrame.class, name + " uninstall");
		assertNotNull(find(frame, JLabel.class, "the " + name + " server from this computer."));
		return frame;
	}

	static boolean closed(Window w) throws Exception {
		// Up to 50 checks at 100 ms; dispose makes the window undisplayable.
		for (int i = 0; i < 50 && w.isDisplayable(); i++)
			Thread.sleep(100);
		return !w.isDisplayable();
	}

	/** Uninstall stops the server, removes the boot file through SudoDlog and the node, and says so. */
	@Test
	public void uninstallStopsTheServerAndRemovesBootFileAndPreferences() throws Exception {
		int port = freePort();
		File home = home("full", "UNI", port);
		File bootFile = new File(home, "boot-zenvizo");
		bootFile.createNewFile();
		Preferences prefs = prefs("UNI", home, bootFile);
		sh(home, "start");
		// The product name shown in the window title and labels.
		System.setProperty("zenvizo.name", "UNI");
		try {
			assertTrue(alive(ping("UNI", port), true));
			JFrame frame = start("UNI", "-h", home.getPath());
			clickLater(find(frame, AbstractButton.class, "Uninstall"));
			SudoDlog sudo = window(SudoDlog.class, "Remove the server from the boot scripts");
			// The pid file is already gone when the boot scripts dialog shows, so the server was
			// stopped before that step.
			assertFalse(new File(home, "repository/logs/zenvizo.pid").exists());
			clickLater(find(sudo, AbstractButton.class, "OK"));
			JDialog done = window(JDialog.class, "Done");
			assertNotNull(find(done, JLabel.class, "UNI is uninstalled."));
			assertFalse(bootFile.exists());
			assertFalse(prefs.nodeExists("UNI"));
			// Polls until the server stops answering.
			assertFalse(alive(ping("UNI", port), false));
			clickLater(find(done, AbstractButton.class, "OK"));
			assertTrue(closed(frame));
		} finally {
			System.clearProperty("zenvizo.name");
			// Stops the server even after a failed assertion, so none is left running.
			sh(home, "stop");
		}
	}

	/** With -F nothing is removed nor stopped; Abort closes the window. */
	@Test
	public void fakeModeAndAbortKeepTheInstall() throws Exception {
		int port = freePort();
		File home = home("fake", "FAKE", port);
		File bootFile = new File(home, "boot-zenvizo");
		bootFile.createNewFile();
		Preferences prefs = prefs("FAKE", home, bootFile);
		sh(home, "start");
		// Without zenvizo.name the window uses the default name Zenvizo.
		System.clearProperty("zenvizo.name");
		try {
			assertTrue(alive(ping("FAKE", port), true));
			JFrame frame = start("Zenvizo", "-F", "-h", home.getPath());
			clickLater(find(frame, AbstractButton.class, "Uninstall"));
			SudoDlog sudo = window(SudoDlog.class, "Remove the server from the boot scripts");
			clickLater(find(sudo, AbstractButton.class, "OK"));
			JDialog done = window(JDialog.class, "Done");
			assertTrue(bootFile.exists());
			assertTrue(prefs.nodeExists("FAKE"));
			// A single ping is enough, because -F left the server running.
			assertTrue(ping("FAKE", port).isAlive(false));
			clickLater(find(done, AbstractButton.class, "OK"));
			assertTrue(closed(frame));

			frame = start("Zenvizo", "-h", home.getPath());
			clickLater(find(frame, AbstractButton.class, "Abort"));
			assertTrue(closed(frame));
			assertTrue(prefs.nodeExists("FAKE"));
		} finally {
			sh(home, "stop");
			// -F and Abort both leave the node, so the test removes it itself.
			prefs.node("FAKE").removeNode();
		}
	}
}
