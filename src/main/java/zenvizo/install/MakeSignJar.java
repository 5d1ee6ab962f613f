/*
 * Builds one signed jar out of many. The constructor sets a work area: the home directory's tmp
 * folder, with a super subfolder that it creates. mkjar unpacks the listed jars into super,
 * repacks them as tmp/superviser.jar, and writes a keystore and an Ant build.xml from classpath
 * resources next to it. sign runs that build file's default target, and finish moves the jar into
 * the repository tree and deletes the work files. The three steps share only the constructor's
 * paths and must run in that order, since each reads what the previous one wrote.
 */
package zenvizo.install;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zenvizo.util.FileContent;
import zenvizo.util.FileUtility;
import zenvizo.util.JarUtility;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class MakeSignJar {

	/**
	 * Jar file names, used as they are, under <home>/common/lib; they are unpacked before the lib
	 * entries.
	 */
	String commons[] = {
			"Jipe.jar",
			"connector-api.jar",
			"ejb-2_1-api.jar",
			"jcalendar.jar",
			"jgraph.jar",
			"jts.jar",
			"l2fprod-common-all.jar",
			"tinylaf.jar",
			"tyrex-0.9.7.0.jar"
			};

	/**
	 * Short names that mkjar turns into jar names under <home>/lib; they are unpacked in this
	 * order after the common jars.
	 */
	String lib[] = {
			"client",
			"tools",
			"jms",
			"connector",
			"connector-cci",
			"license",
			"adt",
			"ui",
			"superviser",
			"process",
			"server",
			"license",
			"common"
	};

	String zenvizoHome;
	File baseDir;
	/**
	 * The staging directory baseDir/super that every jar is unpacked into and repacked from;
	 * finish deletes it.
	 */
	File dest;

	public MakeSignJar(String home) {
		zenvizoHome = home;
		StringBuffer sb = new StringBuffer(zenvizoHome);
		sb.append(File.separatorChar).append("tmp");
		baseDir = new File(sb.toString());
		sb.append(File.separatorChar).append("super");
		dest = new File(sb.toString());
		// Created at construction so mkjar can unpack straight into it; mkdirs just returns false
		// if it already exists.
		dest.mkdirs();
	}

	public void execute() throws Exception {
		mkjar();
		sign();
		finish();
	}
	
	/**
	 * A missing jar or a failed move throws and leaves the files in tmp.
	 */
	public void finish() {
		try {
			StringBuffer sb = new StringBuffer(zenvizoHome);
			sb.append(File.separatorChar).append("repository")
			.append(File.separatorChar).append("apps")
			.append(File.separatorChar).append("system")
			.append(File.separatorChar).append("superviser")
			.append(File.separatorChar).append("lib")
			.append(File.separatorChar).append("superviser.jar");
			File nj = new File(sb.toString());
			// Creates the repository lib directories, because renameTo does not create missing
			// parents.
			nj.getParentFile().mkdirs();
			File jar = new File(baseDir,"superviser.jar");
			if (!jar.renameTo(nj))
				throw new IOException("cannot move " + jar + " to " + nj);
			FileUtility.RemoveDirectory(dest);
			File f = new File(baseDir,"keystore");
			f.delete();
			f = new File(baseDir,"build.xml");
			f.delete();
		}catch(Exception e) {
			throw new IllegalStateException("superviser.jar not installed", e);
		}
	}
	
	public void mkjar() throws IOException {
		StringBuffer sb = new StringBuffer(zenvizoHome);
		sb.append(File.separatorChar).append("common")
		.append(File.separatorChar).append("lib");
		File src = new File(sb.toString());

		for(int i=0;i<commons.length;i++) {
			File srcjar = new File(src,commons[i]);
			JarUtility.ExplodeJar(srcjar.getAbsolutePath(),dest.getAbsolutePath());
		}

		sb = new StringBuffer(zenvizoHome);
		sb.append(File.separatorChar).append("lib");
		src = new File(sb.toString());

		for(int i=0;i<lib.length;i++) {
			// Each lib entry names lib/zenvizo-<entry>.jar, e.g. "client" gives zenvizo-client.jar.
			File srcjar = new File(src,"zenvizo-"+lib[i]+".jar");
			JarUtility.ExplodeJar(srcjar.getAbsolutePath(),dest.getAbsolutePath());
		}

		// The jar goes in baseDir, outside dest, so packing dest does not include the jar being
		// written.
		File jar  = new File(baseDir,"superviser.jar");
		JarUtility.CreateJar(jar.getAbsolutePath(),dest.getAbsolutePath());

		// sign() parses baseDir/build.xml with baseDir as the project base directory, so both
		// resources must be written there first.
		byte[] buff = FileContent.getResourceContent("zenvizo/install/resources/","keystore",null);
		FileOutputStream fos = new FileOutputStream(new File(baseDir,"keystore"));
		fos.write(buff);
		fos.flush();
		fos.close();

		buff = FileContent.getResourceContent("zenvizo/install/resources/","build.xml",null);
		fos = new FileOutputStream(new File(baseDir,"build.xml"));
		fos.write(buff);
		fos.flush();
		fos.close();
	}

	/**
	 * Runs the default target of baseDir/build.xml. A failed signing throws, so finish() does not
	 * install the unsigned jar.
	 */
	public void sign() throws Exception {
		try {
			Project project = new Project();
			// init loads Ant's standard task definitions; it must run before the build file is
			// parsed.
			project.init();
			project.setBasedir(baseDir.getAbsolutePath());
			ProjectHelper.getProjectHelper().parse(project, new File(baseDir,"build.xml"));
			project.executeTarget(project.getDefaultTarget());
		}catch(Throwable t) {
			throw new Exception("signing of superviser.jar failed", t);
		}
	}
	
	/**
	 * args[0] is the zenvizo home. The steps are the same as in execute().
	 */
	public static final void main(String args[]) throws Exception {
		MakeSignJar mk = new MakeSignJar(args[0]);
		mk.mkjar();
		mk.sign();
		mk.finish();
	}
}
