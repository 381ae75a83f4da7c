// Stand-in for Minecraft 1.21.1 (CraftingBookCategory): only what ItemTools or the stand-in host calls.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC
}
