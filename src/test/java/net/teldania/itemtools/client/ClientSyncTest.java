/*
 * Checks from the client side that restrictions and custom recipes reach the client caches at
 * login and after each change and are dropped at logout, that tooltips show the right line per
 * category and dimension, and how MessageFormatter turns & codes into styles.
 */
package net.teldania.itemtools.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.teldania.itemtools.HostTest;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.util.MessageFormatter;
import org.junit.jupiter.api.Test;
import standin.ClientHost;

class ClientSyncTest extends HostTest {
    private List<String> tip(String item) {
        return ClientHost.tooltip(stack(item, 1));
    }

    @Test
    void cachesSyncedAtLoginAndAfterChangesEmptiedAtLogout() throws Exception {
        // Banned only in the_end, so the cached entry lists exactly that dimension.
        host.command("itemtools add banned minecraft:tnt minecraft:the_end");
        var r = ClientRestrictionCache.get(id("minecraft:tnt"));
        assertEquals(RestrictionCategory.BANNED, r.category());
        assertEquals(List.of("minecraft:the_end"), r.dimensions());
        // Written straight to the file and picked up by the reload command.
        write("custom_recipes.json", "{\"recipes\":[{\"result\":\"minecraft:stick\",\"count\":4,\"grid\":[\"minecraft:diamond\"]}]}");
        host.command("itemtools reload recipes");
        assertTrue(ClientCustomRecipeCache.has(id("minecraft:stick")));
        // Logout empties both caches and the next login fills them again.
        host.logout();
        assertTrue(ClientRestrictionCache.getAll().isEmpty());
        assertFalse(ClientCustomRecipeCache.has(id("minecraft:stick")));
        host.login();
        assertNotNull(ClientRestrictionCache.get(id("minecraft:tnt")));
        assertTrue(ClientCustomRecipeCache.has(id("minecraft:stick")));
        // Removals reach the client without a relog.
        host.command("itemtools remove minecraft:tnt");
        host.command("itemtools recipe remove minecraft:stick");
        assertTrue(ClientRestrictionCache.getAll().isEmpty());
        assertFalse(ClientCustomRecipeCache.has(id("minecraft:stick")));
    }

    @Test
    void tooltipPerCategoryAndDimension() {
        host.command("itemtools add banned minecraft:tnt");
        host.command("itemtools add restricted minecraft:stick");
        host.command("itemtools add illegal minecraft:diamond_sword");
        host.command("itemtools add illegal minecraft:bow minecraft:the_nether");
        // A banned item's tooltip: its name, a blank line, the message, another blank line.
        assertEquals(List.of("TNT", "", "This item is banned", ""), tip("minecraft:tnt"));
        assertTrue(tip("minecraft:stick").contains("This item is restricted"));
        assertTrue(tip("minecraft:diamond_sword").contains("This item is illegal"));
        // Illegal only in the_nether, so before moving there the bow shows just its name.
        assertEquals(1, tip("minecraft:bow").size());
        host.changeDimension("minecraft:the_nether");
        assertTrue(tip("minecraft:bow").contains("This item is illegal in some dimensions"));
    }

    @Test
    void customMessageInTooltipAndStatus() throws Exception {
        // &c and &l are formatting codes, so both the tooltip and the status line read "No TNT".
        write("restrictions.json", "{\"illegal\":[{\"item\":\"minecraft:tnt\",\"dimensions\":[],\"message\":\"&cNo &lTNT\"}]}");
        host.command("itemtools reload restrictions");
        assertTrue(tip("minecraft:tnt").contains("No TNT"));
        host.command("itemtools status minecraft:tnt");
        assertTrue(lastChat().contains("Message: No TNT"), lastChat());
    }

    @Test
    void messageFormatterCodes() {
        // &l makes "B" bold; &a starts "G" green and, as a colour, drops the bold; &r resets for
        // "P"; &q is no code and the last & has nothing after it, so both stay in "P&q&".
        List<Component> parts = MessageFormatter.parse("&lB&aG&rP&q&").getSiblings();
        assertEquals(List.of("B", "G", "P&q&"), parts.stream().map(Component::getString).toList());
        Style b = parts.get(0).getStyle(), g = parts.get(1).getStyle(), p = parts.get(2).getStyle();
        assertTrue(b.isBold());
        assertNull(b.getColor());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GREEN), g.getColor());
        assertFalse(g.isBold());
        assertFalse(p.isBold());
        assertNull(p.getColor());
    }
}
