package net.dortatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginStartTest {
    @TempDir
    Path folder;

    @Test
    void enablesOnH2AndAnswersMceAlone() throws Exception {
        TestServer mc = new TestServer(folder.toFile());
        assertTrue(mc.plugin.isEnabled());
        assertTrue(new File(folder.toFile(), "plugins/MCE/config.yml").exists());
        assertTrue(mc.printed().contains("MCEconomics v1.0"));
        assertTrue(mc.printed().contains("Using: H2"));
        assertNotNull(mc.server.getCommand("mce").getExecutor());
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:test", "", "")) {
            ResultSet tables = con.createStatement().executeQuery(
                "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN ('BUSINESSES', 'JOBSPRESETS', 'JOBS', 'PLAYERS')");
            tables.next();
            assertEquals(4, tables.getInt(1));
        }

        mc.type("join Alice", "Welcome!");
        mc.type("Alice: /mce", "[Alice] Error in syntax");
        mc.stop();
        assertTrue(mc.printed().contains("Shut down successful!"));
    }
}
