// Stand-in for com.ice.jni.registry.RegistryKey of the ICE JNI Registry library: a key of the
// file-kept registry of Registry (no native library).
package com.ice.jni.registry;

import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A registry key, named in full from its top-level key.
 */
public class RegistryKey {

	final String name;

	RegistryKey(String name) {
		this.name = name;
	}

	/**
	 * The key sub (a path of one or more names) below this one; access is not checked.
	 */
	public RegistryKey openSubKey(String sub, int access) throws RegistryException, java.io.IOException {
		String key = Registry.path(name + "\\" + sub);
		Registry.check(Registry.load(), key);
		return new RegistryKey(key);
	}

	/**
	 * The string value named valueName of this key.
	 */
	public RegistryValue getValue(String valueName) throws RegistryException, java.io.IOException {
		String data = Registry.load().getProperty("V\t" + name + "\t" + valueName);
		if (data == null) throw new RegistryException("no value '" + valueName + "' in " + name);
		return new RegStringValue(data);
	}

	/**
	 * The names of the keys just below this one, sorted.
	 */
	public Enumeration keyElements() throws java.io.IOException {
		return names("K\t" + name + "\\", '\\');
	}

	/**
	 * The names of the values of this key, sorted.
	 */
	public Enumeration valueElements() throws java.io.IOException {
		return names("V\t" + name + "\t", '\t');
	}

	private Enumeration names(String prefix, char sep) throws java.io.IOException {
		Properties p = Registry.load();
		TreeSet<String> set = new TreeSet<String>();
		for (Object k : p.keySet()) {
			String s = (String) k;
			if (s.startsWith(prefix) && s.indexOf(sep, prefix.length()) == -1)
				set.add(s.substring(prefix.length()));
		}
		return new Vector<String>(set).elements();
	}
}
