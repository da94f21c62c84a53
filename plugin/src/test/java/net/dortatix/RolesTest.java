/*
 * Covers the conversations the CEO of Acme goes through to add or remove a job role. It checks
 * both the replies and the JobsPresets, Jobs and Players rows in H2. Before each test Alice joins
 * and founds Acme, business 1, which already has a CEO preset. Adding a role asks ten yes/no
 * permission questions and then a wage; removing one asks for Confirm.
 */
package net.dortatix;

import static net.dortatix.TestServer.h2;
import static net.dortatix.TestServer.h2Value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /mce business role add|remove: the conversations with the CEO of Acme. */
class RolesTest {
    /**
     * Each permission prompt ends with this text.
     */
    static final String QUESTION = "permission? (yes/no)";
    /**
     * The ten permission columns, in the order the add test's answers are given.
     */
    static final String PERMISSIONS = "canBreakOrBuild, canDepositIntoBusinessBalance, canWithdrawFromBusinessBalance,"
        + " canExpandPlot, canHire, canFire, canSellPlot, canChangePermissions, canEditPresets, canShowOrHideBalance";

    @TempDir
    Path folder;
    TestServer mc;

    @BeforeEach
    void aliceFoundsAcme() throws Exception {
        mc = new TestServer(folder.toFile());
        mc.type("join Alice", "[Alice] Welcome!");
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
    }

    @Test
    void addStoresThePresetAsAnswered() throws Exception {
        mc.type("Alice: /mce business role add Clerk", QUESTION);
        // Each answer is awaited on the conversation prefix, so the next one is typed only after a
        // reply.
        for (String answer : "yes no no no yes no no no no yes".split(" ")) {
            mc.type("Alice: " + answer, "[MCE Role Manipulator]");
        }
        // The number after the ten answers is the wage.
        mc.type("Alice: 25", "The role Clerk has been added!");
        // The answers "yes no no no yes no no no no yes" give TRUE only for canBreakOrBuild,
        // canHire and canShowOrHideBalance. They follow business id 1 and wage 25.
        assertEquals("1, 25, TRUE, FALSE, FALSE, FALSE, TRUE, FALSE, FALSE, FALSE, FALSE, TRUE",
            h2Value("SELECT CONCAT_WS(', ', Businesses_BusinessId, wage, " + PERMISSIONS + ") FROM JobsPresets WHERE Name = 'Clerk'"));
        // foreign key checks are on again
        assertThrows(SQLException.class, () -> h2("INSERT INTO Jobs (Name, JobsPresets_JobsPresetsID) VALUES ('x', 99)"));
    }

    @Test
    void removeDeletesThePresetAndItsHoldersLoseTheirJob() throws Exception {
        mc.type("join Bob", "[Bob] Welcome!");
        // The test relies on the new preset and job each getting id 2, right after the rows made
        // for Alice's CEO.
        h2("INSERT INTO JobsPresets (Name, Businesses_BusinessId) VALUES ('Clerk', 1)");
        h2("INSERT INTO Jobs (Name, JobsPresets_JobsPresetsID) VALUES ('Clerk Of Acme', 2)");
        h2("UPDATE Players SET Job_JobID = 2 WHERE IGDisplayName = 'Bob'");
        mc.type("Alice: /mce business role remove Clerk", "Type 'Confirm' to delete this role.");
        mc.type("Alice: Confirm", "This role has been removed and all players with it have been let go");
        // LISTAGG joins the names of the presets left, and only CEO remains.
        assertEquals("CEO", h2Value("SELECT LISTAGG(Name) FROM JobsPresets"));
        // Bob's job reference is cleared to NULL, which h2Value returns as null.
        assertNull(h2Value("SELECT Job_JobID FROM Players WHERE IGDisplayName = 'Bob'"));
        mc.type("Bob: hello", "[Unemployed] <Bob> hello");
    }

    @Test
    void refusalsAndAnswersAskedAgain() throws Exception {
        mc.type("join Bob", "[Bob] Welcome!");
        // Bob holds no job in Acme, so he lacks the permission to add roles.
        mc.type("Bob: /mce business role add Clerk", "[Bob] [MCE] you do not have the necessary permissions!");
        mc.type("Alice: /mce business role add CEO", "[Alice] This role already exists!");

        mc.type("Alice: /mce business role add Clerk", QUESTION);
        // An answer other than yes or no repeats the same question.
        String asked = mc.type("Alice: maybe", "canBreakOrBuild " + QUESTION);
        // Splitting with limit -1 yields one more piece than there are warnings, so this proves
        // the warning was shown exactly once.
        assertEquals(1, asked.split("You can only enter yes or no", -1).length - 1);
        for (int i = 0; i < 10; i++) {
            mc.type("Alice: no", "[MCE Role Manipulator]");
        }
        // A wage that is not a number is refused and the question stays open.
        mc.type("Alice: abc", "You must enter a number");
        // A negative wage is refused as well.
        mc.type("Alice: -3", "The wage must be greater than or equal to 0");
        // exit ends the conversation without saving, which the normal chat prefix and the
        // unchanged count then confirm.
        mc.type("Alice: exit", "[Alice] You can now chat normally!");
        mc.type("Alice: hello", "[Acme] <Alice> hello");
        assertEquals("1", h2Value("SELECT COUNT(*) FROM JobsPresets"));

        mc.type("Alice: /mce business role remove CEO", "Type 'Confirm' to delete this role.");
        // Any reply other than Confirm ends the removal without deleting, so chat works again and
        // the CEO preset stays.
        mc.server.handle("Alice: no");
        mc.type("Alice: hello", "[Acme] <Alice> hello");
        assertEquals("1", h2Value("SELECT COUNT(*) FROM JobsPresets"));
    }
}
