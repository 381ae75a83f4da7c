// Stand-in for Minecraft 1.21.1 (ShapedRecipePattern): only what ItemTools or the stand-in host calls.
package net.minecraft.world.item.crafting;

import java.util.Optional;
import net.minecraft.core.NonNullList;

public final class ShapedRecipePattern {
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;

    /**
     * The data argument is ignored here; the game's pattern keeps it.
     */
    public ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients, Optional<Data> data) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public NonNullList<Ingredient> ingredients() {
        return ingredients;
    }

    public record Data() {
    }
}
