/*
 * Provides the shared machinery for an installer: it holds the install settings as string fields
 * with getters and setters, asks for values and for license acceptance on the console, extracts a
 * zip archive into the install directory, and fills @...@ macros in template files by calling
 * getters by name through reflection. It also runs platform commands such as chmod, ln, env, a
 * service wrapper and a shortcut maker. Progress is shared through the fields text and compteur,
 * read back through getString and getCount, while messages build up in logBuf until writeLog
 * writes them to the file chosen by createLog, so createLog must run before writeLog. Subclasses
 * supply the install sequence through process and the other abstract hooks, and decide through
 * validateEntry which archive entries are extracted when no filter is given.
 */
package zenvizo.install;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The progress fields text, compteur and finish are written by the installing code and exposed
 * through getString, getCount and hasFinished, so a caller can poll progress while the install
 * runs as a Thread.
 */
public abstract class AbstractInstall extends Thread {
    /**
     * Macro tokens searched for in template files by processFile; in its label array each token is
     * paired with the name of a getter whose result replaces every occurrence of the token.
     */
    public static final String JAVA_HOME = "@JAVA_HOME@";
    public static final String ZENVIZO_HOME = "@ZENVIZO_HOME@";
    public static final String ZENVIZO_NAME = "@ZENVIZO_NAME@";
    public static final String ZENVIZO_START = "@ZENVIZO_START@";
    public static final String IP_ADDR = "@IP_ADDR@";
    public static final String HOSTNAME = "@HOSTNAME@";
    public static final String DEMO_START = "@DEMO_START@";
    public static final String DEMO_3270_PORT = "@DEMO_3270_PORT@";
    public static final String DEMO_MSG_PORT = "@DEMO_MSG_PORT@";
    public static final String EXTERNAL_START = "@EXTERNAL_START@";
    public static final String EXTERNAL_PORT = "@EXTERNAL_PORT@";
    public static final String PROXY_START = "@PROXY_START@";
    public static final String PROXY_LOCAL_PORT = "@PROXY_LOCAL_PORT@";
    public static final String PROXY_REMOTE_PORT="@PROXY_REMOTE_PORT@";
    public static final String PROXY_REMOTE_HOST="@PROXY_REMOTE_HOST@";
    public static final String PRINTER_START="@PRINTER_START@";
    public static final String BASE="@BASE@";

    /**
     * Defaults are kept as strings because the prompt helpers take and return strings; the yes and
     * no values are in a form getBoolean accepts, which turns them into "true" or "false".
     */
    public static final String DEFAULT_ZENVIZO_START = "no";
    public static final String DEFAULT_EXTERNAL_START = "no";
    public static final String DEFAULT_EXTERNAL_PORT = "23111";
    public static final String DEFAULT_PROXY_START = "no";
    public static final String DEFAULT_PROXY_LOCAL_PORT = "2323";
    public static final String DEFAULT_PROXY_REMOTE_PORT = "23";
    public static final String DEFAULT_PROXY_REMOTE_HOST = "localhost";
    public static final String DEFAULT_DEMO_START = "yes";
    public static final String DEFAULT_DEMO_3270_PORT = "3270";
    public static final String DEFAULT_DEMO_MSG_PORT = "3271";
    public static final String DEFAULT_PRINTER_START = "no";

    /**
     * Static, so one value is shared by every installer instance; it is only read here, through
     * getError.
     */
    public static String error;


    public String startZenvizo;
    public String ipAddr;
    public String hostName;
    public String startDemo;
    /**
     * These start at "0" instead of null, so a template macro bound to getDemo3270Port or
     * getDemoMsgPort gets "0" when no port was set; a null getter result would leave the macro
     * unreplaced.
     */
    public String demo3270Port = "0";
    public String demoMsgPort = "0";
    public String javaHome;
    public String zenvizoHome;
    public String zenvizoName;
    public String startExternal;
    public String externalPort;
    public String startProxy;
    public String proxyLocalPort;
    public String proxyRemotePort;
    public String proxyRemoteHost;
    public String startPrinter;
    /**
     * Parsed into instDoc at the start of each explodeArchive call; only the text "true", in any
     * case, gives true.
     */
    public String installDoc = "true";
    public boolean instDoc;
    /**
     * Line ending appended after each logBuf message and each captured command output line.
     */
    public String nl = System.getProperty("line.separator");
    public StringBuffer logBuf = new StringBuffer();
    public File log;
    /**
     * Port strings already taken, checked by checkPort(String); the check compares text, so "2323"
     * and "02323" count as different ports.
     */
    public ArrayList innerPorts = new ArrayList();
    /**
     * Maps a port name to its port string; checkPort(name, port) refuses a port held under any
     * other name.
     */
    public HashMap portMapper = new HashMap();
    /**
     * Progress label, replaced for each extracted archive entry.
     */
    public String text = "Prepare Installation";
    public boolean finish = false;
    /**
     * Step counter: each extracted file adds 1 and each processed template adds 100.
     */
    public int compteur = 0;
    /**
     * Upper-cased so that checks on the OS name can use a single case.
     */
    public String os = System.getProperty("os.name").toUpperCase();
    /**
     * When set, processFile returns at once and explodeArchive stops before its next entry.
     */
    public boolean stopInstallation = false;
    /**
     * instServer decides in instNTService whether the service is installed and which shortcut
     * configuration file is passed.
     */
    public boolean instServer = true;
    public boolean instClient = true;
    public boolean isUpdate = false;

    /**
     * Set the java home path.
     * @param home java home
     */
    public void setJavaHome(String home) {
        javaHome = home;
    }

    /**
     * Get the java home path.
     * @return java home
     */
    public String getJavaHome() {
        return javaHome;
    }

    /**
     * Set the zenvizo install path.
     * @param home zenvizo home
     */
    public void setZenvizoHome(String home) {
        zenvizoHome = home;
    }

    /**
     * Get the zenvizo install path.
     * @return zenvizo home
     */
    public String getZenvizoHome() {
        return zenvizoHome;
    }

    /**
     * Set the zenvizo instance name.
     * @param name instance name.
     */
    public void setZenvizoName(String name) {
        zenvizoName = name;
    }

    /**
     * Get the zenvizo instance name.
     * @return name instance name.
     */
    public String getZenvizoName() {
        return zenvizoName;
    }

    /**
     * Set the zenvizo start up
     * @param start start up
     */
    public void setStartZenvizo(String start) {
        startZenvizo = start;
    }

    /**
     * Get the zenvizo start up
     * @return start up
     */
    public String getStartZenvizo() {
        return startZenvizo;
    }

    /**
     * Set the zenvizo ip address
     * @param ip ip address
     */
    public void setIpAddr(String ip) {
        ipAddr = ip;
    }

    /**
     * Get the zenvizo ip address
     * @return ip address
     */
    public String getIpAddr() {
        return ipAddr;
    }

    /**
     * Set the hostname
     * @param name the hostname
     */
    public void setHostName(String name) {
        hostName = name;
    }

    /**
     * Get the hostname
     * @return the hostname
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Set the demo startup
     * @param start the demo startup
     */
    public void setStartDemo(String start) {
        startDemo = start;
    }

    /**
     * Get the demo startup
     * @return the demo startup
     */
    public String getStartDemo() {
        return startDemo;
    }

    /**
     * Set demo 3270 port
     * @param port 3270 port
     */
    public void setDemo3270Port(String port) {
        demo3270Port = port;
    }

    /**
     * Get the demo 3270 port
     * @return demo 3270 port
     */
    public String getDemo3270Port() {
        return demo3270Port;
    }

    /**
     * Set the demo message port
     * @param port message port
     */
    public void setDemoMsgPort(String port) {
        demoMsgPort = port;
    }

    /**
     * Get the demo message port
     * @return demo message port
     */
    public String getDemoMsgPort() {
        return demoMsgPort;
    }

    /**
     * Set the external workflow startup
     * @param start external workflow startup
     */
    public void setStartExternal(String start) {
        startExternal = start;
    }

    /**
     * Get the external workflow startup
     * @return external workflow startup
     */
    public String getStartExternal() {
        return startExternal;
    }

    /**
     * Set the external workflow port
     * @param port external workflow port
     */
    public void setExternalPort(String port) {
        externalPort = port;
    }

    /**
     * Get the external workflow port
     * @return external workflow port
     */
    public String getExternalPort() {
        return externalPort;
    }

    /**
     * Set the proxy workflow startup
     * @param start proxy workflow startup
     */
    public void setStartProxy(String start) {
        startProxy = start;
    }

    /**
     * Get the proxy workflow startup
     * @return proxy workflow startup
     */
    public String getStartProxy() {
        return startProxy;
    }

    /**
     * Set the proxy workflow local port
     * @param port proxy workflow local port
     */
    public void setProxyLocalPort(String port) {
        proxyLocalPort = port;
    }

    /**
     * Get the proxy workflow local port
     * @return proxy workflow local port
     */
    public String getProxyLocalPort() {
        return proxyLocalPort;
    }

/**
     * Set the proxy workflow remote port
     * @param port proxy workflow remote port
     */
    public void setProxyRemotePort(String port) {
        proxyRemotePort = port;
    }

    /**
     * Get the proxy workflow remote port
     * @return proxy workflow remote port
     */
    public String getProxyRemotePort() {
        return proxyRemotePort;
    }

/**
     * Set the proxy workflow remote host
     * @param port proxy workflow remote host
     */
    public void setProxyRemoteHost(String port) {
        proxyRemoteHost = port;
    }

    /**
     * Get the proxy workflow remote host
     * @return proxy workflow remote host
     */
    public String getProxyRemoteHost() {
        return proxyRemoteHost;
    }

    /**
     * Set the printer workflow startup
     * @param start printer workflow startup
     */
    public void setStartPrinter(String start) {
        startPrinter = start;
    }

    /**
     * Get the printer workflow startup
     * @return printer workflow startup
     */
    public String getStartPrinter() {
        return startPrinter;
    }

    /**
     * Create the log file, keeping a backup of an existing one.
     * @param file file name
     */
    public void createLog(String file) {

        // Only the File is kept here; nothing is written to it until writeLog runs.
        log = new File(file);
        try {
            // An existing log is copied byte for byte, in 1024-byte chunks, to the same name with
            // ".bak" appended, overwriting any earlier backup.
            if (log.exists()) {
                FileOutputStream out = new FileOutputStream(file+ ".bak");
                byte [] buf = new byte[1024];
                FileInputStream in = new FileInputStream(file);
                int len;
                while ((len = in.read(buf, 0, 1024)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
            }
            // createNewFile does nothing when the file already exists, so the old content stays in
            // place until writeLog overwrites it.
            log.createNewFile();
        } catch (IOException e) {
            // A failure is only reported on standard error; the log field is still set to the new
            // File.
            System.err.println(file+": " + e.getMessage());
        }
    }

    /**
     * Write the log file.
     */
    public void writeLog() {
        try {
            // Each call overwrites the file with the whole buffer, so a later call after more
            // appends rewrites every message rather than adding to the end; getBytes uses the
            // platform default charset.
            FileOutputStream out = new FileOutputStream(log);
            out.write(logBuf.toString().getBytes());
            out.flush();
            out.close();
        } catch (IOException e) {
            // When the file cannot be written, the whole buffer is printed to standard output so
            // the messages are still shown.
            System.out.println(logBuf.toString());
        }
    }


    public void welcome(BufferedReader in, String prompt)
    {
        // Frames the prompt with two blank lines above and two below.
        System.out.println();
        System.out.println();
	System.out.println(prompt);
	System.out.println();
        System.out.println();
    }

    /**
     * Show the license and ask for its acceptance
     * @param in console input
     * @param licenseName license resource name
     * @return true if the license is accepted
     */
    public boolean accept(BufferedReader in, String licenseName) {
        
        System.out.println("In order to install this product, you must accept the following license.");
        System.out.println("Please read the following license:");
        System.out.println();

        System.out.print("--Press Enter to continue-- ");

        try {
            // This first read only waits for Enter; what is typed is discarded.
            String line = in.readLine();
            // The license text is read as a class-path resource through the class loader, decoded
            // with the platform default charset.
            BufferedReader fin = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(licenseName)));

            // i counts lines since the last pause: the first pause comes after 22 lines, because a
            // line is printed while i is 21, and later pauses come every 21 lines, since i is
            // reset to 0 and then raised to 1.
            int i = 0;
            while((line = fin.readLine()) != null) {
                System.out.println(line);

                // scroll
                if(i > 20) {
                    System.out.println();
                    System.out.print("--Press Enter to continue-- ");
                    line = in.readLine();
                    line = line.trim();
                    // Typing q at a pause skips the rest of the license, but the question is still
                    // asked afterwards.
                    if("q".equals(line)) {
                        break;
                    }
                    i = 0;
                }                
                i++;
            }
            fin.close();

            System.out.println();
            System.out.println("Do you agree to the above license terms? [yes or no]");

            line = in.readLine();
            line = line.trim();
            // Only yes or oui, in any case and with surrounding spaces trimmed, accepts; any other
            // answer refuses.
            if (!(line.equalsIgnoreCase("yes") || line.equalsIgnoreCase("oui"))) {
                System.out.println("If you don't agree to the license you can't install this software");
                return false;
            }
            return true;
        }
        catch (IOException e)
        {
            // A read error counts as a refusal.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Get the result of a no-argument method called by name
     * @param methodName the method name to execute
     * @return method result, or an empty string on failure
     */
    public String valueString(String methodName) {
        try {
            // getMethod finds only public methods, including those declared by a subclass, so any
            // public no-argument getter of the runtime class can be named in a label array.
            Method method  = getClass().getMethod(methodName, (Class [])null);
            // The cast needs a String result; a method returning another type raises
            // ClassCastException, which is caught below like a missing method. A getter that
            // returns null makes this method return null.
            return (String)method.invoke(this, (Object[]) null);
        } catch (Exception e) {
            System.err.println("INST PS ["+methodName+"] : "+e.getMessage());
            // On failure the result is an empty string, so processFile deletes the macro instead
            // of leaving it in place.
            return "";
        }
    }

    /**
     * Read a file, and put the content in a String.
     * @param file the file to read
     * @return the file content
     */
    public String readFile(File file) throws IOException {
        byte [] buffer = null;
        // The buffer is sized from the file length cast to int, and filled in chunks whose size
        // comes from available() until that many bytes have been read.
        int size = (int)file.length();
        buffer = new byte[size];
        FileInputStream in = new FileInputStream(file);
        int off = 0;
        int len = in.available();
        int ret = 0;
        int max = 0;

        while (max < size && ret != -1) {
            ret = in.read(buffer, off, len);
            max += ret;
            off += ret;
            len = in.available();
        }

        in.close();
        // Decoded with the platform default charset.
        return new String(buffer);
    }

    /**
     * Review a writable directory, offering to create a missing one.
     * @param label
     * @param defaultValue
     */
    public String getDir(BufferedReader in, String label, String defaultValue) throws IOException
    {        
        String line;

        boolean found = false;
        do {
            System.out.print(label);
            // The default is shown in parentheses only when it is non-empty; an empty reply takes
            // the default.
            if(defaultValue.length() != 0) {
                System.out.print(" (" +defaultValue + ") ");
            }
            System.out.print(": ");
            line = in.readLine();
            if(line.length() == 0) {
                line = defaultValue;
            }
            File file = new File(line);
            // For a missing directory an empty reply counts as yes; yes, y, oui and o in any case
            // create it with mkdirs, and the loop ends only if mkdirs succeeds. Any other reply
            // asks for the directory again.
            if (!file.exists()) {
                System.out.println("WARNING: This directory does not exists.");
                System.out.print("Would you like to create it (Y/n) ");
                String rep = in.readLine();
                if (rep.length() == 0) {
                    rep = "y";
                }
                if (rep.equalsIgnoreCase("yes") || rep.equalsIgnoreCase("y") || 
                     rep.equalsIgnoreCase("oui") || rep.equalsIgnoreCase("o")) {
                    found = file.mkdirs();
               }
            } else if (!file.isDirectory()) {
                // An existing path that is a plain file, or a directory that is not writable,
                // gives a message and a new prompt.
                System.out.println("!!! "+line+": not a directory !!!");
            } else if (!file.canWrite()) {
                System.out.println("!!! "+line+": permission denied !!!");
            } else {
                found = true;
            }
        } while(!found);

        // Returned as typed, without the trimming getString applies.
        return line;
    }

    /**
     * Review a string.
     * @param label
     * @param defaultValue
     * @param mandatory
     */
    public String getString(BufferedReader in, String label, String defaultValue, boolean mandatory) throws IOException
    {        
        String line;

        boolean found = false;
        do {
            System.out.print(label);
            if(defaultValue.length() != 0) {
                System.out.print(" (" +defaultValue + ") ");
            }
            System.out.print(": ");
            line = in.readLine();
            if(line.length() == 0) {
                line = defaultValue;
            }

            // A mandatory value loops until the reply, or the default, is non-empty; the length is
            // checked before trimming, so a reply of only spaces is accepted and comes back as an
            // empty string.
            if (mandatory) {
                if (line.length() > 0) {
                    found = true;
               }
            } else {
                found = true;
            }
            
        } while(!found);

        return line.trim();
    }
    
    public String getPassword(BufferedReader in, String label) throws IOException
    {        
        String line;
        char [] password;
        
        do {
                // Asks again until getMaskedPassword returns non-null, that is until at least one
                // character is typed before the end of the line; the reader argument plays no part
                // and input comes from System.in.
                password = getMaskedPassword(System.in, label + " : ");
        } while (password == null);
        
        line = new String(password);
        
        return line.trim();
    }

    /**
     * Review a boolean.
     * @param label
     * @param defaultValue
     */
    public String getBoolean(BufferedReader in, String label, String defaultValue) throws IOException
    {        
        String line;

        boolean found = false;
        do {
            System.out.print(label);
            if(defaultValue.length() != 0) {
                System.out.print(" (" +defaultValue + ") ");
            }

            System.out.print(": ");
            line = in.readLine();
            if(line.length() == 0) {
                line = defaultValue;
            }

            // true, yes, y, oui and o in any case give "true"; false, no, n and non give "false";
            // any other reply asks again. With the default "yes" an empty reply returns "true".
            if(line.equalsIgnoreCase("true") || line.equalsIgnoreCase("yes") ||
               line.equalsIgnoreCase("y") || line.equalsIgnoreCase("oui") ||
               line.equalsIgnoreCase("o")) {
                line = "true";
                found = true;
            } else if(line.equalsIgnoreCase("false") || line.equalsIgnoreCase("no") ||
                      line.equalsIgnoreCase("n") || line.equalsIgnoreCase("non") ) {
                line = "false";
                found = true;
            }           
            
        } while(!found);

        return line;
    }

    /**
     * Review a non-negative integer.
     * @param label
     * @param defaultValue
     */
    public String getInteger(BufferedReader in, String label, String defaultValue) throws IOException
    {        
        String line;

        boolean found = false;
        do {
            System.out.print(label);
            if(defaultValue.length() != 0) {
                System.out.print(" (" +defaultValue + ") ");
            }
            System.out.print(": ");
            line = in.readLine();
            if(line.length() == 0) {
                line = defaultValue;                
            }

            try {
                // A negative number is rejected with no message and asked again, while text that
                // is not a number prints a message. The reply is returned as typed, so "0080"
                // comes back as "0080" and not "80".
                int number = Integer.parseInt(line);
                if (number >= 0) {
                    found = true;
                }
            } catch (NumberFormatException e) {
                System.out.println("!!! numeric value requiered !!!");
            }
            
        } while(!found);

        return line;
    }


    /**
     * Process a file to replace macro strings by specific values.
     * @param inputFile the file to read, deleted afterwards
     * @param outputFile the file to write
     * @param label pairs of macro and getter method name
     * @throws IOException up to upper class
     */
    public void processFile(String inputFile, String outputFile, String [][] label) throws IOException {
        if (stopInstallation) return;

        // Forward slashes are turned into the platform separator, so callers can give paths with
        // '/'.
        File src = new File(inputFile.replace('/', File.separatorChar));
        if (!src.exists() || !src.isFile()) {
            // A missing template is only logged and skipped; no exception is thrown and compteur
            // is not advanced.
            logBuf.append("setup " +src.getAbsolutePath() + " not found.").append(nl);
            return;
        }
        String content = readFile(src);
        // Each label row holds the macro in column 0 and the getter name in column 1; a null array
        // leaves the content unchanged.
        for (int i=0; label != null && i< label.length; i++) {
            String type = label[i][0];
            String val = valueString(label[i][1]);
            // A null getter result leaves the macro in the text, while a failed lookup yields ""
            // and removes it.
            if (val != null) {
                int pos = 0;
                // Every occurrence is replaced, searching from the start each time: with
                // "home=@JAVA_HOME@/bin" and getJavaHome returning "/opt/jdk", the text becomes
                // "home=/opt/jdk/bin".
                while ((pos = content.indexOf(type)) >= 0) {
                    content = content.substring(0, pos) + val + content.substring(pos + type.length());
                }
            }
        }

        File dst = new File(outputFile.replace('/', File.separatorChar));
        FileOutputStream fos = new FileOutputStream(dst);
        // Written with the platform default charset, matching how readFile decoded the template.
        fos.write(content.getBytes());
        fos.flush();
        fos.close();

        // The template is deleted once the output is written, so each template can be processed
        // only once.
        src.delete();

        // A template weighs 100 steps against 1 per extracted archive file.
        compteur += 100;
    }

    public void explodeArchive(String dirName, File jarFile, boolean mark) throws IOException
    {
        // With no filter, validateEntry decides which entries are extracted.
        explodeArchive(dirName, jarFile, mark, null);
    }

    /**
     * A non-null filter extracts only entries whose names start with it, and validateEntry is not
     * consulted.
     */
    public void explodeArchive(String dirName, File jarFile, boolean mark, String filter) throws IOException
    {
        int dots = 0;
        File dir = new File(dirName);
        int size = 32768;
        byte [] buf = new byte[size];
        ZipInputStream zin = new ZipInputStream(new FileInputStream(jarFile));
        ZipEntry entry = null;
        // Spinner characters; roln moves on after each labelled entry and wraps back to 0 after
        // index 3, giving |, /, -, \ and then repeating.
        char [] roll = { '|', '/', '-', '\\' };
        int roln = 0;

        // Refreshes instDoc from installDoc on every call, before any entry is checked.
        instDoc = new Boolean(installDoc);

	// stopInstallation is checked before each entry, so the entry being written is finished before
	// the loop stops.
	while ((entry = zin.getNextEntry()) != null && !stopInstallation) {
            boolean found = false;
            if (filter == null) {
                found = validateEntry(entry.getName());
            } else {
                found = entry.getName().startsWith(filter);
            }
            if (!found)
                continue;

            File item = new File(dir, entry.getName());
            // Names that resolve outside dir, such as "../x", are logged and skipped instead of
            // being written.
            if (!isInside(dir, item)) {
                logBuf.append("skipping " + entry.getName() + ": outside " + dir.getPath()).append(nl);
                continue;
            }
            // Directory entries only create directories and are not counted in compteur.
            if (entry.isDirectory()) {
                item.mkdirs();
                continue;
            } else if (entry.getName().startsWith("3rd/jakarta")) {
                text = "Extracting Jakarta-Tomcat "+roll[roln++];
                if (roln > 3) {
                    roln = 0;
                }
            } else if (entry.getName().startsWith("doc/api") ||
                       entry.getName().startsWith("doc/images") ||
                       entry.getName().startsWith("doc/fr") ||
                       entry.getName().startsWith("doc/en")) {
                text = "Extracting Zenvizo Documentation "+roll[roln++];
                if (roln > 3) {
                    roln = 0;
                }
            } else if (entry.getName().startsWith("doc/")) {
                // For "doc/guide/intro.html", substring(4) gives "guide/intro.html" and the cut at
                // the slash gives "guide", so the label reads "Extracting guide Documentation"
                // followed by the spinner; the more specific doc prefixes above are tested first.
                String s = entry.getName().substring(4);
                int pos;
                if ((pos = s.indexOf('/')) > 0) {
                    s = s.substring(0, pos);
                }
                text = "Extracting "+s+" Documentation "+roll[roln++];
                if (roln > 3) {
                    roln = 0;
                }
            } else if (entry.getName().startsWith("repository/apps/")) {
                // The prefix "repository/apps/" is 16 characters long, so
                // "repository/apps/shop/a.xml" gives "shop"; a name with no further slash keeps
                // the whole remainder.
                String s = entry.getName().substring(16);
                int pos;
                if ((pos = s.indexOf('/')) > 0) {
                    s = s.substring(0, pos);
                }
                text = "Extracting "+s+" Zenvizo Application "+roll[roln++];
                if (roln > 3) {
                    roln = 0;
                }
            } else {
                // Any other entry shows its raw name as the label.
                text = entry.getName();
            }

            try {
                // createNewFile throws when the parent directory does not exist yet, which happens
                // when a file entry comes before its directory entry; the parents are then created
                // and the call is retried, and the error is rethrown only if mkdirs reports
                // failure.
                item.createNewFile();
            } catch (IOException ex) {
                boolean created = new File(item.getParent()).mkdirs();
                if (!created) {
                    throw ex;
                }
                item.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(item);
            int len;
            // ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
            // only this entry's data.
            while ((len = zin.read(buf, 0, size)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();

            compteur++;
            // With mark set, a dot is printed for every 10 files, and a final newline ends the row
            // after the loop.
            if (mark && ++dots == 10) {
                System.out.print(".");
                dots = 0;
            }
        }
        zin.close();
        if (mark) {
            System.out.println();
        }
    }

    private static boolean isInside(File base, File item) throws IOException {
        // Both paths are made canonical, which resolves ".." and symbolic links; the separator
        // appended to the base stops "/opt/app2/x" from counting as inside "/opt/app".
        String basePath = new File(base, "").getCanonicalPath();
        String itemPath = item.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return itemPath.equals(basePath) || itemPath.startsWith(prefix);
    }

    /**
     * Search a free port.
     * @param name the port name
     * @param portText the port text
     * @return true if it is a free port
     */
    public boolean checkPort(String name, String portText) {
        // A port already held under another name is not free; the entry under the same name is
        // skipped, so a name can be checked again against its own port.
        Iterator it = portMapper.keySet().iterator();
        while (it.hasNext()) {
            String k = (String)it.next();
            if (name.equals(k)) {
                continue;
            }
            if (portText.equals(portMapper.get(k))) {
                return false;
            }
        }

        // A non-numeric port raises NumberFormatException, which is not caught here.
        int port = Integer.parseInt(portText);
        try {
            // Only the loopback address is tried: a successful connection means something listens
            // there, so the port is taken; a refused connection means it is free, and any other
            // I/O error counts as taken.
            Socket sock = new Socket("127.0.0.1", port);
            sock.close();
            return false;
        } catch (ConnectException e) {
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Search a free port.
     * @param portText the port text
     * @return true if it is a free port
     */
    public boolean checkPort(String portText) {
        // Ports already taken by this installer are refused before the network is tried.
        for (int i=0; i < innerPorts.size(); i++) {
            if (portText.equals(innerPorts.get(i))) {
                return false;
            }
        }
        int port = Integer.parseInt(portText);
        try {
            // Same loopback test as the named overload: connected means taken, refused means free,
            // any other error means taken.
            Socket sock = new Socket("127.0.0.1", port);
            sock.close();
            return false;
        } catch (ConnectException e) {
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Chmod the files of a directory, UNIX only
     * @param base the directory
     */
    public void chmod(String base) {
        try {
            File dir = new File(base);
            // list() returns names only, one level deep, including subdirectories; it returns null
            // when base is not a directory, and then nothing is done.
            String [] bin = dir.list();
            for (int i=0; bin != null && i < bin.length; i++) {
                String [] argv = new String[3];
                argv[0] = "chmod";
                argv[1] = "755";
                argv[2] = base+File.separator+bin[i];

                // One chmod 755 process runs per entry, each awaited before the next; its exit
                // status is not read.
                Process p = Runtime.getRuntime().exec(argv);
                p.waitFor();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logBuf.append(t.getMessage()+nl);
        }
    }

    /**
     * Create symbolic links, UNIX only
     */
    public void mklink() {
        // The links Zenvizo to zenvizo.sh and Builder to builder.sh are each made only when the
        // script exists. Failures are ignored, since no exit status is read.
        try {
            // The same argument array serves both links: only the target in argv[2] and the link
            // name in argv[3] change, giving ln -s script link.
            String [] argv = new String[4];
            argv[0] = "ln";
            argv[1] = "-s";
            argv[2] = zenvizoHome+File.separator+"bin"+File.separator+"zenvizo.sh";
            File fp = new File(argv[2]);
            if (fp.exists()) {
                argv[3] = zenvizoHome+File.separator+"bin"+File.separator+"Zenvizo";
                Process p = Runtime.getRuntime().exec(argv);
                p.waitFor();
            }
            argv[2] = zenvizoHome+File.separator+"bin"+File.separator+"builder.sh";
            fp = new File(argv[2]);
            if (fp.exists()) {
                argv[3] = zenvizoHome+File.separator+"bin"+File.separator+"Builder";
                Process p = Runtime.getRuntime().exec(argv);
                p.waitFor();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Search and update the login profile under unix system
     */
    public void checkPath() throws Exception {
        String zenvizoPath = zenvizoHome + File.separator + "bin";
        String path = "";
        String [] argv = new String[1];
        // PATH is read from the output of env, which reflects the environment this process was
        // started with.
        argv[0] = "env";
        Process p = Runtime.getRuntime().exec(argv);
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        while ((line = in.readLine()) != null) {
            // If several lines start with PATH=, the last one wins.
            if (line.startsWith("PATH=")) {
                path = line.substring(5);
            }
        }
        p.waitFor();

        // Entries are compared as exact strings, so the bin directory written with a trailing
        // slash does not match.
        StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
        boolean found = false;
        while (st.hasMoreTokens()) {
            String d = st.nextToken();
            if (zenvizoPath.equals(d)) {
                found = true;
                break;
            }
        }

        // The login profile is edited only when the bin directory is missing from the current
        // PATH; changes take effect in new login shells.
        if (!found) {
            File profile = new File(System.getProperty("user.home"), ".profile");
            if (profile.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(profile));
                found = false;
                while ((line = br.readLine()) != null) {
                    // Only the first line that begins exactly with PATH= is read; a line such as
                    // "export PATH=..." does not match.
                    if (line.startsWith("PATH=")) {
                        path = line.substring(5);
                        found = true;
                        break;
                    }
                }
                br.close();

                if (found) {
                    st = new StringTokenizer(path, File.pathSeparator);
                    found = false;
                    while (st.hasMoreTokens()) {
                        String d = st.nextToken();
                        if (zenvizoPath.equals(d)) {
                            found = true;
                            break;
                        }
                    }
                    // Every PATH= line is replaced by the same new line built from the first one,
                    // for example "PATH=/usr/bin" becomes "PATH=/usr/bin:" followed by the bin
                    // directory. The copy is written to a temporary file in the home directory and
                    // renamed over the profile.
                    if (!found) {
                        path = "PATH=" + path + File.pathSeparator + zenvizoPath;
                        File tmp = new File(System.getProperty("user.home"), "zenvizo_tmp_profile");
                        BufferedWriter bw = new BufferedWriter(new FileWriter(tmp));
                        br = new BufferedReader(new FileReader(profile));
                        while ((line = br.readLine()) != null) {
                            if (line.startsWith("PATH=")) {
                                bw.write(path);
                            } else {
                                bw.write(line);
                            }
                            bw.newLine();
                        }
                        br.close();
                        bw.close();
                        tmp.renameTo(profile);
                    }                        
                } else {
                    // A profile with no PATH= line gets "PATH=$PATH:" plus the bin directory
                    // appended, opened in append mode.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(profile, true));
                    path = "PATH=$PATH" + File.pathSeparator + zenvizoPath;
                    bw.write(path);
                    bw.close();
                }
            } else {
                // With no profile at all, one is created holding just that PATH line.
                BufferedWriter bw = new BufferedWriter(new FileWriter(profile));
                path = "PATH=$PATH" + File.pathSeparator + zenvizoPath;
                bw.write(path);
                bw.close();
            }
        }
    }
    /**
     * Install the NT Service and create the shortcuts.
     * @param base the install path
     * @param conf the service configuration path
     * @return the output messages
     */
    public String instNTService(String base, String conf) {
        StringBuffer sb = new StringBuffer();
        try {
            // The service is installed only for a server install; shortcuts below are created in
            // both cases.
            if (instServer) {
                sb.append("Installing NT Service").append(nl);
                // The wrapper executable below 3rd is run with -i and the configuration path to
                // install the service.
                String exe = base.replace('/', File.separatorChar) + "\\3rd\\JavaServiceWrapper\\bin\\wrapper.exe";
                String param = conf.replace('/', File.separatorChar);
                String [] argv = new String[3];
                argv[0] = exe;
                argv[1] = "-i";
                argv[2] = param;
                Process p = Runtime.getRuntime().exec(argv);
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                // The child's output is read to the end before waitFor, so the child does not
                // block on a full output pipe; each line goes into the returned text.
                while ((line = in.readLine()) != null) {
                    sb.append(line).append(nl);
                }
                sb.append("Exit Value=").append(p.waitFor()).append(nl);
            } 
            
            sb.append("Creating shortcuts").append(nl);
            String exe = base.replace('/',File.separatorChar) + "\\bin\\ZenvizoShortcutMaker.exe";
            String [] argv = new String[7];
            // When the system property SP4MWARS is set, the array grows to 9 slots to hold an
            // extra -p option and its value.
            if (System.getProperty("SP4MWARS") != null) {
                argv = new String[9];
            }
            argv[0] = exe;
            argv[1] = "-h";
            argv[2] = zenvizoHome;
            argv[3] = "-n";                
            // For a server install the name passed with -n is zenvizoName; for a client-only
            // install it is zenvizoHome.
            if (instServer) {
                argv[4] = zenvizoName;
            } else {
               argv[4] = zenvizoHome;
            }

            argv[5] = "-c";
            if (instServer) {
                // The shortcut configuration file is chosen the same way: shortcut.conf for a
                // server install, shortcut-client.conf otherwise.
                argv[6] = zenvizoHome + "\\bin\\shortcut.conf";
            } else {
                argv[6] = zenvizoHome + "\\bin\\shortcut-client.conf";
            }

            if (System.getProperty("SP4MWARS") != null) {
                argv[7] = "-p";
                argv[8] = "spamwars";
            }

            Process p = Runtime.getRuntime().exec(argv);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line).append(nl);
            }
            sb.append("Exit Value=").append(p.waitFor()).append(nl);
        } catch (Throwable t) {
            t.printStackTrace();
            sb.append(t.getMessage()).append(nl);
        }
        return sb.toString();
    }


    /**
     * Copy a file
     * @param srcFile the file to copy
     * @param destPath the new location
     * @throws IOException up to upper class
     */
    public void copyFile(File srcFile, File destPath) throws IOException {
        // Null arguments, or a source that is not an existing regular file, return without
        // copying.
        if (srcFile == null || destPath == null) {
            return;
        }

        if (srcFile == null || !srcFile.exists() || !srcFile.isFile()) {
            return;
        }

        File destFile;
        // An existing directory as destination receives a file with the source's name; otherwise
        // destPath itself is the target file.
        if (destPath.exists() && destPath.isDirectory()) {
            destFile = new File(destPath, srcFile.getName());
        } else {
            destFile = destPath;
        }

        // File.equals compares path strings, so copying a file onto the same path is skipped,
        // while the same file reached through a different path spelling is not detected.
        if (srcFile.equals(destFile)) {
            return;
        }

        // The file length is cast to int, and bytes are copied in chunks of at most 1 MB, each
        // sized from available(), until that many bytes have been read.
        int size = (int)srcFile.length();
        int bufSize = 1024 * 1024;
        
        FileInputStream in = new FileInputStream(srcFile);
        FileOutputStream out = new FileOutputStream(destFile);

        try {
            int len = 0;
            int i = 0;
            int ret = 0;
            int max = 0;

            byte [] buf;
            
            while (max < size && ret != -1) {
                len = Math.min(bufSize, in.available());
                buf = new byte[len];
                ret = in.read(buf);
                out.write(buf);
                max += ret;
                i++;
            }
        } catch (IOException ex) {
            // On a read or write error both streams are closed before the exception is passed on.
            in.close();
            out.close();
            throw ex;
        }

        in.close();
        out.close();
    }

    /**
     * Copy a directory in a directory
     * @param srcDir the directory to copy
     * @param destPath the new path
     * @throws IOException up to upper class
     */
    public void copyDir(File srcDir, File destPath) throws IOException {
        if (srcDir == null || destPath == null) {
            return;
        }

        if (srcDir == null || !srcDir.exists() || !srcDir.isDirectory()) {
            return;
        }

        File destDir;
        // If destPath already exists as a directory the copy goes inside it under the source name,
        // so copyDir(/a/conf, /b) makes /b/conf; otherwise destPath becomes the copy.
        if (destPath.exists() && destPath.isDirectory()) {
            destDir = new File(destPath, srcDir.getName());
        } else {
            destDir = destPath;
        }

        if (srcDir.equals(destDir)) {
            return;
        }

        // The mkdirs result is not checked; a failure shows up when the first file copy fails to
        // open its target.
        destDir.mkdirs();

        File [] files = srcDir.listFiles();

        // Plain files go through copyFile and every other entry recurses; since destDir now
        // exists, each child is nested under its own name.
        for (int j=0; j<files.length; j++) {
            if (files[j].isFile()) {
                copyFile(files[j], destDir);
            } else {
                copyDir(files[j], destDir);
            }
        }
    }

    /**
     * Remove a directory and contents files.
     * @param dir directory to remove
     */
    public static void RemoveDirectory(File dir) {
        // Works depth first, because File.delete removes only empty directories; delete results
        // are not checked, so one undeletable child leaves its parent in place.
        if(dir != null && dir.exists()) {
            if(dir.isDirectory()) {
                File[] list = dir.listFiles();
                for(int i  =0; i < list.length; i++) {
                    if(list[i].isDirectory())
                        RemoveDirectory(list[i]);
                    else
                        list[i].delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * Read the current text used in progress bar.
     * @return the label
     */
    public String getString() {
        // No-argument overload returning the progress label, unlike the prompting getString.
        return text;
    }

    /**
     * Get the installation step number.
     * @return step number
     */
    public int getCount() {
        // Includes the 100 added for each processed template as well as 1 per extracted file.
        return compteur;
    }

    /**
     * Set the installation step number.
     * @param value step number
     */
    public void setCount(int value) {
        compteur = value;
    }

    /**
     * Is the install process finished.
     * @return true when finished
     */
    public boolean hasFinished() {
        // Nothing in this class sets finish; it stays false until a subclass changes it.
        return finish;
    }

    /**
     * Get the output install messages.
     * @return messages
     */
    public static String getError() {
        // Static, like the field it returns.
        return error;
    }

    /**
     * Processus dédié à l'installation du produit.
     */
    public abstract void process();

    /**
     * Validate Jar entries.
     * @param name 
     */
    public abstract boolean validateEntry(String name);

    /**
     * Boot up method
     */
    public abstract void fill(BufferedReader in);

    /**
     * Set all parameters
     */
    public abstract void setValues(Hashtable hBag);

    /**
     * Get all parameters
     */
    public abstract void getValues(Hashtable hBag);

    /**
     * CallBack method
     */
    public abstract String finish(String msg);

    /**
     * CallBack method
     */
    public abstract void end(BufferedReader in);

    /**
     * Get the process number without jar install
     */
    public abstract int getInitialSize();

    /**
     * Get the exec command.
     * @return command argument
     */
    public abstract String [] getCommand();

    /**
     * Get the summary.
     * @return summary lines
     */
    public abstract String [] getSummary();

    public char[] getMaskedPassword(InputStream in, String prompt) throws IOException {

        // A MaskingThread built from the prompt runs on its own thread while the line is read, and
        // stopMasking is called once reading ends; its echochar field is used below to overwrite
        // old buffers.
        MaskingThread maskingthread = new MaskingThread(prompt);
        Thread thread = new Thread(maskingthread);
        thread.start();

        char[] lineBuffer;
        char[] buf;
        // The line starts with 128 slots; room counts the free ones.
        buf = lineBuffer = new char[128];

        int room = buf.length;
        int offset = 0;
        int c;

        loop:   while (true) {
                // Input is read byte by byte and each byte is cast to a char, so a character
                // encoded in several bytes is stored as several chars.
                switch (c = in.read()) {
                        // End of stream or a newline ends the line.
                        case -1:
                        case '\n':
                                break loop;

                        // A carriage return followed by a newline or by end of stream ends the
                        // line; otherwise the next byte is pushed back and control falls through
                        // to default, which stores the '\r' itself. The pushback wrapper replaces
                        // only the local in for the rest of this call.
                        case '\r':
                                int c2 = in.read();
                                if ((c2 != '\n') && (c2 != -1)) {
                                        if (!(in instanceof PushbackInputStream)) {
                                                in = new PushbackInputStream(in);
                                        }
                                        ((PushbackInputStream)in).unread(c2);
                                } else
                                        break loop;

                        default:
                                // When room drops below 0 the buffer grows to offset + 128 and
                                // room is set to the new free space minus the slot about to be
                                // used: after 128 chars the new array holds 256 and room becomes
                                // 127. The old array is filled with echochar so the typed
                                // characters do not stay in it.
                                if (--room < 0) {
                                        buf = new char[offset + 128];
                                        room = buf.length - offset - 1;
                                        System.arraycopy(lineBuffer, 0, buf, 0, offset);
                                        Arrays.fill(lineBuffer, maskingthread.echochar);
                                        lineBuffer = buf;
                                }
                                buf[offset++] = (char)c;
                                break;
                }
        }
        maskingthread.stopMasking();
        // An empty line gives null, which makes getPassword ask again.
        if (offset == 0) {
                return null;
        }

        // The result is copied to an array of exact length, and the working buffer is blanked with
        // spaces.
        char[] chars = new char[offset];
        System.arraycopy(buf, 0, chars, 0, offset);
        Arrays.fill(buf, ' ');
        return chars;
    }
}
