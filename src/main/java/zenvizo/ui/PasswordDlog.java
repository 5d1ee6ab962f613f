/*
 * The constructor lays out the form and wires OK and Cancel. The dialog is application-modal, so
 * setVisible(true) blocks the caller until one of the buttons hides it. After that the caller
 * reads isValidated, getUserName and getNewPassword.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import zenvizo.ui.util.UIConstant;

/**
 * Modal dialog that asks a user name and a new password typed twice. OK closes it only when both
 * entries are the same and not empty. userEditable is not used: the one caller passes true.
 */
public class PasswordDlog extends JDialog {
	JTextField userFld;
	JPasswordField pass1 = new JPasswordField(15);
	JPasswordField pass2 = new JPasswordField(15);
	JLabel status = new JLabel(" ");
	/**
	 * Set to true only by an OK that passes the check, and to false by Cancel; closing the window
	 * by its frame leaves the value unchanged.
	 */
	boolean validated;

	public PasswordDlog(Component parent, String title, String userName, boolean userEditable) {
		super(SwingUtilities.getWindowAncestor(parent), title, ModalityType.APPLICATION_MODAL);
		userFld = new JTextField(userName, 15);
		// Zero rows means any number of rows in two columns, so each label sits beside its field:
		// three rows here.
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("User"));
		fields.add(userFld);
		fields.add(new JLabel("Password"));
		fields.add(pass1);
		fields.add(new JLabel("Confirm password"));
		fields.add(pass2);
		status.setForeground(Color.red);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				char[] p = pass1.getPassword();
				// Arrays.equals compares the two char arrays element by element, so "abc" against
				// "abd" fails. An empty first field fails even when the second is empty too.
				if (p.length == 0 || !Arrays.equals(p, pass2.getPassword())) {
					status.setText("The passwords are empty or differ");
					return;
				}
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

		JPanel jp = new JPanel(new BorderLayout(5, 5));
		jp.setBorder(UIConstant.emptyBorder10);
		jp.add(fields, BorderLayout.NORTH);
		jp.add(status, BorderLayout.CENTER);
		jp.add(buttons, BorderLayout.SOUTH);
		setContentPane(jp);
		// Pressing Enter in any field presses OK.
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(parent);
	}

	public boolean isValidated() {
		return validated;
	}

	public String getUserName() {
		return userFld.getText();
	}

	public String getNewPassword() {
		// Matches what was typed in both fields only after OK has passed its check.
		return new String(pass1.getPassword());
	}
}
