package zenvizo.install;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.TreeSet;

import zenvizo.util.HexaBytes;

/**
 * The lines that identify this host in a licence request: host name, system, the host's network
 * addresses and, when asked, their hardware addresses, then a KEY line: the SHA-1 of these lines
 * with the hardware addresses, whether they are printed or not, so that a host has one KEY.
 */
public class Preth {

	public static String preth(Object out) {
		return preth(out, true);
	}

	/**
	 * Returns the lines, separated by the line separator; out, when it is a PrintStream, gets them
	 * printed too. hardware adds a MAC line per hardware address (loopback left out).
	 */
	public static String preth(Object out, boolean hardware) {
		String nl = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			host = "unknown";
		}
		sb.append("HOST: ").append(host).append(nl);
		sb.append("OS: ").append(System.getProperty("os.name")).append(' ')
			.append(System.getProperty("os.version")).append(' ').append(System.getProperty("os.arch")).append(nl);
		TreeSet<String> addresses = new TreeSet<String>();
		TreeSet<String> macs = new TreeSet<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isLoopback()) continue;
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLinkLocalAddress()) addresses.add(a.getHostAddress());
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length > 0) macs.add(HexaBytes.toHexa(mac));
			}
		} catch (Exception e) { }
		for (String a : addresses) sb.append("ADDRESS: ").append(a).append(nl);
		int beforeMacs = sb.length();
		for (String m : macs) sb.append("MAC: ").append(m).append(nl);
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
			if (!hardware) sb.setLength(beforeMacs);
			sb.append("KEY: ").append(HexaBytes.toHexa(d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (out instanceof PrintStream) ((PrintStream) out).println(sb);
		return sb.toString();
	}

	public static void main(String[] args) {
		preth(System.out);
	}
}
