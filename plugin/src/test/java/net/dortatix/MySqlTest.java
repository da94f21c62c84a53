package net.dortatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** sql.usingExternalServer: true, on the MariaDB server that .ci/mariadb starts on 127.0.0.1. */
class MySqlTest {
    /**
     * No database is named in the URL, so the setup can drop mce_test and the queries must qualify
     * each table with mce_test.
     */
    static final String URL = "jdbc:mysql://127.0.0.1:3306?useSSL=false";

    @TempDir
    Path folder;

    @BeforeAll
    static void asOnAServer() throws Exception {
        // A server's class path holds none of the plugin's libraries, so JDBC finds no driver by itself.
        Thread.currentThread().setContextClassLoader(ClassLoader.getPlatformClassLoader());
        // Loading the driver class registers it with DriverManager, and the connection below needs
        // that registration.
        Class.forName("com.mysql.jdbc.Driver");
        try (Connection con = DriverManager.getConnection(URL, "mce", "mce")) {
            // Only runs that reach this drop start without rows a previous run left in mce_test.
            con.createStatement().execute("DROP DATABASE IF EXISTS mce_test");
        }
    }

    /**
     * The extra from→to replacement runs after mce has been renamed to mce_test, so callers must
     * match the renamed text. Passing "" for both leaves the text unchanged.
     */
    static String config(String from, String to) throws Exception {
        return new String(MySqlTest.class.getResourceAsStream("/config.yml").readAllBytes())
            .replace("usingExternalServer: false", "usingExternalServer: true")
            .replace("database: mce", "database: mce_test")
            .replace(from, to);
    }

    /**
     * Gives the first column of the first row, or null when there is no row.
     */
    static String mariaDb(String query) throws SQLException {
        return TestServer.value(URL, "mce", "mce", query);
    }

    @Test
    void joinAndNewBusinessAreStoredInTheMariaDbSchema() throws Exception {
        TestServer mc = new TestServer(folder.toFile(), config("", ""));
        assertTrue(mc.printed().contains("Using: MySql"));
        assertTrue(mc.printed().contains("Connection established to MySql server!"));
        mc.type("join Alice", "[Alice] Welcome!");
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
        assertEquals("Alice", mariaDb("SELECT IGDisplayName FROM mce_test.Players"));
        // CONCAT_WS joins the business name, its world and the job name with spaces, giving "Acme
        // world CEO Of Acme". Only the first row of the Businesses × Jobs cross join is compared.
        assertEquals("Acme world CEO Of Acme", mariaDb("SELECT CONCAT_WS(' ', b.Name, b.World, j.Name)"
            + " FROM mce_test.Businesses b, mce_test.Jobs j"));
        mc.type("mce business Acme", "CEO: Alice");
        // The chat prefix now shows the business of Alice's job.
        mc.type("Alice: hello", "[Acme] <Alice> hello");
        mc.stop();
    }

    @Test
    void anEmptyDatabaseNameUsesMce() throws Exception {
        // The target is "database: mce_test" because config has already renamed mce, and the YAML
        // '' gives an empty name.
        TestServer mc = new TestServer(folder.toFile(), config("database: mce_test", "database: ''"));
        // Passing the output as the assertion message shows it when the check fails.
        assertTrue(mc.printed().contains("Database not specified. Will use 'mce'"), mc.printed());
        assertTrue(mc.plugin.isEnabled());
        mc.stop();
    }

    @Test
    void badSettingsFallBackToH2() throws Exception {
        // Each pair breaks one setting, in a run of its own.
        for (String[] change : new String[][] {{"password: mce", "password: wrong"}, {"port: 3306", "port: abc"}}) {
            // The same folder is reused, and TestServer overwrites config.yml there on every run.
            TestServer mc = new TestServer(folder.toFile(), config(change[0], change[1]));
            assertTrue(mc.printed().contains("H2 database is up and running!"), mc.printed());
            assertTrue(mc.plugin.isEnabled());
            // The plain "Welcome" matches the join message whether or not Zed is already stored.
            mc.type("join Zed", "[Zed] Welcome");
            mc.stop();
        }
    }
}
