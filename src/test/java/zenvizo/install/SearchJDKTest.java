/*
 * Checks that SearchJDK.findJavaPath names a home with bin/javac or lib/tools.jar, so a JDK
 * without tools.jar passes too.
 */
package zenvizo.install;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class SearchJDKTest {

	@Test
	public void findsTheRunningJdkWithoutToolsJar() {
		String home = SearchJDK.findJavaPath();
		assertTrue("[" + home + "]", new File(home, "bin/javac").exists() || new File(home, "lib/tools.jar").exists());
	}
}
