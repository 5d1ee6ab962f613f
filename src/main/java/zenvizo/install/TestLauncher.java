/*
 * Runs ServerLauncher synchronously on the calling thread, using the command-line arguments as the
 * command.
 */
package zenvizo.install;

class TestLauncher {
	////////////////////////////* MAIN *//////////////////////////////
	public static void main(String[] args) {
		ServerLauncher serverLauncher = new ServerLauncher(args);
		serverLauncher.run();
	}
}
