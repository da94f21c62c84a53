/*
 * Drives join, quit, chat, block-break, reload and command lines through the test server on the
 * default H2 setup. It checks the printed replies, the stored rows and the player permissions.
 * Each test starts a TestServer in its own temporary folder. One test stops the server and starts
 * a second one on the same folder to see what the next start reports.
 */
package net.dortatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerEventsTest {
    /**
     * JUnit gives each test a new empty folder, so plugin files never carry over between tests.
     */
    @TempDir
    Path folder;

    @Test
    void joinStoresThePlayerThenWelcomesBackWithBalanceAndJobPermissions() throws Exception {
        TestServer mc = new TestServer(folder.toFile());
        mc.type("join Alice", "Welcome! Your balance is: $0");
        mc.type("Alice: /mce business new Acme", "Your business has been created!");
        // Setting the balance directly gives the next start a value other than the initial $0 to
        // report.
        TestServer.h2("UPDATE Players SET Balance = 42");
        mc.stop();

        mc = new TestServer(folder.toFile());
        mc.type("join Alice", "Welcome back! Your balance is: $42");
        // The CEO job founded before the restart still grants this permission after Alice joins
        // again.
        assertTrue(mc.player("Alice").hasPermission("mce.business.canExpandPlot"));
        mc.stop();
    }

    @Test
    void playersJoiningTogetherAreEachStoredAndWelcomed() throws Exception {
        TestServer mc = new TestServer(folder.toFile());
        // handle returns without waiting, so both joins are typed before either welcome is
        // awaited.
        mc.server.handle("join Alice");
        mc.server.handle("join Bob");
        // Searching from offset 0 covers all output, so the two welcomes may appear in either
        // order.
        mc.await(0, "[Alice] Welcome!");
        mc.await(0, "[Bob] Welcome!");
        // h2Value gives text, so the count is compared as "2".
        assertEquals("2", TestServer.h2Value("SELECT COUNT(*) FROM Players"));
    }

    @Test
    void quitRemovesThePermissionAttachment() throws Exception {
        TestServer mc = new TestServer(folder.toFile());
        mc.type("join Alice", "Welcome!");
        mc.type("Alice: /mce business new Acme", "Your business has been created!");
        Player alice = mc.player("Alice");
        assertTrue(alice.hasPermission("mce.business.canHire"));
        mc.type("quit Alice", "left the game");
        // The permission is polled every 20 ms for up to 5 seconds, so the check also passes if
        // the attachment is removed after the quit line is printed. The assertion after the loop
        // fails only if the permission outlives that time.
        long end = System.currentTimeMillis() + 5000;
        while (alice.hasPermission("mce.business.canHire") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(alice.hasPermission("mce.business.canHire"));
    }

    @Test
    void chatIsPrefixedWithTheBusinessOfTheJobOrUnemployed() throws Exception {
        TestServer mc = new TestServer(folder.toFile());
        mc.type("join Alice", "Welcome!");
        // Without a job the prefix is Unemployed. Founding a business gives Alice the CEO job,
        // whose business name replaces that prefix.
        mc.type("Alice: hello", "[Unemployed] <Alice> hello");
        mc.type("Alice: /mce business new Acme", "Your business has been created!");
        mc.type("Alice: hello again", "[Acme] <Alice> hello again");
    }

    @Test
    void blockBreakNeedsMceTest() throws Exception {
        TestServer mc = new TestServer(folder.toFile());
        mc.type("join Alice", "Welcome!");
        // type returns everything printed since the line was typed, so the message sent to Alice
        // with the cancel can be checked too.
        String printed = mc.type("break Alice", "Alice's block break was cancelled");
        assertTrue(printed.contains("[Alice] Du bist die Stadt"));
        mc.type("op Alice", "operator");
        // Once Alice is an operator, the same break is no longer cancelled.
        mc.type("break Alice", "Alice broke a block");
    }

    @Test
    void reloadIsLoggedAndEachMceCommandWithItsSender() throws Exception {
        TestServer mc = new TestServer(folder.toFile());
        mc.type("reload", "RELOADING!");
        mc.type("join Alice", "Welcome!");
        // Reload is reported both from the console line and as a player's command.
        mc.type("Alice: /reload", "RELOADING!");
        mc.type("Alice: /mce player Alice", "Alice executed: mce");
        // The log of an mce command names its sender, which is CONSOLE for a line typed without a
        // player prefix.
        mc.type("mce player Alice", "CONSOLE executed: mce");
    }
}
