package zenvizo.ui.util;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Reads strings from a resource bundle and images from the class path. A missing key (or a
 * missing bundle) gives null. An image name without extension is looked up as
 * imageDir + name + ".png" (then ".gif", ".jpg").
 */
public class ResourceLoader {
	public static final String DEFAULT_IMAGE_DIR = "/zenvizo/install/images/";

	private ResourceBundle bundle;
	private String imageDir;

	public ResourceLoader(ResourceBundle bundle, String imageDir) {
		this.bundle = bundle;
		this.imageDir = imageDir == null ? DEFAULT_IMAGE_DIR : imageDir;
	}

	public String getResourceString(String key) {
		if (bundle == null)
			return null;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public ImageIcon getImageIcon(String name) {
		String[] exts = name.indexOf('.') >= 0 ? new String[] { "" } : new String[] { ".png", ".gif", ".jpg" };
		for (String ext : exts) {
			URL url = ResourceLoader.class.getResource(imageDir + name + ext);
			if (url != null)
				return new ImageIcon(url);
		}
		return null;
	}

	/** The bundle of that name in the default locale, or a loader that finds nothing. */
	public static ResourceLoader forBundle(String name) {
		try {
			return new ResourceLoader(ResourceBundle.getBundle(name), null);
		} catch (MissingResourceException e) {
			return new ResourceLoader(null, null);
		}
	}
}
