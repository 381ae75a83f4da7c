/*
 * Runs with the curios and cosmeticarmorreworked mods loaded to check that enforcement reaches
 * their slots. Banned items are cleared from curio and cosmetic slots on the periodic pass.
 * Illegal items in those slots are moved into the main inventory when the player enters a
 * dimension where they are illegal.
 */
package net.teldania.itemtools.integration;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import lain.mods.cos.api.CosArmorAPI;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.teldania.itemtools.HostTest;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class ModSlotsTest extends HostTest {
    @Override
    protected Set<String> extraMods() {
        return Set.of("curios", "cosmeticarmorreworked");
    }

    private IItemHandlerModifiable curios() {
        return CuriosApi.getCuriosInventory(host.player()).orElseThrow().getEquippedCurios();
    }

    private IItemHandlerModifiable cosmetic() {
        return CosArmorAPI.getCAStacks(host.player().getUUID());
    }

    /**
     * An empty slot reads as "", so two slots concatenated give "" only when both are empty.
     */
    private String at(IItemHandlerModifiable h, int slot) {
        ItemStack s = h.getStackInSlot(slot);
        return s.isEmpty() ? "" : s.getItem().toString();
    }

    private long notices(String text) {
        return host.chat().stream().filter(l -> l.contains(text)).count();
    }

    @Test
    void bannedPurgedFromCuriosAndCosmeticSlots() {
        curios().setStackInSlot(1, stack("minecraft:tnt", 1));
        curios().setStackInSlot(2, stack("minecraft:diamond", 1));
        cosmetic().setStackInSlot(0, stack("minecraft:gunpowder", 2));
        host.command("itemtools add banned minecraft:tnt");
        host.command("itemtools add banned minecraft:gunpowder");
        host.tick(20);
        // TNT and gunpowder sit in different mods' slots yet share one notice that counts two item
        // types, and the unrestricted diamond stays.
        assertEquals("", at(curios(), 1) + at(cosmetic(), 0));
        assertEquals("minecraft:diamond", at(curios(), 2));
        assertEquals(1, notices("2 item types were removed from your inventory"));
        curios().setStackInSlot(2, ItemStack.EMPTY);
    }

    @Test
    void illegalMovedOutOfCuriosAndCosmeticSlots() {
        host.command("itemtools add illegal minecraft:elytra");
        curios().setStackInSlot(0, stack("minecraft:elytra", 1));
        cosmetic().setStackInSlot(2, stack("minecraft:elytra", 1));
        // The move happens on the dimension change itself, with no tick needed. Both elytras land
        // in main slots 9 and 10, and one notice covers both.
        host.changeDimension("minecraft:the_nether");
        assertEquals("", at(curios(), 0) + at(cosmetic(), 2));
        var inv = host.player().getInventory();
        assertEquals("minecraft:elytra", inv.getItem(9).getItem().toString());
        assertEquals("minecraft:elytra", inv.getItem(10).getItem().toString());
        assertEquals(1, notices("minecraft:elytra is illegal and was moved to your inventory"));
    }
}
