/*
 * Looks for a JDK home and prints it when run. It checks java.home first, then java.home's parent
 * when java.home ends in jre, then a fixed list of Windows and Unix install paths built from
 * java.version. It returns the first one that passes isJDKPath, or an empty string if none does.
 * isJREPath tests for rt.jar in the same way.
 */
package zenvizo.install;

import java.io.File;

/**
 * A JDK home is a directory that holds lib/tools.jar (up to Java 8) or bin/javac.
 */
public class SearchJDK {
	
	static String jdkFile = "/lib/tools.jar";
	static String jreFile = "/lib/rt.jar";
	// si le JRE est dans le JDK
	static String jreFile2 = "/jre/lib/rt.jar";

	static String javaVersion = System.getProperty("java.version");
	static String osname = System.getProperty("os.name");

	public static void main(String args[]) {
		System.out.println(findJavaPath());
	}

	public static String findJavaPath() {
		String javaHome = System.getProperty("java.home");
		// When the install.exe property is "true", java.home is returned as is, without checking
		// for a JDK.
		if( javaHome!=null && "true".equals(System.getProperty("install.exe")) ) return javaHome;
		if( isJDKPath(javaHome) ) return javaHome;
		if( javaHome.endsWith("jre")) {
			// Removes the separator and "jre", so /opt/jdk/jre becomes /opt/jdk.
			javaHome = javaHome.substring(0,javaHome.length()-4);
			if( isJDKPath(javaHome) ) return javaHome;
		}
		// Drops the last two characters of the version, so 1.8.0 becomes 1.8; a version shorter
		// than two characters gives an empty string.
		String s = javaVersion.substring(0,Math.max(0,javaVersion.length()-2));
		String dir[] = {
									"C:\\Program Files\\Java\\jdk"+javaVersion,
									"C:\\Java\\jdk"+javaVersion,
									"D:\\jdk"+javaVersion,
									"D:\\jdk" +s,
									"D:\\jdk",
									"/usr/java",
									"/usr/lib/java",
									"/usr/local/java",
									"/usr/jdk"+javaVersion,
									"/usr/lib/jdk"+javaVersion,
									"/usr/jdk"+s,
									"/usr/jdk/jdk"+javaVersion,
									"/usr/local/jdk" +javaVersion,
									"/usr/local/jdk" +s,
									"/System/Library/Frameworks/JavaVM.framework"
									};
		for(int i=0;i<dir.length;i++) {
			if( isJDKPath(dir[i]) ) return dir[i];
		}
		return "";
	}

	public static boolean isJDKPath(String s) {
		// When os.name starts with Mac, every path counts as a JDK, so findJavaPath returns
		// java.home at its first check.
		if( osname.startsWith("Mac") ) return true;
		String tools = s+jdkFile;
		return new File(tools).exists() || new File(s+"/bin/javac").exists();
	}

	public static boolean isJREPath(String s) {
		if( osname.startsWith("Mac") ) return true;
		String jre = s+jreFile;
		if( new File(jre).exists() ) return true;
		jre = s+jreFile2;
		return new File(jre).exists();
	}
}
