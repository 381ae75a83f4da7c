/*
 * Checks the custom-recipe feature end to end. custom_recipes.json is read on reload and at server
 * start, and each valid entry becomes a recipe with an itemtools:custom/<namespace>/<path> id that
 * replaces the vanilla recipe for that result on both server and client. Removing the entry
 * restores vanilla and rewrites the file. A bad file leaves the previous recipes in place, and bad
 * entries are dropped one by one. making compares server and client in a single assertion.
 */
package net.teldania.itemtools.recipe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.crafting.RecipeManager;
import net.teldania.itemtools.HostTest;
import net.teldania.itemtools.client.ClientCustomRecipeCache;
import org.junit.jupiter.api.Test;
import standin.Host;

class CustomRecipeManagerTest extends HostTest {
    private static final List<String> CUSTOM_TNT = List.of("itemtools:custom/minecraft/tnt x2");
    private static final List<String> VANILLA_TNT = List.of("minecraft:tnt x1");

    /**
     * Puts the ingredient in the first of nine grid cells and leaves the other eight as empty
     * strings.
     */
    private static String entry(String result, int count, String ingredient) {
        return "{\"result\":\"" + result + "\",\"count\":" + count + ",\"grid\":[\"" + ingredient + "\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"]}";
    }

    private static String recipes(String... entries) {
        return "{\"recipes\":[" + String.join(",", entries) + "]}";
    }

    /** Recipes making item (or every itemtools one for null) on the server, then on the client, as "id xCount". */
    private List<List<String>> making(String item) {
        return List.of(making(host.server().getRecipeManager(), item), making(Minecraft.getInstance().level.getRecipeManager(), item));
    }

    /**
     * With a null item, this keeps every recipe in the itemtools namespace; otherwise it keeps
     * those whose result item id matches. Each recipe is formatted as id plus count and the list
     * is sorted, so custom TNT making 2 reads "itemtools:custom/minecraft/tnt x2".
     */
    private static List<String> making(RecipeManager recipes, String item) {
        return recipes.getRecipes().stream()
                .filter(h -> item == null ? h.id().getNamespace().equals("itemtools")
                        : h.value().getResultItem(null).getItem().toString().equals(item))
                .map(h -> h.id() + " x" + h.value().getResultItem(null).getCount()).sorted().toList();
    }

    private void reload(int expected) {
        assertEquals(expected, host.command("itemtools reload recipes"));
    }

    /** Jobs 7, 9, 11, 17: reload injects the file's recipe on both sides, remove brings vanilla back. */
    @Test
    void reloadInjectsAndRemoveRestoresVanilla() throws Exception {
        write("custom_recipes.json", recipes(entry("minecraft:tnt", 2, "minecraft:stick")));
        reload(1);
        assertTrue(lastChat().contains("Custom recipes reloaded"));
        // The custom recipe is the only one making TNT on either side, with count 2 taken from the
        // entry.
        assertEquals(List.of(CUSTOM_TNT, CUSTOM_TNT), making("minecraft:tnt"));
        assertTrue(ClientCustomRecipeCache.has(id("minecraft:tnt")));
        assertEquals(List.of("minecraft:tnt"), host.suggest("itemtools recipe remove "));
        assertEquals(1, host.command("itemtools recipe remove minecraft:tnt"));
        assertTrue(lastChat().contains("Removed the custom recipe of minecraft:tnt"));
        // After removal, the vanilla recipe with count 1 is back on both sides and the entry is
        // gone from the file.
        assertEquals(List.of(VANILLA_TNT, VANILLA_TNT), making("minecraft:tnt"));
        assertFalse(ClientCustomRecipeCache.has(id("minecraft:tnt")));
        assertFalse(file("custom_recipes.json").contains("tnt"));
        host.player().getInventory().setItem(0, stack("minecraft:tnt", 1));
        // Without an item argument, remove uses the held TNT, which is refused now that TNT has no
        // custom recipe.
        assertEquals(0, host.command("itemtools recipe remove"));
        assertTrue(lastChat().contains("minecraft:tnt has no custom recipe"));
    }

    /** Job 13: a malformed file keeps the previous recipes; invalid entries are dropped, the rest kept. */
    @Test
    void loadRefusesBadFileAndDropsBadEntries() throws Exception {
        write("custom_recipes.json", recipes(entry("minecraft:tnt", 2, "minecraft:stick")));
        reload(1);
        write("custom_recipes.json", "{\"recipes\":[");
        reload(0);
        assertTrue(lastChat().contains("Could not load or save custom_recipes.json; the previous state is kept"));
        assertEquals(List.of(CUSTOM_TNT, CUSTOM_TNT), making("minecraft:tnt"));
        // Of five entries only diamond survives: the unknown result, the unknown ingredient, count
        // 0 and count 65 are all dropped. The file no longer lists TNT, so the vanilla TNT recipe
        // returns.
        write("custom_recipes.json", recipes(entry("minecraft:diamond", 3, "minecraft:stick"),
                entry("minecraft:nope", 1, "minecraft:stick"), entry("minecraft:apple", 1, "minecraft:nope"),
                entry("minecraft:stick", 0, "minecraft:dirt"), entry("minecraft:arrow", 65, "minecraft:dirt")));
        reload(1);
        List<String> diamond = List.of("itemtools:custom/minecraft/diamond x3");
        assertEquals(List.of(diamond, diamond), making(null));
        assertEquals(List.of(VANILLA_TNT, VANILLA_TNT), making("minecraft:tnt"));
    }

    /** Job 13: recipes load at server start; a bad file at start keeps the last good state. */
    @Test
    void loadsAtServerStartAndKeepsStateOnBadFile() throws Exception {
        host.stop();
        write("custom_recipes.json", recipes(entry("minecraft:tnt", 2, "minecraft:stick")));
        // The restart keeps the class's mods and hybrid setting. The recipe is present on both
        // sides right after start, with no reload.
        host = Host.start(GAME, extraMods(), hybrid());
        assertEquals(List.of(CUSTOM_TNT, CUSTOM_TNT), making("minecraft:tnt"));
        assertTrue(ClientCustomRecipeCache.has(id("minecraft:tnt")));
        host.stop();
        write("custom_recipes.json", "not json");
        host = Host.start(GAME, extraMods(), hybrid());
        // A bad file at start keeps the earlier recipe, and the file is left as written rather
        // than overwritten.
        assertEquals(List.of(CUSTOM_TNT, CUSTOM_TNT), making("minecraft:tnt"));
        assertEquals("not json", file("custom_recipes.json"));
    }
}
