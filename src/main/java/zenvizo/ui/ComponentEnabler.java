package zenvizo.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;

/**
 * Enables or disables a list of components from a button's selection state. A component added
 * with a null constraint follows the button; one added with a Boolean takes that state.
 */
public class ComponentEnabler implements ActionListener {
	protected ArrayList compList = new ArrayList();
	protected ArrayList constraintList = new ArrayList();
	/** When true, the children of a container are switched too. */
	protected boolean recursif;

	public void add(Component comp) {
		compList.add(comp);
		constraintList.add(null);
	}

	public void enableAll(boolean b) {
		for (int i = 0; i < compList.size(); i++)
			enable((Component) compList.get(i), b, recursif);
	}

	public void enable(Component comp, boolean b, boolean recurse) {
		comp.setEnabled(b);
		if (recurse && comp instanceof Container) {
			Component[] children = ((Container) comp).getComponents();
			for (int i = 0; i < children.length; i++)
				enable(children[i], b, true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < compList.size(); i++) {
			try {
				Object obj = constraintList.get(i);
				boolean b;
				if (obj == null)
					b = ((AbstractButton) e.getSource()).isSelected();
				else
					b = ((Boolean) obj).booleanValue();
				enable((Component) compList.get(i), b, recursif);
			} catch (Exception ex) {
			}
		}
	}
}
