// Stand-in for Minecraft 1.21.1 (client GUI): only what ItemTools or the stand-in host calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T getMenu();
}
