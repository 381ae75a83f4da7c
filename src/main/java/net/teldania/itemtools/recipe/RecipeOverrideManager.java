package net.teldania.itemtools.recipe;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.teldania.itemtools.ItemTools;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;
import net.teldania.itemtools.network.RecipeNetworking;

/**
 * Hides the recipes of Banned/Restricted items (and of items that have a custom recipe) and injects the
 * active custom crafting recipes right inside the server {@link RecipeManager}.
 *
 * <p>It captures the pristine recipe map <b>once</b>, then rebuilds the live map from it — so removing a
 * custom recipe (or unbanning an item) restores the hidden recipes. It also remembers the last applied
 * hidden-set / custom list, so a refresh that changes nothing does nothing instead of re-broadcasting.
 * The {@code byName}/{@code byType} fields are internal and the maps are immutable, so we swap them in
 * via reflection.
 *
 * <p>Limitation: only shaped custom recipes are built.
 */
@EventBusSubscriber(modid = "itemtools")
public final class RecipeOverrideManager {

    private static final Field BY_NAME_FIELD;
    private static final Field BY_TYPE_FIELD;

    static {
        // Runs once at class load; if either field name is absent the class fails to initialise,
        // so every later use of this manager fails instead of running half-wired.
        try {
            BY_NAME_FIELD = RecipeManager.class.getDeclaredField("byName");
            BY_NAME_FIELD.setAccessible(true);
            BY_TYPE_FIELD = RecipeManager.class.getDeclaredField("byType");
            BY_TYPE_FIELD.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ITEMTOOLS: could not access internal RecipeManager fields", e);
        }
    }

    /** The unmodified recipe map (byName + byType). */
    private static Map<ResourceLocation, RecipeHolder<?>> pristineByName;
    private static Multimap<RecipeType<?>, RecipeHolder<?>> pristineByType;

    /** Last applied snapshot of the state that drives the live recipe map. */
    private static Set<ResourceLocation> lastHiddenItems = Set.of();
    private static List<CustomRecipe> lastCustomRecipes = List.of();
    /** The live byName map right after we last applied it; if it changed (e.g. a reload) we re-capture. */
    private static Map<ResourceLocation, RecipeHolder<?>> lastAppliedByName;

    private RecipeOverrideManager() {}

    /** Rebuilds the live recipe map: hide recipes of Banned/Restricted items and inject active custom recipes. */
    public static void refresh() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        RecipeManager recipeManager = server.getRecipeManager();
        HolderLookup.Provider registries = server.registryAccess();
        try {
            // Must run before the diff below: a re-capture resets the last-applied snapshot, and
            // the diff then treats every hidden recipe and every custom recipe as new.
            capturePristineIfNeeded(recipeManager);
            Set<ResourceLocation> hiddenItems = new HashSet<>();
            hiddenItems.addAll(itemIds(RestrictionManager.getByCategory(RestrictionCategory.BANNED)));
            hiddenItems.addAll(itemIds(RestrictionManager.getByCategory(RestrictionCategory.RESTRICTED)));
            List<CustomRecipe> customRecipes = CustomRecipeManager.getAll();
            // Items with a custom recipe lose their original recipes.
            for (CustomRecipe custom : customRecipes) {
                hiddenItems.add(custom.result());
            }

            // Nothing relevant changed since the last live apply → don't touch the map; we also don't send a
            // packet. A rule-list edit that doesn't alter the applied set (e.g. re-banning / re-adding) lands
            // here, so no rebuild happens and nothing is re-broadcast.
            if (hiddenItems.equals(lastHiddenItems) && customRecipes.equals(lastCustomRecipes)) {
                return;
            }

            // Build the delta for clients incrementally:
            //   removed = our old custom ids whose result is no longer in the new custom set,
            //            + pristine recipes that are hidden NOW but weren't hidden BEFORE (newly hidden)
            //   added   = the new/changed custom holders, + pristine recipes that were hidden BEFORE but no longer are
            // Recipes hidden both before and now contribute nothing, which keeps the payload small.
            List<ResourceLocation> deltaRemoved = new ArrayList<>();
            List<RecipeHolder<?>> deltaAdded = new ArrayList<>();

            // --- Full live map ---
            ImmutableMap.Builder<ResourceLocation, RecipeHolder<?>> newByName = ImmutableMap.builder();
            ImmutableMultimap.Builder<RecipeType<?>, RecipeHolder<?>> newByType = ImmutableMultimap.builder();
            int hidden = 0;
            for (Map.Entry<ResourceLocation, RecipeHolder<?>> entry : pristineByName.entrySet()) {
                RecipeHolder<?> holder = entry.getValue();
                boolean hiddenNow = isHidden(holder, registries, hiddenItems);
                // Measured against the previous hidden set, so a recipe hidden both times goes
                // into neither delta list.
                boolean hiddenBefore = isHidden(holder, registries, lastHiddenItems);
                if (hiddenNow) {
                    hidden++;
                    if (!hiddenBefore) {
                        deltaRemoved.add(entry.getKey()); // newly hidden → client must remove it
                    }
                    // hiddenBefore → the client already doesn't have it → nothing to send
                } else {
                    newByName.put(entry.getKey(), holder);
                    if (hiddenBefore) {
                        deltaAdded.add(holder); // no longer hidden → client must re-add it
                    }
                }
            }
            // byType is filtered with the same hidden set as byName, so the two live maps hold the
            // same pristine recipes.
            for (Map.Entry<RecipeType<?>, RecipeHolder<?>> entry : pristineByType.entries()) {
                if (!isHidden(entry.getValue(), registries, hiddenItems)) {
                    newByType.put(entry.getKey(), entry.getValue());
                }
            }
            // --- Diff the previously-applied custom recipes vs the new ones, by output item (one each):
            //     a changed/removed custom recipe drops its old id, the new one is added ---
            Map<ResourceLocation, CustomRecipe> oldCustomByResult = indexByResult(lastCustomRecipes);
            Map<ResourceLocation, CustomRecipe> newCustomByResult = indexByResult(customRecipes);

            // Old results with no new custom recipe send their old id for removal; if that item's
            // pristine recipes are no longer hidden, the loop above has already queued them for
            // re-adding.
            for (Map.Entry<ResourceLocation, CustomRecipe> entry : oldCustomByResult.entrySet()) {
                if (!newCustomByResult.containsKey(entry.getKey())) {
                    deltaRemoved.add(entry.getValue().recipeId());
                }
            }
            for (CustomRecipe custom : customRecipes) {
                CustomRecipe old = oldCustomByResult.get(custom.result());
                RecipeHolder<ShapedRecipe> holder = toRecipeHolder(custom);
                // A custom id equal to a kept pristine id makes the ImmutableMap builder throw on
                // build(); that exception is not caught here and propagates out of refresh().
                newByName.put(holder.id(), holder);
                newByType.put(holder.value().getType(), holder);
                // equals on a null old is false, so a result with no earlier custom recipe is
                // always sent as an addition.
                if (!custom.equals(old)) {
                    if (old != null) {
                        deltaRemoved.add(old.recipeId()); // drop the previous version of this custom recipe
                    }
                    deltaAdded.add(holder); // send the new/changed custom recipe
                }
            }

            // Stored before the reflective swap, so if setting a field throws, the next refresh
            // compares against a state that was never installed.
            lastHiddenItems = hiddenItems;
            lastCustomRecipes = customRecipes;

            BY_NAME_FIELD.set(recipeManager, newByName.build());
            BY_TYPE_FIELD.set(recipeManager, newByType.build());
            // Remember exactly what we installed, so we can tell our own swap apart from a reload later.
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, RecipeHolder<?>> applied =
                    (Map<ResourceLocation, RecipeHolder<?>>) BY_NAME_FIELD.get(recipeManager);
            lastAppliedByName = applied;

            // Send only the change to the connected players.
            RecipeNetworking.sendDeltaToAllPlayers(deltaRemoved, deltaAdded, server.getPlayerList().getPlayers());
            ItemTools.LOGGER.info("ITEMTOOLS: removed {} Banned/Restricted item recipes, {} active custom recipes ({} changes sent)",
                    hidden, customRecipes.size(), deltaRemoved.size() + deltaAdded.size());
        } catch (ReflectiveOperationException e) {
            ItemTools.LOGGER.error("ITEMTOOLS: could not update RecipeManager", e);
        }
    }

    /** Indexes custom recipes by output item (at most one per item; a later one replaces an earlier one). */
    private static Map<ResourceLocation, CustomRecipe> indexByResult(List<CustomRecipe> recipes) {
        Map<ResourceLocation, CustomRecipe> map = new HashMap<>();
        for (CustomRecipe recipe : recipes) {
            // With two custom recipes for the same result, the later one wins here, while
            // refresh() still injects both.
            map.put(recipe.result(), recipe);
        }
        return map;
    }

    /** Builds a vanilla 3x3 (or smaller) shaped crafting recipe from a grid of slot item ids. */
    private static RecipeHolder<ShapedRecipe> toRecipeHolder(CustomRecipe custom) {
        Ingredient[] slots = new Ingredient[9];
        for (int i = 0; i < 9; i++) {
            // Grids shorter than 9 are padded with empty slots, and entries past index 8 are
            // ignored; slot i is row i / 3, column i % 3.
            String raw = i < custom.grid().size() ? custom.grid().get(i) : "";
            if (raw == null || raw.isEmpty()) {
                slots[i] = Ingredient.EMPTY;
            } else {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(raw));
                slots[i] = Ingredient.of(item);
            }
        }
        // Bounding box of the non-empty slots. For example, items only in slots 4 and 5 (middle
        // row, columns 1 and 2) give width 2, height 1.
        int minX = 3, maxX = -1, minY = 3, maxY = -1;
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                if (!slots[y * 3 + x].isEmpty()) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        // An all-empty grid leaves maxX at -1; the floor of 1 yields a 1x1 pattern holding one
        // empty ingredient.
        int width = Math.max(1, maxX - minX + 1);
        int height = Math.max(1, maxY - minY + 1);
        NonNullList<Ingredient> ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
        // Skipped for an empty grid, since minX and minY would still be 3 and index past the slot
        // array.
        if (maxX >= 0) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    ingredients.set(y * width + x, slots[(y + minY) * 3 + (x + minX)]);
                }
            }
        }
        ShapedRecipePattern pattern = new ShapedRecipePattern(width, height, ingredients, Optional.empty());
        Item resultItem = BuiltInRegistries.ITEM.get(custom.result());
        ItemStack resultStack = new ItemStack(resultItem, custom.count());
        ShapedRecipe recipe = new ShapedRecipe("itemtools", CraftingBookCategory.MISC, pattern, resultStack);
        return new RecipeHolder<>(custom.recipeId(), recipe);
    }

    private static Set<ResourceLocation> itemIds(List<ItemRestriction> restrictions) {
        return restrictions.stream().map(ItemRestriction::item).collect(Collectors.toSet());
    }

    /** Captures the recipe map unless the live map is still the one we installed last. */
    @SuppressWarnings("unchecked")
    private static void capturePristineIfNeeded(RecipeManager recipeManager) throws ReflectiveOperationException {
        // The identity comparison with lastAppliedByName tells our own swap apart from a map
        // installed by a reload.
        Map<ResourceLocation, RecipeHolder<?>> byName = (Map<ResourceLocation, RecipeHolder<?>>) BY_NAME_FIELD.get(recipeManager);
        // Same map instance we applied last → our own rebuild, reuse the capture.
        if (pristineByName != null && byName == lastAppliedByName) {
            return;
        }
        // The live map was replaced (or nothing was captured yet): it is the new pristine state. Re-capture and
        // reset the applied snapshot, so the next rebuild injects everything again.
        Multimap<RecipeType<?>, RecipeHolder<?>> byType = (Multimap<RecipeType<?>, RecipeHolder<?>>) BY_TYPE_FIELD.get(recipeManager);
        // Copied so that later swaps of the live fields cannot alter the pristine base.
        pristineByName = ImmutableMap.copyOf(byName);
        pristineByType = ImmutableMultimap.copyOf(byType);
        lastHiddenItems = Set.of();
        lastCustomRecipes = List.of();
        lastAppliedByName = null;
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Drop everything, so the next server re-captures the recipe map and rebuilds from scratch.
        pristineByName = null;
        pristineByType = null;
        lastHiddenItems = Set.of();
        lastCustomRecipes = List.of();
        lastAppliedByName = null;
    }

    private static boolean isHidden(RecipeHolder<?> holder, HolderLookup.Provider registries, Set<ResourceLocation> hiddenItems) {
        try {
            // A result that throws, or is empty (for example, special recipes), counts as not
            // hidden, so such recipes always stay in the live map.
            ItemStack result = holder.value().getResultItem(registries);
            if (result.isEmpty()) {
                return false;
            }
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(result.getItem());
            return hiddenItems.contains(itemId);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
