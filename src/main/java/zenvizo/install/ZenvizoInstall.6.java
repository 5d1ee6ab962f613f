package zenvizo.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Hashtable;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;

@ClassVersion(
   date =
   { "29/02/2008", "25/03/2009", "04/08/2009" },
   reason =
   { "créer la base BI à l'installation", "install avec properties + patch postgres pour quartz", "do not install SpamWarsAgent in autorun for Windows 7" }
)
public class ZenvizoInstall extends AbstractInstall
{
   // These are the top-level entry prefixes accepted on Windows. The Unix list adds the two boot
   // scripts.
   public String[] dirWindows =
   {
      "3rd", "bin", "classes", "common", "lib", "repository", "doc", "tmp", ".zenvizo", workspace
   };
   public String[] dirUnix =
   {
      "3rd", "bin", "classes", "common", "lib", "repository", "doc", "tmp", ".zenvizo", "instroot.sh", "zenvizo-boot-orig.sh", workspace
   };
   public String[] zenvizoDirs; // = unix ou windows
   
   private void processWrapperFile(String fileName)
   {
      // Quoting is applied to Windows wrapper files only. On other systems the file is left
      // untouched.
      if (!os.startsWith("WINDOWS"))
         return;
      try
      {
         File wrapper=new File(fileName);
         BufferedReader reader=new BufferedReader(new FileReader(wrapper));
         // The rewritten text goes to a temp file first and is then copied over the original. The
         // wrapper file is never written while it is still being read.
         File tmp=File.createTempFile("wrapper",".tmp");
         PrintWriter out=new PrintWriter(new FileOutputStream(tmp),true);
         String s;
         while ((s=reader.readLine())!=null)
            {
               if ( s.startsWith("wrapper.java.additional") &&
                    ( s.indexOf("zenvizo.home")!=-1 || s.indexOf("zenvizo.base")!=-1 || s.indexOf("zenvizo.name")!=-1 || s.indexOf("jeefs.home")!=-1 || s.indexOf("java.io.tmpdir")!=-1 ) )
               {
                  int eq=s.lastIndexOf('=');
                  // Only the text after the last '=' gets quoted, so the key's own '=' stays as it
                  // is. For example, "wrapper.java.additional.1=-Djeebop.home=C:\Jeebop" becomes
                  // "wrapper.java.additional.1=-Djeebop.home="C:\Jeebop"".
                  s=s.substring(0,eq)+"=\""+s.substring(eq+1)+"\"";
               }
               out.println(s);
            }
         out.flush();
         out.close();
         FileUtility.CopyFile(tmp,wrapper);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   private void makeDirectories()
   {
      String[] srvDirs =
      {
         "/classes", "/common/lib", "/common/classes", "/bin", "/client/lib", "/tmp", "/doc", "/zenvizo", "/DATA", "/3rd",
         "/repository/apps", "/repository/conf", "/repository/connectors", "/repository/backup", "/repository/db/hsql",
         "/repository/depot/apps", "/repository/depot/connectors",
         "/repository/logs", "/repository/var/spool/PRINT/Default", "/repository/var/jeefsgw",
         "/repository/shared/lib", "/repository/shared/classes", "/repository/common/lib", "/repository/common/classes", "/repository/util"
      };
      String[] cliDirs = { "/classes", "/common/lib", "/client/lib", "/common/classes", "/bin" };
      // A server install gets the full tree, while a client gets only its class and library
      // folders.
      String[] dirs = (instServer ? srvDirs : cliDirs);
      String base = getZenvizoHome();
      for (int i = 0; i < dirs.length; i++)
      {
         String s = base + dirs[i];
         // The paths are written with '/' and converted to the local separator. mkdirs creates
         // missing parents, and existing directories are left alone.
         File d = new File(s.replace('/', File.separatorChar));
         if (!d.exists())
            d.mkdirs();
      }
   }
   
   @Override
   public boolean validateEntry(String entry)
   {
      // With neither server nor client selected, nothing is extracted.
      if (!instServer && !instClient)
         return(false);
      
      if (!instServer)
      {
         if (entry.startsWith("3rd") || entry.startsWith("repository") || entry.equals("instroot.sh") || entry.startsWith("doc"))
            return(false);
         if (entry.startsWith("bin"))
         {
            // These are prefix tests, so any bin entry whose name starts with one of these words
            // is also left out of a client-only install.
            String[] srvBin = { "jeefs", "zenvizo", "jbsrv" };
            for (int i = 0; i < srvBin.length; i++)
               if (entry.startsWith("bin/"+srvBin[i]))
                  return(false);
         }
      }
      if (!instDoc && entry.startsWith("doc/"))
         return(false);
      
      // on ne prend que ceux qui sont dans la liste des répertoires zenvizo.xxx
      if (os.startsWith("WINDOWS"))
         zenvizoDirs=dirWindows;
      else
         zenvizoDirs=dirUnix;
      boolean found=false;
      // Entries are matched by prefix against the list for this system. "doc" therefore also
      // admits any entry whose name starts with "doc", and the Unix-only scripts are kept only off
      // Windows.
      for (int i=0;i<zenvizoDirs.length;i++)
         if (entry.startsWith(zenvizoDirs[i]))
         {
            found=true;
            break;
         }
      if (!found)
         return(false);
      
      // The suffix filtering inside bin follows these rules. Windows drops shell, .command and
      // .plist files. Mac OS X keeps only those three kinds. Every other system keeps only .sh
      // files.
      if (entry.startsWith("bin"))
      {
         if (os.startsWith("WINDOWS"))
         {
            if (entry.endsWith(".sh") || entry.endsWith(".command") || entry.endsWith(".plist"))
               return(false);
         }
         else if (os.startsWith("MACOSX"))
         {
            if (!entry.endsWith(".sh") && !entry.endsWith(".command") && !entry.endsWith(".plist"))
               return(false);
         }
         else
         {
            if (!entry.endsWith(".sh"))
               return(false);
         }
      }
      
      return(true);
   }
   
   @Override
   public void getValues(Hashtable ht)
   {
      // All defaults are stored as strings or Booleans, and ports are kept as strings.
      ht.put("instClient", new Boolean(true));
      ht.put("instServer", new Boolean(true));
      ht.put("typicalInstall", new Boolean(true));
      
      ht.put("javaHome", SearchJDK.findJavaPath());
   
      // When the SP4MWARS system property is set, the branding, the home directory and several
      // defaults change. A zenvizo.home property overrides the home only in this mode.
      if (System.getProperty("SP4MWARS")!=null)
      {
         ht.put("sWUseTrayicon",new Boolean(true));
         if (System.getProperty("zenvizo.home")!=null)
            ht.put("zenvizoHome",System.getProperty("zenvizo.home"));
         else if (os.startsWith("WINDOWS"))
            ht.put("zenvizoHome","C:\\SPAMWARS");
         else if (os.startsWith("MACOSX"))
            ht.put("zenvizoHome","/Applications/SpamWars");
         else
            ht.put("zenvizoHome",System.getProperty("user.home")+File.separator+"spamwars");
      }
      else
      {
         if (os.startsWith("WINDOWS"))
            ht.put("zenvizoHome","C:\\Zenvizo");
         else
            ht.put("zenvizoHome",System.getProperty("user.home")+File.separator+"zenvizo");
      }
      
      if (System.getProperty("SP4MWARS")!=null)
         ht.put("zenvizoName","SPAMWARS");
      else
         ht.put("zenvizoName","Zenvizo");
      ht.put("zenvizoUser","admin");
      ht.put("zenvizoPass1","");
      ht.put("zenvizoPass2","");
      ht.put("startOnBoot",new Boolean(false));
      ht.put("startPrintServer", new Boolean(false));
      if (System.getProperty("SP4MWARS")!=null)
         ht.put("startDemo", new Boolean(false));
      else
         ht.put("startDemo", new Boolean(true));
      ht.put("startJeefs",new Boolean(true));
      ht.put("startLicenseServer",new Boolean(true));
      ht.put("useMulticast",new Boolean(false));
      ht.put("licenseJndiName","");
      
      ht.put("installDoc", new Boolean(true));

      ht.put("zenvizoAcpPort", "4000");
      ht.put("zenvizoRmiPort", "1099");
      ht.put("zenvizoMonitorPort", "4010");
      ht.put("jeefsPort", "4003");
      
      ht.put("startIiop",new Boolean(false));
      ht.put("zenvizoIiopPort", "9000");
      ht.put("zenvizoIiopUser","anonymous");
      ht.put("jeebopIiopPass1","");
      ht.put("jeebopIiopPass2","");
      
      ht.put("demo3270Port", "3270");
      ht.put("demoMsgPort", "3271");
      
      ht.put("startProxy", new Boolean(false));
      ht.put("proxyLocalPort","2323");
      ht.put("proxyRemotePort","23");
      ht.put("proxyRemoteHost","localhost");
      
      ht.put("startExternal", new Boolean(false));
      ht.put("externalPort", "23111");
      
      ht.put("defaultJdbc",new Boolean(true));
      ht.put("jdbcJar","");
      ht.put("jdbcDriver","org.hsqldb.jdbcDriver");
      ht.put("jdbcHost","localhost");
      ht.put("jdbcPort","4002");
      ht.put("jdbcTestPort", "4002");
      ht.put("jdbcUser", "sa");
      ht.put("jdbcPass", "");
      ht.put("jdbcPass2", "");
      ht.put("jdbcBase", "ZenvizoRepository");
      // The URL repeats jdbcHost, jdbcPort and jdbcBase: localhost + 4002 + ZenvizoRepository.
      // Change the URL whenever one of those defaults changes.
      ht.put("jdbcUrl","jdbc:hsqldb:hsql://localhost:4002/ZenvizoRepository");
      if (System.getProperty("SP4MWARS")!=null)
         ht.put("startJdbcLog",new Boolean(false));
      else
         ht.put("startJdbcLog",new Boolean(true));
      ht.put("defaultJdbcLog",new Boolean(true));
      ht.put("jdbcLogJar","");
      ht.put("jdbcLogDriver","org.hsqldb.jdbcDriver");
      ht.put("jdbcLogHost","localhost");
      ht.put("jdbcLogPort","4002");
      ht.put("jdbcLogUser","sa");
      ht.put("jdbcLogPass","");
      ht.put("jdbcLogPass2","");
      ht.put("jdbcLogBase","work");
      // The log database uses the same server on port 4002, with base "work" in place of
      // ZenvizoRepository.
      ht.put("jdbcLogUrl","jdbc:hsqldb:hsql://localhost:4002/work");
      ht.put("jdbcLogTable","ZENVIZO_LOG");
      
      ht.put("startJakarta",new Boolean(true));
      ht.put("jakartaHttpPort", "8080");
      ht.put("jakartaShutdownPort",  "8005");
      ht.put("axisContext", "/axis");
      
      ht.put("acceptLicense", new Boolean(false));

      ht.put("launchServer", new Boolean(true));
      
      ht.put("smtpHost", "");
      ht.put("smtpPort", "25");
      ht.put("emailSender", "");

      if (System.getProperty("SP4MWARS")!=null)
      {
         ht.put("sWRemoteSmtp","");
         ht.put("sWRemoteSmtpPort","25");
         ht.put("sWRemoteSmtpUser","");
         ht.put("sWRemoteSmtpPass","");
         ht.put("sWRemoteSmtpSecurity","NONE");

         ht.put("sWUseDnxSmtp",new Boolean(false));
         String ss="mycompany.com";
         try
         {
            // The host name is lowercased, and ".local" is added when it has no dot, so "MYPC"
            // gives "mypc.local". If the lookup fails, "mycompany.com" is kept.
            ss=InetAddress.getLocalHost().getHostName().toLowerCase();
      		if (ss.indexOf('.')==-1)
      		   ss=ss+".local";
         }
         catch(Exception ex){}
         ht.put("sWDomain",ss);
         ht.put("sWSmtpRelay","");
         ht.put("sWSmtpRelayOther","");
         // Off Windows the SMTP and POP defaults sit above 1024 (2025, 2110), where binding needs
         // no root privilege.
         if (os.startsWith("WINDOWS"))
            ss="25";
         else
            ss="2025";
         ht.put("sWSmtpPort", ss);
         if (os.startsWith("WINDOWS"))
            ss="110";
         else
            ss="2110";
         ht.put("sWPopPort", ss);
         ht.put("sWMaxThread", "5");
         ht.put("sWPollingTimeout", "120");
         ht.put("sWRegMail","");
         ht.put("sWRegHost", "");
         ht.put("sWRegPort", "110");
         ht.put("sWRegName", "spamwars");
         ht.put("sWRegUser", "");
         ht.put("sWRegPass", "");
         ht.put("sWRegProto", "pop3");
         ht.put("sWRegMbox", "INBOX");
         ht.put("sWGreyTtl", "15d");
         ht.put("sWBlackMailTtl", "24h");
         ht.put("sWBlackTtl", "45d");
         ht.put("sWNbRetry", "7");
         ht.put("sWAllowVacation", new Boolean(true));
         ht.put("sWAllowOwnRegistration", new Boolean(false));
         ht.put("sWProxyMode", new Boolean(false));
         ht.put("sWProxySmtpHost", "");
         ht.put("sWProxySmtpPort", "25");
         ht.put("sWProxySmtpDomain", "");
         ht.put("sWClamd", new Boolean(false));
         ht.put("sWClamdHost", "localhost");
         ht.put("sWClamdPort", "3310");
         ht.put("sWGatewayMode", new Boolean(false));
         ht.put("sWMaxMessageSize", "10");
         ht.put("sWLdapMode", new Boolean(false));
         ht.put("sWLdapHost", "localhost");
         ht.put("sWLdapPort", "389");
         ht.put("sWLdapPrincipal", "administrator");
         ht.put("sWLdapCredential", "");
         ht.put("sWLdapUid", "name");
         ht.put("sWLdapName", "displayName");
         ht.put("sWLdapAuthUrl", "CN=Users,DC=mycompany,DC=com");
         ht.put("sWLdapUrl", "CN=Users,DC=mycompany,DC=com");
         ht.put("sWLdapSearch", "CN={0}");
         ht.put("sWFrontalMode", new Boolean(false));
         ht.put("sWFrontalHost", "");
         ht.put("sWFrontalPort", "25");
         ht.put("sWJdbcDriver", "org.hsqldb.jdbcDriver");
         ht.put("sWJdbcUrl", "");
         ht.put("sWJdbcHost", "");
         ht.put("sWJdbcPort", "");
         ht.put("sWJdbcBase", "");
         ht.put("sWJdbcUser", "");
         ht.put("sWJdbcPass", "");
         
         ht.put("httpRegistrationUrl","");
         ht.put("userMailName", "");
         ht.put("userMailFirstname", "");
         ht.put("userMailUser", "");
         ht.put("userMailPass", "");
         ht.put("userMailConfirmPass", "");
         ht.put("userMailEmail", "");
         ht.put("userMailHost", "");
         ht.put("userMailPort", "110");
         ht.put("userMailProto", "pop3");
         ht.put("userMailSsl", new Boolean(false));
         ht.put("userMailSecuredAuth",new Boolean(false));
      }
   }

}
