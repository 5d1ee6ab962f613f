package zenvizo.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;

/**
 * A wizard: a sequence of WizardCards shown one at a time, with a row of buttons, indexed like
 * the event types: NEXT, PREVIOUS, HELP, CANCEL, FINISH, and 5, a "first" button that is never
 * shown. Pressing a button tells every card with a WizardCardEvent.
 */
public class WizardPanel extends JPanel {
	private static final int NEXT = 0;
	private static final int PREVIOUS = 1;
	private static final int HELP = 2;
	private static final int CANCEL = 3;
	private static final int FINISH = 4;
	private static final String[] LABELS = { "Next >", "< Previous", "Help", "Cancel", "Finish", "<< First" };

	/** The data the cards edit. */
	public PrefsModel dataModel = new PrefsModel();
	private ArrayList cards = new ArrayList();
	private JPanel cardPanel = new JPanel(new BorderLayout());
	private Component current;
	private JButton[] buttons = new JButton[LABELS.length];
	private boolean done;

	/**
	 * @param owner not used: the one caller passes null
	 * @param icon a logo shown left of the cards, or null for none
	 * @param showFirst not used: the one caller passes false, the "first" button is not shown
	 */
	public WizardPanel(Component owner, ImageIcon icon, boolean showFirst) {
		super(new BorderLayout());
		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < LABELS.length; i++) {
			buttons[i] = new JButton(LABELS[i]);
			final int type = i;
			buttons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonPressed(type);
				}
			});
		}
		left.add(buttons[HELP]);
		right.add(buttons[PREVIOUS]);
		right.add(buttons[NEXT]);
		right.add(buttons[FINISH]);
		right.add(buttons[CANCEL]);
		JPanel bar = new JPanel(new BorderLayout());
		bar.setBorder(UIConstant.topLoweredEtchedBorder);
		bar.add(left, BorderLayout.WEST);
		bar.add(right, BorderLayout.EAST);
		add(cardPanel, BorderLayout.CENTER);
		add(bar, BorderLayout.SOUTH);
		if (icon != null) {
			JLabel logo = new JLabel(icon);
			logo.setVerticalAlignment(JLabel.TOP);
			add(logo, BorderLayout.WEST);
		}
	}

	void buttonPressed(int type) {
		switch (type) {
		case NEXT:
			next();
			break;
		case PREVIOUS:
			previous();
			break;
		case HELP:
			fireWizardCardEvent(HELP, current, current);
			break;
		case CANCEL:
			cancel();
			break;
		case FINISH:
			finish();
			break;
		}
	}

	/** Appends a card; the first card added is shown. */
	public void addCard(Component card) {
		cards.add(card);
		if (current == null)
			showCard(card);
		else
			enableBtn();
	}

	/** Takes a card out of the sequence (the wizard never removes the card shown). */
	public void removeCard(Component card) {
		cards.remove(card);
		enableBtn();
	}

	public Component getCurrentComp() {
		return current;
	}

	/** Goes to the next card once the current one validates. */
	public void next() {
		int i = cards.indexOf(current);
		if (done || i < 0 || i >= cards.size() - 1)
			return;
		if (current instanceof WizardCard && !((WizardCard) current).validateCard())
			return;
		i = cards.indexOf(current);
		if (i < 0 || i >= cards.size() - 1)
			return;
		Component nw = (Component) cards.get(i + 1);
		fireWizardCardEvent(NEXT, current, nw);
		showCard(nw);
	}

	public void previous() {
		int i = cards.indexOf(current);
		if (done || i <= 0)
			return;
		Component nw = (Component) cards.get(i - 1);
		fireWizardCardEvent(PREVIOUS, current, nw);
		showCard(nw);
	}

	public void cancel() {
		fireWizardCardEvent(CANCEL, current, current);
	}

	/** Ends the wizard once the current card validates. */
	public void finish() {
		if (done)
			return;
		if (current instanceof WizardCard && !((WizardCard) current).validateCard())
			return;
		fireWizardCardEvent(FINISH, current, current);
		setValidated(true);
	}

	/** Once validated the wizard no longer moves and its buttons keep their state. */
	public void setValidated(boolean b) {
		done = b;
	}

	/** Sets the buttons from the current card. */
	public void enableBtn() {
		if (done || !(current instanceof WizardCard))
			return;
		WizardCard card = (WizardCard) current;
		int i = cards.indexOf(card);
		buttons[NEXT].setEnabled(card.hasNext() && card.enableNext() && i < cards.size() - 1);
		buttons[PREVIOUS].setEnabled(card.hasPrev() && card.enablePrev() && i > 0);
		buttons[HELP].setEnabled(card.hasHelp());
		buttons[FINISH].setEnabled(card.isLast());
	}

	/** Tells every card of the sequence; newComp, the card shown after, is not used. */
	public void fireWizardCardEvent(int type, Component oldComp, Component newComp) {
		WizardCardEvent evt = new WizardCardEvent(this, type, oldComp);
		Object[] list = cards.toArray();
		for (int i = 0; i < list.length; i++)
			if (list[i] instanceof WizardCard)
				((WizardCard) list[i]).wizardCardChanged(evt);
	}

	public JButton getButton(int index) {
		return buttons[index];
	}

	public String getButtonLabel(int index) {
		return LABELS[index];
	}

	public JButton getNextBtn() {
		return buttons[NEXT];
	}

	public JButton getFinishBtn() {
		return buttons[FINISH];
	}

	private void showCard(Component card) {
		if (current instanceof WizardCard)
			((WizardCard) current).componentHidden();
		if (current != null)
			cardPanel.remove(current);
		current = card;
		cardPanel.add(card, BorderLayout.CENTER);
		if (card instanceof WizardCard)
			((WizardCard) card).componentShown();
		cardPanel.revalidate();
		cardPanel.repaint();
		enableBtn();
	}
}
