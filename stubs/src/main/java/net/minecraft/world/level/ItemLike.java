// Stand-in for Minecraft 1.21.1 (ItemLike): only what ItemTools or the stand-in host calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
