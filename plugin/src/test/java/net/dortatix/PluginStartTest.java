/*
 * Starts the plugin on the default setup and checks the first-start state. It expects config.yml
 * in the data folder, the four H2 tables, the mce command bound to an executor, and a bare /mce
 * answered with a syntax error. Stopping the server must log the shutdown message.
 */
package net.dortatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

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
        // H2 stores unquoted table names in upper case, so a count of 4 means all four tables
        // exist.
        assertEquals("4", TestServer.h2Value(
            "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN ('BUSINESSES', 'JOBSPRESETS', 'JOBS', 'PLAYERS')"));

        mc.type("join Alice", "Welcome!");
        mc.type("Alice: /mce", "[Alice] Error in syntax");
        mc.stop();
        assertTrue(mc.printed().contains("Shut down successful!"));
    }
}
