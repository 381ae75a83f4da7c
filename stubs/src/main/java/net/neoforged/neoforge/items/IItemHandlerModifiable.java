// Stand-in for NeoForge 21.1 (IItemHandlerModifiable): only what ItemTools or the stand-in host calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
