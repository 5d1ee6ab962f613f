/*
 * Copies Swing control state into a PrefsModel as volatile properties under one key. Button events
 * store the selection flag, other action events store the action command, and edits to a text
 * document store the document's whole text.
 */
package zenvizo.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.ui.PrefsModel;

public class ModelAdapter implements ActionListener, DocumentListener {

	PrefsModel model;
	String key;

	public ModelAdapter(String key, PrefsModel model) {
		this.model = model;
		this.key = key;
	}

	public void actionPerformed(ActionEvent e) {
			try {
				if( e.getSource() instanceof AbstractButton) {
					// The accept and decline commands always write acceptLicense, whatever key
					// this adapter holds; any other button stores isSelected() as a Boolean under
					// the key.
					if( "accept".equals(e.getActionCommand())) {
						model.setVolatileProperty("acceptLicense", Boolean.TRUE);
			        }else if( "decline".equals(e.getActionCommand()))
						model.setVolatileProperty("acceptLicense", Boolean.FALSE);
					else
						model.setVolatileProperty(key, new Boolean(((AbstractButton) e.getSource()).isSelected()));
				}else
					model.setVolatileProperty(key, e.getActionCommand());
			}catch(NullPointerException ex){}
	}

	/**
	 * An attribute-only change leaves the text as it was, so nothing is stored.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

    public void insertUpdate(DocumentEvent e) {
		update(e);
	}
    public void removeUpdate(DocumentEvent e) {
		update(e);
	}

	void update(DocumentEvent e) {
		try {
			Document doc = e.getDocument();
			model.setVolatileProperty(key, doc.getText(0, doc.getLength()));
		}catch(Exception ex) { ex.printStackTrace(); }
	}
}
