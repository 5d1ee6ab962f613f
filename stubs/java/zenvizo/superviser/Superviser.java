// Stand-in for zenvizo.superviser.Superviser, the server product's supervision console, of which
// the installer only calls getResourceString. Its string table is not part of this project, so
// the stand-in reads the same texts from the installer's bundle (key "Installer." + name).
package zenvizo.superviser;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Superviser {

	/** The text of that name, or the name itself when the bundle has none. */
	public static String getResourceString(String name) {
		try {
			return ResourceBundle.getBundle("zenvizo.install.Resources").getString("Installer." + name);
		} catch (MissingResourceException e) {
			return name;
		}
	}
}
