/*
 * Drives the itemtools command tree as the player and checks each outcome in up to three places:
 * the chat reply, the saved restrictions.json, and side effects such as the client restriction
 * cache and the TNT recipe in the client recipe manager. Both the full root and the it alias are
 * used throughout. The helpers let a test read either the reply text (run, refused) or the
 * commands behind clickable text (clicks, collect).
 */
package net.teldania.itemtools.command;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.teldania.itemtools.HostTest;
import net.teldania.itemtools.client.ClientRestrictionCache;
import org.junit.jupiter.api.Test;

class ItemToolsCommandTest extends HostTest {
    private static final String TNT = "minecraft:tnt";

    /**
     * Ignores the command's result code and returns only the last chat line, for tests where the
     * reply text is all that matters.
     */
    private String run(String line) {
        host.command(line);
        return lastChat();
    }

    /**
     * A refusal means result code 0 and a last chat line containing the expected message; the
     * command line is the failure label for the code check.
     */
    private void refused(String line, String message) {
        assertEquals(0, host.command(line), line);
        assertTrue(lastChat().contains(message), lastChat());
    }

    /**
     * True while the client recipe manager holds a recipe whose id is minecraft:tnt. A banned
     * restriction removes it and removing the restriction brings it back, as add and remove check.
     */
    private boolean recipe() {
        return Minecraft.getInstance().level.getRecipeManager().byKey(id(TNT)).isPresent();
    }

    /**
     * Runs the line through the server dispatcher with its own source at permission level 4. That
     * source's output goes into a local list instead of the chat, so the click events in the reply
     * can be read.
     */
    private List<String> clicks(String line) {
        List<Component> out = new ArrayList<>();
        host.server().getCommands().performPrefixedCommand(new CommandSourceStack(
                host.server(), host.player(), host.server().overworld(), 4, out::add, "p"), line);
        List<String> values = new ArrayList<>();
        out.forEach(c -> collect(c, values));
        return values;
    }

    /**
     * Walks the component depth-first, each parent before its siblings, so click values come out
     * in display order, for example bedrock's Remove before tnt's.
     */
    private static void collect(Component c, List<String> values) {
        if (c.getStyle().getClickEvent() != null) values.add(c.getStyle().getClickEvent().getValue());
        c.getSiblings().forEach(s -> collect(s, values));
    }

    @Test // job 1: global, per dimension, narrowing a global one; stored, synced, recipe hidden; /it alias
    void add() throws Exception {
        assertTrue(recipe());
        assertEquals(1, host.command("itemtools add banned " + TNT));
        assertTrue(lastChat().contains("minecraft:tnt is now Banned everywhere"), lastChat());
        assertTrue(file("restrictions.json").contains(TNT));
        assertNotNull(ClientRestrictionCache.get(id(TNT)));
        assertFalse(recipe());
        // The first add uses lowercase banned and this one uses ILLEGAL, and both are accepted, so
        // the category is matched without regard to case.
        assertEquals(1, host.command("it add ILLEGAL minecraft:elytra minecraft:the_nether"));
        assertTrue(lastChat().contains("minecraft:elytra is now Illegal in minecraft:the_nether"), lastChat());
        // Adding restricted to TNT, which is already banned everywhere, replaces the category and
        // limits it to the end. The trailing newline in the check rules out any further listed
        // dimension.
        host.command("it add restricted " + TNT + " minecraft:the_end");
        String s = run("itemtools status " + TNT);
        assertTrue(s.contains("Status: Restricted") && s.contains("Dimensions: minecraft:the_end\n"), s);
    }

    @Test // job 2
    void remove() throws Exception {
        host.command("it add banned " + TNT);
        assertEquals(1, host.command("itemtools remove " + TNT));
        assertTrue(lastChat().contains("Removed the restriction of minecraft:tnt"), lastChat());
        assertFalse(file("restrictions.json").contains(TNT));
        assertNull(ClientRestrictionCache.get(id(TNT)));
        assertTrue(recipe());
        // A second remove of the same item is refused because nothing is left to remove.
        refused("it remove " + TNT, "minecraft:tnt has no restriction");
    }

    @Test // job 3: numbered, one category, remove buttons
    void list() {
        host.command("it add banned " + TNT);
        host.command("it add banned minecraft:bedrock");
        host.command("it add illegal minecraft:elytra");
        String list = run("itemtools list banned");
        // Entries are numbered from 1 and sorted by id, so bedrock precedes tnt although it was
        // added later. Elytra is in another category and must not appear.
        assertTrue(list.contains("Banned\n\n1. minecraft:bedrock - [Remove]\n2. minecraft:tnt - [Remove]\n"), list);
        assertFalse(list.contains("elytra"));
        assertEquals(List.of("/itemtools remove minecraft:bedrock", "/itemtools remove " + TNT), clicks("it list banned"));
        // An empty category replies "No <Category> items" rather than an empty list.
        assertTrue(run("it list restricted").contains("No Restricted items"), lastChat());
    }

    @Test // job 4: held item, none held, console without item, item argument
    void status() {
        // With an empty hand and no item argument, status is refused. Once slot 0 holds TNT,
        // status picks it up as the held item.
        refused("itemtools status", "You are not holding an item");
        host.player().getInventory().setItem(0, stack(TNT, 1));
        assertTrue(run("itemtools status").contains("minecraft:tnt has no restriction"), lastChat());
        host.command("it add banned " + TNT);
        String s = run("it status");
        // A global restriction without its own message shows "All dimensions" and "(default)".
        assertTrue(s.contains("Status: Banned\n") && s.contains("Dimensions: All dimensions\n")
                && s.contains("Message: (default)"), s);
        // From the console, the held-item form is refused because there is no player, while the
        // form with an item argument works. Console replies are read from host.log, not from the
        // chat.
        assertEquals(0, host.console("itemtools status"));
        assertTrue(host.log().getLast().contains("Only a player can run this command"), host.log().toString());
        assertEquals(1, host.console("itemtools status " + TNT));
        assertTrue(host.log().getLast().contains("Status: Banned"), host.log().toString());
    }

    @Test // job 5: category picker for the held item
    void hand() {
        refused("itemtools hand", "You are not holding an item");
        host.player().getInventory().setItem(0, stack(TNT, 1));
        // The picker shows the item, then one button per category. Each button's click value ends
        // with a space after the item id, which is where add takes an optional dimension.
        assertTrue(run("it hand").contains("minecraft:tnt\n\n[Banned] [Illegal] [Restricted]"), lastChat());
        assertEquals(List.of("/itemtools add banned minecraft:tnt ", "/itemtools add illegal minecraft:tnt ",
                "/itemtools add restricted minecraft:tnt "), clicks("itemtools hand"));
    }

    @Test // job 6: add / remove dimensions; the last one removed makes it global; refusals
    void dimension() {
        // Both prefixes end in a space so a dimension can be appended; add uses the full root and
        // rem uses the alias.
        String add = "itemtools dimension add " + TNT + " ", rem = "it dimension remove " + TNT + " ";
        refused(add + "minecraft:the_nether", "minecraft:tnt has no restriction; add one first");
        host.command("it add restricted " + TNT + " minecraft:overworld");
        assertEquals(1, host.command(add + "minecraft:the_nether"));
        assertTrue(lastChat().contains("Added minecraft:the_nether to the dimensions of minecraft:tnt"), lastChat());
        refused(add + "minecraft:the_nether", "minecraft:tnt is already restricted in minecraft:the_nether");
        // minecraft:moon is not a known dimension, so it is refused and named in the message.
        refused(add + "minecraft:moon", "Unknown dimension 'minecraft:moon'");
        // Removing the overworld leaves only the nether. Removing that last dimension makes the
        // restriction global again rather than leaving it with an empty dimension list.
        assertEquals(1, host.command(rem + "minecraft:overworld"));
        assertTrue(lastChat().contains("minecraft:tnt is no longer restricted in minecraft:overworld\n"), lastChat());
        assertTrue(run("it status " + TNT).contains("Dimensions: minecraft:the_nether\n"), lastChat());
        refused(rem + "minecraft:the_end", "minecraft:tnt is not restricted in minecraft:the_end");
        assertEquals(1, host.command(rem + "minecraft:the_nether"));
        assertTrue(lastChat().contains("restricted everywhere again"), lastChat());
        String s = run("it status " + TNT);
        assertTrue(s.contains("Status: Restricted") && s.contains("Dimensions: All dimensions"), s);
    }

    @Test // job 7: reload all / restrictions / recipes read the files again
    void reload() throws Exception {
        // After reloading restrictions alone, TNT is in the client cache, but the recipe-remove
        // suggestions stay empty until the recipes are reloaded as well.
        write("restrictions.json", "{\"banned\":[{\"item\":\"minecraft:tnt\"}]}");
        write("custom_recipes.json", "{\"recipes\":[{\"result\":\"minecraft:tnt\",\"grid\":[\"minecraft:dirt\"]}]}");
        assertEquals(1, host.command("itemtools reload restrictions"));
        assertTrue(lastChat().contains("Restrictions reloaded"), lastChat());
        assertNotNull(ClientRestrictionCache.get(id(TNT)));
        assertTrue(suggestsRecipe().isEmpty());
        assertEquals(1, host.command("itemtools reload recipes"));
        assertTrue(lastChat().contains("Custom recipes reloaded"), lastChat());
        assertEquals(List.of(TNT), suggestsRecipe());
        // Empty objects clear both sets; the bare reload reads both files and reports them in one
        // message.
        write("restrictions.json", "{}");
        write("custom_recipes.json", "{}");
        assertEquals(1, host.command("it reload"));
        assertTrue(lastChat().contains("Restrictions and custom recipes reloaded"), lastChat());
        assertNull(ClientRestrictionCache.get(id(TNT)));
        assertTrue(suggestsRecipe().isEmpty());
    }

    /**
     * Completions for recipe remove list the result ids of the loaded custom recipes, so they show
     * which custom recipes exist.
     */
    private List<String> suggestsRecipe() {
        return host.suggest("itemtools recipe remove ");
    }

    @Test // unknown item, unknown category, missing permission (op level 3): refused with their message
    void refusals() throws Exception {
        // Each refusal either names the bad value or lists the valid categories; list rejects an
        // unknown category the same way add does.
        refused("itemtools add banned minecraft:nope", "Unknown item 'minecraft:nope'");
        refused("itemtools add bogus " + TNT, "Unknown category; use banned, illegal or restricted");
        refused("itemtools list bogus", "Unknown category; use banned, illegal or restricted");
        // Op level 3 is not enough for add, and the refused add leaves the file unchanged.
        host.setOpLevel(3);
        refused("it add banned " + TNT, "You do not have permission to do that");
        assertFalse(file("restrictions.json").contains(TNT));
    }

    @Test // job 11: categories, items, restricted items, dimensions to add / remove
    void completions() {
        host.command("it add banned " + TNT + " minecraft:overworld");
        host.command("it add illegal minecraft:elytra");
        // Categories come in a fixed order and item completions include any registry item. Remove
        // offers restricted items sorted by id. Dimension remove offers only TNT, which has a
        // listed dimension, while elytra is global.
        assertEquals(List.of("banned", "illegal", "restricted"), host.suggest("itemtools add "));
        assertTrue(host.suggest("it add banned ").containsAll(List.of("minecraft:stone", "minecraft:arrow")));
        assertEquals(List.of("minecraft:elytra", TNT), host.suggest("itemtools remove "));
        assertEquals(List.of(TNT), host.suggest("itemtools dimension remove "));
        for (String root : List.of("itemtools", "it")) {
            // For TNT limited to the overworld, dimension add offers the other two vanilla
            // dimensions and dimension remove offers only the overworld, under either root.
            assertEquals(List.of("minecraft:the_end", "minecraft:the_nether"),
                    host.suggest(root + " dimension add " + TNT + " "));
            assertEquals(List.of("minecraft:overworld"), host.suggest(root + " dimension remove " + TNT + " "));
        }
        // A global item such as elytra has no listed dimension, so all three dimensions are
        // offered to add.
        assertEquals(3, host.suggest("it dimension add minecraft:elytra ").size());
    }
}
