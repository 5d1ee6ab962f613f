/*
 * Keeps a preferences model in step with a text field on a database card. Each insertion or
 * removal copies the field's whole text into the model under one key and asks the card to rebuild
 * its URL, while style-only changes do nothing. For the jdbcPort key, while the card's combo has
 * its first entry selected, the value is also copied into jdbcTestPort and the test port field.
 */
package zenvizo.install;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.ui.PrefsModel;

public class UrlDocumentListener implements DocumentListener {
		PrefsModel model;
		String key;
		DataBaseCard dbCard;
		/**
		 * Set through setPort; when true, every edit calls setUpdatePort(false) on the card.
		 */
		boolean isPort;
		
		public UrlDocumentListener(DataBaseCard db, String key, PrefsModel model) {
			this.model = model;
			this.key = key;
			this.dbCard = db;
		}
		public void setPort(boolean t) { isPort = t; }
		
		public void changedUpdate(DocumentEvent e) {}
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
				dbCard.formatUrl();
				if (isPort) dbCard.setUpdatePort(false);
				if ("jdbcPort".equals(key)) {
					if (((DBCard)dbCard).combo.getSelectedIndex()==0) {
						model.setVolatileProperty("jdbcTestPort", doc.getText(0, doc.getLength()));
						((DBCard)dbCard).portTestFld.setText(doc.getText(0, doc.getLength()));
					}
				}
			} catch (Exception ex) { }
		}
	}
