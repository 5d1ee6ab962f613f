package zenvizo.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;
import zenvizo.util.JarUtility;

/**
 * Builds the installed tree from "-orig" templates through processFile, for either the plain or
 * the SP4MWARS layout, and removes files meant for other platforms or the other layout.
 */
@ClassVersion(date={"29/02/2008", "25/03/2009", "04/08/2009"}, reason={"créer la base BI à l'installation", "install avec properties + patch postgres pour quartz", "do not install SpamWarsAgent in autorun for Windows 7"})
public class ZenvizoInstall extends AbstractInstall {

    Update update = new Update();

    // Directory name under base/3rd that holds the embedded Tomcat configuration templates.
    public String jakartaHome = "apache-tomcat-5.5.17-embed";

    public String zenvizoUser;

    public String zenvizoPass;

    // Only a driver name containing "postgresql" changes behaviour, through the scheduler patch
    // below.
    public String jdbcDriver = "org.hsqldb.jdbcDriver";

    // Directory under base that holds the servers/localhost tree renamed below.
    public String workspace = "workV3";

    // May be null. It is only consulted to drop the registration descriptor.
    public Sp4mwarsWizardInt sp4mwarsWizard;

    /**
     * Installation
     */
    @Override
    public void process()
    {
    	System.err.println("ZenvizoInstall.process...");

        String base = getZenvizoHome();
        String src = "";
        String dest = "";

        // These properties are set before any other step, so everything after this point in the
        // run sees them.
        System.setProperty("zenvizo.name", getZenvizoName());
        System.setProperty("zenvizo.home", base);
        System.setProperty("zenvizo.base", base+File.separator+"repository");
        
        makeDirectories();

        // Any os value beginning with "WINDOWS" takes the .bat path. Everything else takes the .sh
        // path.
        if (os.startsWith("WINDOWS")) {
			String binName = base+"/bin";
			File bin = new File(binName.replace('/', File.separatorChar));
			File[] file = bin.listFiles();
			if ( System.getProperty("SP4MWARS")!=null ) {
				for (int i=0;i<file.length;i++) {
					if (file[i].getName().startsWith("spamwars-") && file[i].getName().endsWith(".bat")) {
						// Strips the 9-character "spamwars-" prefix, so "spamwars-zenvizo.bat"
						// becomes "zenvizo.bat" in the same directory. If the copy throws, the
						// delete is skipped and the prefixed file stays.
						String n = file[i].getName().substring(9);
						File swf = new File(file[i].getParentFile(), n);
						try {
							FileUtility.CopyFile(file[i], swf);
							file[i].delete();
						} catch (Exception e) {
						}
					}
				}
				// The directory is listed again so the loop below sees the unprefixed scripts just
				// written and not the deleted originals.
				file = bin.listFiles();
			}
			for (int i=0;i<file.length;i++) {
				if (file[i].getName().endsWith("-orig.bat")) {
					try {
						src = file[i].getAbsolutePath();
						// Drops the 9-character "-orig.bat" suffix, so "zenvizo-orig.bat" becomes
						// "zenvizo.bat".
						dest = file[i].getAbsolutePath().substring(0, file[i].getAbsolutePath().length()-9) + ".bat";
						processFile(src, dest, label);
					} catch (IOException e) {
						// A failed template is logged and the install continues with the next one,
						// so that output file may be missing.
						logBuf.append(dest+": "+e.getMessage());
					}
				}
				else if (file[i].getName().startsWith("lu62ca")) {
					file[i].delete();
				}
				else if (file[i].getName().startsWith("jcalu62")) {
					file[i].delete();
				}
			}
			try {
	        	src = base+"/bin/shortcut-orig.conf";
	        	// The mere presence of the SP4MWARS property, whatever its value, selects the
	        	// sp4mwars variants throughout this method.
	        	if ( System.getProperty("SP4MWARS")!=null )
        			src = base+"/bin/sp4mwars-shortcut-orig.conf"; 
	        	dest = base+"/bin/shortcut.conf";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
		}
		else {
			String binName = base+"/bin";
			File bin = new File(binName.replace('/', File.separatorChar));
			File[] file = bin.listFiles();
			if ( System.getProperty("SP4MWARS")!=null ) {
				for (int i=0;i<file.length;i++) {
					if (file[i].getName().startsWith("spamwars-") && file[i].getName().endsWith(".sh")) {
						// Strips the 9-character "spamwars-" prefix, so "spamwars-zenvizo.sh"
						// becomes "zenvizo.sh". If the copy throws, the prefixed file stays.
						String n = file[i].getName().substring(9);
						File swf = new File(file[i].getParentFile(), n);
						try {
							FileUtility.CopyFile(file[i], swf);
							file[i].delete();
						} catch (Exception e) {
						}
					}
				}
				// The directory is listed again so the templates loop sees the renamed scripts.
				file = bin.listFiles();
			}
			for (int i=0;i<file.length;i++) {
				if (file[i].getName().endsWith("-orig.sh")) {
					try {
						src = file[i].getAbsolutePath();
						// Drops the 8-character "-orig.sh" suffix, so "zenvizo-orig.sh" becomes
						// "zenvizo.sh".
						dest = file[i].getAbsolutePath().substring(0, file[i].getAbsolutePath().length()-8) + ".sh";
						processFile(src, dest, label);
					} catch (IOException e) {
						logBuf.append(dest+": "+e.getMessage());
					}
				}
			}
			if ( System.getProperty("SP4MWARS")!=null ) {
				try {
					File jb = new File(base+"/bin/zenvizo.sh");
					File sw = new File(base+"/bin/spamwars.sh");
					// This runs after the templates loop, so spamwars.sh is a copy of the already
					// processed zenvizo.sh.
					FileUtility.CopyFile(jb, sw);
				} catch (Exception e) {
				}
			}
		}
		// Runs on every os. Mac templates are generated on MACOSX and deleted everywhere else.
		String binName = base+"/bin";
		File bin = new File(binName.replace('/', File.separatorChar));
		File[] files = bin.listFiles();
		for (int i=0;i<files.length;i++) {
			if (files[i].getName().endsWith("-orig.command")) {
				if ( "MACOSX".equals(os) ) {
					try {
						src = files[i].getAbsolutePath();
						// Drops the 13-character "-orig.command" suffix, so "x-orig.command"
						// becomes "x.command".
						dest = files[i].getAbsolutePath().substring(0, files[i].getAbsolutePath().length()-13) + ".command";
						processFile(src, dest, label);
					} catch (IOException e) {
						logBuf.append(dest+": "+e.getMessage());
					}
				}
				else {
					files[i].delete();
				}
			} 
			else if (files[i].getName().endsWith("-orig.plist")) {
				if ( "MACOSX".equals(os) ) {
					try {
						src = files[i].getAbsolutePath();
						// Drops the 11-character "-orig.plist" suffix, so "x-orig.plist" becomes
						// "x.plist".
						dest = files[i].getAbsolutePath().substring(0, files[i].getAbsolutePath().length()-11) + ".plist";
						processFile(src, dest, label);
					} catch (IOException e) {
						logBuf.append(dest+": "+e.getMessage());
					}
				}
				else {
					files[i].delete();
				}
			}
		}

		// Without a server install only the launcher scripts above are produced.
		if ( ! instServer )
			return;

        this.text = "Creating jar files";

        copyAppsJars();

        // An update refreshes the existing configuration through Update and returns before any
        // template below is regenerated. backupConf runs first.
        if ( isUpdate ) {
        	update.backupConf();
        	update.updatePrincipals(zenvizoUser, zenvizoPass);
        	update.updateResources();
        	update.updateServer();
        	update.cleanup();
        	return;
        }

        try {
            src = base+"/repository/conf/server-orig.xml";
            if ( System.getProperty("SP4MWARS")!=null )
            	src = base+"/repository/conf/sp4mwars-server-orig.xml";
            dest = base+"/repository/conf/server.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }

		if ( System.getProperty("SP4MWARS")!=null ) {
			try {
				src = base+"/repository/conf/sp4mwars-modules-orig.xml";
				dest = base+"/repository/conf/modules.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
		}
        try {
            src = base+"/repository/conf/principals-orig.xml";
            dest = base+"/repository/conf/principals.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }

        try {
            src = base+"/repository/conf/security-orig.policy";
            dest = base+"/repository/conf/security.policy";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }
        try {
        	// traitement du wrapper
			if ( System.getProperty("SP4MWARS")!=null )
				src = base+"/repository/conf/sp4mwars-wrapper-orig.conf";
			else
	            src = base+"/repository/conf/wrapper-orig.conf";
	        dest = base+"/repository/conf/wrapper.conf";
            processFile(src, dest, label);
            // Works on the generated wrapper.conf, so it must come after processFile.
            processWrapperFile(dest);
       } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }
        
        
        // Case-insensitive substring test, so any driver class name containing "postgresql"
        // triggers the scheduler patch.
        if (jdbcDriver.toLowerCase().indexOf("postgresql")!=-1) {
	        // traitement du scheduler pour utilisation de la base postgresql
	   		src = base+"/repository/conf/scheduler.xml";
			File f = new File(src.replace('/', File.separatorChar));
			File f2 = new File(f.getParentFile(), f.getName()+".new");
			File bak = new File(f.getParentFile(), f.getName()+".bak");
			try {
				// The backup is taken before anything is written. On any failure it is copied back
				// over the original and kept. It is deleted only after a successful run.
				FileUtility.CopyFile(f, bak);
				BufferedReader reader = new BufferedReader(new FileReader(f));
				PrintWriter out = new PrintWriter(f2.getAbsolutePath());
				boolean done = false;
				String line;
				while ( (line=reader.readLine())!=null ) {
					out.println(line);
					// The property block is written right after the first line containing the
					// opening tag, once only because of done, so it becomes the first child of
					// that element.
					if ( line.toLowerCase().indexOf("<quartz-server-config>")!=-1 && ! done ) {
						out.println(" <config-property>");
						out.println("  <config-property-name>driverDelegateClass</config-property-name>");
						out.println("  <config-property-type>java.lang.String</config-property-type>");
						out.println("  <config-property-value>org.quartz.impl.jdbcjobstore.PostgreSQLDelegate</config-property-value>");
						out.println(" </config-property>");
						done = true;
					}
				}
				out.flush();
				out.close();
				reader.close();
				// The original is replaced only after the new file has been written completely and
				// closed.
				FileUtility.CopyFile(f2, f);
				bak.delete();
				f2.delete();
			} 
			catch (Exception e) {
				try {
					FileUtility.CopyFile(bak, f);
			    }
			    catch (Exception e2) {}
			}
        }

        String binfile = null;
        String libfile = null;
    	// Only these three values select a wrapper binary. Windows and any other os leave binfile
    	// and libfile null, and both copy steps are skipped.
    	if ("LINUX".equals(os)) {
			binfile = "linux-wrapper";
			libfile = "linux-libwrapper.so";
        }
    	else if ("MACOSX".equals(os)) {
			binfile = "macosx-wrapper";
			libfile = "macosx-libwrapper.jnilib";
    	}
    	else if ("SOLARIS".equals(os)) {
			binfile = "solaris-wrapper";
			libfile = "solaris-libwrapper.so";
    	}

        if (binfile != null) {
        	src = base+"/3rd/JavaServiceWrapper/bin/"+binfile;
        	// Removes the platform prefix up to the first '-', so "linux-wrapper" becomes
        	// "wrapper" and "macosx-libwrapper.jnilib" becomes "libwrapper.jnilib".
        	int sep = binfile.indexOf('-');
            if (sep!=-1)
            	binfile = binfile.substring(sep+1);
            dest = base+"/3rd/JavaServiceWrapper/bin/"+binfile;
            try {
            	FileUtility.CopyFile(src, dest);
            	File dir = new File(base+"/3rd/JavaServiceWrapper/bin");
            	files = dir.listFiles();
            	// Every name containing '-' is deleted, including the source just copied and the
            	// other platforms' variants. Only the unprefixed copy survives, so no file that
            	// must be kept here may have a '-' in its name.
            	for (int i=0;files!=null && i<files.length;i++) {
            		if ( files[i].getName().indexOf('-') != -1 )
            			files[i].delete();
            	}
            }
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
        }

        if (libfile != null) {
        	src = base+"/3rd/JavaServiceWrapper/lib/"+libfile;
        	int sep = libfile.indexOf('-');
            if (sep!=-1)
            	libfile = libfile.substring(sep+1);
            dest = base+"/3rd/JavaServiceWrapper/lib/"+libfile;
            try {
            	FileUtility.CopyFile(src, dest);
            	File dir = new File(base+"/3rd/JavaServiceWrapper/lib");
            	files = dir.listFiles();
            	for (int i=0;files!=null && i<files.length;i++) {
            		if ( files[i].getName().indexOf('-') != -1 )
            			files[i].delete();
            	}
            }
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
        }
        
        try {
        	src = base+"/repository/apps/acp/WEB-INF/acp-web.xml";
        	dest = base+"/repository/apps/acp/WEB-INF/web.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }
        try {
        	src = base+"/repository/apps/system/WEB-INF/system-web.xml";
        	dest = base+"/repository/apps/system/WEB-INF/web.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }
        try {
        	src = base+"/repository/apps/system/jsp/treeview-orig.jsp";
        	dest = base+"/repository/apps/system/jsp/treeview.jsp";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }

		try {
			src = base+"/3rd/"+jakartaHome+"/conf/jakarta-orig.xml";
			if ( System.getProperty("SP4MWARS")!=null )
				src = base+"/3rd/"+jakartaHome+"/conf/sp4mwars-jakarta-orig.xml";
			dest = base+"/repository/conf/tomcat-server.xml";
			processFile(src, dest, label);
		} catch (IOException e) {
			logBuf.append(dest+": "+e.getMessage());
		}

		try {
			src = base+"/3rd/"+jakartaHome+"/conf/tomcat-users-orig.xml";
			dest = base+"/3rd/"+jakartaHome+"/conf/tomcat-users.xml";
			processFile(src, dest, label);
		} catch (IOException e) {
			logBuf.append(dest+": "+e.getMessage());
		}

		try {
	        src = base+"/repository/conf/jeefs-orig.xml";
	       	if ( System.getProperty("SP4MWARS")!=null )
	       		src = base+"/repository/conf/sp4mwars-jeefs-orig.xml";
            dest = base+"/repository/conf/jeefs.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }


        try {
	        src = base+"/repository/conf/resources-orig.xml";
	       	if ( System.getProperty("SP4MWARS")!=null )
	       		src = base+"/repository/conf/sp4mwars-resources-orig.xml";
            dest = base+"/repository/conf/resources.xml";
            processFile(src, dest, label);
        } catch (IOException e) {
            logBuf.append(dest+": "+e.getMessage());
        }

       	if  ( System.getProperty("SP4MWARS")==null ) {

	        try {
		        src = base+"/repository/conf/jbsrv-orig.xml";
	            dest = base+"/repository/conf/jbsrv.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }

	        try {
		        src = base+"/repository/apps/bpm-desktop/userbp/WEB-INF/userbp-orig.xml";
	            dest = base+"/repository/apps/bpm-desktop/userbp/WEB-INF/web.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/system/jsp/applet-orig.jsp";
	            dest = base+"/repository/apps/system/jsp/applet.jsp";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/axis/WEB-INF/server-config-orig.wsdd";
	            dest = base+"/repository/axis/WEB-INF/server-config.wsdd";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/web2host/jwt/resources/custom-orig.js";
	            dest = base+"/repository/apps/web2host/jwt/resources/custom.js";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/web2host/WEB-INF/web-orig.xml";
	            dest = base+"/repository/apps/web2host/WEB-INF/web.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/web2host/WEB-INF/cgi/hwt-orig.conf";
	            dest = base+"/repository/apps/web2host/WEB-INF/cgi/hwt.conf";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/tomcat/webapps/jFM/WEB-INF/jfm-web-orig.xml";
	            dest = base+"/repository/tomcat/webapps/jFM/WEB-INF/web.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
	        	src = base+"/repository/conf/superviser-orig.xml";
				dest = base+"/repository/conf/superviser.xml";
	            processFile(src, dest, label);
			} catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
	        	src = base+"/repository/apps/system/superviser/superviser-orig.jnlp";
				dest = base+"/repository/apps/system/superviser/superviser.jnlp";
	            processFile(src, dest, label);
			} catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/apps/web2host/hwt/listPrint-orig.jsp";
	            dest = base+"/repository/apps/web2host/hwt/listPrint.jsp";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
	        try {
		        src = base+"/repository/tomcat/webapps/soht/WEB-INF/web-soht-orig.xml";
	            dest = base+"/repository/tomcat/webapps/soht/WEB-INF/web.xml";
	            processFile(src, dest, label);
	        } catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }


			// The workspace server directory is renamed to "<name>@localhost". If the rename
			// fails, localdir falls back to "localhost" so the following paths still point at the
			// existing directory.
			String localdir = getZenvizoName()+"@localhost";
			try {
				src = base+"/"+workspace+"/servers/localhost";
				dest = base+"/"+workspace+"/servers/"+localdir;
				File f1 = new File(src.replace('/', File.separatorChar));
				File f2 = new File(dest.replace('/', File.separatorChar));
				boolean b = f1.renameTo(f2);
				if ( !b ) {
					System.err.println("dir "+src+" can't be renamed to "+dest);
					localdir = "localhost";
				}

				// server.xml and principals.xml are read here after being generated earlier in
				// this method, so this block must stay after those steps.
				src = base+"/repository/conf/server.xml";
				f1 = new File(src.replace('/', File.separatorChar));
				// The target is the conf directory itself, not a file name.
				dest = base+"/"+workspace+"/servers/"+localdir+"/repository/conf";
				f2 = new File(dest.replace('/', File.separatorChar));
				FileUtility.CopyFile(f1, f2);
				
				src = base+"/repository/conf/principals.xml";
				f1 = new File(src.replace('/', File.separatorChar));
				FileUtility.CopyFile(f1, f2);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				src = base+"/"+workspace+"/servers/adt-servers-orig.xml";
				dest = base+"/"+workspace+"/servers/adt-servers.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/adt-jeefs-orig.xml";
				dest = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/jeefs.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/adt-resources-orig.xml";
				dest = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/resources.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/adt-modules-orig.xml";
				dest = base+"/"+workspace+"/servers/"+localdir+"/repository/conf/modules.xml";
				processFile(src, dest, label);
			} catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
        }

		if ( System.getProperty("SP4MWARS")!=null ) {

			try {
				src = base+"/repository/apps/system/SpamWars.jar";
				File jar = new File(src.replace('/', File.separatorChar));
				dest = base+"/repository/apps/SpamWars";
				JarUtility.ExplodeJar(src, dest, false);

				// Each listed war gets the same set of jars. A jar that does not exist under lib
				// or common/lib is skipped silently.
				String libs[] = { "common", "tools", "jms", "spamwars" };
				String commons[] = { "jms", "javax.jms" };
				String wars[] = { "webadmin", "webregister" };

				for (int i=0;i<wars.length;i++) {
					dest = base+"/repository/apps/SpamWars/"+wars[i]+"/WEB-INF/lib";
					File d = new File(dest.replace('/', File.separatorChar));
					d.mkdirs();
					for (int j=0;j<libs.length;j++) {
						src = base+"/lib/zenvizo-"+libs[j]+".jar";
						File x = new File(src.replace('/', File.separatorChar));
						if (x.exists())
							FileUtility.CopyFile(src, dest);
					}
					for (int j=0;j<commons.length;j++) {
						src = base+"/common/lib/"+commons[j]+".jar";
						File x = new File(src.replace('/', File.separatorChar));
						if (x.exists())
							FileUtility.CopyFile(src, dest);
					}
					dest = base+"/repository/apps/SpamWars/"+wars[i]+"/WEB-INF/classes/zenvizo/server";
					d = new File(dest.replace('/', File.separatorChar));
					d.mkdirs();
					File file = new File(d, "ObjectHandle.class");
					// Only this one class is taken from SpamWars.jar into each war's classes
					// directory.
					JarUtility.explodeJar(jar, "zenvizo/server/ObjectHandle.class", file);
				}
				dest = base+"/repository/apps/SpamWars/zenvizo";
				File d = new File(dest.replace('/', File.separatorChar));
				// Removes the zenvizo tree produced by exploding the jar, after the classes each
				// war needs have been extracted.
				FileUtility.RemoveDirectory(d);
			}
			catch (IOException e) {
				e.printStackTrace();
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/3rd/yawebmail.war";
				dest = base+"/repository/tomcat/webapps";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}

			try {
				src = base+"/repository/conf/sp4mwars-license.xml";
				dest = base+"/repository/conf/license.xml";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/3rd/log4j.properties";
				dest = base+"/classes";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
			try {
				src = base+"/repository/conf/spamwars-webapps-orig.xml";
				dest = base+"/repository/tomcat/webapps/spamwars.xml";
	            processFile(src, dest, label);
			} catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
			try {
				src = base+"/repository/conf/sp4mwars-registration-webapps-orig.xml";
				dest = base+"/repository/tomcat/webapps/swregister.xml";
	            processFile(src, dest, label);
	            // The registration descriptor is generated and then deleted for the personal
	            // edition. A null wizard keeps it.
	            if ( sp4mwarsWizard!=null && sp4mwarsWizard.isPersonalEdition() ) {
	            	File f = new File(dest.replace('/', File.separatorChar));
	            	f.delete();
	            }
			} catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
	        }
			try {
				src = base+"/doc/spamwars-index.jsp";
	            dest = base+"/doc/index.jsp";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
			}

			try {
				src = base+"/repository/conf/sp4mwars-log4j-orig.properties";
	            dest = base+"/classes/log4j.properties";
				FileUtility.CopyFile(src, dest);
			}
			catch (IOException e) {
	            logBuf.append(dest+": "+e.getMessage());
			}
			// Deletes every conf file whose name contains "-orig", so this must stay after every
			// processFile call that reads a template from repository/conf.
			src = base+"/repository/conf";
			File dir = new File(src.replace('/', File.separatorChar));
			File[] list = dir.listFiles();
			for (int i=0;i<list.length;i++) {
				if ( list[i].getName().indexOf("-orig")!=-1 ) {
					list[i].delete();
				}
			}

			try {
				src = base+"/bin/spamwars.sh";
				File sp = new File(src.replace('/', File.separatorChar));
				dest = base+"/bin/zenvizo.sh";
				File jb = new File(dest.replace('/', File.separatorChar));
				// Copies spamwars.sh back over zenvizo.sh, so in this mode zenvizo.sh ends up with
				// the contents of spamwars.sh.
				FileUtility.CopyFile(sp, jb);
			}
			catch (IOException e) {
				logBuf.append(dest+": "+e.getMessage());
			}
		}
		else {
			// Without SP4MWARS, removes all conf and doc files prefixed "sp4mwars-" or
			// "spamwars-", plus both doc subdirectories.
			src = base+"/repository/conf";
			File dir = new File(src.replace('/', File.separatorChar));
			File[] list = dir.listFiles();
			for (int i=0;i<list.length;i++) {
				if ( list[i].getName().startsWith("sp4mwars-") || list[i].getName().startsWith("spamwars-") ) {
					list[i].delete();
				}
			}
			src = base+"/doc";
			dir = new File(src.replace('/', File.separatorChar));
			list = dir.listFiles();
			for (int i=0;i<list.length;i++) {
				if ( list[i].getName().startsWith("sp4mwars-") || list[i].getName().startsWith("spamwars-") ) {
					list[i].delete();
				}
			}
			src = base+"/doc/sp4mwars";
			dir = new File(src.replace('/', File.separatorChar));
			FileUtility.RemoveDirectory(dir, false, true);
			src = base+"/doc/spamwars";
			dir = new File(src.replace('/', File.separatorChar));
			FileUtility.RemoveDirectory(dir, false, true);
		}

        // Returning here skips the hwt rename, the final deletions and the last compteur
        // increment.
        if ( stopInstallation )
        	return;

		// renommage de hwt pour l'execution "cgi" (dans  web2host/WEB-INF/cgi)
		
		if ( System.getProperty("SP4MWARS")==null && ! os.startsWith("WINDOWS") ) {
			// Picks the binary named after os, for example "hwt.LINUX", and renames it to hwt.exe.
			src = base+"/repository/apps/web2host/WEB-INF/cgi/hwt."+os;
			dest = base+"/repository/apps/web2host/WEB-INF/cgi/hwt.exe";
			File cgi = new File(src.replace('/', File.separatorChar));
			File ncgi = new File(dest.replace('/', File.separatorChar));
			cgi.renameTo(ncgi);
			compteur++;
			logBuf.append("setup "+cgi.getAbsolutePath()+" renamed to "+ncgi.getAbsolutePath()).append(nl);
		}
		File fp = new File( base + "/repository/conf/server-mijtn.xml" );
		fp.delete();
		fp = new File( base + "/repository/conf/modules-mijtn.xml" );
		fp.delete();
		fp = new File( base + "/repository/conf/principals-mijtn.xml" );
		fp.delete();
		// File.delete removes this path only if it is a file or an empty directory.
		fp = new File( base + "/zenvizo" );
		fp.delete();

		compteur++;
    }

}
