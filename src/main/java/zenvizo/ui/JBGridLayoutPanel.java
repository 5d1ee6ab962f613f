package zenvizo.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * A panel that lays its components out row by row on a GridBagLayout: add(comp, fill) puts a
 * component in the next column of the current row (stretched over the width when fill is true),
 * addVerticalStrut puts a gap of that height there, changeLine starts a new row, terminate adds a
 * filler that takes the remaining height.
 */
public class JBGridLayoutPanel extends JPanel {
	GridBagLayout gb = new GridBagLayout();
	int x;
	int y;

	public JBGridLayoutPanel() {
		setLayout(gb);
	}

	public void add(Component comp, boolean fill) {
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = x++;
		cons.gridy = y;
		cons.anchor = GridBagConstraints.WEST;
		if (fill) {
			cons.fill = GridBagConstraints.HORIZONTAL;
			cons.weightx = 1.0;
		}
		gb.setConstraints(comp, cons);
		super.add(comp);
	}

	public void addVerticalStrut(int height) {
		add(Box.createVerticalStrut(height), false);
	}

	public void changeLine() {
		x = 0;
		y++;
	}

	public void terminate() {
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = y + 1;
		cons.weighty = 1.0;
		Component glue = Box.createVerticalGlue();
		gb.setConstraints(glue, cons);
		super.add(glue);
	}
}
