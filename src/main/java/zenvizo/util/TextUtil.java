package zenvizo.util;

/**
 * Text helpers.
 */
public class TextUtil {

	/**
	 * Chooses between marked paragraphs of text: a paragraph is enclosed in [name] ... [/name].
	 * The paragraphs named keep stay without their markers, those named drop go with their markers;
	 * a line end right after a marker goes with it.
	 */
	public static String setParagraph(String text, String keep, String drop) {
		String open = "[" + drop + "]", close = "[/" + drop + "]";
		int start;
		while ((start = text.indexOf(open)) != -1) {
			int end = text.indexOf(close, start);
			end = end == -1 ? text.length() : skipEol(text, end + close.length());
			text = text.substring(0, start) + text.substring(end);
		}
		text = removeMarker(text, "[" + keep + "]");
		return removeMarker(text, "[/" + keep + "]");
	}

	private static String removeMarker(String text, String marker) {
		int start;
		while ((start = text.indexOf(marker)) != -1) {
			text = text.substring(0, start) + text.substring(skipEol(text, start + marker.length()));
		}
		return text;
	}

	private static int skipEol(String text, int i) {
		if (text.startsWith("\r\n", i)) return i + 2;
		if (text.startsWith("\n", i)) return i + 1;
		return i;
	}
}
