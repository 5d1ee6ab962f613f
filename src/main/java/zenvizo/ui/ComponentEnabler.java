package zenvizo.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;

/**
 * Enables or disables a list of components from a button's selection state. Each component has
 * a null constraint in constraintList (the subclasses' actions read it).
 */
public class ComponentEnabler implements ActionListener {
	protected ArrayList compList = new ArrayList();
	protected ArrayList constraintList = new ArrayList();
	/** Passed to enable by the subclasses; never set, so only the components themselves are switched. */
	protected boolean recursif;

	public void add(Component comp) {
		compList.add(comp);
		constraintList.add(null);
	}

	public void enableAll(boolean b) {
		for (int i = 0; i < compList.size(); i++)
			enable((Component) compList.get(i), b, recursif);
	}

	/** recurse is not used: the callers pass false. */
	public void enable(Component comp, boolean b, boolean recurse) {
		comp.setEnabled(b);
	}

	public void actionPerformed(ActionEvent e) {
		boolean b = ((AbstractButton) e.getSource()).isSelected();
		for (int i = 0; i < compList.size(); i++)
			enable((Component) compList.get(i), b, recursif);
	}
}
