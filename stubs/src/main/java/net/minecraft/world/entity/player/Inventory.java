// Stand-in for Minecraft 1.21.1 (Inventory): only what ItemTools or the stand-in host calls.
// Slots: 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final NonNullList<ItemStack> slots = NonNullList.withSize(41, ItemStack.EMPTY);
    public int selected;

    /**
     * The player argument is ignored here; the game's Inventory keeps it as its owner.
     */
    public Inventory(Player player) {
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? slots.get(selected) : ItemStack.EMPTY;
    }

    @Override
    public int getContainerSize() {
        return slots.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < slots.size() ? slots.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < slots.size()) {
            slots.set(slot, stack);
        }
    }
}
