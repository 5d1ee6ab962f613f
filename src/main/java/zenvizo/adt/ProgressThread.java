package zenvizo.adt;

/**
 * A job run in its own thread and followed by a ProgressContext: runJob does the work,
 * finalizeJob is called on the event thread once the thread has ended.
 */
public abstract class ProgressThread extends Thread {
	private volatile boolean succeeded;

	/** The work; true when it succeeded. */
	public abstract boolean runJob();

	/** Called on the event thread after runJob has returned. */
	public abstract void finalizeJob();

	public boolean hasSucceeded() {
		return succeeded;
	}

	public void run() {
		succeeded = runJob();
	}
}
