// Stand-in for Minecraft 1.21.1 (Ingredient): only what ItemTools or the stand-in host calls.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        ItemStack[] stacks = Arrays.stream(items).map(ItemStack::new).filter(s -> !s.isEmpty()).toArray(ItemStack[]::new);
        return stacks.length == 0 ? EMPTY : new Ingredient(stacks);
    }

    public boolean isEmpty() {
        return items.length == 0;
    }

    public ItemStack[] getItems() {
        return items;
    }
}
