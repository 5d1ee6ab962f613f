/*
 * Drives ZenvizoWizard in a JFrame against installed homes to check the dialog shown when the
 * chosen home already holds a repository: update, new install or cancel. open builds the wizard on
 * the event thread with stubs/dist on its context class loader, starts a daemon watcher, and
 * clicks through the welcome and licence cards to the install card with the Java home and the home
 * filled in. The watcher answers each modal dialog with the current answer and records its text in
 * messages, which the cases assert on. finish clicks Finish, waits for the end screen, disposes
 * every window and turns watching back on for the next open.
 */
package zenvizo.install;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zenvizo.ui.util.UIConstant;
import zenvizo.util.Cipher;
import zenvizo.util.FileUtility;

/**
 * The wizard pointed at an installed home: the dialog's three choices. Modal dialogs are answered
 * by a watcher thread: the update dialog with the button named answer, a password dialog with
 * "secret", any other box is recorded and closed.
 */
public class UpdateWizardTest {
	ZenvizoWizard w;
	/**
	 * Volatile, since the watcher thread reads it while the test thread changes it between steps.
	 */
	volatile String answer;
	/** The answer that closes the dialog as Escape does. */
	static final String CLOSE = "close";
	volatile boolean watching = true;
	/**
	 * Filled by the watcher under its own lock; each entry holds one dialog's label and message
	 * text.
	 */
	final List<String> messages = new ArrayList<String>();

	void open(File home) throws Exception {
		open(home, 0);
	}

	/**
	 * base goes to the wizard's constructor; the cases that install take it from
	 * ZenvizoWizardTest.freeBase, the others pass 0.
	 */
	void open(File home, int base) throws Exception {
		// the templates of the distribution, as from the installer's archive
		ClassLoader dist = new URLClassLoader(new URL[] { new File("stubs/dist/").toURI().toURL() }, getClass().getClassLoader());
		SwingUtilities.invokeAndWait(() -> {
			// The context loader is set on the event thread, the thread the wizard is built and
			// run on.
			Thread.currentThread().setContextClassLoader(dist);
			w = new ZenvizoWizard(null, new ZenvizoInstall(), 0, base, 0);
			JFrame frame = new JFrame();
			frame.setContentPane(w);
			frame.setSize(820, 700);
			frame.setVisible(true);
		});
		Thread t = new Thread(this::watch);
		// A daemon thread, so a watcher left running can't keep the JVM alive.
		t.setDaemon(true);
		t.start();
		// Past the welcome card, accept the licence, then on to the install card, whose first two
		// text fields take the Java home and the install home.
		click(w.getNextBtn());
		click(((LicenseCard) w.getCurrentComp()).accept);
		click(w.getNextBtn());
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> f = ZenvizoWizardTest.find(w.installCard, JTextField.class);
			f.get(0).setText(System.getProperty("java.home"));
			f.get(1).setText(home.getPath());
		});
	}

	@After
	public void close() throws Exception {
		watching = false;
		SwingUtilities.invokeAndWait(() -> {
			for (Window win : Window.getWindows())
				win.dispose();
		});
	}

	void watch() {
		while (watching) {
			try {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					for (Window win : Window.getWindows()) {
						// Dialogs with a progress bar are skipped, so the watcher doesn't press
						// their buttons while work runs.
						if (!(win instanceof JDialog) || !win.isShowing() || !ZenvizoWizardTest.find((Container) win, JProgressBar.class).isEmpty())
							continue;
						List<JButton> buttons = ZenvizoWizardTest.find((Container) win, JButton.class);
						// Every password field gets secret before any button is pressed.
						for (JPasswordField f : ZenvizoWizardTest.find((Container) win, JPasswordField.class))
							f.setText("secret");
						StringBuilder sb = new StringBuilder();
						for (JLabel l : ZenvizoWizardTest.find((Container) win, JLabel.class))
							sb.append(l.getText()).append('\n');
						for (JOptionPane op : ZenvizoWizardTest.find((Container) win, JOptionPane.class))
							sb.append(ZenvizoWizardTest.text(op.getMessage()));
						synchronized (messages) {
							messages.add(sb.toString());
						}
						if (answer == CLOSE) {
							// A WINDOW_CLOSING event closes the dialog as its close box would.
							win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING));
							// Handles one dialog per pass; any next one is handled on the
							// following pass, 100 ms later.
							return;
						}
						for (JButton b : buttons)
							if (b.getText().equals(answer)) {
								b.doClick();
								return;
							}
						// No button matched, so the first one is pressed; a dialog without buttons
						// throws here, the catch below swallows it, and the dialog is tried again
						// on the next pass.
						buttons.get(0).doClick();
					}
				});
			} catch (Exception e) {
			}
		}
	}

	void click(javax.swing.AbstractButton b) throws Exception {
		// invokeAndWait returns only after the click is handled; a modal dialog it opens runs a
		// nested event loop, in which the watcher's own invokeAndWait answers it, so the test
		// doesn't hang.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	void finish() throws Exception {
		click(w.getFinishBtn());
		// Up to 1200 waits of 100 ms, two minutes, for the install to end and lastFrame to show
		// something other than the wizard.
		for (int i = 0; i < 1200 && (w.lastFrame == null || w.lastFrame.getContentPane() == w); i++)
			Thread.sleep(100);
		assertNotNull("end screen " + messages, w.lastFrame);
		close();
		// close stopped the watcher; watching is set again so the watcher of the next open runs.
		watching = true;
	}

	@Test
	public void updateOfAnInstalledHomeEndsNormally() throws Exception {
		File home = new File("target/update/wizard-full").getAbsoluteFile();
		FileUtility.RemoveDirectory(home);
		String cp = System.getProperty("java.class.path");
		// the install unpacks the archive it is run from, as with java -jar
		System.setProperty("java.class.path", new File("target/zenvizo-installer.jar").getAbsolutePath());
		try {
			// The first run installs a fresh home with a free base.
			int base = ZenvizoWizardTest.freeBase();
			open(home, base);
			click(w.getNextBtn());
			finish();
			File conf = new File(home, "repository/conf");
			String principals = UpdateTest.read(new File(conf, "principals.xml"));
			File test = new File(home, "repository/db/hsql/test.script");
			String rows = inserts(test);
			assertTrue(rows, rows.contains("INSERT INTO EMP"));
			String url = (String) w.ht.get("jdbcUrl");
			// Set before the second open, so the dialog on the installed home is answered with
			// update.
			answer = AbstractWizard.getResourceString("update");
			// the wizard on its default ports: Update shows the installed ones, with nothing on stderr
			PrintStream err = System.err;
			ByteArrayOutputStream trace = new ByteArrayOutputStream();
			// stderr is captured to prove that reading the installed ports raises no exception
			// while the new wizard is on its default ports.
			System.setErr(new PrintStream(trace, true));
			try {
				open(home);
				click(w.getNextBtn());
			} finally {
				System.setErr(err);
			}
			assertFalse(trace.toString(), trace.toString().contains("Exception"));
			// The jdbcUrl row's third column in the summary must equal the URL the first install
			// used.
			for (int i = 0; i < w.summaryCard.tableModel.size(); i++)
				if (((String[]) w.summaryCard.tableModel.get(i))[0].equals("jdbcUrl"))
					assertEquals(url, ((String[]) w.summaryCard.tableModel.get(i))[2]);
			assertTrue(w.install.isUpdate);
			// secret comes from the watcher filling in the password dialog.
			assertEquals("secret", w.dataModel.getVolatileProperty("zenvizoPass1"));
			// a new admin password, on the server card of the custom path
			click(w.getButton(1)); // < Previous
			click(w.installCard.custom);
			click(w.getNextBtn());
			assertSame(w.serverCard, w.getCurrentComp());
			SwingUtilities.invokeAndWait(() -> {
				w.serverCard.pass1.setText("changed");
				w.serverCard.pass2.setText("changed");
			});
			// Next until the summary, leaving the custom path's other cards as they are.
			while (w.getCurrentComp() != w.summaryCard)
				click(w.getNextBtn());
			finish();
			assertEquals(principals, UpdateTest.read(new File(home, "repository/conf.bak.1/principals.xml")));
			// the same server.xml, but for the new admin password
			assertEquals(UpdateTest.read(new File(home, "repository/conf.bak.1/server.xml")).replaceAll("<adt .*", ""),
				UpdateTest.read(new File(conf, "server.xml")).replaceAll("<adt .*", ""));
			assertTrue(UpdateTest.read(new File(conf, "principals.xml")).contains(Cipher.crypt("WL", "changed")));
			assertTrue(UpdateTest.read(new File(home, "bin/zenvizo.sh")).contains("'changed'"));
			assertFalse(String.join(",", conf.list()).contains("-orig"));
			assertEquals("the databases keep their data", rows, inserts(test));
		} finally {
			System.setProperty("java.class.path", cp);
		}
	}

	static String inserts(File script) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Only INSERT INTO lines are kept, so the comparison ignores the script's other
		// statements.
		for (String l : UpdateTest.read(script).split("\n"))
			if (l.startsWith("INSERT INTO"))
				sb.append(l).append('\n');
		return sb.toString();
	}

	@Test
	public void newInstallRenamesTheRepository() throws Exception {
		File home = UpdateTest.install("wizard-new");
		String cp = System.getProperty("java.class.path");
		System.setProperty("java.class.path", new File("target/zenvizo-installer.jar").getAbsolutePath());
		try {
			// Each new install moves the old repository to the next free number: repository.1 on
			// the first pass, repository.2 on the second.
			for (int n = 1; n <= 2; n++) {
				answer = AbstractWizard.getResourceString("newInstall");
				open(home, ZenvizoWizardTest.freeBase());
				click(w.getNextBtn());
				// The dialog names the folder the repository will be moved to.
				assertTrue(messages.toString(), messages.toString().contains(new File(home, "repository." + n).getPath()));
				assertSame(w.summaryCard, w.getCurrentComp());
				assertFalse(w.install.isUpdate);
				// the old repository is only moved when the install runs
				assertFalse(new File(home, "repository." + n).exists());
				finish();
				assertTrue(new File(home, "repository." + n + "/conf/server.xml").isFile());
				assertTrue(new File(home, "repository/conf/server.xml").isFile());
			}
		} finally {
			System.setProperty("java.class.path", cp);
		}
	}

	@Test
	public void updateDialogShowsAHomeWithADollarSign() throws Exception {
		// The $1 in the path must show literally in the dialog's message.
		File home = new File("target/update/wizard-$1").getAbsoluteFile();
		FileUtility.RemoveDirectory(home);
		new File(home, "repository/conf").mkdirs();
		new File(home, "repository/conf/server.xml").createNewFile();
		// Cancel leaves the wizard on the install card.
		answer = UIConstant.UIResLoader.getResourceString("JBDialog.button.cancel");
		open(home);
		click(w.getNextBtn());
		assertSame(w.installCard, w.getCurrentComp());
		assertTrue(messages.toString(), messages.toString().contains(new File(home, "repository.1").getPath()));
	}

	@Test
	public void updateShowsTheExistingSettingsAndCancelStays() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		File home = UpdateTest.install("wizard-update", "zenvizoName", "Prod1", "zenvizoRmiPort", "" + port, "zenvizoPass1", "pw");
		answer = UIConstant.UIResLoader.getResourceString("JBDialog.button.cancel");
		open(home);
		click(w.getNextBtn());
		assertSame("Cancel stays on the card", w.installCard, w.getCurrentComp());
		// Closing the dialog must act like Cancel.
		answer = CLOSE;
		click(w.getNextBtn());
		assertSame("closing stays on the card", w.installCard, w.getCurrentComp());
		assertFalse(w.install.isUpdate);
		answer = AbstractWizard.getResourceString("update");
		click(w.getNextBtn());
		assertSame(w.summaryCard, w.getCurrentComp());
		assertTrue(w.install.isUpdate);
		// The wizard's fields show the installed name and port, not its defaults.
		assertEquals("Prod1", ((JTextField) w.components.get("zenvizoName")).getText());
		assertEquals("" + port, ((JTextField) w.components.get("zenvizoRmiPort")).getText());
		assertTrue(new File(home, "repository/conf/server.xml").isFile());
		// with the installed server running, Finish refuses
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			System.getProperty("java.class.path"), "zenvizo.server.StandInServer", "" + port, "zenvizo", "Prod1", "admin", "pw")
			.redirectErrorStream(true).redirectOutput(new File("target/update/wizard-update.log")).start();
		try {
			for (int i = 0; i < 100 && ((ZenvizoInstall) w.install).update.checkZenvizoServer(); i++)
				Thread.sleep(100);
			// The count before Finish, so the wait below stops at the first new dialog, which must
			// be the running-server message.
			int seen = messages.size();
			click(w.getFinishBtn());
			for (int i = 0; i < 100 && messages.size() == seen; i++)
				Thread.sleep(100);
			assertTrue(messages.toString(), messages.get(messages.size() - 1).contains(AbstractWizard.getResourceString("serverIsRunning1")));
		} finally {
			p.destroy();
			p.waitFor();
		}
	}
}
