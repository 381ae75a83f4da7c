// Stand-in for Minecraft 1.21.1 (InventoryMenu, the player's own menu): only what ItemTools or the stand-in host calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
        super(null, 0);
        // Menu slot i is inventory slot i; the game puts crafting slots first.
        for (int i = 0; i < playerInventory.getContainerSize(); i++) {
            addSlot(new Slot(playerInventory, i, 0, 0));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
