/*
 * Checks how restrictions.json is written and read. Every change rewrites the file with all three
 * categories, and startup reads it and drops entries whose item or dimension does not resolve. A
 * reload that fails to parse, has the wrong shape, or exceeds 8192 entries is refused, and the
 * earlier restrictions stay in force and in the client cache.
 */
package net.teldania.itemtools.data;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.util.Collections;
import java.util.Set;
import net.teldania.itemtools.HostTest;
import net.teldania.itemtools.client.ClientRestrictionCache;
import org.junit.jupiter.api.Test;
import standin.Host;

class RestrictionManagerTest extends HostTest {
    /**
     * Reads TNT's status through the command, so each check sees the loaded state rather than the
     * file.
     */
    private String status() {
        host.command("itemtools status minecraft:tnt");
        return lastChat();
    }

    /**
     * Builds a restricted list of n copies of one TNT entry: entries(8192) is exactly at the limit
     * and entries(8193) is one past it.
     */
    private static String entries(int n) {
        return "{\"restricted\":[" + String.join(",", Collections.nCopies(n, "{\"item\":\"minecraft:tnt\"}")) + "]}";
    }

    @Test // written on change, by category, with its dimensions
    void writesFile() throws Exception {
        host.command("it add illegal minecraft:tnt minecraft:the_nether");
        host.command("it add banned minecraft:elytra");
        // The texts are compared as parsed JSON trees, so key order and whitespace do not matter.
        // Empty categories are still written, and a global item has an empty dimensions list.
        assertEquals(JsonParser.parseString("{\"banned\":[{\"item\":\"minecraft:elytra\",\"dimensions\":[]}],"
                + "\"illegal\":[{\"item\":\"minecraft:tnt\",\"dimensions\":[\"minecraft:the_nether\"]}],\"restricted\":[]}"),
                JsonParser.parseString(file("restrictions.json")));
    }

    @Test // loaded at start; an invalid item or dimension dropped
    void loadsAtStart() throws Exception {
        // The host is stopped before writing so that the next start reads the file fresh.
        host.stop();
        write("restrictions.json", "{\"restricted\":[{\"item\":\"minecraft:tnt\",\"message\":\"&cNo TNT\","
                + "\"dimensions\":[\"minecraft:the_end\",\"Bad Dim\"]},{\"item\":\"minecraft:nope\"},{\"item\":\"Bad\"}]}");
        host = Host.start(GAME, Set.of(), false);
        String s = status();
        // "&cNo TNT" is shown as "No TNT", so the colour code is stripped. "Bad Dim" is dropped
        // while its entry is kept. The unknown and malformed items are dropped whole, which leaves
        // one cache entry.
        assertTrue(s.contains("Status: Restricted\n") && s.contains("Dimensions: minecraft:the_end\n")
                && s.contains("Message: No TNT"), s);
        assertEquals(1, ClientRestrictionCache.getAll().size());
    }

    @Test // a malformed file or one past 8192 entries is refused and the last good state kept
    void refusesBadFile() throws Exception {
        host.command("it add banned minecraft:tnt");
        for (String bad : new String[] {"{\"banned\":[", "{\"banned\":{}}", entries(8193)}) {
            write("restrictions.json", bad);
            assertEquals(0, host.command("itemtools reload restrictions"));
            assertTrue(lastChat().contains("Could not load or save restrictions.json; the previous state is kept"), lastChat());
            assertTrue(status().contains("Status: Banned"), lastChat());
        }
        // After three refused reloads, the cache still holds only the banned TNT.
        assertEquals(1, ClientRestrictionCache.getAll().size());
        write("restrictions.json", entries(8192));
        assertEquals(1, host.command("itemtools reload restrictions"));
        // All 8192 copies name the same item, so they load as a single Restricted entry.
        assertTrue(status().contains("Status: Restricted"), lastChat());
        write("restrictions.json", "{bad");
        write("custom_recipes.json", "{bad");
        // When both files fail, the combined reload returns 0 and names both files in one message.
        assertEquals(0, host.command("it reload"));
        assertTrue(lastChat().contains("restrictions.json and custom_recipes.json"), lastChat());
    }
}
