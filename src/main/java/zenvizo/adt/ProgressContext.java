package zenvizo.adt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * The timer's listener that ties a ProgressThread to its ProgressBarFrame: each tick moves the
 * bar one step; once the thread has ended it stops the timer, closes the frame and calls
 * finalizeJob.
 */
public class ProgressContext implements ActionListener {
	private ProgressThread thread;
	private ProgressBarFrame frame;
	private Timer timer;
	private boolean cycle;
	private int ticks;

	/**
	 * @param cycle when true the bar starts again from 0 after its maximum, otherwise it stays
	 *            full
	 */
	public ProgressContext(ProgressThread thread, ProgressBarFrame frame, Timer timer, boolean cycle) {
		this.thread = thread;
		this.frame = frame;
		this.timer = timer;
		this.cycle = cycle;
	}

	public void actionPerformed(ActionEvent e) {
		if (thread.isAlive() || thread.getState() == Thread.State.NEW) {
			// one step a second with the usual 50 ms timer
			ticks++;
			int max = frame.progressBar.getMaximum();
			int v = ticks * timer.getDelay() / 1000;
			frame.progressBar.setValue(cycle ? v % (max + 1) : Math.min(v, max));
			return;
		}
		timer.stop();
		frame.dispose();
		thread.finalizeJob();
	}
}
