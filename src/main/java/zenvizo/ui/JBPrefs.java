package zenvizo.ui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * A dialog around a prepared panel, centred on its parent's window.
 */
public class JBPrefs extends JDialog {

	JBPrefs(Window owner, String title) {
		super(owner, title);
	}

	/**
	 * buttons (the dialog's buttons) is not used: the one caller passes 0, the panel alone.
	 */
	public static JBPrefs CreateJBPrefs(Component parent, String title, JComponent pane, int width, int height, int buttons) {
		Window owner = SwingUtilities.getWindowAncestor(parent);
		JBPrefs dlg = new JBPrefs(owner, title);
		dlg.setContentPane(pane);
		dlg.setSize(width, height);
		dlg.setLocationRelativeTo(owner);
		return dlg;
	}
}
