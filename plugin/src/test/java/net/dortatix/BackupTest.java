/*
 * Checks that business data survives a restart through the H2 backup. A second server started on
 * the same folder must not print "No database backup found" and must still know Alice and Acme.
 * Also checks that a shortened backupFrequency gets the backup file written with the player in it.
 * Each test gets a fresh temporary folder as the server root.
 */
package net.dortatix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** H2 in memory, kept in plugins/MCE/H2DATABASE.sql. */
class BackupTest {
    @TempDir
    Path folder;

    @Test
    void dataStoredBeforeAStopAreRestoredAtTheNextStart() throws Exception {
        TestServer mc = new TestServer(folder.toFile());
        mc.type("join Alice", "[Alice] Welcome!");
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
        mc.stop();

        mc = new TestServer(folder.toFile());
        assertFalse(mc.printed().contains("No database backup found"));
        mc.type("join Alice", "[Alice] Welcome back!");
        mc.type("mce business Acme", "CEO: Alice");
    }

    @Test
    void theBackupIsWrittenEveryBackupFrequencyMinutes() throws Exception {
        // 0.01 minutes is 0.6 seconds, so the backup comes quickly. The replace only works if the
        // bundled config.yml contains exactly "backupFrequency: 5".
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes())
            .replace("backupFrequency: 5", "backupFrequency: 0.01");
        TestServer mc = new TestServer(folder.toFile(), config);
        mc.type("join Alice", "[Alice] Welcome!");
        mc.await(mc.printed().length(), "Successfully backed up database!");
        assertTrue(Files.readString(folder.resolve("plugins/MCE/H2DATABASE.sql")).contains("'Alice'"));
    }
}
