/*
 * End-to-end tests of the /mce player and /mce business commands. Alice and Bob join before each
 * test. A typed line starting with "Name: " comes from that player, and any other line comes from
 * the console. Replies are matched on expected text, and database state is checked with h2
 * queries. The console sees values a player hides, marked "<- HIDDEN", while other players see
 * only "HIDDEN".
 */
package net.dortatix;

import static net.dortatix.TestServer.h2;
import static net.dortatix.TestServer.h2Value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.SQLException;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /mce player and /mce business: the cards, a new business and the permission reload. */
class CardsTest {
    @TempDir
    Path folder;
    TestServer mc;

    @BeforeEach
    void aliceAndBobJoin() throws Exception {
        mc = new TestServer(folder.toFile());
        mc.type("join Alice", "[Alice] Welcome!");
        mc.type("join Bob", "[Bob] Welcome!");
    }

    @Test
    void newBusinessMakesItsFounderTheCeo() throws Exception {
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
        assertEquals("world", h2Value("SELECT World FROM Businesses WHERE Name = 'Acme'"));
        // A count of 1 means exactly one CEO preset row exists, with all ten business permissions
        // set to true.
        assertEquals("1", h2Value("SELECT COUNT(*) FROM JobsPresets WHERE Name = 'CEO' AND canBreakOrBuild"
            + " AND canDepositIntoBusinessBalance AND canWithdrawFromBusinessBalance AND canExpandPlot AND canHire"
            + " AND canFire AND canSellPlot AND canChangePermissions AND canEditPresets AND canShowOrHideBalance"));
        assertEquals("CEO Of Acme", h2Value(
            "SELECT Jobs.Name FROM Players JOIN Jobs ON Job_JobID = JobID WHERE IGDisplayName = 'Alice'"));
        // The founder gets the CEO permissions straight away, without a reload.
        assertTrue(mc.player("Alice").hasPermission("mce.business.canSellPlot"));
    }

    @Test
    void newBusinessRefusals() throws Exception {
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
        // Founding a business is refused in four cases: an employed founder, a name already taken,
        // the console, and a two-word name. None of them adds a row, so Businesses still holds
        // only Acme.
        mc.type("Alice: /mce business new Other", "[Alice] You must be unemployed to start you own business.");
        mc.type("Bob: /mce business new Acme", "[Bob] This name has already been taken.");
        mc.type("mce business new Zeta", "You must be in game to perform this command");
        mc.type("Bob: /mce business new Two Words", "[Bob] Error in syntax.");
        assertEquals("1", h2Value("SELECT COUNT(*) FROM Businesses"));

        // A name too long to store is refused, with foreign key checks on again; the longest name fits its CEO job.
        mc.type("Bob: /mce business new " + "b".repeat(65), "[Bob] Your business could not be created.");
        assertThrows(SQLException.class, () -> h2("INSERT INTO Jobs (Name, JobsPresets_JobsPresetsID) VALUES ('x', 99)"));
        mc.type("Bob: /mce business new " + "b".repeat(64), "[Bob] Your business has been created!");
    }

    @Test
    void playerCardHidesWhatThePlayerHidesButNotFromAnAdmin() throws Exception {
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
        // Sets the wage on every preset to 25. Bob's view of Alice must not show that number at
        // all.
        h2("UPDATE JobsPresets SET wage = 25");
        String card = mc.type("Bob: /mce player Alice", "[Bob] Status: Online");
        assertTrue(card.contains("[Bob] Job: CEO Of Acme"));
        assertTrue(card.contains("[Bob] Balance: HIDDEN"));
        assertFalse(card.contains("25"));

        card = mc.type("mce player Alice", "Status: Online");
        assertTrue(card.contains("Balance: $0<- HIDDEN"));
        assertTrue(card.contains("Wage: $25 <- HIDDEN"));
        assertTrue(card.contains("Business Permissions: canBreakOrBuild, canDepositIntoBusinessBalance"));

        // Once Alice shows her balance and wage, Bob sees the real values, $7 and $25.
        h2("UPDATE Players SET ShowBalance = TRUE, ShowWage = TRUE, Balance = 7 WHERE IGDisplayName = 'Alice'");
        card = mc.type("Bob: /mce player Alice", "[Bob] Status: Online");
        assertTrue(card.contains("[Bob] Balance: $7"));
        assertTrue(card.contains("[Bob] Wage: $25"));

        // After Alice leaves, her card reads Offline. Her permissions are then listed in upper
        // case.
        mc.type("quit Alice", "Alice left the game");
        card = mc.type("mce player Alice", "Status: Offline");
        assertTrue(card.contains("Business Permissions: CANBREAKORBUILD, CANDEPOSITINTOBUSINESSBALANCE"));
    }

    @Test
    void playerCardOfAnUnknownOrUnemployedPlayer() {
        // An unknown name and an unemployed registered player get different replies.
        mc.type("Bob: /mce player Nobody", "[Bob] This player has not been registered on this server.");
        mc.type("Bob: /mce player Bob", "[Bob] Job: Unemployed");
    }

    @Test
    void businessCardShowsItsRolesAndHidesItsBalance() {
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
        String card = mc.type("Bob: /mce business Acme", "[Bob] CEO: Alice");
        assertTrue(card.contains("[Bob] Balance: HIDDEN"));
        mc.type("mce business Acme", "Balance: $0 <- HIDDEN");
        mc.type("Bob: /mce business Nope", "[Bob] This business does not exist.");
    }

    @Test
    void reloadPermissionsReadsTheJobsAgain() throws Exception {
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
        // Adds a Clerk preset that grants only canHire, and a job for it. This expects both to get
        // id 2, after the CEO rows created for Acme.
        h2("INSERT INTO JobsPresets (Name, Businesses_BusinessId, canHire) VALUES ('Clerk', 1, TRUE)");
        h2("INSERT INTO Jobs (Name, JobsPresets_JobsPresetsID) VALUES ('Clerk Of Acme', 2)");
        h2("UPDATE Players SET Job_JobID = 2 WHERE IGDisplayName = 'Bob'");
        Player bob = mc.player("Bob");
        // Changing Bob's job in the database does not change his permissions until a reload.
        assertFalse(bob.hasPermission("mce.business.canHire"));
        mc.type("Bob: /mce business reload permissions", "Business permission reload has complete!");
        assertTrue(bob.hasPermission("mce.business.canHire"));
        assertFalse(bob.hasPermission("mce.business.canFire"));
        // The second reload gives Bob a new attachment and removes the old one in
        // Permissions.addPlayer, so the revoked canHire is gone.
        h2("UPDATE JobsPresets SET canHire = FALSE WHERE Name = 'Clerk'");
        mc.type("Bob: /mce business reload permissions", "Business permission reload has complete!");
        assertFalse(bob.hasPermission("mce.business.canHire"));
        mc.type("Bob: /mce business reload plots", "[Bob] This is unrecognised as something that can be reloaded.");
    }

    @Test
    void helpTextsAndUnknownSubCommand() {
        // "/mce player" and "/mce business" with no further words both show the help text "WIP".
        // An unknown first word gets the unknown-command message.
        mc.type("Bob: /mce player", "[Bob] WIP");
        mc.type("Bob: /mce business", "[Bob] WIP");
        mc.type("Bob: /mce foo", "[Bob] MCE command unknown. Please check your syntax");
    }
}
