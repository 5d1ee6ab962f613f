/*
 * Final wizard card that shows the collected settings in a read-only two-column table before
 * installation starts. createMainPanel builds one row per key returned by install.getSummary().
 * Each row holds the key, its localized label (the key itself if the label is empty) and the
 * current value from wizard.ht (empty if the lookup fails). The card listens to pModel and copies
 * changed property values into the matching row. While the card is shown, button 4 reads
 * launchInstall, and its normal label is restored on hide.
 */
package zenvizo.install;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import zenvizo.ui.AbstractTablePanel;
import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.wizard.EnableNext;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardCardEvent;

class SummaryCard extends WizardCard implements PropertyChangeListener {
	PrefsModel pModel;
	JRadioButton accept;
	AbstractWizard wizard;
	ArrayListTableModel tableModel;
	SummaryCard(AbstractWizard wizard, PrefsModel pModel) {
		super(wizard);
		this.wizard = wizard;
		this.pModel = pModel;
		pModel.addPropertyChangeListener(this);
		setSummaryTitle(wizard.getResourceString("summary.title"));
		setSummaryText(wizard.getResourceString("summary.summary"));
		setCenter(createMainPanel(pModel));
		addDataAdapter(new EnableNext(this, wizard.getNextBtn()));
	}
	public boolean hasHelp() {
		return false;
	}
	public boolean hasNext() {
		return false;
	}
	public boolean hasPrev() {
		return true;
	}
	public boolean isLast() {
		return true;
	}
	public boolean enablePrev() {
		return true;
	}
	public boolean enableNext() {
		return false;
	}
	public boolean validateCard() {
		return true;
	}
	public void componentShown() {
		super.componentShown();
		wizard.getButton(4).setText(wizard.getResourceString("launchInstall"));
	}
	public void componentHidden() {
		super.componentHidden();
		wizard.getButton(4).setText(wizard.getButtonLabel(4));
	}
	/**
	 * No event type is handled here.
	 */
	public void wizardCardChanged(WizardCardEvent evt) {
		if (!evt.getOldComponent().equals(this))
			return;
		switch (evt.getType()) {
			default :
				break;
		}
	}
	JPanel createMainPanel(PrefsModel pModel) {
		JPanel jp = new JPanel();
		jp.setBorder(UIConstant.emptyBorder5);
		GridBagLayout gb = new GridBagLayout();
		jp.setLayout(gb);
		GridBagConstraints cons = new GridBagConstraints();
		Component box;
		ArrayList lst;
		int y = 0;
		String[] array = wizard.install.getSummary();
		lst = new ArrayList();
		for (int i = 0; i < array.length; i++) {
			// Row layout: tab[0] is the key, tab[1] the label and tab[2] the value. The table
			// model shows only tab[1] and tab[2].
			String tab[] = new String[3];
			tab[0] = array[i];
			tab[1] = wizard.getResourceString(tab[0]);
			if (tab[1] == null || tab[1].length() == 0)
				tab[1] = tab[0];
			try {
				// A missing entry or any other exception leaves the value empty instead of
				// stopping construction.
				tab[2] = wizard.ht.get(tab[0]).toString();
			} catch (Exception e) {
				tab[2] = "";
			}
			lst.add(tab);
		}
		tableModel = new SummaryTableModel(lst);
		JTable summaryTable = new JTable(tableModel);
		summaryTable.setShowGrid(false);
		summaryTable.setBackground(jp.getBackground());
		summaryTable.setDefaultRenderer(Object.class, new SummaryTableRenderer());
		SummaryTablePanel tablePanel = new SummaryTablePanel(summaryTable, tableModel);
		cons.fill = GridBagConstraints.BOTH;
		cons.gridwidth = 3;
		cons.weightx = 1.0;
		cons.weighty = 0.0;
		cons.gridx = 0;
		cons.gridy = y;
		gb.setConstraints(tablePanel, cons);
		jp.add(tablePanel);
		y++;
		box = Box.createHorizontalStrut(50);
		cons.weightx = 1.0;
		cons.weighty = 1.0;
		cons.gridwidth = 3;
		cons.gridx = 0;
		cons.gridy = 0;
		gb.setConstraints(box, cons);
		jp.add(box);
		// OK return
		return jp;
	}
	/**
	 * Only the first row whose key matches the property name is updated, with the new value's
	 * string form.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		for (int i = 0; i < tableModel.size(); i++) {
			String tab[] = (String[]) tableModel.get(i);
			if (tab[0].equals(evt.getPropertyName())) {
				tab[2] = evt.getNewValue().toString();
				break;
			}
		}
	}
	/**
	 * The add, edit, remove and duplicate actions are empty, so the panel offers no changes to the
	 * rows.
	 */
	class SummaryTablePanel extends AbstractTablePanel {
		public SummaryTablePanel(JTable table, ArrayListTableModel tableModel) {
			super(table, tableModel, 0, 4);
			setBorder(UIConstant.emptyBorder5);
		}
		public void add(JTable table, ArrayListTableModel model) {
		}
		public void edit(JTable table, ArrayListTableModel model) {
		}
		public void remove(JTable table, ArrayListTableModel model) {
		}
		public void duplicate(JTable table, ArrayListTableModel model) {
		}
	}
	class SummaryTableModel extends ArrayListTableModel {
		public SummaryTableModel(ArrayList list) {
			super(list, String[].class);
		}
		/**
		 * Column c maps to val[c+1], so column 0 shows the label and column 1 the value.
		 */
		public Object getValueAt(int row, int col) {
			if (getDataList().get(row) == null)
				return "";
			String val[] = (String[]) getDataList().get(row);
			String s = val[col + 1];
			// row 10 holds a password: show it masked
			if (row == 10 && col == 1) {
				// Replaces each character with "*", so "abc" is shown as "***", keeping the
				// length.
				String x = "";
				for (int i = 0; i < s.length(); i++) {
					x = "*" + x;
				}
				s = x;
			}
			return s;
		}
		public void initColname() {
			colName = new String[2];
		}
		public Class getColumnClass(int c) {
			return String.class;
		}
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}
	class SummaryTableRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			JLabel lab = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			// A label is drawn bold when its key contains a dot after the first character, so
			// "a.b" is bold but ".b" and "ab" are not.
			if (col == 0) {
				String val[] = (String[]) tableModel.getDataList().get(row);
				if (val[0].indexOf('.') > 0) {
					lab.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));
				}
			}
			return lab;
		}
	}
}
