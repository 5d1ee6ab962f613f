/*
 * Builds a home whose common/lib and lib jars each hold one class and an old signature file, runs
 * MakeSignJar.main on it, then checks that the merged superviser.jar holds exactly those classes,
 * each one signed, that no old signature was copied over, and that the working files under tmp are
 * gone.
 */
package zenvizo.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.Test;

import zenvizo.util.FileUtility;

public class MakeSignJarTest {

	@Test
	public void mergesTheHomeJarsIntoOneSignedJar() throws Exception {
		// Removed first so jars left by an earlier run cannot add classes.
		File home = new File("target/signjar-home");
		FileUtility.RemoveDirectory(home);
		MakeSignJar mk = new MakeSignJar(home.getPath());
		Set<String> classes = new HashSet<String>();
		// The jar lists come from the tool itself; the hash code in the package gives each common
		// jar its own class name.
		for (String c : mk.commons) classes.add(jar(new File(home, "common/lib/" + c), "c/" + c.hashCode()));
		for (String l : mk.lib) classes.add(jar(new File(home, "lib/zenvizo-" + l + ".jar"), "zenvizo/" + l));

		MakeSignJar.main(new String[] { home.getPath() });

		// Opened with verification on, so the signatures are checked as entries are read.
		JarFile jf = new JarFile(new File(home, "repository/apps/system/superviser/lib/superviser.jar"), true);
		Set<String> found = new HashSet<String>();
		for (JarEntry e : java.util.Collections.list(jf.entries())) {
			InputStream in = jf.getInputStream(e);
			// A JarEntry reports its code signers only after its data has been read to the end.
			while (in.read() != -1) { }
			in.close();
			if (e.getName().endsWith(".class")) {
				assertNotNull(e.getName() + " not signed", e.getCodeSigners());
				found.add(e.getName());
			}
		}
		assertNull("old signature copied", jf.getEntry("META-INF/OLD.SF"));
		jf.close();
		// Equal sets: no class was lost in the merge and none was added.
		assertEquals(classes, found);
		assertFalse(new File(home, "tmp/super").exists());
		assertFalse(new File(home, "tmp/keystore").exists());
		assertFalse(new File(home, "tmp/build.xml").exists());
	}

	/** A jar holding one class and the signature file of an earlier signing. */
	private static String jar(File f, String pkg) throws Exception {
		f.getParentFile().mkdirs();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(f));
		String name = pkg + "/C.class";
		out.putNextEntry(new JarEntry(name));
		out.write(1);
		out.putNextEntry(new JarEntry("META-INF/OLD.SF"));
		out.write(1);
		out.close();
		return name;
	}
}
