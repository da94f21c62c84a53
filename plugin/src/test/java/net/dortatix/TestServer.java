package net.dortatix;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in server started in a folder, with the plugin loaded from the test class path as a
 * server loads it from its jar; what the server prints is kept to be read.
 */
public class TestServer {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    public final Server server;
    public final JavaPlugin plugin;

    /** A start as in a fresh JVM: the in-memory H2 database, if H2 is loaded at all, is emptied first. */
    public TestServer(File folder, String configYml) throws IOException, SQLException {
        if (DriverManager.drivers().anyMatch(driver -> driver.getClass().getName().equals("org.h2.Driver"))) {
            h2("DROP ALL OBJECTS");
        }
        if (configYml != null) {
            File dataFolder = new File(folder, "plugins/MCE");
            dataFolder.mkdirs();
            Files.writeString(new File(dataFolder, "config.yml").toPath(), configYml);
        }
        server = new Server(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
        plugin = server.loadPlugin(TestServer.class.getClassLoader());
    }

    /** Runs a statement on the plugin's H2 database. */
    public static void h2(String statement) throws SQLException {
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:test", "", "")) {
            con.createStatement().execute(statement);
        }
    }

    /** The first column of the first row of a query on the plugin's H2 database, or null. */
    public static String h2Value(String query) throws SQLException {
        return value("jdbc:h2:mem:test", "", "", query);
    }

    /** The first column of the first row of a query on the database at url, or null. */
    public static String value(String url, String user, String password, String query) throws SQLException {
        try (Connection con = DriverManager.getConnection(url, user, password)) {
            ResultSet result = con.createStatement().executeQuery(query);
            return result.next() ? result.getString(1) : null;
        }
    }

    public TestServer(File folder) throws IOException, SQLException {
        this(folder, null);
    }

    public String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Types a console line and waits until the server prints expected after it; gives what it printed since. */
    public String type(String line, String expected) {
        int from = printed().length();
        server.handle(line);
        return await(from, expected);
    }

    public String await(int from, String expected) {
        long end = System.currentTimeMillis() + 15000;
        while (!printed().substring(from).contains(expected)) {
            if (System.currentTimeMillis() > end) {
                fail("Waited for '" + expected + "' in:\n" + printed().substring(from));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return printed().substring(from);
    }

    public Player player(String name) {
        return server.getOnlinePlayers().stream().filter(player -> player.getName().equals(name)).findFirst().orElseThrow();
    }

    public void stop() {
        server.stop();
    }
}
