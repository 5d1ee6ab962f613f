package zenvizo.util;

/**
 * String helpers.
 */
public class StringUtility {

	/**
	 * Replaces every occurrence of from in s by to, literally (no pattern).
	 */
	public static String replace(String s, String from, String to) {
		return s.replace(from, to);
	}

	/**
	 * A Throwable that reports t as a Zenvizo error, with t's stack trace, for printing.
	 */
	public static Throwable ZenvizoThrowable(Throwable t) {
		Throwable z = new Throwable("Zenvizo: " + t.getMessage());
		z.setStackTrace(t.getStackTrace());
		return z;
	}
}
