// Stand-in for the remote administration interface of the installed Zenvizo server (not
// available): the one call that zenvizo.tools.Ping makes on the object it finds in the RMI registry.
package zenvizo.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServerAdmin extends Remote {

    /**
     * Answers with the server name when user and password are the admin's; otherwise throws
     * SecurityException.
     */
    String ping(String user, String password) throws RemoteException;
}
