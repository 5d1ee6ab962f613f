package zenvizo.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;
import zenvizo.util.HexaBytes;

@ClassVersion
(
		date  = {"29/02/2008", "25/03/2009", "04/08/2009"},
		reason = {"cr\u00e9er la base BI \u00e0 l'installation",
			"install avec properties + patch postgres pour quartz",
			"do not install SpamWarsAgent in autorun for Windows 7"
		}
)
public class ZenvizoInstall extends AbstractInstall
{
	public String installId ;
	public String jakartaHome ;
	public String jakartaHttpPort ;
	public String zenvizoUser;

	public String jdbcLogUrl ;
	public String jdbcLogUser ;
	public String jdbcLogPass ;
	public String jdbcLogBase ;
	public String jdbcLogPort ;
	public String jdbcLogTable ;
	
	public String workspace;
	public String []dirWindows;
	public String []dirUnix;
	public String []zenvizoDirs;
	
	public Sp4mwarsWizardInt sp4mwarsWizard ;
	
	public String shortcutStartName ;
	public String shortcutStopName ;
	public String shortcutAboutName ;

	public ZenvizoInstall()
	{
		super();
		this.jakartaHttpPort = "8080";
		this.jakartaHome = "apache-tomcat-5.5.17-embed";
		this.zenvizoUser = null ;
		this.jdbcLogPort = "4002";
		this.jdbcLogUser = "sa";
		this.jdbcLogPass = "";
		this.jdbcLogBase = "work";
		this.jdbcLogUrl = "jdbc:hsqldb:hsql://localhost:" + jdbcLogPort + "/"+ jdbcLogBase ;
		this.jdbcLogTable = "ZENVIZO_LOG";
		this.workspace = "workV3" ;
		// workspace must be assigned before both arrays, which copy its current value. Changing
		// workspace later does not update them.
		this.dirWindows = new String[]{"3rd", "bin", "classes", "common", "lib", "repository", "doc", "tmp", ".zenvizo", workspace};
		this.dirUnix = new String[]{"3rd", "bin", "classes", "common", "lib", "repository", "doc", "tmp", ".zenvizo", "instroot.sh", "zenvizo-boot-orig.sh", workspace};
		this.shortcutStartName="Startup" ;
		this.shortcutStopName="Shutdown" ;
		this.shortcutAboutName="About" ;

		try
		{
			String os = System.getProperty("os.name").toLowerCase();
			String x = "XXX" ;
			
			if( os.indexOf("windows") != -1)
			{
				x = "W";
				// Vista, XP and 2003 are tested in that order, and any other Windows name gets
				// "IN". "Windows XP" gives "WXP", and "Windows 7" gives "WIN".
				if( os.indexOf("vista") != -1) x += "VI";
				else
				if( os.indexOf("xp") != -1) x += "XP";
				else
				if( os.indexOf("2003") != -1) x += "2K";
				else 
					x += "IN";
			}
			else
			{
				if( os.indexOf("linux") != -1) x = "LIN";
				else
				if( os.indexOf("sunos") != -1) x = "SUN";
				else
				if( os.length() >= 3 ) x = os.substring(0,3).toUpperCase();
			}
			StringBuilder sb = new StringBuilder( HexaBytes.toHexa( x.getBytes() ) );
			// The start time in hex follows the encoded OS tag, so two runs on the same system get
			// different ids.
			sb.append( Long.toHexString(System.currentTimeMillis()) );
			installId = sb.toString();
		}
		catch (Exception e)
		{
			// If building the id fails, it falls back to the decimal millisecond time alone.
			installId = "" + System.currentTimeMillis();
		}
	}

	private void setup(Properties p)
	{
		try
		{
			// Host lookup failures are ignored, leaving the address and name as they were.
			setIpAddr(InetAddress.getLocalHost().getHostAddress());
			setHostName(InetAddress.getLocalHost().getHostName());
		}
		catch(Exception e) {}
	
		// getFields returns only public fields, including inherited ones, so only those can be set
		// from properties. Unknown property names are skipped.
		Field [] fields = this.getClass().getFields(); 
		for(Enumeration en = p.propertyNames(); en.hasMoreElements(); )
		{
			String name = (String)en.nextElement();
			String value = p.getProperty(name);
			
			for(int i=0; i<fields.length; i++)
			{
				if( fields[i].getName().equals(name) )
				{
					try
					{
						// Every value is a String, so a public field of another type fails here
						// and is only reported.
						fields[i].set(this, value);
					}
					catch(Exception e) 
					{
						System.err.println("error setting field "+fields[i].getName()+" with value ["+value+"]" ) ;
						e.printStackTrace();
					}
					break ;
				}
			}
		}
			
	}
	
	public static void main(String[] args) throws Throwable
	{
		String configFile = null;
		Properties configuration = null;
		boolean testOnly = false;
		
		for(int i=0; i<args.length; i++)
		{
			// A trailing "-conf" with no file after it is ignored.
			if( "-conf".equals(args[i]) && i<(args.length-1) ) configFile = args[++i];
			else
			if( "-test".equals(args[i]) ) testOnly = true;
		}
		
		if( configFile != null )
		{
			File f = new File(configFile);
			if( !f.exists() || !f.isFile() ) 
			{
				System.err.println(configFile+": file not found");
				return ;
			}
			configuration = new Properties() ;
			configuration.load(new FileInputStream(f));
		}
		
		String logFile = "install.log";
		ZenvizoInstall install = new ZenvizoInstall();
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		install.welcome(in, "                         Welcome to the Zenvizo Installer");
		
		String lic = "zenvizo/install/resources/license.txt";
		// Whether the SP4MWARS system property exists selects the product. When it is unset and a
		// configuration file is given, the license prompt is skipped.
		if( System.getProperty("SP4MWARS") == null )
		{
			// zenvizo
			if( configuration == null )
				if( !install.accept(in, lic) ) return;
		}
		else
		{
			// spamwars
			if( System.getProperty("zenvizo.java") != null )
				System.setProperty("install.exe", "true");
	
			try
			{
				// The wizard class is looked up by name, so it is only loaded in the SpamWars
				// case. A load failure is only printed.
				Class clazz = Class.forName("zenvizo.spamwars.install.Sp4mwarsWizard");
				Class[] paramTypes = { ZenvizoInstall.class };
				
				Constructor constructor = clazz.getDeclaredConstructor(paramTypes);
				Object[] params = new Object[] { install };
				
				install.sp4mwarsWizard = (Sp4mwarsWizardInt) constructor.newInstance(params);
			}
			catch(Throwable t) { t.printStackTrace(); }
		}
		
		String product = System.getProperty("SP4MWARS")==null ? "Zenvizo" : "SpamWars";
		
		if( configuration != null ) install.setup(configuration);
		
		boolean accept = false;
		while( !accept )
		{
			if( configuration == null ) install.fill(in);
			System.out.println(install.toString());
			String s = install.getBoolean(in, "Accept (YES/no)", "yes");
			accept = s.equalsIgnoreCase("true");
			// With a configuration file, one pass is made whatever the answer. The install also
			// goes on even when the answer was not "yes".
			if( configuration != null ) break ;
			if( !accept ) 
			{
				// After a rejection the collected ports are cleared before fill asks again, so
				// they don't pile up across passes.
				install.innerPorts = new ArrayList<>();
				install.portMapper = new HashMap<>();
			}
		}
		
		if( configuration == null )
		{
			if( !accept ) return;
		}

		if( !install.os.startsWith("WINDOWS") ) 
		{
			System.err.println(product + "Home="+install.getZenvizoHome());
			System.err.println("Start"+product+"="+install.getStartZenvizo());
		}
		
		if(testOnly )
		{
			System.err.println("TEST ONLY - exiting");
			return ;
		}

		
		String logPath = install.getZenvizoHome()+"/"+logFile;
		// The path is built with '/' and converted to the platform separator only for the file
		// itself. The log message still shows '/'.
		install.createLog(logPath.replace('/', File.separatorChar));
		
		if( !install.os.startsWith("WINDOWS") ) 
		{
			System.err.println("Install_Log="+logPath);
		}
		
		System.out.println(product+" Installer is now going to extract "+product+" distribution");
		System.out.println("into directory "+install.getZenvizoHome());

		System.out.print("Please wait...");
		
		String jar = System.getProperty("java.class.path");
		
		install.logBuf.append("Extract archive from ").append(jar).append(install.nl);
		
		try
		{
			// An extraction failure is only logged, and the install continues.
			install.explodeArchive(install.getZenvizoHome(), new File(jar), true);
		}
		catch(Exception e)
		{
			install.logBuf.append(e.getMessage()+install.nl);
		}
		
		
		install.logBuf.append(product+" setup :").append(install.nl);
		install.logBuf.append(install.toString());
		install.logBuf.append(install.nl);

		System.out.println();
		System.out.println(product+" Installer is now going to setup "+product+" system files");
		System.out.print("Please wait...");
	
		if( System.getProperty("zenvizo.java") != null )
		{
			String jre = System.getProperty("zenvizo.java");
			int slash = jre.lastIndexOf(File.separatorChar);
			if( slash != -1 ) jre = jre.substring(slash+1);
			// javaHome points to the JRE's last path segment under the install home. For example,
			// "/opt/jre1.6" becomes home + "/jre1.6". For SpamWars that directory is copied only
			// after the database step succeeds.
			install.javaHome = install.zenvizoHome + File.separatorChar + jre; 
		}
			
		
		if( System.getProperty("SP4MWARS") != null )
		{
			install.sp4mwarsWizard.copyDistrib(install);
		}
		
		
		install.process();
		
		if( !install.os.startsWith("WINDOWS") )
		{
			install.chmod( install.zenvizoHome +"/bin" );
			install.chmod( install.zenvizoHome +"/3rd/JavaServiceWrapper/bin" );
			install.chmod( install.zenvizoHome +"/3rd/"+install.jakartaHome+"/bin" );
			install.chmod( install.zenvizoHome +"/repository/apps/web2host/WEB-INF/cgi" );

			if( System.getProperty("SP4MWARS") == null ) install.mklink();
			
			// Any failure of checkPath is ignored.
			try { install.checkPath(); } catch(Throwable t) {}
		}
		else
		{
			String r = install.instNTService(install.zenvizoHome, 
									  install.zenvizoHome + "\\repository\\conf\\wrapper.conf") ;
			install.logBuf.append(r);
		}

		// error is shared with end(), and null means success. end() prints the start instructions
		// only when it is null.
		error = install.installDB(install.getZenvizoHome());
		
		System.out.println();
		
		if( error == null )
		{
			if( System.getProperty("SP4MWARS") == null )
			{
				try
				{
					System.out.println();
					System.out.println("In order to get a Zenvizo license from Example Vendor,");
					System.out.println("please send the following lines to support@vendor.example");
					System.out.println();
					System.out.println(Preth.preth(null));
					System.out.println();
					System.out.println("If you want to get thoses information again, run the command:");
					System.out.println("   zenvizo.sh id");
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
				}
				catch (Exception e)
				{
					install.logBuf.append(e.getMessage()+install.nl);
				}
			}
			else
			{
				if( System.getProperty("zenvizo.java") != null )
				{
					String jre = System.getProperty("zenvizo.java");
					int slash = jre.lastIndexOf(File.separatorChar);
					if( slash != -1 ) jre = jre.substring(slash+1);
					System.out.println("Extracting Java JRE in SpamWars directory - please wait...");
					File jreDir = new File(System.getProperty("zenvizo.java"));
					File jrejb = new File(install.zenvizoHome + File.separatorChar + jre);
					try
					{
						FileUtility.CopyDir(jreDir, jrejb, true, true);
						File bin = new File(jrejb, "bin");
						install.chmod(bin.getAbsolutePath());
					}
					catch(Exception e) { e.printStackTrace(); }
					System.out.println("Done.");
				}
			}
			
			install.logBuf.append(install.nl);
			install.logBuf.append(product + " server successfully installed");
			install.writeLog();
			System.out.println(product + " server successfully installed");
			System.out.println();
		}
		else
		{
			install.logBuf.append(product + " server installation failed. Reason:").append(install.nl);
			install.logBuf.append(error).append(install.nl);
			install.writeLog();
			System.out.println();
			System.out.println(product + " server installation failed. Reason:");
			System.out.println(error);
			System.out.println("Check the install.log file for detail");
			System.out.println();
		}
		
		install.end(in);
	}

	@Override
	public void end(final BufferedReader in)
	{
		System.out.println();
		if( error == null )
		{
			System.out.println("You can now start the Zenvizo Server:");
			System.out.println("  - on unix system : run the command 'zenvizo.sh start' to start Zenvizo Server");
			System.out.println("  - on Windows system, in the bin directory :");
			System.out.println("    * run 'instntservice.bat' file to install Zenvizo Server as a NT service");
			System.out.println("    * run 'startup.bat' to start Zenvizo Server");
			System.out.println();
			System.out.println("Once Zenvizo server has been started, you can connect to Zenvizo home page");
			System.out.print("with your browser using the following URL : ");
			System.out.println("http://" + hostName + ":" + jakartaHttpPort + "/");
			System.out.println();
			System.out.println("  * To Use Zenvizo Management, logon as Admin user (" + zenvizoUser + ")");
			System.out.println("  * To Use Zenvizo JWT or HWT, logon as user 'admin' with pass 'admin'");
			System.out.println();
		}
		System.out.println("Press Enter to exit installation process...");
		// A read failure is ignored, and the installer finishes either way.
		try{in.readLine();}catch(IOException e){}
		System.out.println();
	}

}
