/*
 * Drives the connector wizard in a real Swing frame: the test thread clicks and types through the
 * event queue, while a daemon watcher thread polls the open windows, stores the text of any alert
 * into message and presses its first button. After each Finish click the test reads message to
 * check which validation alert came up, then waits for the end screen and checks the files the
 * install wrote under target. close stops the watcher loop and disposes every window so no frame
 * or dialog is left for the next test.
 */
package zenvizo.install;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * Drives the connector wizard frame with doClick to its end screen; a watcher thread records and
 * closes the alert boxes.
 */
public class ConnectorWizardTest {
	/**
	 * Assigned on the event thread inside invokeAndWait and read afterwards from the test thread.
	 */
	ConnectorWizard w;
	/**
	 * Written by the watcher thread and read by the test thread, hence volatile; it stays empty
	 * until the first alert is seen.
	 */
	volatile String message = "";
	volatile boolean watching = true;

	@After
	public void close() throws Exception {
		// Cleared first so the watcher leaves its loop instead of polling windows that are being
		// disposed.
		watching = false;
		SwingUtilities.invokeAndWait(() -> {
			for (Window win : Window.getWindows())
				win.dispose();
		});
	}

	/**
	 * Every 100 ms, on the event thread, each showing dialog that holds an option pane but no
	 * progress bar gets its message recorded and its first button clicked. Exceptions are
	 * swallowed so that one failed pass does not end the polling, which stops only when watching
	 * is false.
	 */
	void watch() {
		while (watching) {
			try {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					for (Window win : Window.getWindows())
						if (win instanceof JDialog && win.isShowing()) {
							List<JOptionPane> op = ZenvizoWizardTest.find((Container) win, JOptionPane.class);
							// the progress monitor is left alone
							if (op.isEmpty() || !ZenvizoWizardTest.find((Container) win, JProgressBar.class).isEmpty())
								continue;
							// A later alert overwrites an earlier one, so message holds only the
							// latest.
							message = ZenvizoWizardTest.text(op.get(0).getMessage());
							ZenvizoWizardTest.find((Container) win, JButton.class).get(0).doClick();
						}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Clicks on the event thread and waits until the click's listeners return, so the next step
	 * sees the card or alert the click produced.
	 */
	static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/**
	 * Swing components are changed on the event thread, like the clicks.
	 */
	static void type(JTextField f, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> f.setText(text));
	}

	@Test
	public void finishChecksTheCardThenInstallsFromTheConnectorArchive() throws Exception {
		// Skipped without a display, since a JFrame cannot be shown there.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File home = new File("target/connector-wizard/conn").getAbsoluteFile();
		AbstractWizard.removeDirectory(home.getParentFile());
		// Kept so the finally block can restore it for later tests in the same JVM.
		String cp = System.getProperty("java.class.path");
		// the install unpacks the archive it is run from, as with java -jar
		System.setProperty("java.class.path", new File("target/zenvizo-connector-installer.jar").getAbsolutePath());
		try {
			SwingUtilities.invokeAndWait(() -> {
				w = new ConnectorWizard(null, new ConnectorInstall());
				JFrame frame = new JFrame();
				frame.setContentPane(w);
				frame.setSize(820, 720);
				frame.setVisible(true);
			});
			Thread t = new Thread(this::watch);
			t.setDaemon(true);
			t.start();
			// Next, accept the licence, then Next again to reach the connector card.
			click(w.getNextBtn());
			click(((LicenseCard) w.getCurrentComp()).accept);
			click(w.getNextBtn());
			// 0 JDK, 1 home, 2 licence port, 3 and 4 demo ports
			List<JTextField> f = ZenvizoWizardTest.find((ConnectorCard) w.getCurrentComp(), JTextField.class);
			// Field 0 gets the parent of the home, a folder with no JDK in it, so the first Finish
			// must raise the srv.noJdk alert.
			type(f.get(0), home.getParent());
			type(f.get(1), home.getPath());
			type(f.get(2), "" + ConnectorInstallTest.freePort());
			click(w.getFinishBtn());
			// This reads message right after the click returns, so it relies on the watcher having
			// recorded and closed the alert by then.
			assertTrue(message, message.contains(AbstractWizard.getResourceString("srv.noJdk")));
			type(f.get(0), System.getProperty("java.home"));
			// The open socket keeps its port taken, so the port check on Finish must reject it and
			// name it in the alert.
			try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				type(f.get(3), "" + busy.getLocalPort());
				click(w.getFinishBtn());
				assertTrue(message, message.contains("" + busy.getLocalPort()));
			}
			// Both demo ports set to 0 let this Finish pass the port checks and start the install.
			type(f.get(3), "0");
			type(f.get(4), "0");
			click(w.getFinishBtn());
			// the end screen replaces the wizard in its frame
			for (int i = 0; i < 1200 && (w.lastFrame == null || w.lastFrame.getContentPane() == w); i++)
				Thread.sleep(100);
			// The loop gives up after 1200 × 100 ms = 120 s; a null lastFrame here means the end
			// screen never came.
			assertNotNull("end screen", w.lastFrame);
			String readme = ZenvizoWizardTest.find(w.lastFrame, JTextArea.class).get(0).getText();
			assertTrue(readme, readme.contains("bin/jbsrv.sh start") && !readme.contains("PRETH"));
			String setenv = new String(Files.readAllBytes(new File(home, "bin/setenv.sh").toPath()));
			// Here the server name is JeeX, whereas the text install in ConnectorInstallTest names
			// the server after its home folder.
			assertTrue(setenv, setenv.contains("ZENVIZO_NAME=\"JeeX\"") && setenv.contains("LICENSE_PORT=\"" + f.get(2).getText() + "\""));
		} finally {
			// Restored even when an assertion fails, so the archive path does not leak into other
			// tests.
			System.setProperty("java.class.path", cp);
		}
	}
}
