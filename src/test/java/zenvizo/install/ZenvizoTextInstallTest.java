package zenvizo.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class ZenvizoTextInstallTest {

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** The settings of an install into home, its folder emptied, with the built-in database on port. */
    static Properties settings(File home, String name, int port) {
        ZenvizoInstall.RemoveDirectory(home.getParentFile());
        home.getParentFile().mkdirs();
        Properties p = new Properties();
        p.setProperty("zenvizoHome", home.getPath());
        p.setProperty("javaHome", System.getProperty("java.home"));
        p.setProperty("zenvizoName", name);
        p.setProperty("zenvizoUser", "boss");
        p.setProperty("zenvizoPass", "secret");
        p.setProperty("jdbcPort", "" + port);
        p.setProperty("jdbcTestPort", "" + port);
        p.setProperty("jdbcUrl", "jdbc:hsqldb:hsql://localhost:" + port + "/ZenvizoRepository");
        return p;
    }

    /** The first value of the query in the install's database base, as sa with pass; then shuts the base down. */
    static int count(File home, String base, String pass, String sql) throws Exception {
        Class.forName("org.hsqldb.jdbcDriver");
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + home + "/repository/db/hsql/" + base, "sa", pass)) {
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            int n = rs.getInt(1);
            c.createStatement().execute("SHUTDOWN");
            return n;
        }
    }

    /** Runs the text installer with the settings p, from the archive, as java -cp does. */
    static void install(File home, Properties p) throws Throwable {
        File conf = new File(home.getParentFile(), "install.properties");
        try (FileWriter w = new FileWriter(conf)) {
            p.store(w, null);
        }
        String cp = System.getProperty("java.class.path");
        InputStream stdin = System.in;
        System.setProperty("java.class.path", new File("target/zenvizo-installer.jar").getAbsolutePath());
        System.setIn(new ByteArrayInputStream("\n\n\n".getBytes()));
        try {
            ZenvizoInstall.main(new String[] {"-conf", conf.getPath()});
        } finally {
            System.setProperty("java.class.path", cp);
            System.setIn(stdin);
            for (String k : new String[] {"zenvizo.name", "zenvizo.home", "zenvizo.base"}) System.clearProperty(k);
        }
    }

    /** The text installer with -conf installs the archive's tree, its files and databases. */
    @Test
    public void installsFromTheArchiveWithAConfigurationFile() throws Throwable {
        File home = new File("target/text-install/home").getAbsoluteFile();
        int port = freePort();
        install(home, settings(home, "TXT", port));
        assertEquals(null, AbstractInstall.getError());
        assertTrue(new File(home, "install.log").isFile());
        assertTrue(new File(home, "lib/zenvizo-common.jar").isFile());
        String server = read(new File(home, "repository/conf/server.xml"));
        assertTrue(server, server.contains("name=\"TXT\"") && server.contains("port=\"" + port + "\""));
        assertTrue(read(new File(home, "repository/conf/principals.xml")).contains("name=\"boss\""));
        assertFalse(read(new File(home, "repository/conf/resources.xml")).contains("JDBC_RES"));
        assertTrue(read(new File(home, "bin/zenvizo.sh")).contains(home.getPath()));
        // the admin workspace of the server, with a copy of server.xml and principals.xml
        File servers = new File(home, "workV3/servers");
        assertTrue(new File(servers, "TXT@localhost/repository/conf/server.xml").isFile());
        assertTrue(new File(servers, "TXT@localhost/repository/conf/principals.xml").isFile());
        for (String f : new String[] {"adt-servers.xml", "TXT@localhost/repository/conf/jeefs.xml",
                "TXT@localhost/repository/conf/resources.xml", "TXT@localhost/repository/conf/modules.xml"})
            assertFalse(f, read(new File(servers, f)).matches("(?s).*@[A-Z_]+@.*"));

        assertEquals(1, count(home, "ZenvizoRepository", "", "select count(*) from ZENVIZO_USERS where USER_NAME='boss'"));
        // The BPM tables go to the "bpm" database, next to ZenvizoRepository.
        assertEquals(0, count(home, "bpm", "", "select count(*) from ZENVIZO_BPM_PROCESS"));
    }

    /**
     * A password of the built-in database's sa is set in the repository and bpm databases and
     * written as XML text; a repository that cannot be reached fails the install.
     */
    @Test
    public void databasePasswordIsSetAndAnUnreachableDatabaseIsReported() throws Throwable {
        File home = new File("target/text-install/dbpass").getAbsoluteFile();
        Properties p = settings(home, "PASS", freePort());
        p.setProperty("jdbcPass", "db&pw 1");
        install(home, p);
        assertEquals(null, AbstractInstall.getError());
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(home, "repository/conf/resources.xml"));
        assertEquals(1, count(home, "ZenvizoRepository", "db&pw 1", "select count(*) from ZENVIZO_USERS where USER_NAME='boss'"));
        assertEquals(0, count(home, "bpm", "db&pw 1", "select count(*) from ZENVIZO_BPM_PROCESS"));

        // the repository on a port where no database answers
        ZenvizoInstall.RemoveDirectory(home);
        p.remove("jdbcPass");
        p.setProperty("jdbcUrl", "jdbc:hsqldb:hsql://localhost:" + freePort() + "/ZenvizoRepository");
        install(home, p);
        String err = AbstractInstall.getError();
        // the error is static: later installs in this JVM (the connector's) would end on it
        AbstractInstall.error = null;
        assertTrue(err, err != null && err.contains("SQLException"));
    }

    /** -test prints the settings and installs nothing. */
    @Test
    public void testOnlyStopsBeforeInstalling() throws Throwable {
        File home = new File("target/text-install/test-only").getAbsoluteFile();
        File conf = new File("target/text-install-test.properties");
        try (FileWriter w = new FileWriter(conf)) {
            w.write("zenvizoHome=" + home.getPath().replace('\\', '/') + "\n");
        }
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream("\n".getBytes()));
        try {
            ZenvizoInstall.main(new String[] {"-conf", conf.getPath(), "-test"});
        } finally {
            System.setIn(stdin);
        }
        assertFalse(home.exists());
    }

    /** Each port default of the text dialog follows the port asked just before it. */
    @Test
    public void portDefaultsChainAndEveryAskedPortIsTaken() throws Exception {
        int acp = freePort();
        File home = new File("target/text-install/fill").getAbsoluteFile();
        ZenvizoInstall.RemoveDirectory(home);
        StringBuilder answers = new StringBuilder("\n" + home + "\n\n\n\n" + acp + "\n");
        for (int i = 0; i < 40; i++) answers.append('\n');
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream("secret\nsecret\n".getBytes()));
        ZenvizoInstall install = new ZenvizoInstall();
        try {
            install.fill(new BufferedReader(new StringReader(answers.toString())));
        } finally {
            System.setIn(stdin);
        }
        assertEquals("" + (acp + 1), install.getZenvizoRmiPort());
        assertEquals("" + (acp + 2), install.getZenvizoMonitorPort());
        assertEquals("" + (acp + 3), install.getJakartaHttpPort());
        assertEquals("" + (acp + 5), install.getJdbcPort());
        assertTrue(install.innerPorts.contains(install.getJeefsPort()));
        assertTrue(install.jdbcLogUrl, install.jdbcLogUrl.endsWith(":" + (acp + 5) + "/work"));
    }

    /** A password typed ahead stops the masking even before the thread has run. */
    @Test(timeout = 5000)
    public void maskingEndsWhenStoppedBeforeItRuns() throws Exception {
        MaskingThread m = new MaskingThread("");
        m.stopMasking();
        m.start();
        m.join();
    }
}
