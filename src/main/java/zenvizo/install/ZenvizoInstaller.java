/*
 * Bootstraps the graphical installer from its own jar. It optionally shows a splash window,
 * extracts selected jar entries into a fresh temp directory, builds a URLClassLoader over them,
 * and calls a wizard class's static main(String[], JWindow) through reflection. The temp path is
 * passed on both as the jbtmp system property and as a trailing -tmp argument, and the splash
 * window is passed as the second parameter. If loading, lookup or the call throws,
 * ZenvizoInstall.main runs through the same loader with the original arguments, and the temp
 * directory is deleted afterwards. The SP4MWARS system property switches the wizard class, the
 * splash image, the minimum Java version and some extra extracted files.
 */
package zenvizo.install;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

public class ZenvizoInstaller {

    /**
     * Set by splashScreen; it stays null when the splash is disabled or fails, and is handed to
     * the wizard either way.
     */
    static JWindow window; // wizard startup splash window

    /**
     * Turned on by -v; when set, progress traces go to standard error.
     */
    static boolean verbose = false;

    public static final void main(String[] args) throws Exception {

        // A failure here only prints the stack trace, and Swing keeps its default look and feel.
        try {
            UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
        } catch (Throwable t) {
            // ignore
            t.printStackTrace();
        }

        boolean splash = true;
        // -v and -nosplash are recognized at any position; all arguments, including these, are
        // forwarded unchanged to the wizard.
        for (int i = 0; i < args.length; i++) {
            if ("-v".equals(args[i])) {
                verbose = true;
            } else if ("-nosplash".equals(args[i])) {
                splash = false;
            }
        }

        // If the splash cannot be built, for example because the image is missing, a console line
        // replaces it and startup continues.
        if (splash)
            try {
                splashScreen();
            } catch (Throwable t) {
                System.out.println("Launching installer...");
            }

        // --debug is honored only as the first argument. It waits 10 seconds and leaves main
        // before any extraction takes place.
        if (args.length > 0 && "--debug".equals(args[0])) {
            try {
                Thread.sleep(10000);
            } catch (Exception e) {}
            return;
        }

        // The millisecond timestamp makes the directory unique per run, and the trailing separator
        // lets later code append names such as "lib" and "classes" by plain concatenation.
        String tmp = System.getProperty("java.io.tmpdir") +
        File.separator + "JBINST_" + System.currentTimeMillis() +
        File.separator;
        System.setProperty("jbtmp", tmp);
        // Extraction happens inside this call, so it runs before the Java version check below.
        ClassLoader cl = buildClassLoader(tmp);

        if (verbose) System.err.println("classloader built...");

        checkJavaVersion();
        try {
            Class wizClass;
            if (System.getProperty("SP4MWARS") != null) {
                wizClass = cl.loadClass("zenvizo.spamwars.install.Sp4mwarsWizard");
            } else {
                wizClass = cl.loadClass("zenvizo.install.ZenvizoWizard");
            }

            // getDeclaredMethod finds main(String[], JWindow) only if the wizard class itself
            // declares it. invoke ignores the receiver argument for a static method.
            Class[] ct = new Class[2];

            // For example, args {"-v"} become {"-v", "-tmp", tmp}.
            String[] plusArgs = new String[args.length + 2];
            for (int i = 0; i < args.length; i++) {
                plusArgs[i] = args[i];
            }

            plusArgs[plusArgs.length - 2] = "-tmp";
            plusArgs[plusArgs.length - 1] = tmp;
            ct[0] = args.getClass();
            ct[1] = JWindow.class;
            Method mt = wizClass.getDeclaredMethod("main", ct);
            Object[] param = new Object[2];
            param[0] = plusArgs;
            param[1] = window;
            if (verbose) System.err.println("launching ZenvizoWizard");
            mt.invoke(wizClass, param);
        } catch (Throwable t) {
            System.err.println("Error during Graphical installation:");
            t.printStackTrace();
            System.err.println("=========================================");
            try {
                System.out.println("Launch Zenvizo text installer...");
                // The text installer gets the original args without the -tmp pair.
                Class instClass = cl.loadClass("zenvizo.install.ZenvizoInstall");

                Class[] ct = new Class[1];
                ct[0] = args.getClass();

                Method mt = instClass.getDeclaredMethod("main", ct);
                Object[] param = new Object[1];
                param[0] = args;
                mt.invoke(instClass, param);
            } finally {
                // Only this fallback path deletes the temp directory here, whether or not the text
                // installer completes.
                RemoveDirectory(new File(tmp));
            }
        }
    }

    /**
     * Compares version strings lexicographically. "1.4" is below "1.5" and fails, while "1.6",
     * "1.8" and "9" pass. Under SP4MWARS the bar rises to "1.6".
     */
    public static void checkJavaVersion(){
        String jv = System.getProperty("java.specification.version");
        String version = "1.5";
        if(System.getProperty("SP4MWARS") != null){
        	version = "1.6";        	
        }
        // A French default locale, either plain French or France, gets the French text. Either
        // branch then blocks for one line of standard input and exits with status 0.
        if (jv.compareTo(version) < 0) {
            if (Locale.FRENCH.equals(Locale.getDefault()) || Locale.FRANCE.equals(Locale.getDefault())) {
                System.out.println("La version actuelle de Java est la " + jv);
                System.out.print("Une version Java " + version + " ou superieure est necessaire a l'installation de ");
                
                if(System.getProperty("SP4MWARS")!=null){
                	System.out.println("SpamWars.");
                }else{
                	System.out.println("Zenvizo.");
                }
                System.out.println("Reportez-vous au site java.sun.com");
                System.out.println();
                System.out.println("Appuyez sur la touche <ENTER> pour quitter.");
            } else {
                System.out.println("The actual Java version is " + jv);
                System.out.print("You need a Java " + version + " or above in order to install ");
                
                if(System.getProperty("SP4MWARS")!=null){
                	System.out.println("SpamWars.");
                }else{
                	System.out.println("Zenvizo.");
                }
                
                System.out.println("Download latest Java version at java.sun.com");
                System.out.println();
                System.out.println("Press <ENTER> key to exit.");
            }
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                in.readLine();
            } catch (Exception ee) {
            }

            System.exit(0);
        }
        if (verbose) System.err.println("Java version checked (" + jv + ")");
    }

    /**
     * Build the classloader with the tmp directory and
     * all the .jar files
     *
     */
    static ClassLoader buildClassLoader(String tmp) throws Exception {
        if (verbose) System.err.println("buildClassLoader from " + tmp);
        File dir = new File(tmp);
        // java.class.path must name exactly one file, the installer jar itself, because it is
        // opened directly as a zip archive.
        String jar = System.getProperty("java.class.path");
        ZipInputStream zin = new ZipInputStream(new FileInputStream(new File(jar)));
        ZipEntry entry = null;
        int size = 32 * 1024;
        byte[] buf = new byte[size];
        int len;

        // Entries rejected by validateEntry are skipped. Directory entries only create
        // directories.
        while ((entry = zin.getNextEntry()) != null) {
            if (!validateEntry(entry.getName())) {
                continue;
            }
            File item = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                item.mkdirs();
                continue;
            }
            try {
                // createNewFile throws IOException when the parent directory is missing. The
                // parents are then created and the call is retried, and the original exception is
                // rethrown if mkdirs reports that nothing was created.
                item.createNewFile();
            } catch (IOException ex) {
                boolean created = new File(item.getParent()).mkdirs();
                if (!created) {
                    throw ex;
                } else {
                    item.createNewFile();
                }
            }

            FileOutputStream out = new FileOutputStream(item);
            // ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
            // exactly one entry.
            while ((len = zin.read(buf, 0, size)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            if (verbose) System.err.println("file " + item + " extracted");
        }
        zin.close();

        // Both common/lib and lib must exist after extraction, because File.listFiles returns null
        // for a missing directory and the lengths are read below.
        File dirCommon = new File(tmp + "common" + File.separator + "lib");
        File[] commonJars = dirCommon.listFiles();

        File dirLib = new File(tmp + "lib");
        File[] libJars = dirLib.listFiles();

        // The classes directory comes first, then common/lib, then lib. For example, 3 common jars
        // and 2 lib jars give 6 URLs.
        URL[] urls = new URL[1 + commonJars.length + libJars.length];
        int idx = 0;
        File dirClass = new File(tmp + "classes");
        urls[idx++] = dirClass.toURL();
        for (int i = 0; i < commonJars.length; i++) {
            urls[idx++] = commonJars[i].toURL();
        }
        for (int i = 0; i < libJars.length; i++) {
            urls[idx++] = libJars[i].toURL();
        }
        URLClassLoader cl =
                URLClassLoader.newInstance(urls);

        // If ICE_JNIRegistry.dll was extracted to bin, it is copied into common/lib, and a copy
        // failure is only printed. Then bin and common/lib are appended to java.library.path, or
        // form the whole path when it was empty.
        String jlp = System.getProperty("java.library.path");
        File bin = new File(tmp + "bin");
        File ice = new File(bin,"ICE_JNIRegistry.dll");
        if (ice.exists()){
            try{
                CopyFile(ice,dirCommon);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if (jlp != null && jlp.length() > 0) {
            jlp +=
                    (File.pathSeparatorChar + bin.getAbsolutePath() +
                    File.pathSeparatorChar + dirCommon.getAbsolutePath());
        } else {
            jlp =
                    bin.getAbsolutePath() + File.pathSeparatorChar +
                    dirCommon.getAbsolutePath();
        }
        System.setProperty("java.library.path", jlp);

        return cl;
    }

    /**
     * Validates the installation archive entries
     */
    static boolean validateEntry(String entry) {
        // Accepts names that start with "common/lib" or "lib" and end with "jar", and names that
        // start with "bin" and end with "dll". Under SP4MWARS it also accepts the three exact
        // names below. Matching uses plain prefixes and suffixes: "lib/a.jar" and "bin/x.dll"
        // pass, while "lib/readme.txt" and "classes/A.class" do not.
        if (!(entry.startsWith("common/lib") || entry.startsWith("lib")) ||
                !entry.endsWith("jar")) {
            if (entry.startsWith("bin") && entry.endsWith("dll")) {
                return true;
            } else if (System.getProperty("SP4MWARS") != null) {
                if("doc/sp4mwars-install-en.pdf".equals(entry)
                        || "doc/sp4mwars-install-fr.pdf".equals(entry)
                        || "classes/sn.properties".equals(entry)){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Removes the tmp directory and its subdirectories
     */
    static void RemoveDirectory(File dir) {
        // Deletes depth-first, so each directory is emptied before its own delete call. Every
        // delete result is ignored, and a null or missing directory returns at once.
        if (dir == null || !dir.exists())
            return;
        if (dir.isDirectory()) {
            File[] list = dir.listFiles();
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory())
                    RemoveDirectory(list[i]);
                else
                    list[i].delete();
            }
        }
        dir.delete();
    }

    /**
     * Returns silently when the source is missing or is not a plain file. When the destination is
     * an existing directory, the file keeps its name inside it. Copying a file onto itself is
     * skipped.
     */
    static void CopyFile(File srcFile, File destPath) throws IOException {
        if (srcFile == null || destPath == null || !srcFile.exists() ||
                !srcFile.isFile())
            return;

        File destFile;
        if (destPath.exists() && destPath.isDirectory()) {
            destFile = new File(destPath, srcFile.getName());
        } else {
            destFile = destPath;
        }

        if (srcFile.equals(destFile))
            return;

        long size = srcFile.length();
        int bufSize = 1024 * 1024;
        long max = 0;

        FileInputStream in = new FileInputStream(srcFile);
        FileOutputStream out = new FileOutputStream(destFile);
        try {
            int len = 0;
            int i = 0;
            int ret = 0;
            // Reads chunks of at most 1 MiB, sized by in.available(), until the original file
            // length has been counted or read returns -1.
            while (max < size && ret != -1) {
                len = Math.min(bufSize, in.available());
                byte[] b = new byte[len];
                ret = in.read(b);
                out.write(b);
                max += ret;
                i++;
            }
        } finally {
            // Close failures are swallowed, so a copy that has already run is never turned into an
            // error here.
            try {
                in.close();
                out.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Displays the wizard's splash screen
     */
    static void splashScreen() throws Exception {
        // Loads the splash image through the context class loader under zenvizo/install/, choosing
        // the file by SP4MWARS. It shows the image with an indeterminate progress bar in a
        // centered JWindow, which a background thread closes after 60 seconds.
        JPanel p = new JPanel(new BorderLayout());
        String png = "splashInstaller.png";
        if (System.getProperty("SP4MWARS") != null) {
            png = "spamwars-install-splash.png";
        }

        InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("zenvizo/install/" + png);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buff = new byte[is.available()];
        bis.read(buff);
        ImageIcon icon = new ImageIcon(buff);
        JLabel label = new JLabel(icon);
        label.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        p.add(label, BorderLayout.CENTER);

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        label = new JLabel(" Extracting archive - please wait...");
        label.setAlignmentX(0.5f);
        pane.add(Box.createVerticalStrut(5));
        pane.add(label);
        pane.add(Box.createVerticalStrut(5));
        JProgressBar progressBar = new JProgressBar();
        progressBar.setBorder(new CompoundBorder(new EmptyBorder(5, 5,
                5, 5), new SoftBevelBorder(SoftBevelBorder.LOWERED)));
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(
                progressBar.getPreferredSize().width - 50, 25));
        pane.add(progressBar);
        pane.add(Box.createVerticalStrut(5));
        p.add(pane, BorderLayout.SOUTH);

        window = new JWindow();
        window.setContentPane(p);
        window.pack();
        Dimension scsz = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension sz = window.getSize();
        // Centers the window. For example, a 1920x1080 screen and a 400x300 window give the
        // position (760, 390).
        window.setLocation(scsz.width / 2 - sz.width / 2,
                scsz.height / 2 - sz.height / 2);
        window.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
            }
        });

        // 60000 ms is the 60 seconds the splash stays up unless something else closes the window
        // first.
        final int pause = 60000;

        final Runnable closerRunner = new Runnable() {

            @Override
            public void run() {
                window.setVisible(false);
                window.dispose();

            }
        };

        Runnable waitRunner = new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(pause);
                    // invokeAndWait runs the hide and dispose on the event dispatch thread.
                    // Interruption and exceptions from the closer are swallowed.
                    SwingUtilities.invokeAndWait(closerRunner);
                } catch (Exception e) {
                    // can catch InvocationTargetException
                    // can catch InterruptedException
                }
            }
        };

        window.setVisible(true);
        // Created from main, this thread inherits non-daemon status, so the JVM stays alive at
        // least until its 60-second sleep ends.
        Thread splashThread = new Thread(waitRunner, "SplashThread");
        splashThread.start();
    }

}
