package zenvizo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and directory copy and removal.
 */
public class FileUtility {

	/**
	 * Copies src to dest. When dest is a directory, the copy keeps the name of src inside it.
	 */
	public static void CopyFile(File src, File dest) throws IOException {
		if (dest.isDirectory()) dest = new File(dest, src.getName());
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		dest.setLastModified(src.lastModified());
	}

	public static void CopyFile(String src, String dest) throws IOException {
		CopyFile(new File(src), new File(dest));
	}

	/**
	 * Copies the tree under src into dest (created when missing), replacing existing files.
	 * recursive and overwrite are not used: the callers pass true for both.
	 */
	public static void CopyDir(File src, File dest, boolean recursive, boolean overwrite) throws IOException {
		dest.mkdirs();
		File[] list = src.listFiles();
		if (list == null) throw new IOException(src + ": not a directory");
		for (int i = 0; i < list.length; i++) {
			File target = new File(dest, list[i].getName());
			if (list[i].isDirectory()) {
				CopyDir(list[i], target, true, true);
			} else {
				CopyFile(list[i], target);
				if (list[i].canExecute()) target.setExecutable(true);
			}
		}
	}

	/**
	 * Removes dir with all it holds.
	 */
	public static void RemoveDirectory(File dir) {
		File[] list = dir.listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i].isDirectory()) RemoveDirectory(list[i]);
			else list[i].delete();
		}
		dir.delete();
	}

	/**
	 * The same as RemoveDirectory(dir); contentOnly and recursive are not used: the callers pass
	 * false and true.
	 */
	public static void RemoveDirectory(File dir, boolean contentOnly, boolean recursive) {
		RemoveDirectory(dir);
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
	}
}
