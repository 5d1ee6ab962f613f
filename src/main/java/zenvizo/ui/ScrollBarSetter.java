package zenvizo.ui;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Brings a scroll pane back to its top once the text just set in it has been laid out (the
 * layout runs on the event thread after setText, so the reset is queued behind it).
 */
public class ScrollBarSetter extends Thread {
	JScrollPane jsp;

	public ScrollBarSetter(JScrollPane jsp) {
		this.jsp = jsp;
	}

	public void run() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jsp.getVerticalScrollBar().setValue(0);
				jsp.getHorizontalScrollBar().setValue(0);
			}
		});
	}
}
