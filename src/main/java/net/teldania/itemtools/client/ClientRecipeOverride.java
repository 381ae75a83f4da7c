package net.teldania.itemtools.client;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.teldania.itemtools.ItemTools;

/**
 * Alters the {@link RecipeManager} of the client level, removing and adding recipes.
 *
 * <p>It copies the internal maps with the removed recipes left out and the added ones put in.
 * The fields are accessed by reflection because RecipeManager does not expose a public API to
 * modify the loaded recipes.</p>
 */
public final class ClientRecipeOverride {
    private static final Field BY_NAME_FIELD;
    private static final Field BY_TYPE_FIELD;

    static {
        try {
            BY_NAME_FIELD = RecipeManager.class.getDeclaredField("byName");
            BY_NAME_FIELD.setAccessible(true);
            BY_TYPE_FIELD = RecipeManager.class.getDeclaredField("byType");
            BY_TYPE_FIELD.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ITEMTOOLS: could not access internal RecipeManager fields (client)", e);
        }
    }

    /** Applies a delta: removes and adds recipes directly in the client RecipeManager. */
    public static void applyDelta(List<ResourceLocation> removed, List<RecipeHolder<?>> added) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        RecipeManager recipeManager = minecraft.level.getRecipeManager();
        // A set makes each removal lookup constant time; duplicate ids in the list collapse into
        // one. Added ids go in too, so an added recipe replaces its old holder in both indexes.
        Set<ResourceLocation> removedSet = new HashSet<>(removed);
        added.forEach(holder -> removedSet.add(holder.id()));

        try {
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, RecipeHolder<?>> byName = (Map<ResourceLocation, RecipeHolder<?>>) BY_NAME_FIELD.get(recipeManager);
            @SuppressWarnings("unchecked")
            Multimap<RecipeType<?>, RecipeHolder<?>> byType = (Multimap<RecipeType<?>, RecipeHolder<?>>) BY_TYPE_FIELD.get(recipeManager);

            ImmutableMap.Builder<ResourceLocation, RecipeHolder<?>> newByName = ImmutableMap.builder();
            // Fresh immutable copies are built instead of editing the stored maps, so no mutation
            // of the existing collections is attempted.
            for (Map.Entry<ResourceLocation, RecipeHolder<?>> entry : byName.entrySet()) {
                if (!removedSet.contains(entry.getKey())) {
                    newByName.put(entry.getKey(), entry.getValue());
                }
            }
            // Added holders are put after the removals, so an id that is both removed and added
            // ends up present; an id added twice keeps its last holder.
            for (RecipeHolder<?> holder : added) {
                newByName.put(holder.id(), holder);
            }

            ImmutableMultimap.Builder<RecipeType<?>, RecipeHolder<?>> newByType = ImmutableMultimap.builder();
            for (Map.Entry<RecipeType<?>, RecipeHolder<?>> entry : byType.entries()) {
                // Filtering by recipe id keeps byType consistent with byName: a removed recipe
                // disappears from both indexes.
                if (!removedSet.contains(entry.getValue().id())) {
                    newByType.put(entry.getKey(), entry.getValue());
                }
            }
            for (RecipeHolder<?> holder : added) {
                newByType.put(holder.value().getType(), holder);
            }

            // byName is swapped before byType; if the second set fails, the two maps disagree
            // until the next delta.
            BY_NAME_FIELD.set(recipeManager, newByName.buildKeepingLast());
            BY_TYPE_FIELD.set(recipeManager, newByType.build());
        } catch (ReflectiveOperationException e) {
            // Failure is only logged, so the client keeps running with its previous recipes.
            ItemTools.LOGGER.error("ITEMTOOLS: could not apply the recipe delta on the client", e);
        }
    }

    private ClientRecipeOverride() {}
}
