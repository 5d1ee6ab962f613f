/*
 * Building the dialog already starts a process, the "id -u" check. The caller then shows the modal
 * dialog, which blocks until OK or Cancel. If isValidated is true, the caller calls exec, which
 * reads the password typed into the field. Each command's output is gathered as text by run, and
 * exec decides success from the exit code at the end of that text.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import zenvizo.ui.util.UIConstant;

/**
 * Modal dialog that shows commands needing root rights and asks the password for them. exec runs
 * each command through "sh -c": directly when this program already runs as root (id -u gives 0),
 * else through "sudo -S" fed with the password. It returns true when every command ended with 0.
 */
public class SudoDlog extends JDialog {
	String[] commands;
	JPasswordField passFld = new JPasswordField(20);
	boolean validated;
	boolean debug;
	/**
	 * Chooses both whether the password row is shown and which argument list exec builds.
	 */
	boolean root;

	public SudoDlog(Component parent, String title, String[] commands) {
		super(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title, ModalityType.APPLICATION_MODAL);
		this.commands = commands;
		// For root, run returns "0\n" followed by "exit=0". A uid such as 1000 gives "1000\n", and
		// a failed start gives the exception text, so root is false in both cases.
		root = run(new String[] { "id", "-u" }, null).startsWith("0\n");

		// One row per command, up to six; e.g. nine commands get six rows and the rest scroll.
		JTextArea txt = new JTextArea(String.join("\n", commands), Math.min(commands.length, 6), 40);
		txt.setEditable(false);
		JPanel jp = new JPanel(new BorderLayout(5, 5));
		jp.setBorder(UIConstant.emptyBorder10);
		jp.add(new JLabel("These commands run with root rights:"), BorderLayout.NORTH);
		jp.add(new JScrollPane(txt), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout(5, 5));
		if (!root) {
			JPanel pp = new JPanel();
			pp.add(new JLabel("Password (sudo):"));
			pp.add(passFld);
			south.add(pp, BorderLayout.NORTH);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				validated = true;
				setVisible(false);
			}
		});
		JButton cancel = new JButton(UIConstant.UIResLoader.getResourceString("JBDialog.button.cancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				validated = false;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		south.add(buttons, BorderLayout.SOUTH);
		jp.add(south, BorderLayout.SOUTH);
		setContentPane(jp);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Reset on every show, so an OK from an earlier showing does not count when the dialog is
	 * later closed by its frame.
	 */
	public void setVisible(boolean b) {
		if (b)
			validated = false;
		super.setVisible(b);
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isValidated() {
		return validated;
	}

	public boolean exec() {
		boolean ok = true;
		for (int i = 0; i < commands.length; i++) {
			String[] argv = root ? new String[] { "sh", "-c", commands[i] }
					: new String[] { "sudo", "-S", "-p", "", "sh", "-c", commands[i] };
			String out = run(argv, root ? null : new String(passFld.getPassword()) + "\n");
			if (debug)
				System.err.println(commands[i] + " -> " + out);
			// The text ends with "exit=0" only for exit code 0; "exit=10" or "exit=-1" fail. The
			// loop still runs every remaining command after a failure.
			if (out.endsWith("exit=0"))
				continue;
			ok = false;
		}
		return ok;
	}

	// Output and error lines of the command, then "exit=<code>"; "exit=-1" when it cannot run.
	String run(String[] argv, String input) {
		StringBuilder sb = new StringBuilder();
		try {
			// Merging standard error into standard output lets one reader drain both streams, so
			// the child cannot stall on an unread error pipe.
			Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
			OutputStream os = p.getOutputStream();
			if (input != null)
				os.write(input.getBytes());
			// Closing standard input gives the child end of input, so a command that reads more
			// input does not wait forever.
			os.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = in.readLine()) != null)
				sb.append(line).append('\n');
			sb.append("exit=").append(p.waitFor());
		} catch (Exception e) {
			sb.append(e).append('\n').append("exit=-1");
		}
		return sb.toString();
	}
}
