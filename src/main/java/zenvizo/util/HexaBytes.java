package zenvizo.util;

/**
 * Bytes as hexadecimal text.
 */
public class HexaBytes {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Two upper-case hex digits per byte, e.g. {'L','I','N'} gives "4C494E".
	 */
	public static String toHexa(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(DIGITS[(b[i] >> 4) & 0xF]).append(DIGITS[b[i] & 0xF]);
		}
		return sb.toString();
	}
}
