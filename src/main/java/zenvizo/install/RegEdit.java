/*
 * Writes and reads Windows registry entries for an install. It writes an uninstall entry under the
 * HKLM Uninstall key, autorun values under Run, and run-as-administrator flags under
 * AppCompatFlags Layers, and it reads string values. useJni chooses each writer's path: the JNI
 * registry library's command entry point Registry.subMain, or reg.exe commands run by execute(),
 * which keeps their standard output in output. Every writer prints and swallows its exceptions.
 * getValue and isInAutoRun return null on failure, while the two enumerations throw unchecked
 * exceptions.
 */
package zenvizo.install;

import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

public class RegEdit  {
	/**
	 * reg.exe command prefixes; each command appends a quoted key and then /v, /t, /d or /f
	 * switches.
	 */
	private static final String ADD_CMD = "reg add ";
	private static final String DELETE_CMD = "reg delete ";
	private static final String QUERY_CMD = "reg query ";

	private static final String UNINSTALL_KEY = "HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
	private static final String RUN_KEY = "HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run";
	/**
	 * The Run key without its HKLM prefix, because it is opened from the HKLM top-level key
	 * object.
	 */
	private static final String RUN_SUBKEY = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run";
	private static final String LAYERS_KEY = "HKLM\\SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\AppCompatFlags\\Layers";

	/**
	 * When set, each command, its output lines and its exit code are echoed to stderr; main always
	 * sets it.
	 */
	boolean verbose;
	/**
	 * true uses the JNI registry library and false runs reg.exe; getValue and isInAutoRun read
	 * nothing when it is false and return null.
	 */
	boolean useJni = true;
	/**
	 * Standard output of the latest execute() call, replaced on each call; resetOutput sets it
	 * back to null.
	 */
	String output;

	public static void main(String[] args) {
		RegEdit re = new RegEdit();
		re.setVerbose(true);
		// The first argument picks the action; an argument matching none of the branches does
		// nothing.
		if( args.length == 0 ) {
			System.err.println("usage: RegEdit -i (install) key name version comments location");
			System.err.println("usage: RegEdit -u (uninstall) key");
			System.err.println("usage: RegEdit -a (add autorun) name command");
			System.err.println("usage: RegEdit -d (delete autorun) name");
			return;
		}else if( "-i".equals(args[0]) ) {
			re.installProduct(args[1],args[2],args[3],args[4],args[5]);
		}else if( "-u".equals(args[0]) ) {
			re.unInstallProduct(args[1]);
		}else if( "-a".equals(args[0]) ) {
			String cmd  = args[2];
			String param = null;
			// split into command and parameter
			int sep = cmd.indexOf(' ');
			if( sep!=-1 ) {
				param = cmd.substring(sep+1);
				cmd = cmd.substring(0,sep);
			}
			File f = new File(cmd);
			// A relative command resolves under zenvizo.home/bin, e.g. "<home>/bin/start.bat -q".
			if( !f.isAbsolute()) {
				StringBuffer sb = new StringBuffer(System.getProperty("zenvizo.home"));
				sb.append(File.separatorChar).append("bin");
				sb.append(File.separatorChar).append(cmd);
				cmd = sb.toString();
			}
			if( param!=null) cmd+=" "+param;
			re.autoRun(args[1],cmd);
		}else if( "-d".equals(args[0])) {
			re.uninstallAutoRun(args[1]);
		}else if( "-info".equals(args[0])) {
			String key = args[1];
			String val = args[2];
			// The value name "default" is replaced by the literal shown, and "-" by the empty
			// name.
			if( "default".equals(val) ) val = "(par défaut)";
			else if( "-".equals(val)) val = "";
			String ret = re.getValue(key,val);
			System.err.println("ret="+ret);
		}else if( "-ar".equals(args[0])) {
			String ret = re.isInAutoRun(args[1]);
			System.err.println("ret="+ret);
		}else if( "-raa".equals(args[0])) {
			re.runAsAdmin(args[1]);
			System.err.println("Done...");
		}
	}

	public void setUseJni(boolean b) {
		useJni = b;
	}

	public void setVerbose(boolean b) {
		verbose = b;
	}

	public String getOutput() {
		return output;
	}

	public void resetOutput() {
		output = null;
	}
	
	public String getValue(String key,String name) {
		String ret = null;
		// A key of "-" stands for the Run subkey.
		if( "-".equals(key)) key = RUN_SUBKEY;
		try {
			if( useJni ) {
				RegistryKey topKey = Registry.getTopLevelKey("HKLM"); 
				// Any failure, such as a missing key or value, goes to the catch and leaves null;
				// a value that is not a string also gives null.
				RegistryKey subKey = topKey.openSubKey(key, 1);  
				RegistryValue data = subKey.getValue(name);
				if ((data != null) && (data instanceof RegStringValue) ) {
					RegStringValue val = (RegStringValue)data;
					ret= val.getData();
				}
			}
		}catch(Exception e) {}
		return ret;
	}

	public Enumeration keyElements(String key) {
		try {
			// keyElements and valueElements read HKEY_CURRENT_USER, unlike the HKLM lookups, and
			// rethrow any failure unchecked, keeping only its message text.
			RegistryKey topKey = Registry.getTopLevelKey("HKEY_CURRENT_USER"); 
			RegistryKey subKey = topKey.openSubKey(key, 1);
			return subKey.keyElements();
		}catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	public Enumeration valueElements(String key) {
		try {
			RegistryKey topKey = Registry.getTopLevelKey("HKEY_CURRENT_USER"); 
			RegistryKey subKey = topKey.openSubKey(key, 1);
			return subKey.valueElements();
		}catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Returns the command string of the named Run value, or null on the same terms as getValue.
	 */
	public String isInAutoRun(String name) {
		String res = null;
		try {
			if( useJni ) {
				RegistryKey topKey = Registry.getTopLevelKey("HKLM"); 
				RegistryKey subKey = topKey.openSubKey(RUN_SUBKEY, 1);  
				RegistryValue data = subKey.getValue(name);
				if ((data != null) && (data instanceof RegStringValue) ) {
					RegStringValue val = (RegStringValue)data;
					res= val.getData();
				}
			}
		}catch(Exception e) {}
		return res;
	}

	public void installProduct(String key,String name,String version,String comments,String location) {
		try {
			if( useJni ) {
				// "create" makes the product key. On the reg.exe path, a non-zero exit from reg
				// add returns before any value is written.
				String argv[] = new String[2];
				argv[0] = "create";
				argv[1] = UNINSTALL_KEY+"\\"+key;
				Registry.subMain(argv);
			}else {
				StringBuilder sb = new StringBuilder(ADD_CMD);
				sb.append("\"").append(UNINSTALL_KEY).append("\\").append(key).append("\"");
				if( execute(sb.toString())!=0) return;
			}
			setValue(key,"DisplayName",name);
			setValue(key,"DisplayVersion",version);
			setValue(key,"Comments",comments);
			setValue(key,"InstallLocation",location); 
			String uninstall  = location+"\\bin\\uninstall.bat";
			setValue(key,"UninstallString",uninstall);
			setValue(key,"Publisher","Example Publisher");
			// The about link depends on the product name's first letter, ignoring case.
			if( name.toLowerCase().startsWith("s"))
				setValue(key,"UrlInfoAbout","http://www.mailguard.example/");
			else
				setValue(key,"UrlInfoAbout","http://www.appsuite.example/");
			setValue(key,"UrlUpdateInfo","http://www.vendor.example/support/");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unInstallProduct(String key) {
		try {
			if( useJni ) {
				// delkey takes the parent key and the child name separately; the reg.exe form
				// passes the full path, with /f so it does not ask for confirmation.
				String argv[] = new String[4];
				argv[0] = "delkey";
				argv[1] = UNINSTALL_KEY;
				argv[2] = key;
				Registry.subMain(argv);
			}else {
				StringBuilder sb = new StringBuilder(DELETE_CMD);
				sb.append("\"").append(UNINSTALL_KEY).append("\\").append(key).append("\" /f");
				execute(sb.toString());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void autoRun(String name,String command) {
		addKeyValue(RUN_KEY,name,command);
	}

	public void runAsAdmin(String name) {
		// Set HKLM\\SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\AppCompatFlags\\Layers name RUNASADMIN
		try {
			if( useJni ) {
				String argv[] = new String[2];
				argv[0] = "create";
				argv[1] = LAYERS_KEY;
				Registry.subMain(argv);
			}else {
				StringBuilder sb = new StringBuilder(ADD_CMD);
				sb.append("\"").append(LAYERS_KEY).append("\"");
				if( execute(sb.toString())!=0) return;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even after a JNI error was printed, but not after a failed reg add on the
		// command path, which returns early.
		addKeyValue(LAYERS_KEY,name,"RUNASADMIN");

	}

	private void addKeyValue(String key,String name,String value) {
		try {
			if( useJni ) {
				String argv[] = new String[4];
				argv[0] = "setstr";
				argv[1] = key;
				argv[2] = name;
				argv[3] = value;
				Registry.subMain(argv);
			}else {
				// When reg query finds the value (exit 0), it is deleted first, so the later add
				// never meets an existing value that reg add would ask to overwrite.
				StringBuilder sb = new StringBuilder(QUERY_CMD);
				sb.append("\"").append(key).append("\" ");
				sb.append("/v "+name);
				if( execute(sb.toString())==0 ) {
					sb = new StringBuilder(DELETE_CMD);
					sb.append("\"").append(key).append("\" ");
					sb.append("/v "+name+" /f");
					execute(sb.toString());
				}
				sb = new StringBuilder(ADD_CMD);
				sb.append("\"").append(key).append("\" ");
				sb.append("/v "+name+" /t REG_SZ /d \"").append(value).append("\"");
				execute(sb.toString());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uninstallAutoRun(String name) {
		removeKeyValue(RUN_KEY,name);
	}

	public void uninstallRunAsAdmin(String name) {
		removeKeyValue(LAYERS_KEY,name);
	}

	private void removeKeyValue(String key,String name) {
		try {
			if( useJni ) {
				String argv[] = new String[3];
				argv[0] = "delval";
				argv[1] = key;
				argv[2] = name;
				Registry.subMain(argv);
			}else {
				StringBuilder sb = new StringBuilder(DELETE_CMD);
				// The delete runs with /f whether or not the value exists; for a missing value the
				// non-zero exit is ignored.
				sb.append("\"").append(key).append("\" /v ").append(name).append(" /f");
				execute(sb.toString());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same query, delete and add sequence as addKeyValue, always under the Uninstall key
	 * joined with the product key.
	 */
	private void setValue(String key,String label,String value) {
		try {
			if( useJni ) {
				String argv[] = new String[4];
				argv[0] = "setstr";
				argv[1] = UNINSTALL_KEY+"\\"+key;
				argv[2] = label;
				argv[3] = value;
				Registry.subMain(argv);
			}else {
				StringBuilder sb = new StringBuilder(QUERY_CMD);
				sb.append("\"").append(UNINSTALL_KEY).append("\\").append(key).append("\" ");
				sb.append("/v "+label);
				if( execute(sb.toString())==0 ) {
					sb = new StringBuilder(DELETE_CMD);
					sb.append("\"").append(UNINSTALL_KEY).append("\\").append(key).append("\" ");
					sb.append("/v "+label+" /f");
					execute(sb.toString());
				}
				sb = new StringBuilder(ADD_CMD);
				sb.append("\"").append(UNINSTALL_KEY).append("\\").append(key).append("\" ");
				sb.append("/v "+label+" /t REG_SZ /d \"").append(value).append("\"");
				execute(sb.toString());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads stdout until it closes, storing each line with a CRLF ending in output, then waits for
	 * the command to end and returns its exit code. stderr is not read.
	 */
	private int execute(String command) throws IOException, InterruptedException {
		if( verbose) System.err.println("execute ["+command+"]");

		Process p = Runtime.getRuntime().exec(command);
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		StringBuilder sb = new StringBuilder();
		while( (line = in.readLine())!=null) {
			sb.append(line).append("\r\n");
			if( verbose) System.err.println(line);
		}
		output = sb.toString();
		int ret = p.waitFor();
		in.close();
		p.getOutputStream().close();
		p.getErrorStream().close();
		if( verbose) System.err.println("ret="+ret);
		return ret;
	}
}
