// Stand-in for the installed Zenvizo server (not available), run by bin/zenvizo.sh start:
// binds an RMI registry on localhost at the RMI port with "<domain>/<name>", whose object answers
// zenvizo.tools.Ping only for the admin user and password the install wrote. It runs until killed.
// Usage: StandInServer <rmiPort> <domain> <name> <user> <password>
package zenvizo.server;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public class StandInServer implements ServerAdmin {
    // Strong references, so the exported objects stay alive as long as the process runs.
    static Registry registry;
    static StandInServer server;

    private String name;
    private String user;
    private String password;

    StandInServer(String name, String user, String password) {
        this.name = name;
        this.user = user;
        this.password = password;
    }

    public String ping(String u, String p) throws RemoteException {
        if (!user.equals(u) || !password.equals(p)) {
            throw new SecurityException("bad user or password");
        }
        return name;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.rmi.server.hostname", "localhost");
        int port = Integer.parseInt(args[0]);
        LocalSockets ssf = new LocalSockets();
        registry = LocateRegistry.createRegistry(port, null, ssf);
        server = new StandInServer(args[2], args[3], args[4]);
        ServerAdmin stub = (ServerAdmin) UnicastRemoteObject.exportObject(server, 0, null, ssf);
        registry.rebind(args[1] + "/" + args[2], stub);
        System.out.println("Zenvizo server " + args[2] + " started, rmi://localhost:" + port + "/"
                + args[1] + "/" + args[2]);
    }

    /** Server sockets bound to the loopback address only. */
    static class LocalSockets implements RMIServerSocketFactory, Serializable {
        public ServerSocket createServerSocket(int port) throws IOException {
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }

        public boolean equals(Object o) {
            return o instanceof LocalSockets;
        }

        public int hashCode() {
            return LocalSockets.class.hashCode();
        }
    }
}
