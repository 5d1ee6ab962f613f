/*
 * Runs the installer with the SP4MWARS property set; each test gets it from edition() and loses it
 * in clear(), together with the properties the install sets. One case installs from the archive
 * through the text installer and checks the generated configuration, the web apps and the empty
 * user table in the edition's database. One feeds the text dialog scripted answers, one starts the
 * edition's launcher entry and finds the wizard it shows, and one renders the end-screen readme
 * for the pro and the personal edition.
 */
package zenvizo.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SpamWars edition (-DSP4MWARS): its text install, its questions and its end-screen readme.
 */
public class SpamWarsInstallTest {

    @Before
    public void edition() {
        System.setProperty("SP4MWARS", "true");
    }

    @After
    public void clear() {
        System.clearProperty("SP4MWARS");
        // Set only by the readme case; cleared so the cases after it render the pro edition.
        System.clearProperty("SPAMWARS_PERSONAL");
        // set by the install's process()
        System.clearProperty("zenvizo.name");
        System.clearProperty("zenvizo.home");
        System.clearProperty("zenvizo.base");
    }

    static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes on return, so the port is
        // only likely, not certain, to stay free until it is used.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** The text installer with -conf installs the edition from the archive, with its templates and tables. */
    @Test
    public void textInstallOfTheEdition() throws Throwable {
        File home = new File("target/spamwars-install/home").getAbsoluteFile();
        // The whole target/spamwars-install folder is removed, so files left by an earlier run
        // can't pass the checks below.
        ZenvizoInstall.RemoveDirectory(home.getParentFile());
        home.getParentFile().mkdirs();
        int port = freePort();
        Properties p = new Properties();
        p.setProperty("zenvizoHome", home.getPath());
        p.setProperty("javaHome", System.getProperty("java.home"));
        p.setProperty("zenvizoName", "SPAMWARS");
        p.setProperty("zenvizoUser", "boss");
        p.setProperty("zenvizoPass", "secret");
        // The repository database gets the free port in both jdbcPort and its URL, so it can't
        // clash with a server already listening on a fixed port.
        p.setProperty("jdbcPort", "" + port);
        p.setProperty("jdbcUrl", "jdbc:hsqldb:hsql://localhost:" + port + "/ZenvizoRepository");
        p.setProperty("sWJdbcDriver", "org.hsqldb.jdbcDriver");
        p.setProperty("sWSmtpPort", "2525");
        p.setProperty("sWDomain", "example.test");
        ZenvizoTextInstallTest.install(home, p);
        // A null error means no install step reported a failure.
        assertEquals(null, AbstractInstall.getError());
        String server = new String(Files.readAllBytes(new File(home, "repository/conf/server.xml").toPath()));
        assertTrue(server, server.contains("product=\"spamwars\"") && server.contains("sp4mwars"));
        String modules = new String(Files.readAllBytes(new File(home, "repository/conf/modules.xml").toPath()));
        assertTrue(modules, modules.contains("port=\"2525\"") && modules.contains("\"example.test\""));
        // No property above sets this token, yet it must still have been replaced in the written
        // file.
        assertFalse(modules, modules.contains("@SW_MAX_SMTP_SENT"));
        assertTrue(new String(Files.readAllBytes(new File(home, "repository/conf/resources.xml").toPath())).contains("jdbc/sp4mwars"));
        assertTrue(new File(home, "bin/spamwars.sh").isFile());
        // The edition's -orig template is removed once it has been processed.
        assertFalse(new File(home, "repository/conf/sp4mwars-server-orig.xml").exists());
        for (String war : new String[] {"webadmin", "webregister"}) {
            // Each of the two web apps must get the common jar and the ObjectHandle class, and no
            // zenvizo folder may be left beside them.
            assertTrue(war, new File(home, "repository/apps/SpamWars/" + war + "/WEB-INF/lib/zenvizo-common.jar").isFile());
            assertTrue(war, new File(home, "repository/apps/SpamWars/" + war + "/WEB-INF/classes/zenvizo/server/ObjectHandle.class").isFile());
        }
        assertFalse(new File(home, "repository/apps/SpamWars/zenvizo").exists());

        Class.forName("org.hsqldb.jdbcDriver");
        // Opens the database files directly in file mode; SHUTDOWN releases them before the next
        // run removes the folder.
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + home + "/repository/db/hsql/sp4mwars", "sa", "")) {
            ResultSet rs = c.createStatement().executeQuery("select count(*) from SPAMWARS_USERS");
            rs.next();
            // The users table exists and starts empty.
            assertEquals(0, rs.getInt(1));
            c.createStatement().execute("SHUTDOWN");
        }
    }

    /** The text dialog asks the edition's mail questions and puts its database on the Hsql port. */
    @Test
    public void textDialogAsksTheMailQuestions() throws Exception {
        int acp = freePort(), smtp = freePort(), pop = freePort();
        File home = new File("target/spamwars-install/fill").getAbsoluteFile();
        ZenvizoInstall.RemoveDirectory(home);
        // Empty lines take each question's default, which is how the domain ends as local; the
        // numbers and the host fill the ports and the remote server checked below.
        String answers = home + "\nY\n\n\n" + acp + "\n\n\n\n\n" + smtp + "\n" + pop + "\nsmtp.example.test\n\n";
        InputStream stdin = System.in;
        // Any line the dialog reads from System.in rather than from the given reader comes from
        // here; System.in is restored in finally so later tests read the real one.
        System.setIn(new ByteArrayInputStream("secret\nsecret\n".getBytes()));
        ZenvizoInstall install = new ZenvizoInstall();
        try {
            install.fill(new BufferedReader(new StringReader(answers)));
        } finally {
            System.setIn(stdin);
        }
        assertEquals("SPAMWARS", install.getZenvizoName());
        assertEquals("" + smtp, install.getSWSmtpPort());
        assertEquals("" + pop, install.getSWPopPort());
        assertEquals("smtp.example.test", install.getSWRemoteSmtp());
        assertEquals("local", install.getSWDomain());
        // The edition's database URL must end with the repository's Hsql port and /sp4mwars,
        // putting it on the same port as the repository database.
        assertTrue(install.sWJdbcUrl, install.sWJdbcUrl.endsWith(":" + install.getJdbcPort() + "/sp4mwars"));
    }

    /** The launcher's entry of the edition opens the install wizard on an install holding the edition's hooks. */
    @Test
    public void launcherEntryHandsTheHooksToTheWizard() throws Exception {
        // After the launcher entry starts, the showing frame whose content pane is a ZenvizoWizard
        // is looked up among all windows.
        zenvizo.spamwars.install.Sp4mwarsWizard.main(new String[] {"-tmp", "target/spamwars-tmp"}, null);
        ZenvizoWizard w = null;
        try {
            for (Window win : Window.getWindows())
                if (win.isShowing() && win instanceof JFrame && ((JFrame) win).getContentPane() instanceof ZenvizoWizard)
                    w = (ZenvizoWizard) ((JFrame) win).getContentPane();
            // If no such frame was found, w is null and this line fails with a
            // NullPointerException.
            assertTrue(((ZenvizoInstall) w.install).sp4mwarsWizard instanceof zenvizo.spamwars.install.Sp4mwarsWizard);
            assertEquals("target/spamwars-tmp", w.tmpDirectory);
        } finally {
            // Windows are disposed on the event thread even after a failure, so none stays up for
            // the next test.
            SwingUtilities.invokeAndWait(() -> {
                for (Window win : Window.getWindows())
                    win.dispose();
            });
        }
    }

    /** The end-screen readme keeps the Unix paragraphs and the pro or personal ones of the edition. */
    @Test
    public void finishChoosesTheEditionParagraphs() throws Exception {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("zenvizo/install/resources/" + AbstractWizard.getResourceString("readme-sp4mwars"))))) {
            for (String l; (l = in.readLine()) != null;)
                sb.append(l).append('\n');
        }
        ZenvizoInstall install = new ZenvizoInstall();
        // LINUX keeps the Unix paragraphs, so the .exe launcher must not appear.
        install.os = "LINUX";
        install.setSp4mwarsWizard(new zenvizo.spamwars.install.Sp4mwarsWizard(install));
        String pro = install.finish(sb.toString());
        assertTrue(pro, pro.contains("SpamWars 1.0 -") && pro.contains("spamwars.sh start") && pro.contains("swregister"));
        // No [ may be left in the text, and without SPAMWARS_PERSONAL the personal paragraphs are
        // dropped.
        assertFalse(pro, pro.contains("[") || pro.contains("spamwars.exe") || pro.contains("Personal"));

        // Same install and same text; only the property changes, which switches finish to the
        // personal paragraphs and drops the registration one.
        System.setProperty("SPAMWARS_PERSONAL", "true");
        String personal = install.finish(sb.toString());
        assertTrue(personal, personal.contains("SpamWars 1.0 Personal Edition -") && personal.contains("your own mailbox"));
        assertFalse(personal, personal.contains("swregister") || personal.contains("[/"));
    }
}
