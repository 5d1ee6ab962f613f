/*
 * Runs the Swing wizard card by card, asserting after each Next, Previous or Finish click which
 * card is current and what the wizard's model holds. open shows the wizard in a frame and starts
 * the dialog watcher. The watcher and the tests share the messages list, and lastMessage reads its
 * newest entry to check error texts. close stops the watcher and disposes every window, so no
 * frame or dialog is left for the next test. The install test points java.class.path at the
 * installer archive and restores it afterwards.
 */
package zenvizo.install;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;


/**
 * Drives the real wizard frame with doClick, as a user would. Modal dialogs are answered by a
 * watcher thread: password fields get "secret" and OK, message boxes are recorded and closed.
 */
public class ZenvizoWizardTest {
	ZenvizoWizard w;
	JFrame frame;
	/**
	 * Written by the watcher thread and read by the test thread, so each access synchronizes on
	 * the list itself.
	 */
	final List<String> messages = new ArrayList<String>();
	/**
	 * Volatile so the watcher thread sees close setting it to false and leaves its loop after the
	 * current pass.
	 */
	volatile boolean watching = true;

	ZenvizoWizard open() throws Exception {
		// Found before the event-thread block, because freeBase throws a checked exception that
		// the Runnable lambda cannot throw.
		int base = freeBase();
		// Swing components are built and shown on the event thread; invokeAndWait returns only
		// after the frame is visible, so w is set when open returns.
		SwingUtilities.invokeAndWait(() -> {
			w = new ZenvizoWizard(null, new ZenvizoInstall(), 0, base, 0);
			frame = new JFrame();
			frame.setContentPane(w);
			frame.setSize(820, 700);
			frame.setVisible(true);
		});
		// Daemon, so a watcher that is still polling never keeps the JVM alive after the tests
		// end.
		Thread t = new Thread(this::watch);
		t.setDaemon(true);
		t.start();
		return w;
	}

	@After
	public void close() throws Exception {
		// Set before disposing, so the watcher stops clicking buttons in windows that are being
		// closed.
		watching = false;
		SwingUtilities.invokeAndWait(() -> {
			// Disposes the test frame, any dialog still open and the end-screen frame of a
			// finished install.
			for (Window win : Window.getWindows())
				win.dispose();
		});
	}

	/** The first of eleven free ports in a row on this machine. */
	static int freeBase() throws Exception {
		// The start depends on the process id so that JVMs running at the same time try different
		// blocks. For example, pid 12345 gives 12345 % 500 = 345 and a start of 20000 + 345 * 20 =
		// 26900, which tests ports 26900 to 26910. The loop has no upper bound and steps 20 ports
		// until a whole block binds.
		for (int base = 20000 + (int) (ProcessHandle.current().pid() % 500) * 20;; base += 20) {
			boolean free = true;
			// Stops testing a block at its first port that cannot be bound; each socket is bound
			// on loopback and closed again at once.
			for (int p = base; free && p < base + 11; p++)
				try (ServerSocket s = new ServerSocket(p, 1, InetAddress.getLoopbackAddress())) {
				} catch (Exception e) {
					// Any failure to bind counts the port as taken.
					free = false;
				}
			if (free)
				return base;
		}
	}

	void watch() {
		while (watching) {
			try {
				// Polls every 100 ms; a dialog that opens between passes waits for the next one.
				Thread.sleep(100);
				// The scan and the clicks run on the event thread, so they don't race with the
				// wizard's own changes to its windows.
				SwingUtilities.invokeAndWait(() -> {
					// Skips the test frame and other windows that are not dialogs, as well as
					// hidden dialogs.
					for (Window win : Window.getWindows()) {
						// the wait dialog and the progress monitor are left alone
						if (!(win instanceof JDialog) || !win.isShowing() || !find((Container) win, JProgressBar.class).isEmpty())
							continue;
						List<JPasswordField> pw = find((Container) win, JPasswordField.class);
						// A password dialog gets "secret" in every password field and is not
						// recorded as a message.
						if (!pw.isEmpty()) {
							for (JPasswordField f : pw)
								f.setText("secret");
						} else {
							// Any other dialog is recorded as the text of all its labels, one per
							// line, followed by its option-pane message.
							StringBuilder sb = new StringBuilder();
							for (JLabel l : find((Container) win, JLabel.class))
								sb.append(l.getText()).append('\n');
							for (JOptionPane op : find((Container) win, JOptionPane.class))
								sb.append(text(op.getMessage()));
							synchronized (messages) {
								messages.add(sb.toString());
							}
						}
						// Closes the dialog with the first JButton in depth-first order. A dialog
						// with no button makes get(0) throw; invokeAndWait wraps that, the catch
						// swallows it, and the dialog is tried again on the next pass.
						find((Container) win, JButton.class).get(0).doClick();
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * An option-pane message may be an array; each element goes on its own line. Any other value
	 * goes through String.valueOf, so null becomes "null".
	 */
	static String text(Object o) {
		if (o instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			for (Object x : (Object[]) o)
				sb.append(x).append('\n');
			return sb.toString();
		}
		return String.valueOf(o);
	}

	/**
	 * Depth-first search: each component is added before its descendants, and c itself is never
	 * included. The tests' get(0) and get(1) on the install card's text fields depend on this
	 * order.
	 */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x))
				l.add(type.cast(x));
			if (x instanceof Container)
				l.addAll(find((Container) x, type));
		}
		return l;
	}

	/**
	 * Waits until the click and every listener it triggers have finished on the event thread, so
	 * the next assertion sees the resulting card.
	 */
	void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	void type(Object field, String text) throws Exception {
		// The cast also accepts password fields, since JPasswordField extends JTextField.
		SwingUtilities.invokeAndWait(() -> ((JTextField) field).setText(text));
	}

	String lastMessage() {
		synchronized (messages) {
			// Returns "" when nothing has been recorded, so a contains check fails instead of
			// throwing.
			return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
		}
	}

	@Test
	public void typicalInstallEndsOnTheEndScreen() throws Exception {
		File home = new File("target/wizard-typical/zenvizo").getAbsoluteFile();
		AbstractWizard.removeDirectory(home);
		String cp = System.getProperty("java.class.path");
		// the install unpacks the archive it is run from, as with java -jar
		System.setProperty("java.class.path", new File("target/zenvizo-installer.jar").getAbsolutePath());
		try {
			open();
			// Next is disabled on the license card until accept is clicked.
			assertTrue(w.getCurrentComp() instanceof WelcomeCard);
			click(w.getNextBtn());
			LicenseCard license = (LicenseCard) w.getCurrentComp();
			assertFalse("Next only after accept", w.getNextBtn().isEnabled());
			click(license.accept);
			assertTrue(w.getNextBtn().isEnabled());
			click(w.getNextBtn());
			assertSame(w.installCard, w.getCurrentComp());
			// By find's order, the first text field on the install card takes the Java home and
			// the second takes the install folder.
			type(find(w.installCard, JTextField.class).get(0), System.getProperty("java.home"));
			type(find(w.installCard, JTextField.class).get(1), home.getPath());
			click(w.getNextBtn());
			assertSame(w.summaryCard, w.getCurrentComp());
			// Only the watcher types "secret", so this value comes from a password dialog it
			// answered during these steps.
			assertEquals("secret", w.dataModel.getVolatileProperty("zenvizoPass1"));
			assertEquals(AbstractWizard.getResourceString("launchInstall"), w.getFinishBtn().getText());
			click(w.getFinishBtn());
			// the end screen replaces the wizard in its frame
			for (int i = 0; i < 1200 && (w.lastFrame == null || w.lastFrame.getContentPane() == w); i++)
				Thread.sleep(100);
			// The loop above waits up to 1200 × 100 ms, that is 120 s, for the end screen to take
			// the wizard's place in its frame.
			assertNotNull("end screen", w.lastFrame);
			String readme = find(w.lastFrame, JTextArea.class).get(0).getText();
			assertTrue(readme, readme.contains(home.getPath()) && !readme.contains("ZENVIZO_HOME"));
			assertTrue(new File(home, "bin/zenvizo.sh").isFile());
			// finish swaps ZENVIZO_USER for admin and ZENVIZO_HOME for the install path.
			assertEquals("admin at " + home.getPath(), w.install.finish("ZENVIZO_USER at ZENVIZO_HOME"));
		} finally {
			System.setProperty("java.class.path", cp);
		}
	}

	@Test
	public void customCardsRefuseBadInput() throws Exception {
		open();
		click(w.getNextBtn());
		click(((LicenseCard) w.getCurrentComp()).accept);
		click(w.getNextBtn());
		type(find(w.installCard, JTextField.class).get(0), System.getProperty("java.home"));
		type(find(w.installCard, JTextField.class).get(1), new File("target/wizard-custom").getAbsolutePath());
		// Custom mode adds the server, port, database, log and web cards that the next steps go
		// through.
		click(w.installCard.custom);
		click(w.getNextBtn());
		// passwords that differ
		assertSame(w.serverCard, w.getCurrentComp());
		type(w.serverCard.pass1, "one");
		type(w.serverCard.pass2, "two");
		click(w.getNextBtn());
		assertSame(w.serverCard, w.getCurrentComp());
		// The error box was answered and recorded by the watcher; the wizard stays on the server
		// card.
		assertTrue(lastMessage().contains(AbstractWizard.getResourceString("srv.badPass")));
		type(w.serverCard.pass2, "one");
		click(w.getNextBtn());
		// a port in use
		assertSame(w.portCard, w.getCurrentComp());
		// The proposed port is kept so it can be typed back once the busy-port check has been
		// seen.
		String rmi = (String) w.ht.get("zenvizoRmiPort");
		// A socket bound to an ephemeral loopback port keeps that port in use until the try block
		// ends.
		try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			type(w.components.get("zenvizoRmiPort"), "" + busy.getLocalPort());
			click(w.getNextBtn());
			assertSame(w.portCard, w.getCurrentComp());
			assertTrue(lastMessage().contains("" + busy.getLocalPort()));
		}
		type(w.components.get("zenvizoRmiPort"), rmi);
		click(w.getNextBtn());
		// the port follows each driver choice
		assertSame(w.dBCard, w.getCurrentComp());
		click((AbstractButton) w.components.get("defaultJdbc"));
		SwingUtilities.invokeAndWait(() -> w.dBCard.combo.setSelectedIndex(1));
		// The model's port is saved here so it can be typed back after the driver is set to index
		// 0 again.
		String jdbc = (String) w.ht.get("jdbcPort");
		SwingUtilities.invokeAndWait(() -> w.dBCard.combo.setSelectedIndex(1));
		// Each driver choice rewrites the port field: index 1 gives 3306 and index 2 gives 1521.
		assertEquals("3306", w.dBCard.portFld.getText());
		SwingUtilities.invokeAndWait(() -> w.dBCard.combo.setSelectedIndex(2));
		assertEquals("1521", w.dBCard.portFld.getText());
		SwingUtilities.invokeAndWait(() -> w.dBCard.combo.setSelectedIndex(0));
		type(w.dBCard.portFld, jdbc);
		click((AbstractButton) w.components.get("defaultJdbc"));
		click(w.getNextBtn());
		assertSame(w.logCard, w.getCurrentComp());
		click(w.getNextBtn());
		// a low port
		assertSame(w.jakartaCard, w.getCurrentComp());
		String http = (String) w.ht.get("jakartaHttpPort");
		// 80 is below 1024, so Next is disabled and the card shows the port.up1024 warning with %s
		// replaced by HTTP.
		type(w.components.get("jakartaHttpPort"), "80");
		assertFalse(w.getNextBtn().isEnabled());
		List<String> shown = new ArrayList<String>();
		for (JLabel l : find(w.jakartaCard, JLabel.class))
			shown.add(l.getText());
		assertTrue(shown.toString(), shown.contains(AbstractWizard.getResourceString("port.up1024").replaceAll("%s", "HTTP")));
		type(w.components.get("jakartaHttpPort"), http);
		assertTrue(w.getNextBtn().isEnabled());
		click(w.getNextBtn());
		assertSame(w.summaryCard, w.getCurrentComp());
	}

	@Test
	public void logDatabaseOnTheRepositoryKeepsItsPort() throws Exception {
		open();
		click(w.getNextBtn());
		click(((LicenseCard) w.getCurrentComp()).accept);
		click(w.getNextBtn());
		type(find(w.installCard, JTextField.class).get(0), System.getProperty("java.home"));
		type(find(w.installCard, JTextField.class).get(1), new File("target/wizard-log").getAbsolutePath());
		click(w.installCard.custom);
		click(w.getNextBtn());
		type(w.serverCard.pass1, "one");
		type(w.serverCard.pass2, "one");
		click(w.getNextBtn());
		// Passes the port card with its proposed values.
		click(w.getNextBtn());
		assertSame(w.dBCard, w.getCurrentComp());
		click(w.getNextBtn());
		assertSame(w.logCard, w.getCurrentComp());
		// With the log database on the repository, the log card shows the repository's JDBC port
		// and the model copies it into jdbcLogPort.
		assertEquals(w.ht.get("jdbcPort"), w.logCard.portFld.getText());
		assertEquals(w.ht.get("jdbcPort"), w.ht.get("jdbcLogPort"));
	}

	@Test
	public void logCardWithoutPasswordsStillChecksItsTable() throws Exception {
		open();
		List<?>[] errors = new List<?>[1];
		// Runs on the event thread because validateCard reads the card's Swing state.
		SwingUtilities.invokeAndWait(() -> {
			// the model's store: no password at all, and no table
			w.ht.remove("jdbcLogPass");
			w.ht.remove("jdbcLogPass2");
			w.ht.put("jdbcLogTable", "");
			errors[0] = w.logCard.validateCard(null, true);
		});
		// Missing passwords add no error; the only error is the one for the empty table name.
		assertEquals(1, errors[0].size());
		assertEquals(AbstractWizard.getResourceString("jdbcLog.noTable").replaceAll("%s", "Log Database"),
			((String[]) errors[0].get(0))[0]);
	}

	@Test
	public void serverOffThenOnLeavesNoClientOnlyPage() throws Exception {
		open();
		click(w.getNextBtn());
		click(((LicenseCard) w.getCurrentComp()).accept);
		click(w.getNextBtn());
		// Turning off the server part leads from the install card straight to the client-only
		// card, where Finish is enabled.
		click(w.installCard.server);
		click(w.getNextBtn());
		assertSame(w.clientOnly, w.getCurrentComp());
		assertTrue(w.getFinishBtn().isEnabled());
		click(w.getButton(1)); // < Previous
		click(w.installCard.server);
		click(w.getNextBtn());
		assertSame(w.summaryCard, w.getCurrentComp());
		// The summary is the last card, so Next is disabled there.
		assertFalse(w.getNextBtn().isEnabled());
	}

	@Test
	public void failedValidationLeavesCancelWorking() throws Exception {
		open();
		// The wizard's proposed HTTP port stays bound for the whole test, so the validation run by
		// Finish finds it busy.
		try (ServerSocket busy = new ServerSocket(Integer.parseInt((String) w.ht.get("jakartaHttpPort")), 1,
				InetAddress.getLoopbackAddress())) {
			click(w.getNextBtn());
			click(((LicenseCard) w.getCurrentComp()).accept);
			click(w.getNextBtn());
			type(find(w.installCard, JTextField.class).get(0), System.getProperty("java.home"));
			type(find(w.installCard, JTextField.class).get(1), new File("target/wizard-busy").getAbsolutePath());
			click(w.getNextBtn());
			click(w.getFinishBtn());
			// Waits up to 100 × 100 ms, that is 10 s, for validation to end and for its error
			// dialog to be answered and closed.
			for (int i = 0; i < 100 && (w.validationPending || w.errorValidationDialog != null); i++)
				Thread.sleep(100);
			assertTrue(lastMessage().contains("" + busy.getLocalPort()));
			// back on the install card in custom mode, with Cancel live again and no stale dialog
			assertSame(w.installCard, w.getCurrentComp());
			assertTrue(w.installCard.custom.isSelected());
			assertFalse(w.installInProgress);
			assertNull(w.errorValidationDialog);
		}
	}
}
