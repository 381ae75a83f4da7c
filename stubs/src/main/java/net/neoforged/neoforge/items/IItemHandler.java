// Stand-in for NeoForge 21.1 (IItemHandler): only what ItemTools or the stand-in host calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);
}
