package zenvizo.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * One page of a WizardPanel: a title and a summary text at the top, the page's own panel in the
 * centre and, when asked for, a status line at the bottom. The data adapters listen to the
 * wizard's data only while the card is shown.
 */
public abstract class WizardCard extends JPanel {
	protected WizardPanel parent;
	private JLabel titleLabel = new JLabel();
	private JTextArea summaryText = new JTextArea();
	private JLabel statusLabel = new JLabel(" ");
	private ArrayList dataAdapters = new ArrayList();

	public WizardCard(WizardPanel parent) {
		this(parent, false);
	}

	public WizardCard(WizardPanel parent, boolean hasStatus) {
		super(new BorderLayout());
		this.parent = parent;
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
		summaryText.setEditable(false);
		summaryText.setLineWrap(true);
		summaryText.setWrapStyleWord(true);
		summaryText.setOpaque(false);
		summaryText.setFocusable(false);
		summaryText.setFont(titleLabel.getFont().deriveFont(Font.PLAIN, 12f));
		JPanel top = new JPanel(new BorderLayout(0, 5));
		top.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		top.add(titleLabel, BorderLayout.NORTH);
		top.add(summaryText, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
		if (hasStatus) {
			statusLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
			add(statusLabel, BorderLayout.SOUTH);
		}
	}

	public void setSummaryTitle(String title) {
		titleLabel.setText(title);
	}

	public void setSummaryText(String text) {
		summaryText.setText(text);
	}

	/** An empty text keeps the line's height. */
	public void setStatus(String text) {
		statusLabel.setText(text == null || text.length() == 0 ? " " : text);
	}

	public void setStatusColor(Color color) {
		statusLabel.setForeground(color);
	}

	public void setCenter(Component comp) {
		add(comp, BorderLayout.CENTER);
	}

	public void addDataAdapter(PropertyChangeListener adapter) {
		dataAdapters.add(adapter);
	}

	/** Called by the wizard when the card becomes the current one. */
	public void componentShown() {
		for (int i = 0; i < dataAdapters.size(); i++)
			parent.dataModel.addPropertyChangeListener((PropertyChangeListener) dataAdapters.get(i));
	}

	/** Called by the wizard when the card stops being the current one. */
	public void componentHidden() {
		for (int i = 0; i < dataAdapters.size(); i++)
			parent.dataModel.removePropertyChangeListener((PropertyChangeListener) dataAdapters.get(i));
	}

	public abstract boolean hasNext();

	public abstract boolean hasPrev();

	public abstract boolean isLast();

	public abstract boolean hasHelp();

	public abstract boolean enableNext();

	public abstract boolean enablePrev();

	/** Checks the card's input when Next or Finish is pressed; false keeps the card shown. */
	public abstract boolean validateCard();

	public abstract void wizardCardChanged(WizardCardEvent evt);
}
