package net.teldania.itemtools.client;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.teldania.itemtools.recipe.CustomRecipe;

/**
 * Client-side cache of the items that have a custom recipe created through ItemTools.
 */
public final class ClientCustomRecipeCache {
    /**
     * Replaced wholesale on each sync, so it only ever holds the server's latest list and never
     * accumulates stale entries.
     */
    private static final Set<ResourceLocation> ITEMS = new HashSet<>();

    public static boolean has(ResourceLocation item) {
        return ITEMS.contains(item);
    }

    /** The recipe ids of the cached items, sorted. */
    public static List<ResourceLocation> getCustomRecipeIds() {
        return ITEMS.stream().map(CustomRecipe::idFor).sorted().toList();
    }

    public static void clear() {
        ITEMS.clear();
    }

    /**
     * Clearing first means an empty list leaves the cache empty; a null list throws after the
     * clear, leaving the cache empty.
     */
    public static void replaceAll(List<ResourceLocation> items) {
        ITEMS.clear();
        ITEMS.addAll(items);
    }

    private ClientCustomRecipeCache() {}
}
