package zenvizo.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole files and resources.
 */
public class FileContent {

	/**
	 * The bytes of the resource dir + name, loaded by this class's loader; loader is not used: the
	 * callers pass null.
	 */
	public static byte[] getResourceContent(String dir, String name, ClassLoader loader) throws IOException {
		InputStream in = FileContent.class.getClassLoader().getResourceAsStream(dir + name);
		if (in == null) throw new FileNotFoundException(dir + name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtility.copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
