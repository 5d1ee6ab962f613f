package zenvizo.ui;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Browse button action: opens a file chooser on the path of the field and writes the chosen
 * path back into it. dialogType is FileDialog.LOAD or SAVE, selectionMode a JFileChooser
 * selection mode; extensions (or null) filter the files shown, and acceptAll keeps the
 * "All files" choice next to that filter.
 */
public class DefaultBrowseButtonAdapter implements ActionListener {
	JTextField fld;
	String[] extensions;
	String title;
	int dialogType;
	int selectionMode;
	boolean acceptAll;

	public DefaultBrowseButtonAdapter(JTextField fld, String[] extensions, String title, int dialogType, int selectionMode, boolean acceptAll) {
		this.fld = fld;
		this.extensions = extensions;
		this.title = title;
		this.dialogType = dialogType;
		this.selectionMode = selectionMode;
		this.acceptAll = acceptAll;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		String path = fld.getText();
		if (path != null && path.length() > 0)
			fc.setSelectedFile(new File(path));
		fc.setDialogTitle(title);
		fc.setFileSelectionMode(selectionMode);
		if (extensions != null) {
			fc.setFileFilter(new FileNameExtensionFilter(String.join(", ", extensions), extensions));
			fc.setAcceptAllFileFilterUsed(acceptAll);
		}
		int ret = dialogType == FileDialog.SAVE ? fc.showSaveDialog(fld) : fc.showOpenDialog(fld);
		if (ret == JFileChooser.APPROVE_OPTION)
			fld.setText(fc.getSelectedFile().getAbsolutePath());
	}
}
