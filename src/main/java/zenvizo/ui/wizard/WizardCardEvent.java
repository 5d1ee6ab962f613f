package zenvizo.ui.wizard;

import java.awt.Component;
import java.util.EventObject;

/**
 * Tells the cards that a wizard button was used: the type is the button's index in WizardPanel
 * (0 next, 1 previous, 2 help, 3 cancel, 4 finish), the old component is the card shown when it
 * was pressed.
 */
public class WizardCardEvent extends EventObject {
	private int type;
	private Component oldComponent;

	public WizardCardEvent(Object source, int type, Component oldComponent) {
		super(source);
		this.type = type;
		this.oldComponent = oldComponent;
	}

	public int getType() {
		return type;
	}

	public Component getOldComponent() {
		return oldComponent;
	}
}
