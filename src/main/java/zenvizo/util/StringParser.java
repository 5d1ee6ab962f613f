package zenvizo.util;

/**
 * Splits a string on a delimiter. Unlike StringTokenizer, two delimiters in a row give an empty
 * token, and a trailing delimiter gives a last empty token; an empty string gives no token.
 */
public class StringParser {

	private final String s;
	private final String delim;
	private int pos;

	public StringParser(String s, String delim) {
		this.s = s;
		this.delim = delim;
		this.pos = s.length() == 0 ? -1 : 0;
	}

	public boolean hasMoreTokens() {
		return pos != -1;
	}

	public String nextToken() {
		if (pos == -1) throw new java.util.NoSuchElementException();
		int end = s.indexOf(delim, pos);
		String token;
		if (end == -1) {
			token = s.substring(pos);
			pos = -1;
		} else {
			token = s.substring(pos, end);
			pos = end + delim.length();
		}
		return token;
	}
}
