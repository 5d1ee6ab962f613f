package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import zenvizo.ui.util.UIConstant;

/**
 * A dialog around a prepared panel, centred on its parent's window.
 */
public class JBPrefs extends JDialog {

	JBPrefs(Window owner, String title) {
		super(owner, title);
	}

	/**
	 * buttons 0 gives the panel alone; any other value adds a Cancel button that closes the
	 * dialog.
	 */
	public static JBPrefs CreateJBPrefs(Component parent, String title, JComponent pane, int width, int height, int buttons) {
		Window owner = parent == null ? null : (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
		final JBPrefs dlg = new JBPrefs(owner, title);
		JPanel jp = new JPanel(new BorderLayout());
		jp.add(pane, BorderLayout.CENTER);
		if (buttons != 0) {
			JButton cancel = new JButton(UIConstant.UIResLoader.getResourceString("JBDialog.button.cancel"));
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dlg.dispose();
				}
			});
			JPanel bp = new JPanel();
			bp.add(cancel);
			jp.add(bp, BorderLayout.SOUTH);
		}
		dlg.setContentPane(jp);
		dlg.setSize(width, height);
		dlg.setLocationRelativeTo(owner);
		return dlg;
	}
}
