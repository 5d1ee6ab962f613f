/*
 * Runs an external command on its own thread and counts its standard-output lines as a progress
 * value, and can run a second command after the first ends. Other threads poll hasFinished,
 * getCount and getString. finish becomes true after normal completion and also after any
 * Throwable, so a poller stops waiting in both cases.
 */
package zenvizo.install;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ServerLauncher extends Thread {
	String[] argv, secondCommand;
	int count = 0;
	boolean finish = false;
	String text;
	boolean debug;
	public ServerLauncher(String[] command) {
		argv = command;
	}
	public void setDebug(boolean enabled) {
		debug = enabled;
	}
	public boolean hasFinished() {
		return finish;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int val) {
		count = val;
	}
	public void setString(String s) {
		text = s;
	}
	public String getString() {
		return text;
	}
	public void setSecondCommand(String[] cmd) {
		secondCommand = cmd;
	}
	public void run() {
		try {
			if (debug) {
				for (int i = 0; i < argv.length; i++) {
					System.err.println("-> argv["+i+"]=[" + argv[i] + "]");
				}
			}
			// Only standard output is read; the error stream is discarded, so that the command
			// never blocks on it.
			Process p = new ProcessBuilder(argv).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String str;
			// Each output line raises count by one. A line beginning with the Tomcat start banner
			// records that banner in text for getString.
			while ((str = in.readLine()) != null) {
				count++;
				if (debug) {
					System.err.println(count + " [" + str + "]");
				}
				if (str.startsWith("Starting Jakarta Tomcat")) {
					text = "Starting Jakarta Tomcat";
				}
			}
			in.close();
			p.getOutputStream().close();
			// The second command starts only after the first one's output reaches its end, and its
			// lines keep adding to the same count.
			if (secondCommand != null) {
				p = new ProcessBuilder(secondCommand).redirectError(ProcessBuilder.Redirect.DISCARD).start();
				in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				while ((str = in.readLine()) != null) {
					count++;
					// Lines from the second command are echoed even when debug is off.
					System.err.println(count + " [" + str + "]");
				}
				in.close();
				p.getOutputStream().close();
			}
			System.err.println("FINISH...");
			finish = true;
		} catch (Throwable t) {
			t.printStackTrace();
			finish = true;
		}
	}
}
