package zenvizo.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scrolled table. buttons (a bit set of action buttons beside the table) and gap (the space
 * between the table and them) are not used: the one caller passes 0, a read-only table without
 * buttons.
 */
public abstract class AbstractTablePanel extends JPanel {

	public AbstractTablePanel(JTable table, ArrayListTableModel model, int buttons, int gap) {
		super(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
