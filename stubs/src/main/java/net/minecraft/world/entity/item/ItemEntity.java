// Stand-in for Minecraft 1.21.1 (ItemEntity): only what ItemTools or the stand-in host calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /**
     * Position and stack are ignored here, unlike the game's item entity.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack itemStack) {
        super(level);
    }
}
