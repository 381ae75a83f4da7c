// Stand-in for Minecraft 1.21.1 (CraftingInput): only what ItemTools or the stand-in host calls.
package net.minecraft.world.item.crafting;

public class CraftingInput implements RecipeInput {
    private CraftingInput() {
    }
}
