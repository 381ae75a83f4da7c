// Stand-in for Minecraft 1.21.1 (LivingEntity): only what ItemTools or the stand-in host calls.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }

    public ItemStack getMainHandItem() {
        return ItemStack.EMPTY;
    }
}
