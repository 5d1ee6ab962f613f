package zenvizo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Unpacks jars into directories and packs a directory into a jar.
 */
public class JarUtility {

	/**
	 * Unpacks every entry of jar under dir (created when missing).
	 */
	public static void ExplodeJar(String jar, String dir) throws IOException {
		File base = new File(dir);
		base.mkdirs();
		JarFile jf = new JarFile(jar);
		try {
			Enumeration<JarEntry> e = jf.entries();
			while (e.hasMoreElements()) {
				JarEntry je = e.nextElement();
				File f = new File(base, je.getName());
				if (je.isDirectory()) {
					f.mkdirs();
				} else {
					f.getParentFile().mkdirs();
					write(jf.getInputStream(je), f);
				}
			}
		} finally {
			jf.close();
		}
	}

	/** verbose is not used: the callers pass false. */
	public static void ExplodeJar(String jar, String dir, boolean verbose) throws IOException {
		ExplodeJar(jar, dir);
	}

	/**
	 * Writes the one entry named entry of jar to the file dest.
	 */
	public static void explodeJar(File jar, String entry, File dest) throws IOException {
		JarFile jf = new JarFile(jar);
		try {
			JarEntry je = jf.getJarEntry(entry);
			if (je == null) throw new FileNotFoundException(jar + "!" + entry);
			write(jf.getInputStream(je), dest);
		} finally {
			jf.close();
		}
	}

	/**
	 * Packs the tree under dir into jar. The manifest is new (it keeps only the main attributes of
	 * dir's META-INF/MANIFEST.MF, if any); the signature files of unpacked jars are left out.
	 */
	public static void CreateJar(String jar, String dir) throws IOException {
		File base = new File(dir);
		Manifest mf = new Manifest();
		File old = new File(base, "META-INF/MANIFEST.MF");
		if (old.isFile()) {
			InputStream in = new FileInputStream(old);
			try {
				mf.getMainAttributes().putAll(new Manifest(in).getMainAttributes());
			} finally {
				in.close();
			}
		}
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf);
		try {
			add(out, base, "");
		} finally {
			out.close();
		}
	}

	private static void add(JarOutputStream out, File dir, String prefix) throws IOException {
		File[] list = dir.listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			String name = prefix + list[i].getName();
			if (list[i].isDirectory()) {
				out.putNextEntry(new JarEntry(name + "/"));
				out.closeEntry();
				add(out, list[i], name + "/");
			} else if (!isManifestOrSignature(name)) {
				JarEntry je = new JarEntry(name);
				je.setTime(list[i].lastModified());
				out.putNextEntry(je);
				InputStream in = new FileInputStream(list[i]);
				try {
					FileUtility.copy(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		}
	}

	private static boolean isManifestOrSignature(String name) {
		String n = name.toUpperCase();
		if (!n.startsWith("META-INF/") || n.indexOf('/', 9) != -1) return false;
		return n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")
				|| n.endsWith(".DSA") || n.endsWith(".EC") || n.startsWith("META-INF/SIG-");
	}

	private static void write(InputStream in, File f) throws IOException {
		try {
			OutputStream out = new FileOutputStream(f);
			try {
				FileUtility.copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
