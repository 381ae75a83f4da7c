// Stand-in for Minecraft 1.21.1 (AbstractContainerMenu): only what ItemTools or the stand-in host calls.
// remote: the client's copy of a server menu, kept in step by broadcastChanges/broadcastFullState.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import standin.ClientHost;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    /**
     * Copies each slot into the remote menu by index; the game's version instead sends only
     * changed slots through its synchronizer.
     */
    public void broadcastChanges() {
        if (remote != null) {
            for (int i = 0; i < slots.size(); i++) {
                remote.slots.get(i).set(slots.get(i).getItem().copy());
            }
        }
    }

    public void broadcastFullState() {
        broadcastChanges();
        ClientHost.syncInventory();
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void removed(Player player) {
    }
}
