package zenvizo.ui.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

/**
 * A card's data adapter: on every change of the wizard's data it enables the button when the
 * card's enableNext() allows it.
 */
public class EnableNext implements PropertyChangeListener {
	private WizardCard card;
	private AbstractButton button;

	public EnableNext(WizardCard card, AbstractButton button) {
		this.card = card;
		this.button = button;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		button.setEnabled(card.enableNext());
	}
}
