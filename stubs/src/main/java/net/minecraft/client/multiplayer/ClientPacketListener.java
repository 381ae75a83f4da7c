// Stand-in for Minecraft 1.21.1 (the client's connection): only what ItemTools or the stand-in host calls.
package net.minecraft.client.multiplayer;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    private final Set<ResourceKey<Level>> levels;
    private final RecipeManager recipeManager;

    /**
     * The game fills these from server packets; here they are fixed at construction.
     */
    public ClientPacketListener(Set<ResourceKey<Level>> levels, RecipeManager recipeManager) {
        this.levels = Collections.unmodifiableSet(new LinkedHashSet<>(levels));
        this.recipeManager = recipeManager;
    }

    public Set<ResourceKey<Level>> levels() {
        return levels;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
