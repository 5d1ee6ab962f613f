package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scrolled table with a column of action buttons on its right. buttons is a bit set of the buttons
 * shown: 1 add, 2 edit, 4 remove, 8 duplicate (0: none, a read-only table); gap is the space in
 * pixels between the table and the buttons. Each button calls the matching abstract action.
 */
public abstract class AbstractTablePanel extends JPanel {
	protected JTable table;
	protected ArrayListTableModel model;

	public AbstractTablePanel(JTable table, ArrayListTableModel model, int buttons, int gap) {
		super(new BorderLayout(gap, gap));
		this.table = table;
		this.model = model;
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel bp = new JPanel(new GridLayout(0, 1, gap, gap));
		String[] names = { "Add", "Edit", "Remove", "Duplicate" };
		for (int i = 0; i < names.length; i++) {
			if ((buttons & (1 << i)) == 0)
				continue;
			final int action = i;
			JButton btn = new JButton(names[i]);
			btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (action == 0) add(AbstractTablePanel.this.table, AbstractTablePanel.this.model);
					else if (action == 1) edit(AbstractTablePanel.this.table, AbstractTablePanel.this.model);
					else if (action == 2) remove(AbstractTablePanel.this.table, AbstractTablePanel.this.model);
					else duplicate(AbstractTablePanel.this.table, AbstractTablePanel.this.model);
					AbstractTablePanel.this.model.fireTableDataChanged();
				}
			});
			bp.add(btn);
		}
		if (buttons != 0) {
			JPanel east = new JPanel(new BorderLayout());
			east.add(bp, BorderLayout.NORTH);
			add(east, BorderLayout.EAST);
		}
	}

	public abstract void add(JTable table, ArrayListTableModel model);

	public abstract void edit(JTable table, ArrayListTableModel model);

	public abstract void remove(JTable table, ArrayListTableModel model);

	public abstract void duplicate(JTable table, ArrayListTableModel model);
}
