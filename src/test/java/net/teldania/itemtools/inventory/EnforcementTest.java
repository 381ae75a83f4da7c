/*
 * Checks enforcement on the vanilla inventory and on open containers. Banned items are removed on
 * a 20-tick pass with one notice per pass, and rules limited to certain dimensions apply only
 * there and not to creative players. An opened container is purged at once, while the player's own
 * slots wait for the pass. Illegal items are moved from hotbar, armour and offhand into the main
 * inventory, or dropped when it is full.
 */
package net.teldania.itemtools.inventory;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.GameType;
import net.teldania.itemtools.HostTest;
import org.junit.jupiter.api.Test;

class EnforcementTest extends HostTest {
    private Inventory inv() {
        return host.player().getInventory();
    }

    private void put(int slot, String item) {
        inv().setItem(slot, stack(item, 3));
    }

    private String at(int slot) {
        return inv().getItem(slot).isEmpty() ? "" : inv().getItem(slot).getItem().toString();
    }

    /**
     * Puts one of each item into the first chest slots, then opens the chest as a three-row menu;
     * the opening is what triggers the container purge.
     */
    private SimpleContainer chest(String... items) {
        SimpleContainer chest = new SimpleContainer(27);
        for (int i = 0; i < items.length; i++) {
            chest.setItem(i, stack(items[i], 1));
        }
        host.player().openMenu(new SimpleMenuProvider((id, pi, p) -> ChestMenu.threeRows(id, pi, chest), Component.literal("Chest")));
        return chest;
    }

    private long notices(String text) {
        return host.chat().stream().filter(l -> l.contains(text)).count();
    }

    @Test
    void bannedItemsPurgedEveryTwentyTicksWithOneNotice() {
        // In the player inventory's index layout, slots 0, 20, 38 and 40 are a hotbar slot, a main
        // slot, an armour slot and the offhand.
        for (int slot : new int[] {0, 20, 38, 40}) {
            put(slot, "minecraft:tnt");
        }
        put(5, "minecraft:gunpowder");
        put(6, "minecraft:diamond");
        host.command("itemtools add banned minecraft:tnt");
        host.command("itemtools add banned minecraft:gunpowder");
        // After 19 ticks the pass has not yet run; the 20th tick runs it.
        host.tick(19);
        assertEquals("minecraft:tnt", at(0));
        host.tick(1);
        for (int slot : new int[] {0, 5, 20, 38, 40}) {
            assertEquals("", at(slot), "slot " + slot);
        }
        assertEquals("minecraft:diamond", at(6));
        // Two types are removed under one notice. Another 20 ticks with nothing left to remove add
        // no notice, so "removed" still matches only once.
        assertEquals(1, notices("2 item types were removed from your inventory because they are banned"));
        host.tick(20);
        assertEquals(1, notices("removed"));
    }

    @Test
    void enforcedOnlyInListedDimensionsAndNotForCreative() {
        host.command("itemtools add banned minecraft:tnt minecraft:the_nether");
        host.command("itemtools add illegal minecraft:bow minecraft:the_nether");
        put(0, "minecraft:tnt");
        put(1, "minecraft:bow");
        SimpleContainer chest = chest("minecraft:tnt");
        // In the overworld, the nether-only rules touch neither the player nor the chest.
        host.tick(20);
        assertEquals("minecraft:tnt", at(0));
        assertFalse(chest.getItem(0).isEmpty());
        // Creative mode exempts the player even in the nether, for the inventory and a newly
        // opened chest alike.
        host.player().setGameMode(GameType.CREATIVE);
        host.changeDimension("minecraft:the_nether");
        chest = chest("minecraft:tnt");
        host.tick(20);
        assertEquals("minecraft:tntminecraft:bow", at(0) + at(1));
        assertFalse(chest.getItem(0).isEmpty());
        // Back in survival, the next pass removes the TNT from slot 0 and from the still-open
        // chest. Across slots 0, 1 and 9, only the moved bow remains.
        host.player().setGameMode(GameType.SURVIVAL);
        host.tick(20);
        assertEquals("minecraft:bow", at(0) + at(1) + at(9));
        assertTrue(chest.getItem(0).isEmpty());
    }

    @Test
    void containerPurgedOnOpenPlayerSlotsLeftToInventoryPass() {
        host.command("itemtools add banned minecraft:tnt");
        put(0, "minecraft:tnt");
        // Opening the chest purges only the chest: both TNTs go, the stone stays, and one notice
        // covers them, while the player's TNT in slot 0 waits for the pass.
        SimpleContainer chest = chest("minecraft:tnt", "minecraft:stone", "minecraft:tnt");
        assertTrue(chest.getItem(0).isEmpty() && chest.getItem(2).isEmpty());
        assertEquals("minecraft:stone", chest.getItem(1).getItem().toString());
        assertEquals("minecraft:tnt", at(0));
        assertEquals(1, notices("minecraft:tnt was removed from the container because it is banned"));
        // TNT placed later into the still-open chest is caught by the next pass, along with the
        // player's slot.
        chest.setItem(3, stack("minecraft:tnt", 1));
        host.tick(20);
        assertTrue(chest.getItem(3).isEmpty());
        assertEquals("", at(0));
    }

    @Test
    void illegalMovedToMainInventoryOrDroppedOnDimensionChange() {
        host.command("itemtools add illegal minecraft:tnt minecraft:the_nether");
        // Fills the main inventory except slot 30, leaving exactly one free main slot.
        for (int slot = 9; slot < 36; slot++) {
            if (slot != 30) put(slot, "minecraft:stone");
        }
        put(0, "minecraft:tnt");
        put(37, "minecraft:tnt");
        put(40, "minecraft:tnt");
        host.tick(20);
        assertEquals("minecraft:tnt", at(0));
        // On entering the nether, the three TNT stacks leave the hotbar, armour and offhand. One
        // fills slot 30 and the other two are dropped, all under a single notice.
        host.changeDimension("minecraft:the_nether");
        assertEquals("", at(0) + at(37) + at(40));
        assertEquals("minecraft:tnt", at(30));
        assertEquals(2, host.player().dropped().stream().filter(s -> s.getItem().toString().equals("minecraft:tnt")).count());
        assertEquals(1, notices("minecraft:tnt is illegal in this dimension and was moved to your inventory"));
        // With the main inventory now full, TNT later put in the hotbar is dropped on the next
        // pass, making three drops in all.
        put(1, "minecraft:tnt");
        host.tick(20);
        assertEquals("", at(1));
        assertEquals(3, host.player().dropped().size());
    }
}
