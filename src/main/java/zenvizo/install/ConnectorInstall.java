/*
 * Runs the connector installation either as console prompts (main) or as run(), which reports
 * progress through the text, error and finish fields instead of the console; both follow one path:
 * collect settings, open the log under the chosen home, extract the running archive, rewrite
 * template files, then set permissions on Unix or register a Windows service. Settings are string
 * fields, many inherited, that fill() or setValues() populate, and label pairs each template
 * placeholder with a getter so process() can substitute values. validateEntry accepts or rejects
 * archive entry names by top-level directory and OS. Extraction must come before process(), which
 * reads its templates from the extracted tree.
 */
package zenvizo.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public class ConnectorInstall extends AbstractInstall {

   /**
    * Placeholder tokens for the license settings; they also appear in label, each paired with its
    * getter.
    */
   public static final String LICENSE_START = "@LICENSE_START@";
   public static final String USE_MULTICAST = "@USE_MULTICAST@";
   public static final String LICENSE_PORT  = "@LICENSE_PORT@";
   public static final String DEFAULT_ZENVIZO_NAME  = "JeeX";
   public static final String DEFAULT_LICENSE_START  = "yes";
   public static final String DEFAULT_USE_MULTICAST = "yes";
   public static final String DEFAULT_LICENSE_PORT  = "1099";

   /**
    * Each row pairs a template placeholder with the name of the no-argument getter that supplies
    * its value; process() hands the whole table to processFile for every template, so a new
    * placeholder gets a row here naming a getter like those below.
    */
   String[][] label = {
      { "@JAVA_HOME@" , "getJavaHome" },
      { "@ZENVIZO_HOME@" , "getZenvizoHome" },
      { "@ZENVIZO_NAME@" , "getZenvizoName" },
      { "@ZENVIZO_START@" , "getStartZenvizo" },
      { LICENSE_START , "getStartLicense" },
      { USE_MULTICAST , "getUseMulticast" },
      { LICENSE_PORT , "getLicensePort" },
      { "@PRINTER_START@" , "getStartPrinter" },
      { "@IP_ADDR@" , "getIpAddr" },
      { "@HOSTNAME@" , "getHostName" },
      { "@DEMO_START@" , "getStartDemo" },
      { "@DEMO_3270_PORT@" , "getDemo3270Port" },
      { "@DEMO_MSG_PORT@" , "getDemoMsgPort" },
      { "@EXTERNAL_START@" , "getStartExternal" },
      { "@EXTERNAL_PORT@" , "getExternalPort" },
      { "@PROXY_START@" , "getStartProxy" },
      { "@PROXY_LOCAL_PORT@" , "getProxyLocalPort" },
      { "@PROXY_REMOTE_PORT@" , "getProxyRemotePort" },
      { "@PROXY_REMOTE_HOST@" , "getProxyRemoteHost" },
      { "@BASE@" , "getBase" },
      { "@LANG@" , "getLang" },
   };

   /**
    * License settings kept as strings: startLicense and useMulticast hold the "true" or "false"
    * form that fill() compares, and licensePort holds the chosen port or "" when the license
    * server is off.
    */
   String startLicense;
   String useMulticast;
   String licensePort;

   /**
    * Top-level names that validateEntry accepts as prefixes of archive entry names; the Unix list
    * also admits instroot.sh.
    */
   String[] dirWindows = { 
           "3rd","apps","bin","common", "conf", "doc", "lib", "logs", 
           "tmp", ".jeebopadt" }; 

   String[] dirUnix = { 
           "3rd","apps","bin","common", "conf", "doc", "lib", "logs", 
           "tmp", ".jeebopadt","instroot.sh" }; 

   /**
    * Console install: after the welcome and license acceptance, repeats the prompts until the
    * summary is accepted, then extracts, tunes files and sets up the OS integration, logging to
    * install.log under the chosen home. Returns early if the license is refused and exits with
    * status 1 if extraction fails.
    */
   public static void main(String[] args) 
      throws Exception {

      String jar;
      String logFile = "install.log";
      String str;

      ConnectorInstall install = new ConnectorInstall();

      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

      install.welcome(in,"                Welcome to the Zenvizo Connector Installer");

      if(!install.accept(in, "zenvizo/install/resources/license_jca.txt")) {
         return;
      }

      boolean accept = false;

      // Each rejected pass starts over, and fill() appends every accepted port to innerPorts, so
      // both collections are reset to drop what the discarded pass gathered.
      while(!accept) {
         install.fill(in);
         System.out.println(install.toString());
         String s = install.getBoolean(in,"Accept (YES/no)", "yes");
         // getBoolean yields the string "true" for a yes, the same form fill() compares for each
         // server switch.
         accept = s.equalsIgnoreCase("true");
         if(!accept) {
            install.innerPorts = new ArrayList();
            install.portMapper = new HashMap();
         }
      }

      // On non-Windows systems the chosen home and the log path go to standard error as key=value
      // lines, apart from the prompts on standard output.
      if(!install.os.startsWith("WINDOWS")) {
         System.err.println("ZenvizoHome=" + install.getZenvizoHome());
      }

      // The path is built with '/' and then converted to the platform separator, e.g. home C:\Apps
      // gives C:\Apps\install.log on Windows.
      str = install.getZenvizoHome() + "/" + logFile;
      install.createLog(str.replace('/', File.separatorChar));

      if(!install.os.startsWith("WINDOWS")) {
         System.err.println("Install_Log=" + str);
      }

      System.out.println( "Zenvizo Connector Installer is know going to extract Zenvizo Connector distribution");
      System.out.println( "into directory " + install.getZenvizoHome());
      System.out.print("Please wait...");

      // The installer extracts the archive it was launched from, so the class path is expected to
      // name that single archive.
      jar = System.getProperty("java.class.path");

      install.logBuf.append("Extract archive from ").append(jar).append(install.nl);

      try {
         install.explodeArchive(install.getZenvizoHome(), new File(jar), true);
      } catch(Exception e) {
         install.logBuf.append(e.getMessage() + install.nl);
         // Nothing is tuned or reported as installed after a failed extraction.
         install.logBuf.append("Zenvizo Connector installation failed").append(install.nl);
         install.writeLog();
         System.out.println();
         System.out.println("Zenvizo Connector installation failed: " + e.getMessage());
         System.exit(1);
      }

      install.logBuf.append("Zenvizo setup :").append(install.nl);
      install.logBuf.append(install.toString());
      install.logBuf.append(install.nl);

      System.out.println();
      System.out.println( "Zenvizo Connector Installer is know going to tune Zenvizo Connector files");

      // process() reads the -orig templates from the extracted tree, so it runs only once
      // extraction has succeeded.
      install.process();

      // On Unix the files under bin get their permissions set; on Windows the service is
      // registered with conf\wrapper.conf, which process() has just generated from its template.
      if(!install.os.startsWith("WINDOWS")) {
         install.chmod(install.zenvizoHome + "/bin");
      } else {
         install.instNTService(install.zenvizoHome, install.zenvizoHome + "\\conf\\wrapper.conf");
      }

      System.out.println();

      // The license request details from Preth.preth(null) are both printed and logged; a failure
      // in this block is only logged, and the install is still reported as successful.
      try {
         System.out.println();
         System.out.println("In order to get a Zenvizo license from Example Vendor,");
         System.out.println("please send the following lines to support@vendor.example");
         System.out.println();
         System.out.println(Preth.preth(null));
         System.out.println();
         System.out.println("If you want to get thoses information again, run the command:");
         System.out.println("   java -classpath lib/zenvizo-common.jar zenvizo.install.Preth");
         System.out.println();


         install.logBuf.append(install.nl);
         install.logBuf.append("In order to get a Zenvizo license from Example Vendor,");
         install.logBuf.append(install.nl);
         install.logBuf.append("please send the following lines to support@vendor.example");
         install.logBuf.append(install.nl);
         install.logBuf.append(install.nl);
         install.logBuf.append(Preth.preth(null));
         install.logBuf.append(install.nl);
         install.logBuf.append(install.nl);
         install.logBuf.append("If you want to get thoses information again, run the command:");
         install.logBuf.append(install.nl);
         install.logBuf.append("   java -classpath lib/zenvizo-common.jar zenvizo.install.Preth");
         install.logBuf.append(install.nl);

      } catch(Exception e) {
         install.logBuf.append(e.getMessage() + install.nl);
      }


      install.logBuf.append(install.nl);
      install.logBuf.append("Zenvizo Connector successfully installed");
      install.writeLog();

      System.out.println( "Zenvizo Connector successfully installed");

      System.out.println();

      install.end(in);
   }

   /**
    * Holds the console open until Enter is pressed; a read error is ignored so the installer still
    * finishes.
    */
   @Override
   public void end(BufferedReader in) {
      System.out.println();

      System.out.println( "Press Enter to finish installation process..."); 

      try {
         in.readLine();
      } catch(IOException e) {}

      System.out.println();
   }

   /**
    * Prompts for every setting in order and stores each through its setter; servers that are
    * turned off get fixed values ("", "0" or the proxy defaults) so every placeholder still has a
    * value. Ports accepted by checkPort are added to innerPorts. An IOException while reading
    * stops the prompts with only its message logged, and fields not yet reached keep their earlier
    * values.
    */
   @Override
   public void fill(BufferedReader in) {

      System.out.println();
      System.out.println();
      System.out.println( "Please provide following installation parameters:");
      System.out.println();
      System.out.println();

      try {

         String line = "";

         // java home 

         System.out.println("JeeX needs now to known where to find the Sun Javac lib/tools.jar file.");

         // SearchJDK's result is only the suggested default; the stored value uses '/' separators
         // on every OS.
         line = SearchJDK.findJavaPath();

         line = getString(in,"Enter Java Development Kit directory", line, true);
         setJavaHome(line.replace(File.separatorChar, '/'));  

         System.out.println("JeeX Installer needs now to know where to install Zenvizo Connector.");

         // zenvizo home
         if(os.startsWith("WINDOWS")) {
            line = "C:\\JeeX";
         } else {
            line = System.getProperty("user.home");
         }

         line = getDir(in,"Enter JeeX Home directory", line);
         setZenvizoHome(line);

         // The name is the last path component with its first letter upper-cased and the rest
         // lower-cased: /home/user/connector gives pos 10 and "Connector", C:\Apps\MyTool gives
         // "Mytool". A separator only at index 0 gives "", and a trailing separator makes charAt
         // throw, which also gives "".
         try {
            int pos;
            if((pos=line.lastIndexOf(File.separator)) > 0) {
               line = Character.toUpperCase(line.charAt(pos+1)) + line.substring(pos+2).toLowerCase();
            } else {
               line = "";
            }
         } catch(Exception e ) {
            line = "";
         }
         setZenvizoName(line);

         line = getBoolean(in,"Start License Server", DEFAULT_LICENSE_START);
         setStartLicense(line);

         if(getStartLicense().equals("true")) {

            line = getBoolean(in, "License Server uses Multicast ", DEFAULT_USE_MULTICAST);
            setUseMulticast(line);

            // The default is reset to DEFAULT_LICENSE_PORT on every pass and an empty answer falls
            // back to it; the loop repeats until checkPort accepts the port.
            boolean ok = false;
            while(!ok) {
               line = DEFAULT_LICENSE_PORT;
               line = getInteger(in,"Enter Zenvizo License Server RMI port ",line);
               if(line.length()==0) line = DEFAULT_LICENSE_PORT;
               if(!(ok=checkPort(line))) {
                  System.out.println(line + ": port already in use");
               }
            }

            setLicensePort(line);
            innerPorts.add(line);

         } else {
            // With the license server off, multicast is forced to "false", the port is left empty
            // and nothing is added to innerPorts.
            setUseMulticast("false");
            setLicensePort("");
         }

         line = getBoolean(in,"Start Print Server", "no");
         setStartPrinter(line);

         line = getBoolean(in,"Start External Manager Server", "no");
         setStartExternal(line);

         if(getStartExternal().equals("true")) {

            boolean ok = false;
            while(!ok) {
               line = DEFAULT_EXTERNAL_PORT;
               line = getInteger(in,"Enter Zenvizo External Manager Server port ",line);
               if(line.length()==0) line = DEFAULT_EXTERNAL_PORT;
               if(!(ok=checkPort(line))) {
                  System.out.println(line + ": port already in use");
               }
            }

            setExternalPort(line);
            innerPorts.add(line);

         } else {
            setExternalPort("");
         }

         line = getBoolean(in,"Start Demo Server", "yes");
         setStartDemo(line);

         if(getStartDemo().equals("true")) {

            String defaultValue = DEFAULT_DEMO_3270_PORT;

            // Unlike the license loop, line is seeded once, so a rejected port is offered again as
            // the next default; an empty answer or 0 means the server is not started and skips
            // checkPort.
            boolean ok = false;
            line = defaultValue;
            while(!ok) {
               line = getInteger(in,"Enter Zenvizo Demo TN3270 Server port (0 doesn't start)",line);
               if(line.length()==0 || "0".equals(line)) {
                  line = "0";
                  ok = true;
               } else {
                  if(!(ok=checkPort(line))) {
                     System.out.println(line + ": port already in use");
                  }
               }
            }

            setDemo3270Port(line);

            if(!"0".equals(line)) innerPorts.add(line);

            // When the TN3270 port differs from its default, the message port defaults to the next
            // number, e.g. 5000 gives 5001; a value that does not parse keeps
            // DEFAULT_DEMO_MSG_PORT.
            defaultValue = DEFAULT_DEMO_MSG_PORT;
            if(!DEFAULT_DEMO_3270_PORT.equals(demo3270Port)) {
               try {
                  int x = Integer.parseInt(demo3270Port);
                  x += 1;
                  defaultValue = x+"";
               } catch(Exception e) {}
            }

            ok = false;
            line = defaultValue;
            while(!ok) {
               line = getInteger(in,"Enter Zenvizo Demo MSG Server port (0 doesn't start)" , line);
               if(line.length()==0 || "0".equals(line)) {
                  ok = true;
                  line = "0";
               } else {
                  if(!(ok=checkPort(line))) {
                     System.out.println(line + ": port already in use");
                  }
               }
            }

            setDemoMsgPort(line);

            if(!"0".equals(line)) innerPorts.add(line);

         } else {
            // A disabled demo server records both ports as "0", the same value that means not
            // started in the prompts above.
            setDemo3270Port("0");
            setDemoMsgPort("0");
         }

         line = getBoolean(in,"Start Proxy Server", "no");
         setStartProxy(line);

         if(getStartProxy().equals("true")) {

            String defaultValue = DEFAULT_PROXY_LOCAL_PORT;

            // Only the local proxy port goes through checkPort, with no fallback for an empty
            // answer, and it is not added to innerPorts; the remote port and host are taken as
            // entered.
            boolean ok = false;
            line = defaultValue;
            while(!ok) {
               line = getInteger(in,"Enter Proxy local port",line);

               if(!(ok=checkPort(line))) {
                  System.out.println(line + ": port already in use");
               }
            }

            setProxyLocalPort(line);

            line = getInteger(in,"Enter Proxy remote port", DEFAULT_PROXY_REMOTE_PORT);
            setProxyRemotePort(line);

            line = getString(in,"Enter Proxy remote host", "localhost", true);
            setProxyRemoteHost(line);

         } else {
            // The proxy fields get default values even when the proxy is off, so their
            // placeholders are still filled.
            setProxyLocalPort(DEFAULT_PROXY_LOCAL_PORT);
            setProxyRemotePort(DEFAULT_PROXY_REMOTE_PORT);
            setProxyRemoteHost("localhost");
         }

      } catch(IOException e) {
         logBuf.append(e.getMessage());
      }

      // Address and host name are looked up after the prompts; if the lookup fails both keep their
      // previous values.
      try {
         setIpAddr(InetAddress.getLocalHost().getHostAddress());
         setHostName(InetAddress.getLocalHost().getHostName());
      } catch(Exception e) {}

   }

   public void setStartLicense(String start) {
      startLicense = start;
   }

   public String getStartLicense() {
      return startLicense;
   }

   public void setUseMulticast(String multicast) {
      useMulticast = multicast;
   }

   public String getUseMulticast() {
      return useMulticast;
   }

   public void setLicensePort(String port) {
      licensePort = port;
   }

   public String getLicensePort() {
      return licensePort;
   }

   public String getBase() {
      if ( !os.startsWith("WINDOWS") )  {
         return "ZENVIZO_BASE=\"$ZENVIZO_HOME\"";
      }
      return "set ZENVIZO_BASE=" + zenvizoHome;
   }

   /**
    * Only the language-only French locale or France's locale gives "fr"; fr_CA or fr_BE, for
    * example, give "en".
    */
   public String getLang() {
      if ( Locale.FRENCH.equals(Locale.getDefault() )
              ||
           Locale.FRANCE.equals(Locale.getDefault() ) ) {
         return "fr";
      }
      return "en";
   }

   @Override
   public String toString() {
      String s;
      s =  "JavaHome=" + javaHome + nl;
      s += "ZenvizoHome=" + zenvizoHome + nl;
      s += "ZenvizoName=" + zenvizoName + nl;
      s += "StartZenvizo=" + startZenvizo + nl;
      s += "IpAddr=" + ipAddr + nl;
      s += "HostName=" + hostName + nl;
      s += "StartLicense=" + startLicense + nl;
      s += "UseMulticast=" + useMulticast + nl;
      s += "LicensePort=" + licensePort + nl;
      s += "StartPrinter=" + startPrinter + nl;
      s += "StartDemo=" + startDemo + nl;
      s += "Demo3270Port=" + demo3270Port + nl;
      s += "DemoMsgPort=" + demoMsgPort + nl;
      s += "StartExternal=" + startExternal + nl;
      s += "ExternalPort=" + externalPort + nl;
      s += "StartProxy=" + startProxy + nl;
      s += "ProxyLocalPort=" + proxyLocalPort + nl;
      s += "ProxyRemotePort=" + proxyRemotePort + nl;
      s += "ProxyRemoteHost=" + proxyRemoteHost + nl;
      return s;
   }

   /**
    * Writes each configuration file by running processFile over its -orig template with label,
    * dropping the -orig suffix in the destination. Each file has its own try, so a missing
    * template is logged under its destination path and the remaining files are still written.
    */
   @Override
   public void process() {

      String base = getZenvizoHome();
      String src = "";
      String dest = "";

      // Batch files are generated on Windows only, e.g. bin/setenv-orig.bat becomes
      // bin/setenv.bat; the shell script, HTML index and two configuration files below are
      // generated on every OS.
      if(os.startsWith("WINDOWS")) {
         String batch[] = { "jeedi", "setenv", "jeex", "sqedit", "jwt", "launchtool", "jbsrv", "explode", "uninstall" };
         for(int i=0; i<batch.length; i++) {
            try {
               src = base + "/bin/" + batch[i] + "-orig.bat";
               dest = base + "/bin/" + batch[i] + ".bat";
               processFile(src,dest,label);
            } catch(IOException e) {
               logBuf.append(dest + ": " +e.getMessage());
            }
         }
      }

      try {
         src = base + "/doc/index-orig.html";
         dest = base + "/doc/index.html";
         processFile(src,dest,label);
      } catch(IOException e) {
         logBuf.append(dest + ": " +e.getMessage());
      }
         
      try {
         src = base + "/bin/setenv-orig.sh";
         dest = base + "/bin/setenv.sh";
         processFile(src,dest,label);
      } catch(IOException e) {
         logBuf.append(dest + ": " +e.getMessage());
      }
         
      try {
         src = base + "/conf/jbsrv-orig.xml";
         dest = base + "/conf/jbsrv.xml";
         processFile(src,dest,label);
      } catch(IOException e) {
         logBuf.append(dest + ": " +e.getMessage());
      }
         
      try {
         src = base + "/conf/wrapper-orig.conf";
         dest = base + "/conf/wrapper.conf";
         processFile(src,dest,label);
      } catch(IOException e) {
         logBuf.append(dest + ": " +e.getMessage());
      }
         
      compteur++;
   }

   /**
    * Keeps an entry whose name starts with one of the OS's top-level names; under bin, Windows
    * keeps only .bat files and other systems drop them, so bin/jbsrv.sh is kept on Linux but not
    * on Windows. Matching is by plain prefix, so "libx/a" also matches "lib".
    */
   @Override
   public boolean validateEntry(String entry) {

      String[] zenvizoDirs;

      if(os.startsWith("WINDOWS")) {
         zenvizoDirs = dirWindows;
      } else {
         zenvizoDirs = dirUnix;
      }

      boolean found = false;
      for(int i=0; i<zenvizoDirs.length; i++) {
         if(entry.startsWith(zenvizoDirs[i])) {
            found = true;
            break;
         }
      }

      if(!found) return false;

      if(!os.startsWith("WINDOWS") && entry.startsWith("bin") && entry.endsWith(".bat")) 
         return false;

      if(os.startsWith("WINDOWS") && entry.startsWith("bin") && !entry.endsWith(".bat")) 
         return false;

      return true;
   }

   /**
    * Seeds the wizard's table with the console defaults, except that zenvizoName is the fixed
    * default instead of one derived from the home path. Every key setValues reads is put here,
    * since setValues calls toString on each value and a missing key would throw.
    */
   @Override
   public void getValues(Hashtable ht) {

      ht.put("javaHome", SearchJDK.findJavaPath());

      if(os.startsWith("WINDOWS")) {
         ht.put("zenvizoHome", "C:\\JeeX");
      } else {
         ht.put("zenvizoHome", System.getProperty("user.home"));
      }

      ht.put("zenvizoName", DEFAULT_ZENVIZO_NAME);
      // Flags are stored as Boolean objects; setValues turns them into the "true" or "false"
      // strings the rest of the class compares.
      ht.put("startOnBoot", new Boolean(false));
      ht.put("startLicenseServer", new Boolean(true));
      ht.put("useMulticast", new Boolean(true));
      ht.put("licensePort", DEFAULT_LICENSE_PORT);
      ht.put("startPrintServer", new Boolean(false));
      ht.put("startDemo", new Boolean(true));
      ht.put("demo3270Port", DEFAULT_DEMO_3270_PORT);
      ht.put("demoMsgPort", DEFAULT_DEMO_MSG_PORT);
      ht.put("startProxy", new Boolean(false));
      ht.put("proxyLocalPort", DEFAULT_PROXY_LOCAL_PORT);
      ht.put("proxyRemotePort", DEFAULT_PROXY_REMOTE_PORT);
      ht.put("proxyRemoteHost", "localhost");
      ht.put("startExternal", new Boolean(false));
      ht.put("externalPort", DEFAULT_EXTERNAL_PORT);

      ht.put("acceptLicense", new Boolean(false));
      ht.put("launchServer", new Boolean(true));
      ht.put("instServer", new Boolean(true));
      // The connector's server answers the wizard's Ping as the default administrator.
      ht.put("zenvizoUser", "admin");
      ht.put("zenvizoPass1", "admin");

   }

   /**
    * Copies the wizard's answers back into the fields as strings; unlike fill() it runs no port
    * checks and adds nothing to innerPorts. The local address and host name are refreshed first,
    * and a failed lookup leaves them unchanged.
    */
   @Override
   public void setValues(Hashtable ht) {

      try {
         setIpAddr(InetAddress.getLocalHost().getHostAddress());
         setHostName(InetAddress.getLocalHost().getHostName());
      } catch(Exception e) {}

      javaHome       = ht.get("javaHome").toString();
      zenvizoHome     = ht.get("zenvizoHome").toString(); 
      zenvizoName     = ht.get("zenvizoName").toString();
      startZenvizo    = ht.get("startOnBoot").toString();
      startLicense   = ht.get("startLicenseServer").toString();
      useMulticast   = ht.get("useMulticast").toString();
      licensePort    = ht.get("licensePort").toString();
      startPrinter   = ht.get("startPrintServer").toString();
      startDemo      = ht.get("startDemo").toString();
      demo3270Port   = ht.get("demo3270Port").toString();
      demoMsgPort    = ht.get("demoMsgPort").toString();
      startExternal  = ht.get("startExternal").toString();
      externalPort   = ht.get("externalPort").toString();
      startProxy     = ht.get("startProxy").toString();
      proxyLocalPort = ht.get("proxyLocalPort").toString();
      proxyRemotePort= ht.get("proxyRemotePort").toString();
      proxyRemoteHost= ht.get("proxyRemoteHost").toString();

   }

   /**
    * Replaces the first PRETH marker with Preth.preth(null,true) only when it starts after index
    * 0: "Key: PRETH" has pos 5, keeps its first five characters and resumes after the five-letter
    * marker. Any exception returns the text unchanged.
    */
   @Override
   public String finish(String str) {
      try {
         int pos;
         if((pos = str.indexOf("PRETH"))>0) {
            str = str.substring(0,pos) + Preth.preth(null,true) + str.substring(pos+5);
         }
      } catch(Exception e) {
      }
      return str;
   }

   @Override
   public int getInitialSize() {
      return 200;
   }

   /**
    * Wizard-side version of main's steps after the prompts, using whatever settings the fields
    * hold: error receives the exception text when extraction fails, and finish is set on both
    * exits. Unlike main, the license request lines go only to the log.
    */
   @Override
   public void run() {
      String jar;
      String logFile = "install.log";
      String str;

      if(!os.startsWith("WINDOWS")) {
         System.err.println("ZenvizoHome=" + getZenvizoHome());
      }

      str = getZenvizoHome() + "/" + logFile;
      createLog(str.replace('/', File.separatorChar));

      if(!os.startsWith("WINDOWS")) {
         System.err.println("Install_Log=" + str);
      }

      jar = System.getProperty("java.class.path");

      logBuf.append("Extract archive from ").append(jar).append(nl);

      text = "Exploding Archive";

      try {
         explodeArchive(getZenvizoHome(), new File(jar), false);
      } catch(Exception e) {
         logBuf.append(e.getMessage() + nl);
         // The wizard shows error as the reason the install failed.
         error = e.toString();
         writeLog();
         finish = true;
         return;
      }

      logBuf.append("Zenvizo setup :").append(nl);

      logBuf.append(toString());
      logBuf.append(nl);

      text = "Setting up config files";

      process();

      if(!os.startsWith("WINDOWS")) {
         chmod(zenvizoHome + "/bin");
      } else {
         instNTService(zenvizoHome, zenvizoHome + "\\conf\\wrapper.conf");
      }

      text = "Finalize installation";

      try {

         logBuf.append(nl);
         logBuf.append("In order to get a Zenvizo license from Example Vendor,");
         logBuf.append(nl);
         logBuf.append("please send the following lines to support@vendor.example");
         logBuf.append(nl);
         logBuf.append(nl);
         logBuf.append(Preth.preth(null));
         logBuf.append(nl);
         logBuf.append(nl);
         logBuf.append("If you want to get thoses information again, run the command:");
         logBuf.append(nl);
         logBuf.append("   java -classpath lib/zenvizo-common.jar zenvizo.install.Preth");
         logBuf.append(nl);

      } catch(Exception e) {
         logBuf.append(e.getMessage() + nl);
      }


      logBuf.append(nl);
      logBuf.append("Zenvizo Connector successfully installed");
      writeLog();

      finish = true;
   }

   @Override
   public String[] getSummary() {
      return null;
   }

   /**
    * Command that starts the installed server: bin/jbsrv.sh with start on Unix, or net start with
    * zenvizoName on Windows.
    */
   @Override
   public String[] getCommand() {
      String[] s = null;
      if(!os.startsWith("WINDOWS")) {
         s = new String[2];
         s[0] = zenvizoHome + "/bin/jbsrv.sh";
         s[1] = "start";
      } else {
         s = new String[3];
         s[0] = "net";
         s[1] = "start";
         s[2] = zenvizoName;
      }
      return s;
   }
}
