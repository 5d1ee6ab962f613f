// Stand-in for the ICE JNI Registry library (com.ice.jni.registry), which reaches the Windows
// registry through a native DLL. This one has no native part: it keeps the keys and their string
// values in a properties file, named by the system property com.ice.jni.registry.file (default
// .zenvizo-registry.properties under user.home), so that each run sees the earlier runs' changes.
package com.ice.jni.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The top-level keys and the command-line edits (create, setstr, delkey, delval).
 */
public class Registry {

	// The top-level keys the installer names, long and short.
	private static final String[][] TOP = { { "HKEY_LOCAL_MACHINE", "HKLM" }, { "HKEY_CURRENT_USER", "HKCU" } };

	// Keys every Windows registry holds, present in a new file.
	private static final String[] STANDARD = {
			"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
			"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall" };

	/**
	 * The top-level key of that name, long (HKEY_LOCAL_MACHINE) or short (HKLM); null if unknown.
	 */
	public static RegistryKey getTopLevelKey(String name) {
		for (int i = 0; i < TOP.length; i++) {
			if (TOP[i][0].equalsIgnoreCase(name) || TOP[i][1].equalsIgnoreCase(name))
				return new RegistryKey(TOP[i][0]);
		}
		return null;
	}

	/**
	 * Runs one edit, keys named in full from their top-level key: "create key", "setstr key name
	 * data", "delkey key subkey" (with all it holds), otherwise "delval key name". Errors are
	 * printed.
	 */
	public static void subMain(String[] argv) {
		try {
			Properties p = load();
			String key = path(argv[1]);
			if ("create".equals(argv[0])) {
				for (int i = key.indexOf('\\'); i != -1; i = key.indexOf('\\', i + 1))
					p.setProperty("K\t" + key.substring(0, i), "");
				p.setProperty("K\t" + key, "");
			} else if ("setstr".equals(argv[0])) {
				check(p, key);
				p.setProperty("V\t" + key + "\t" + argv[2], argv[3]);
			} else if ("delkey".equals(argv[0])) {
				String sub = key + "\\" + argv[2];
				check(p, sub);
				for (Object k : p.keySet().toArray()) {
					String s = ((String) k).substring(2);
					if (s.equals(sub) || s.startsWith(sub + "\\") || s.startsWith(sub + "\t")) p.remove(k);
				}
			} else {
				if (p.remove("V\t" + key + "\t" + argv[2]) == null)
					throw new RegistryException("no value '" + argv[2] + "' in " + key);
			}
			save(p);
		} catch (Exception e) {
			System.err.println("Registry " + argv[0] + ": " + e.getMessage());
		}
	}

	static void check(Properties p, String key) throws RegistryException {
		if (p.getProperty("K\t" + key) == null)
			throw new RegistryException("no key " + key);
	}

	// The full name with the long top-level name, e.g. HKLM\A gives HKEY_LOCAL_MACHINE\A.
	static String path(String full) {
		int sep = full.indexOf('\\');
		return getTopLevelKey(full.substring(0, sep)).name + full.substring(sep);
	}

	static File file() {
		return new File(System.getProperty("com.ice.jni.registry.file",
				System.getProperty("user.home") + File.separator + ".zenvizo-registry.properties"));
	}

	static Properties load() throws IOException {
		Properties p = new Properties();
		File f = file();
		if (!f.exists()) {
			for (int i = 0; i < STANDARD.length; i++) {
				String key = STANDARD[i];
				for (int j = key.indexOf('\\'); j != -1; j = key.indexOf('\\', j + 1))
					p.setProperty("K\t" + key.substring(0, j), "");
				p.setProperty("K\t" + key, "");
			}
			return p;
		}
		InputStream in = new FileInputStream(f);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	static void save(Properties p) throws IOException {
		File f = file().getAbsoluteFile();
		f.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(f);
		try {
			p.store(out, "registry stand-in");
		} finally {
			out.close();
		}
	}
}
