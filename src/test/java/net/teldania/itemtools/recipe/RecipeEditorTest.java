/*
 * Drives the recipe editor end to end through the test host: open() runs the command and checks
 * that the client screen and the server menu agree, and the helpers turn grid slot numbers into
 * screen points shared by clicks and screen-dump checks. The tests edit through the visible
 * buttons, then check the drawn grid, the saved custom_recipes.json and the client's recipe list;
 * the last test sends RecipeEditorPayload packets directly to test refusals.
 */
package net.teldania.itemtools.recipe;

import static net.teldania.itemtools.client.gui.AdminGuiTest.box;
import static net.teldania.itemtools.client.gui.AdminGuiTest.press;
import static net.teldania.itemtools.client.gui.AdminGuiTest.shown;
import static net.teldania.itemtools.client.gui.AdminGuiTest.texts;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.itemtools.HostTest;
import net.teldania.itemtools.client.RecipeEditorScreen;
import net.teldania.itemtools.client.gui.IngredientSelectorScreen;
import net.teldania.itemtools.network.RecipeEditorPayload;
import org.junit.jupiter.api.Test;
import standin.ClientHost;

class RecipeEditorTest extends HostTest {
    /**
     * Requires command result 1, a RecipeEditorScreen on the client, and the server menu's remote
     * field being the very menu that screen holds.
     */
    private RecipeEditorMenu open(String item) {
        assertEquals(1, host.command("itemtools recipe add " + item));
        RecipeEditorScreen screen = assertInstanceOf(RecipeEditorScreen.class, Minecraft.getInstance().screen);
        RecipeEditorMenu menu = assertInstanceOf(RecipeEditorMenu.class, host.player().containerMenu);
        assertSame(menu.remote, screen.getMenu());
        return menu;
    }

    /** Top-left of grid slot i: the grid starts above the Clear grid button, 22 px a cell. */
    private static int[] at(int i) {
        int[] b = box("Clear grid", 0);
        // Slot 4 is column 4 % 3 = 1 and row 4 / 3 = 1, so it sits at b[0] + 22, b[1] - 56; slot 0
        // sits at b[0], b[1] - 78.
        return new int[] {b[0] + i % 3 * 22, b[1] - 78 + i / 3 * 22};
    }

    private static String cell(int i, String id) {
        return "[" + id + "] @" + at(i)[0] + "," + at(i)[1];
    }

    private static void click(int slot, int button) {
        // Clicks 8 px right of and below the cell's top-left, which lands inside that cell.
        ClientHost.click(at(slot)[0] + 8, at(slot)[1] + 8, button);
    }

    private static void pick(int slot, String id) {
        click(slot, 0);
        assertInstanceOf(IngredientSelectorScreen.class, Minecraft.getInstance().screen);
        ClientHost.type(id);
        press("Confirm");
    }

    private static boolean drawn(String text) {
        return ClientHost.screenDump().contains("text " + text);
    }

    private static List<String> making(String item) {
        // Lists "id xN" for each client recipe whose result item prints as the given id, giving
        // both the recipe id and the result count.
        return Minecraft.getInstance().level.getRecipeManager().getRecipes().stream()
                .filter(h -> h.value().getResultItem(null).getItem().toString().equals(item))
                .map(h -> h.id() + " x" + h.value().getResultItem(null).getCount()).toList();
    }

    /** Job 8: the command opens the editor on both sides, for an item or the held one. */
    @Test
    void commandOpensEditor() {
        // With no argument and an empty hand, the command returns 0, says so in chat and opens
        // nothing.
        assertEquals(0, host.command("itemtools recipe"));
        assertTrue(lastChat().contains("You are not holding an item"));
        assertNull(Minecraft.getInstance().screen);
        RecipeEditorMenu menu = open("minecraft:diamond_sword");
        assertEquals("1 minecraft:diamond_sword", menu.getSlot(RecipeEditorMenu.RESULT_SLOT).getItem().toString());
        assertTrue(texts().contains("Diamond Sword"));
        // With no argument, the command takes the item in inventory slot 0, so the TNT appears in
        // menu slot 9.
        host.player().getInventory().setItem(0, stack("minecraft:tnt", 1));
        assertEquals(1, host.command("itemtools recipe"));
        assertEquals("1 minecraft:tnt", host.player().containerMenu.getSlot(9).getItem().toString());
    }

    /** Job 25: pick, clear, count, save, restore and close through the screen. */
    @Test
    void editThroughScreen() throws Exception {
        open("minecraft:diamond_sword");
        pick(0, "minecraft:stick");
        assertInstanceOf(RecipeEditorScreen.class, Minecraft.getInstance().screen);
        assertTrue(drawn(cell(0, "minecraft:stick")));
        pick(4, "minecraft:diamond");
        assertTrue(drawn(cell(4, "minecraft:diamond")));
        // Button 1 clears slot 4, so only the stick reaches the saved recipe.
        click(4, 1);
        assertFalse(drawn(cell(4, "minecraft:diamond")));
        // Minus at count 1 leaves x1; three plus and one minus then give 1 + 3 - 1 = 3.
        press("-");
        assertTrue(texts().contains("x1"));
        press("+");
        press("+");
        press("+");
        press("-");
        assertTrue(texts().contains("x3"));
        press("Save");
        assertTrue(shown().contains("Saved the custom recipe of minecraft:diamond_sword"));
        String saved = file("custom_recipes.json");
        // The check looks for diamond followed by a quote because the file still names
        // diamond_sword.
        assertTrue(saved.contains("\"count\": 3") && saved.contains("minecraft:stick") && !saved.contains("diamond\""), saved);
        assertEquals(List.of("itemtools:custom/minecraft/diamond_sword x3"), making("minecraft:diamond_sword"));
        press("Clear grid");
        // The count is 4 here; Restore brings back the stored grid and count 3.
        press("+");
        assertFalse(drawn(cell(0, "minecraft:stick")));
        press("Restore");
        assertTrue(drawn(cell(0, "minecraft:stick")));
        assertTrue(texts().contains("x3"));
        assertTrue(shown().contains("Restored the stored recipe of minecraft:diamond_sword"));
        // 3 - 1 = 2, and saving again replaces the recipe under the same id.
        press("-");
        press("Save");
        assertEquals(List.of("itemtools:custom/minecraft/diamond_sword x2"), making("minecraft:diamond_sword"));
        ClientHost.key("escape");
        assertNull(Minecraft.getInstance().screen);
        assertSame(host.player().inventoryMenu, host.player().containerMenu);
        // Reopening the editor loads the stored stick into slot 0.
        assertEquals("1 minecraft:stick", open("minecraft:diamond_sword").getSlot(0).getItem().toString());
    }

    /** Job 25: an unknown ingredient is refused; payloads for a closed editor are dropped. */
    @Test
    void refusesUnknownIngredientAndStalePayloads() throws Exception {
        RecipeEditorMenu first = open("minecraft:diamond_sword");
        PacketDistributor.sendToServer(new RecipeEditorPayload(first.containerId, RecipeEditorPayload.SET_SLOT, 0, "minecraft:nope", 1));
        assertTrue(shown().contains("Unknown item 'minecraft:nope'"));
        assertTrue(first.getSlot(0).getItem().isEmpty());
        ClientHost.key("escape");
        PacketDistributor.sendToServer(new RecipeEditorPayload(first.containerId, RecipeEditorPayload.SAVE, -1, "", 1));
        RecipeEditorMenu second = open("minecraft:tnt");
        // The SAVE sent after Escape and these two packets all name the closed editor, so nothing
        // reaches the TNT grid or the file.
        PacketDistributor.sendToServer(new RecipeEditorPayload(first.containerId, RecipeEditorPayload.SET_SLOT, 0, "minecraft:stick", 1));
        PacketDistributor.sendToServer(new RecipeEditorPayload(first.containerId, RecipeEditorPayload.SAVE, -1, "", 1));
        assertTrue(second.getSlot(0).getItem().isEmpty());
        assertEquals("{}", file("custom_recipes.json"));
    }
}
