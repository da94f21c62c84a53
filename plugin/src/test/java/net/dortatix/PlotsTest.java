/*
 * Checks that plot commands claim and release chunks for a business, with the claims written as
 * YAML to the PLOTS file in the plugin's data folder. Before each test Alice and Bob join, and
 * each founds a business. Each test then types plot commands and compares either the exact file
 * text or the reply shown.
 */
package net.dortatix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /mce business plot expand|sell: Alice is the CEO of Acme (business 1), Bob of Beta (business 2). */
class PlotsTest {
    static final String CLAIMED = "This chunk has been claimed by another business!";

    @TempDir
    Path folder;
    TestServer mc;

    @BeforeEach
    void twoCeos() throws Exception {
        mc = new TestServer(folder.toFile());
        mc.type("join Alice", "[Alice] Welcome!");
        mc.type("join Bob", "[Bob] Welcome!");
        mc.type("Alice: /mce business new Acme", "[Alice] Your business has been created!");
        mc.type("Bob: /mce business new Beta", "[Bob] Your business has been created!");
    }

    /**
     * Reads the file from the data folder inside the temporary folder.
     */
    String plotsFile() throws IOException {
        return Files.readString(folder.resolve("plugins/MCE/PLOTS"));
    }

    @Test
    void expandClaimsTheChunkForTheBusiness() throws Exception {
        mc.server.handle("Alice: /mce business plot expand");
        // At block 40,40 the chunk is 2,2, since the stub shifts each coordinate right by 4 (40 >>
        // 4 = 2). The join point 0,0 lies in chunk 0,0.
        mc.server.handle("tp Alice world 40 40");
        mc.server.handle("Alice: /mce business plot expand");
        // Each claim is stored under the business id as x,z followed by the world's text form.
        assertEquals("plots:\n  '1':\n  - 0,0,World{name=world}\n  - 2,2,World{name=world}\n", plotsFile());
        // Bob still stands at 0,0, which lies inside Acme's chunk.
        mc.type("Bob: /mce business plot expand", "[Bob] " + CLAIMED);
    }

    @Test
    void sellReleasesTheChunk() throws Exception {
        mc.server.handle("Alice: /mce business plot expand");
        mc.server.handle("Alice: /mce business plot sell");
        // Selling leaves business 1 with an empty list instead of removing its key.
        assertEquals("plots:\n  '1': []\n", plotsFile());
        mc.server.handle("Bob: /mce business plot expand");
        // Bob can now claim the chunk Alice released.
        assertEquals("plots:\n  '1': []\n  '2':\n  - 0,0,World{name=world}\n", plotsFile());
    }

    @Test
    void claimsAreLoadedBackAtTheNextStart() throws Exception {
        mc.server.handle("Alice: /mce business plot expand");
        mc.stop();
        // A second start on the same folder must read the claim back, or Bob's expand would
        // succeed.
        mc = new TestServer(folder.toFile());
        mc.type("join Bob", "[Bob] Welcome back!");
        mc.type("Bob: /mce business plot expand", "[Bob] " + CLAIMED);
    }

    @Test
    void refusals() throws Exception {
        mc.server.handle("Alice: /mce business plot expand");
        // Bob moves to another world while his business is in world.
        mc.server.handle("tp Bob nether 0 0");
        mc.type("Bob: /mce business plot expand", "[Bob] You need to be in the same world as the business you are in, which is: world");
        // A line without a player prefix comes from the console, which cannot stand in a chunk.
        mc.type("mce business plot expand", "You must be in game to perform this command");
        mc.type("Bob: /mce business plot dig", "[Bob] Plot command not recognised.");
        mc.type("join Carol", "[Carol] Welcome!");
        // Carol holds no job, so she lacks the plot permissions.
        mc.type("Carol: /mce business plot expand", "[Carol] [MCE] you do not have the necessary permissions!");
        mc.type("Carol: /mce business plot sell", "[Carol] [MCE] you do not have the necessary permissions!");
        // None of the refused commands changed the file.
        assertEquals("plots:\n  '1':\n  - 0,0,World{name=world}\n", plotsFile());
    }
}
