package zenvizo.ui.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a page in the user's web browser.
 */
public class BrowserHelper {

	/**
	 * Shows url in the desktop browser, or with xdg-open where the desktop API is missing. The
	 * target window name is not used by either.
	 */
	public static void displayURL(String url, String target) throws Exception {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(new URI(url));
		} else {
			new ProcessBuilder("xdg-open", url).start();
		}
	}
}
