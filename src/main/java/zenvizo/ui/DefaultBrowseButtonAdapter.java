package zenvizo.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Browse button action: opens a file chooser on the path of the field and writes the chosen
 * path back into it. selectionMode is a JFileChooser selection mode; extensions (or null) filter
 * the files shown, next to the "All files" choice. dialogType and acceptAll are not used: the
 * callers pass FileDialog.LOAD (an open dialog), and true whenever they give extensions.
 */
public class DefaultBrowseButtonAdapter implements ActionListener {
	JTextField fld;
	String[] extensions;
	String title;
	int selectionMode;

	public DefaultBrowseButtonAdapter(JTextField fld, String[] extensions, String title, int dialogType, int selectionMode, boolean acceptAll) {
		this.fld = fld;
		this.extensions = extensions;
		this.title = title;
		this.selectionMode = selectionMode;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		String path = fld.getText();
		if (path.length() > 0)
			fc.setSelectedFile(new File(path));
		fc.setDialogTitle(title);
		fc.setFileSelectionMode(selectionMode);
		if (extensions != null)
			fc.setFileFilter(new FileNameExtensionFilter(String.join(", ", extensions), extensions));
		if (fc.showOpenDialog(fld) == JFileChooser.APPROVE_OPTION)
			fld.setText(fc.getSelectedFile().getAbsolutePath());
	}
}
