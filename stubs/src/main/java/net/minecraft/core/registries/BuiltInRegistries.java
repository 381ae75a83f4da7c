// Stand-in for Minecraft 1.21.1 (BuiltInRegistries): only what ItemTools or the stand-in host calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM = new DefaultedMappedRegistry<>("air");

    static {
        Item loadItems = Items.AIR; // Items registers itself into ITEM when loaded
    }
}
