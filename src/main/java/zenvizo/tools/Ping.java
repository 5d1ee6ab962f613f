package zenvizo.tools;

import java.net.URI;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import zenvizo.server.ServerAdmin;

/**
 * Checks that a Zenvizo server answers: looks up "<domain>/<name>" in the RMI registry at the URL
 * (rmi://host:port) and asks the object with the admin user and password.
 */
public class Ping {
	private String user;
	private String password;
	private String url;
	private String domain;
	private String name;

	public Ping() {
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * True when the server answers; false when nothing runs at the URL, the name is not bound or
	 * the user or password is refused. With verbose the reason of a false is printed on System.err.
	 */
	public boolean isAlive(boolean verbose) {
		try {
			URI uri = new URI(url).parseServerAuthority();
			Registry registry = LocateRegistry.getRegistry(uri.getHost(), uri.getPort());
			ServerAdmin admin = (ServerAdmin) registry.lookup(domain + "/" + name);
			admin.ping(user, password);
			return true;
		} catch (Exception e) {
			if (verbose) {
				System.err.println("Ping " + url + "/" + domain + "/" + name + ": " + e);
			}
			return false;
		}
	}
}
