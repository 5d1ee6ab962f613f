package zenvizo.ui.util;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Builds the Swing widgets and message boxes the installers use.
 */
public class UIFactory {

	public static JLabel CreateLabel(String text) {
		return new JLabel(text);
	}

	public static JButton CreateButton(String text) {
		return new JButton(text);
	}

	public static JCheckBox CreateCheckBox(String text, boolean selected) {
		return new JCheckBox(text, selected);
	}

	public static JRadioButton CreateRadioButton(String text, boolean selected) {
		return new JRadioButton(text, selected);
	}

	public static JComboBox CreateComboBox(Object[] items) {
		return new JComboBox(items);
	}

	public static JTextField CreateTextField(String text, int columns) {
		return new JTextField(text, columns);
	}

	/** A text field without a column count: it takes the width its layout gives. */
	public static JTextField CreateTextZone(String text) {
		return new JTextField(text);
	}

	public static JPasswordField CreatePasswordField(String text, int columns) {
		return new JPasswordField(text, columns);
	}

	public static void MessageBox(Component parent, String title, Object message, int type) {
		JOptionPane.showMessageDialog(parent, message, title, type);
	}

	public static void AlertBox(Component parent, String title, Object message) {
		MessageBox(parent, title, message, JOptionPane.ERROR_MESSAGE);
	}

	public static void WarningBox(Component parent, String title, Object message) {
		MessageBox(parent, title, message, JOptionPane.WARNING_MESSAGE);
	}

	/** The frame that holds comp (comp itself if it is one). */
	public static JFrame GetJFrame(Component comp) {
		if (comp instanceof JFrame)
			return (JFrame) comp;
		return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, comp);
	}

	/** Puts param in place of every %s of str. */
	public static String ParamString(String str, String param) {
		return str.replace("%s", param);
	}

	public static void changeFontStyle(Component comp, int style) {
		comp.setFont(comp.getFont().deriveFont(style));
	}

	/** The Tiny look and feel, a library of the installer archives. */
	public static void SetDefaultLookAndFeel() {
		try {
			UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
		} catch (Exception e) {
		}
	}
}
