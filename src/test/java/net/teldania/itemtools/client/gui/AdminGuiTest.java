/*
 * Drives the admin GUI through ClientHost: its screen dump lists each widget's label, position and
 * size and each drawn text with its position, and the helpers find entries there and click them.
 * Each test opens the hub with the gui command, clicks through one screen and checks footer
 * messages, drawn texts and the JSON files.
 */
package net.teldania.itemtools.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.teldania.itemtools.HostTest;
import net.teldania.itemtools.client.RecipeEditorScreen;
import org.junit.jupiter.api.Test;
import standin.ClientHost;

public class AdminGuiTest extends HostTest {
    /** x, y, width, height of the n-th shown widget labelled label. */
    public static int[] box(String label, int n) {
        List<String> dump = ClientHost.screenDump();
        // Only widget lines marked shown match; skip(n) picks the n-th match in dump order.
        String line = dump.stream().filter(l -> l.matches("\\w+ \"" + Pattern.quote(label) + "\".* shown .*"))
                .skip(n).findFirst().orElseThrow(() -> new AssertionError(label + " not in " + dump));
        // Reads the first "x,y WxH" group: "10,20 64x20" gives {10, 20, 64, 20}.
        Matcher m = Pattern.compile("(\\d+),(\\d+) (\\d+)x(\\d+)").matcher(line);
        m.find();
        return new int[] {num(m, 1), num(m, 2), num(m, 3), num(m, 4)};
    }

    public static void press(String label, int n) {
        int[] b = box(label, n);
        // Left-clicks the centre; for that box 10 + 64 / 2, 20 + 20 / 2 = 42, 30.
        ClientHost.click(b[0] + b[2] / 2, b[1] + b[3] / 2, 0);
    }

    public static void press(String label) {
        press(label, 0);
    }

    /** Where text s is drawn, clicked at (x + dx, y). */
    static void clickText(String s, int dx) {
        // The lines are joined so one search covers the whole dump; the click lands dx pixels
        // right of where the text starts.
        Matcher m = Pattern.compile("text " + Pattern.quote(s) + " @(\\d+),(\\d+)").matcher(String.join("\n", ClientHost.screenDump()));
        assertTrue(m.find(), s);
        ClientHost.click(num(m, 1) + dx, num(m, 2), 0);
    }

    /** The texts drawn on the screen, positions left out. */
    public static List<String> texts() {
        return ClientHost.screenDump().stream().filter(l -> l.startsWith("text "))
                .map(l -> l.substring(5).replaceAll(" @\\d+,\\d+$", "")).toList();
    }

    public static String shown() {
        return String.join(" ", texts());
    }

    private static int num(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    private void hub() {
        host.command("itemtools gui");
        // The command has to open the hub on the client.
        assertInstanceOf(ItemToolsHubScreen.class, Minecraft.getInstance().screen);
    }

    private static void footer(String message) {
        assertTrue(shown().contains(message), () -> message + " not in " + shown());
    }

    /** Jobs 10, 20: the hub's reloads report in the footer, a second within 20 ticks is refused. */
    @Test
    void hubReloadsAreRateLimited() throws Exception {
        hub();
        // Index 1 is the second Recipes widget; press("Recipes") opens the recipe manager instead,
        // as in recipeManagerDeletesAndEdits.
        press("Recipes", 1);
        footer("Custom recipes reloaded");
        press("Everything");
        footer("Wait a moment before reloading again");
        // After 20 ticks a reload is allowed again.
        host.tick(20);
        // Truncated JSON makes the recipe reload fail while the old recipes stay.
        write("custom_recipes.json", "{\"recipes\":[");
        press("Everything");
        footer("Reload failed; the previous state is kept");
        host.tick(20);
        press("Restrictions", 1);
        footer("Restrictions reloaded");
    }

    /** Job 21. */
    @Test
    void restrictionEditorAddsAndDeletes() throws Exception {
        // Puts tnt in the first hotbar slot and syncs it, so the editor acts on tnt without an id
        // being typed.
        host.player().getInventory().setItem(0, stack("minecraft:tnt", 1));
        ClientHost.syncInventory();
        hub();
        press("Restrictions");
        assertInstanceOf(RestrictionEditorScreen.class, Minecraft.getInstance().screen);
        press("Banned");
        footer("minecraft:tnt is now BANNED everywhere");
        press("Dimension");
        // Typed into the Dimension field, so the next Illegal press limits tnt to the_nether.
        ClientHost.type("minecraft:the_nether");
        press("Illegal");
        footer("minecraft:tnt is now ILLEGAL in minecraft:the_nether");
        assertTrue(file("restrictions.json").contains("minecraft:the_nether"));
        press("Delete");
        footer("Removed the restriction of minecraft:tnt");
        assertFalse(file("restrictions.json").contains("minecraft:tnt"));
        press("< Back");
        assertInstanceOf(ItemToolsHubScreen.class, Minecraft.getInstance().screen);
    }

    /** Job 22. */
    @Test
    void dimensionEditorAddsAndRemoves() throws Exception {
        host.command("itemtools add illegal minecraft:tnt minecraft:the_nether");
        hub();
        press("Dimensions");
        press("Item");
        ClientHost.type("minecraft:tnt");
        press("Dimension");
        ClientHost.type("minecraft:the_end");
        press("Add");
        footer("Added minecraft:the_end to the dimensions of minecraft:tnt");
        // Clicks 235 pixels right of the_nether's entry, on that row's remove control.
        clickText("minecraft:the_nether", 235);
        footer("minecraft:tnt is no longer restricted in minecraft:the_nether");
        // Only the_end's row is left, with one Delete.
        assertEquals(1, java.util.Collections.frequency(texts(), "Delete"));
        assertTrue(file("restrictions.json").contains("minecraft:the_end"));
        ClientHost.key("escape");
        assertInstanceOf(ItemToolsHubScreen.class, Minecraft.getInstance().screen);
    }

    /** Job 23. */
    @Test
    void recipeManagerDeletesAndEdits() throws Exception {
        // No count key, so the loaded recipe gets count 1.
        write("custom_recipes.json", "{\"recipes\":[{\"result\":\"minecraft:tnt\",\"grid\":[\"minecraft:dirt\"]}]}");
        host.command("itemtools reload recipes");
        host.player().getInventory().setItem(0, stack("minecraft:tnt", 1));
        ClientHost.syncInventory();
        hub();
        press("Recipes");
        footer("Has a custom recipe");
        press("Delete");
        footer("Removed the custom recipe of minecraft:tnt");
        footer("Uses its original recipes");
        press("Delete");
        footer("minecraft:tnt has no custom recipe");
        press("Edit");
        RecipeEditorScreen editor = assertInstanceOf(RecipeEditorScreen.class, Minecraft.getInstance().screen);
        // With no stored recipe the editor is prefilled with one tnt in the result slot, shown by
        // ItemStack.toString as "1 minecraft:tnt".
        assertEquals("1 minecraft:tnt", editor.getMenu().getSlot(9).getItem().toString());
    }

    /** Job 24. */
    @Test
    void restrictionListTabsScrollAndDelete() {
        // Eight banned items overflow the first page: apple shows at the top and tnt, the last, is
        // hidden until a scroll.
        for (String item : List.of("apple", "arrow", "bedrock", "bow", "chest", "dirt", "sand", "tnt")) {
            host.command("itemtools add banned minecraft:" + item);
        }
        host.command("itemtools add illegal minecraft:elytra");
        hub();
        press("Restriction lists");
        assertTrue(texts().contains("minecraft:apple"));
        assertFalse(texts().contains("minecraft:tnt"));
        // One notch down over the list moves tnt into view and apple out.
        ClientHost.scroll(320, 200, -1);
        assertTrue(texts().contains("minecraft:tnt"));
        assertFalse(texts().contains("minecraft:apple"));
        press("Illegal");
        assertTrue(texts().contains("minecraft:elytra"));
        assertFalse(texts().contains("minecraft:bedrock"));
        int[] tab = box("Illegal", 0);
        GuiGraphics graphics = new GuiGraphics();
        // Rendered with the mouse at -1, -1 so nothing is hovered; the selected tab must get a
        // 2-pixel orange fill across its full width at its bottom edge.
        Minecraft.getInstance().screen.render(graphics, -1, -1, 0);
        assertTrue(graphics.fills().contains(String.format("%d,%d %d,%d #FFFFA500",
                tab[0], tab[1] + tab[3] - 2, tab[0] + tab[2], tab[1] + tab[3])), graphics.fills()::toString);
        // 233 pixels right of elytra's entry hits its delete control, leaving the tab empty.
        clickText("minecraft:elytra", 233);
        footer("Removed the restriction of minecraft:elytra");
        footer("No Illegal items");
        press("< Back");
        assertInstanceOf(ItemToolsHubScreen.class, Minecraft.getInstance().screen);
    }
}
