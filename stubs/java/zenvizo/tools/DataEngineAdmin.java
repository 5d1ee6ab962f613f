// Stand-in for zenvizo.tools.DataEngineAdmin, the client that opens a session on the server's data
// engine (not available). With a repository folder (-dir) or a JDBC driver and URL (-jdbc, -url)
// the session stores into that folder or database itself; a jbrmi:// server URL cannot be reached
// and fails. Its main lists a store: DataEngineAdmin (-dir folder | -jdbc driver -url url [-u user]
// [-p password]) [key].
package zenvizo.tools;

import java.io.File;
import java.io.IOException;
import java.sql.DriverManager;
import java.util.Iterator;
import java.util.List;

import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.system.data.DataEngineManager;

public class DataEngineAdmin {
    private String user;
    private String password;
    private String url;
    private String repository;
    private String jdbcDriver;

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRepository(String repository) {
        this.repository = repository;
    }

    public void setJdbcDriver(String jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
    }

    /** Not used: it names a service of the server, which a folder or database store has not. */
    public void setService(String service) {
    }

    /** Not used by a folder or database store. */
    public void setKey(String key) {
    }

    public DataEngineManager create() throws Exception {
        if (repository != null)
            return new DataEngineManager(new File(repository));
        if (jdbcDriver != null) {
            Class.forName(jdbcDriver);
            return new DataEngineManager(DriverManager.getConnection(url, user, password));
        }
        throw new IOException("no data engine server at " + url + " (this build has none): store into a folder with -dir <folder>"
                + " or into a database with -jdbc <driver> -url <jdbc url>");
    }

    public static void main(String[] args) throws Exception {
        DataEngineAdmin adm = new DataEngineAdmin();
        String only = null;
        for (int i = 0; i < args.length; i++) {
            if ("-dir".equals(args[i]) && i < args.length - 1) adm.setRepository(args[++i]);
            else if ("-jdbc".equals(args[i]) && i < args.length - 1) adm.setJdbcDriver(args[++i]);
            else if ("-url".equals(args[i]) && i < args.length - 1) adm.setUrl(args[++i]);
            else if ("-u".equals(args[i]) && i < args.length - 1) adm.setUser(args[++i]);
            else if ("-p".equals(args[i]) && i < args.length - 1) adm.setPassword(args[++i]);
            else only = args[i];
        }
        DataEngineManager mgr = adm.create();
        List keys = mgr.keys();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String k = (String) it.next();
            if (only != null && !only.equals(k))
                continue;
            List names = mgr.names(k);
            System.out.println("key " + k + ": " + names.size() + " records, iterator " + mgr.getMessageIterator(k)
                    + ", writer " + mgr.getMessageWriter(k));
            for (Iterator it2 = names.iterator(); it2.hasNext();) {
                Object o = mgr.get(k, (String) it2.next());
                System.out.println(only != null && o instanceof MessageQualifier ? ((MessageQualifier) o).display() : "  " + ((MessageQualifier) o).getName());
            }
        }
        mgr.remove();
    }
}
