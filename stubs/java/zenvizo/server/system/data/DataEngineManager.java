// Stand-in for zenvizo.server.system.data.DataEngineManager, the session on the server's data
// engine (not available). It stores the definitions itself: in a folder (one folder per key, one
// serialized file per name, plus the key's iterator and writer class) or in a JDBC database (tables
// DATAENGINE_RECORD and DATAENGINE_CLASS). get, names, getMessageIterator and getMessageWriter read
// them back. With an in-process HSQLDB, give ";shutdown=true" in the URL so that the end of the
// session writes the database files.
package zenvizo.server.system.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataEngineManager {
    private File dir;
    private Connection conn;

    /** A store in the folder dir, created if missing. */
    public DataEngineManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /** A store in the database of conn; its two tables are created if missing. */
    public DataEngineManager(final Connection conn) throws SQLException {
        this.conn = conn;
        // A client that ends without remove() still ends its session (and closes the database).
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        });
        conn.setAutoCommit(true);
        if (!hasTable("DATAENGINE_RECORD")) {
            Statement st = conn.createStatement();
            st.executeUpdate("CREATE TABLE DATAENGINE_RECORD (DE_KEY VARCHAR(200) NOT NULL, DE_NAME VARCHAR(200) NOT NULL,"
                    + " DE_DATA LONGVARBINARY, PRIMARY KEY (DE_KEY, DE_NAME))");
            st.executeUpdate("CREATE TABLE DATAENGINE_CLASS (DE_KEY VARCHAR(200) NOT NULL, DE_KIND VARCHAR(20) NOT NULL,"
                    + " DE_CLASS VARCHAR(500), PRIMARY KEY (DE_KEY, DE_KIND))");
            st.close();
        }
    }

    private boolean hasTable(String name) throws SQLException {
        ResultSet rs = conn.getMetaData().getTables(null, null, name, null);
        boolean found = rs.next();
        rs.close();
        return found;
    }

    /** Stores value (a serializable definition) under key and name, replacing an earlier one. */
    public void put(String key, String name, Object value) throws IOException, SQLException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        if (conn == null) {
            File f = new File(new File(dir, encode(key)), encode(name) + ".ser");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes.toByteArray());
            return;
        }
        update("DELETE FROM DATAENGINE_RECORD WHERE DE_KEY=? AND DE_NAME=?", key, name, null);
        update("INSERT INTO DATAENGINE_RECORD (DE_KEY, DE_NAME, DE_DATA) VALUES (?,?,?)", key, name, bytes.toByteArray());
    }

    public void setMessageIterator(String key, String className) throws IOException, SQLException {
        putClass(key, "iterator", className);
    }

    public void setMessageWriter(String key, String className) throws IOException, SQLException {
        putClass(key, "writer", className);
    }

    /** Ends the session; a database store closes its connection. */
    public void remove() throws SQLException {
        if (conn != null)
            conn.close();
        conn = null;
    }

    /** The definition stored under key and name, or null. */
    public Object get(String key, String name) throws IOException, SQLException, ClassNotFoundException {
        byte[] data = null;
        if (conn == null) {
            File f = new File(new File(dir, encode(key)), encode(name) + ".ser");
            if (f.exists())
                data = Files.readAllBytes(f.toPath());
        } else {
            PreparedStatement ps = conn.prepareStatement("SELECT DE_DATA FROM DATAENGINE_RECORD WHERE DE_KEY=? AND DE_NAME=?");
            ps.setString(1, key);
            ps.setString(2, name);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
                data = rs.getBytes(1);
            ps.close();
        }
        if (data == null)
            return null;
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** The names stored under key, sorted. */
    public List names(String key) throws IOException, SQLException {
        List names = new ArrayList();
        if (conn == null) {
            String[] files = new File(dir, encode(key)).list();
            for (int i = 0; files != null && i < files.length; i++)
                if (files[i].endsWith(".ser"))
                    names.add(URLDecoder.decode(files[i].substring(0, files[i].length() - 4), "UTF-8"));
        } else {
            PreparedStatement ps = conn.prepareStatement("SELECT DE_NAME FROM DATAENGINE_RECORD WHERE DE_KEY=?");
            ps.setString(1, key);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                names.add(rs.getString(1));
            ps.close();
        }
        Collections.sort(names);
        return names;
    }

    /** The keys of the store, sorted. */
    public List keys() throws IOException, SQLException {
        List keys = new ArrayList();
        if (conn == null) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++)
                if (files[i].isDirectory())
                    keys.add(URLDecoder.decode(files[i].getName(), "UTF-8"));
        } else {
            ResultSet rs = conn.createStatement().executeQuery(
                    "SELECT DISTINCT DE_KEY FROM DATAENGINE_RECORD UNION SELECT DISTINCT DE_KEY FROM DATAENGINE_CLASS");
            while (rs.next())
                keys.add(rs.getString(1));
            rs.getStatement().close();
        }
        Collections.sort(keys);
        return keys;
    }

    public String getMessageIterator(String key) throws IOException, SQLException {
        return getClass(key, "iterator");
    }

    public String getMessageWriter(String key) throws IOException, SQLException {
        return getClass(key, "writer");
    }

    private void putClass(String key, String kind, String className) throws IOException, SQLException {
        if (conn == null) {
            File f = new File(new File(dir, encode(key)), "." + kind);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), className.getBytes("UTF-8"));
            return;
        }
        update("DELETE FROM DATAENGINE_CLASS WHERE DE_KEY=? AND DE_KIND=?", key, kind, null);
        update("INSERT INTO DATAENGINE_CLASS (DE_KEY, DE_KIND, DE_CLASS) VALUES (?,?,?)", key, kind, className);
    }

    private String getClass(String key, String kind) throws IOException, SQLException {
        if (conn == null) {
            File f = new File(new File(dir, encode(key)), "." + kind);
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : null;
        }
        PreparedStatement ps = conn.prepareStatement("SELECT DE_CLASS FROM DATAENGINE_CLASS WHERE DE_KEY=? AND DE_KIND=?");
        ps.setString(1, key);
        ps.setString(2, kind);
        ResultSet rs = ps.executeQuery();
        String className = rs.next() ? rs.getString(1) : null;
        ps.close();
        return className;
    }

    private void update(String sql, String a, String b, Object c) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        ps.setString(1, a);
        ps.setString(2, b);
        if (c instanceof byte[])
            ps.setBytes(3, (byte[]) c);
        else if (c != null)
            ps.setString(3, (String) c);
        ps.executeUpdate();
        ps.close();
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
