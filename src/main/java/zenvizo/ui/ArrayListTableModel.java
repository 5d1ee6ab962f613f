package zenvizo.ui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list with one row object per line; rowClass, the class of those objects,
 * is not used. Subclasses name the columns in initColname and read the cells in getValueAt.
 */
public abstract class ArrayListTableModel extends AbstractTableModel {
	protected ArrayList list;
	protected String[] colName;

	public ArrayListTableModel(ArrayList list, Class rowClass) {
		this.list = list;
		initColname();
	}

	public abstract void initColname();

	public ArrayList getDataList() {
		return list;
	}

	public int size() {
		return list.size();
	}

	public Object get(int i) {
		return list.get(i);
	}

	public int getRowCount() {
		return list.size();
	}

	public int getColumnCount() {
		return colName.length;
	}

	public String getColumnName(int c) {
		return colName[c];
	}
}
