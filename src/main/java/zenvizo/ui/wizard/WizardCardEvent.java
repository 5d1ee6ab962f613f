package zenvizo.ui.wizard;

import java.awt.Component;
import java.util.EventObject;

/**
 * Tells the cards that a wizard button was used: the type is the button's action, the old
 * component is the card shown when it was pressed, the new one the card shown after.
 */
public class WizardCardEvent extends EventObject {
	public static final int NEXT = 0;
	public static final int PREVIOUS = 1;
	public static final int HELP = 2;
	public static final int CANCEL = 3;
	public static final int FINISH = 4;

	private int type;
	private Component oldComponent;
	private Component newComponent;

	public WizardCardEvent(Object source, int type, Component oldComponent, Component newComponent) {
		super(source);
		this.type = type;
		this.oldComponent = oldComponent;
		this.newComponent = newComponent;
	}

	public int getType() {
		return type;
	}

	public Component getOldComponent() {
		return oldComponent;
	}
}
