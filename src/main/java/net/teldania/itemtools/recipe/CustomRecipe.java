package net.teldania.itemtools.recipe;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.teldania.itemtools.ItemTools;

/**
 * One shaped custom recipe for one result item: nine grid entries row by row, each an item id or
 * "" for an empty slot, and the result count (1 to 64).
 */
public record CustomRecipe(ResourceLocation result, List<String> grid, int count) {

    public CustomRecipe {
        // List.copyOf makes the grid immutable and throws on null elements. Size is not checked
        // here.
        grid = List.copyOf(grid);
    }

    public ResourceLocation recipeId() {
        return idFor(this.result);
    }

    /**
     * One id per result, in the itemtools namespace so it never collides with another mod's
     * recipe: minecraft:diamond gives itemtools:custom/minecraft/diamond.
     */
    public static ResourceLocation idFor(ResourceLocation result) {
        return ResourceLocation.fromNamespaceAndPath(ItemTools.MODID,
                "custom/" + result.getNamespace() + "/" + result.getPath());
    }
}
