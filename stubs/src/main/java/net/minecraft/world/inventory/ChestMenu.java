// Stand-in for Minecraft 1.21.1 (ChestMenu): only what ItemTools or the stand-in host calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        for (int i = 0; i < rows * 9; i++) {
            addSlot(new Slot(container, i, 0, 0));
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(playerInventory, i, 0, 0));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(playerInventory, i, 0, 0));
        }
    }

    public static ChestMenu threeRows(int containerId, Inventory playerInventory) {
        return threeRows(containerId, playerInventory, new SimpleContainer(27));
    }

    public static ChestMenu threeRows(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x3, containerId, playerInventory, container, 3);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Always EMPTY here; the game shift-moves the stack.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true here; the game defers to the container's stillValid.
        return true;
    }
}
