package zenvizo.install;

/**
 * This class prevents a password from echoing on the console.
 */
class MaskingThread extends Thread {
    /**
     * Used to stop the masking thread.
     */
    private volatile boolean masking;

     /**
     * The character written over each typed character.
     */
    char echochar = ' ';

    /**
     * @param prompt  The prompt displayed to the user
     */
    public MaskingThread(String prompt) {
        System.out.print(prompt);
        // The flag is true while masking; stopMasking() clears it to end the loop. It is set
        // here, before the thread starts, so that an early stopMasking() is not undone.
        masking = true;
    }

    /**
     * Begin masking until told to stop.
     */
    public void run() {
        // Saved so that the finally block can restore it.
        int priority = Thread.currentThread().getPriority();
        // Maximum priority keeps the overwrite running close behind each echoed keystroke.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        try {
            while(masking) {
                System.out.print("\b" + echochar);
                try {
                    // attempt masking at this rate
                    Thread.currentThread().sleep(1);
                }catch (InterruptedException iex) {
                    // Restores the interrupt status and ends masking.
                    Thread.currentThread().interrupt();
                     return;
                }
            }
        } finally { // restore the original priority
            Thread.currentThread().setPriority(priority);
        }
    }

    /**
     * Instruct the thread to stop masking.
     */
    public void stopMasking() { this.masking = false; }
}
