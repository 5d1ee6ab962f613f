package zenvizo.adt;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A small non-modal window with a label and a progress bar, driven by a ProgressContext.
 * Subclasses give the texts and the bar's maximum, and call initialize() from their constructor.
 */
public abstract class ProgressBarFrame extends JDialog {
	JProgressBar progressBar;

	public ProgressBarFrame(JFrame parent) {
		super(parent, false);
	}

	public abstract String getLabelString();

	public abstract String getDialogTitle();

	public abstract int getInitialMax();

	protected void initialize() {
		setTitle(getDialogTitle());
		progressBar = new JProgressBar(0, getInitialMax());
		JPanel jp = new JPanel(new BorderLayout(5, 5));
		jp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jp.add(new JLabel(getLabelString()), BorderLayout.NORTH);
		jp.add(progressBar, BorderLayout.CENTER);
		setContentPane(jp);
		pack();
		setSize(Math.max(getWidth(), 350), getHeight());
		setLocationRelativeTo(getParent());
	}
}
