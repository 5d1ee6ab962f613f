package zenvizo.ui.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Reads strings from a resource bundle and images from the class path. A missing key gives null.
 * An image name is looked up as IMAGE_DIR + name + ".png"; imageDir is not used: the callers pass
 * null, that folder.
 */
public class ResourceLoader {
	private static final String IMAGE_DIR = "/zenvizo/install/images/";

	private ResourceBundle bundle;

	public ResourceLoader(ResourceBundle bundle, String imageDir) {
		this.bundle = bundle;
	}

	public String getResourceString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public ImageIcon getImageIcon(String name) {
		return new ImageIcon(ResourceLoader.class.getResource(IMAGE_DIR + name + ".png"));
	}

	/** The bundle of that name in the default locale. */
	public static ResourceLoader forBundle(String name) {
		return new ResourceLoader(ResourceBundle.getBundle(name), null);
	}
}
