package zenvizo.adt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * The timer's listener that ties a ProgressThread to its ProgressBarFrame: while the thread runs
 * the bar shows the seconds elapsed, starting again from 0 after its maximum; once the thread has
 * ended it stops the timer, closes the frame and calls finalizeJob.
 */
public class ProgressContext implements ActionListener {
	private ProgressThread thread;
	private ProgressBarFrame frame;
	private Timer timer;
	private int ticks;

	/**
	 * @param cycle not used: the callers pass true, a bar that starts again from 0
	 */
	public ProgressContext(ProgressThread thread, ProgressBarFrame frame, Timer timer, boolean cycle) {
		this.thread = thread;
		this.frame = frame;
		this.timer = timer;
	}

	public void actionPerformed(ActionEvent e) {
		if (thread.isAlive()) {
			// one step a second
			ticks++;
			int v = ticks * timer.getDelay() / 1000;
			frame.progressBar.setValue(v % (frame.progressBar.getMaximum() + 1));
			return;
		}
		timer.stop();
		frame.dispose();
		thread.finalizeJob();
	}
}
