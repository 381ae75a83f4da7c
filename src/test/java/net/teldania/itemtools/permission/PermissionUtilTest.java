/*
 * Checks permissions on a hybrid server, where nodes come from the Bukkit plugin manager. The test
 * confirms that itemtools.admin and one node per subcommand are registered, that each subcommand
 * is refused until its own node is granted, and that the console is not gated. A second test
 * restarts without the hybrid setting, where op level decides instead.
 */
package net.teldania.itemtools.permission;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Set;
import net.teldania.itemtools.HostTest;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import standin.Host;

class PermissionUtilTest extends HostTest {
    private static final String NO = "You do not have permission to do that";

    @Override
    protected boolean hybrid() {
        return true;
    }

    private void restart(boolean hybrid) {
        host.stop();
        host = Host.start(GAME, Set.of(), hybrid);
    }

    /**
     * Compares the chat length before and after, so only this command's replies are searched for
     * the refusal text. A reply that fails for another reason still counts as allowed.
     */
    private boolean allowed(String line) {
        int n = host.chat().size();
        host.command(line);
        return host.chat().subList(n, host.chat().size()).stream().noneMatch(l -> l.contains(NO));
    }

    @Test // job 12 on a hybrid server: nodes registered at start, each command gated by its own node
    void bukkitNodes() {
        Map<String, String> commands = Map.ofEntries(
                Map.entry("add", "add banned minecraft:tnt"),
                Map.entry("dimension.add", "dimension add minecraft:tnt minecraft:the_nether"),
                Map.entry("dimension.remove", "dimension remove minecraft:tnt minecraft:the_nether"),
                Map.entry("list", "list banned"),
                Map.entry("status", "status minecraft:tnt"),
                Map.entry("hand", "hand"),
                Map.entry("gui", "gui"),
                Map.entry("recipe", "recipe add minecraft:tnt"),
                Map.entry("recipe.remove", "recipe remove minecraft:tnt"),
                Map.entry("reload", "reload recipes"),
                Map.entry("remove", "remove minecraft:tnt"));
        assertNotNull(Bukkit.getPluginManager().getPermission("itemtools.admin"));
        // Grants build up across iterations, so the refusal checked before each grant also shows
        // that no node granted earlier opens this command.
        for (String node : commands.keySet()) {
            assertNotNull(Bukkit.getPluginManager().getPermission("itemtools." + node), node);
            assertFalse(allowed("it " + commands.get(node)), node);
            host.grant("itemtools." + node);
            assertTrue(allowed("it " + commands.get(node)), node);
        }
        // The console passes without being granted any node.
        assertEquals(1, host.console("itemtools list banned"));
    }

    @Test // op level 4 without a hybrid server; back on a hybrid one, Bukkit decides again and admin grants all
    void vanillaThenHybrid() {
        // Without the hybrid setting, the host player's op level is enough to add. After a hybrid
        // restart, the same player is refused until granted itemtools.admin. The restriction
        // survives the restart, since remove then succeeds.
        restart(false);
        assertEquals(1, host.command("itemtools add banned minecraft:tnt"));
        restart(true);
        assertFalse(allowed("itemtools remove minecraft:tnt"));
        host.grant("itemtools.admin");
        assertEquals(1, host.command("itemtools remove minecraft:tnt"));
    }
}
