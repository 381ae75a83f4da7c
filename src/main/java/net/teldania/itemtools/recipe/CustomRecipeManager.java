/*
 * Keeps the server's custom recipes in a static map keyed by result item and mirrors it to a JSON
 * file. put and remove change the map, rewrite the whole file through a temporary file and, if
 * that write fails, undo the change in memory; load parses the whole file into a separate map
 * before replacing the current one. Accepted changes and loads end in publish, which refreshes the
 * recipe overrides and syncs all players.
 */
package net.teldania.itemtools.recipe;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.teldania.itemtools.ItemTools;
import net.teldania.itemtools.network.RecipeNetworking;
import net.teldania.itemtools.util.MutationResult;

/**
 * Source of truth for custom recipes, one per result item. All mutations are applied in memory and
 * only accepted once written atomically to config/itemtools/custom_recipes.json.
 */
@EventBusSubscriber(modid = "itemtools")
public final class CustomRecipeManager {
    /** The most item ids one CustomRecipeSyncPayload can carry. */
    public static final int MAX_RECIPES = 8192;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE_PATH = FMLPaths.CONFIGDIR.get()
            .resolve("itemtools")
            .resolve("custom_recipes.json");
    /**
     * One recipe per result: putting a second recipe for the same item replaces the first.
     * Iteration order is unspecified, so callers needing order use getAll.
     */
    private static final Map<ResourceLocation, CustomRecipe> RECIPES = new HashMap<>();

    private CustomRecipeManager() {
    }

    public static CustomRecipe get(ResourceLocation item) {
        return RECIPES.get(item);
    }

    /**
     * Sorted by the full id string, so minecraft:apple comes before minecraft:stick; the list
     * cannot be modified.
     */
    public static List<CustomRecipe> getAll() {
        return RECIPES.values().stream()
                .sorted(Comparator.comparing(recipe -> recipe.result().toString()))
                .toList();
    }

    public static MutationResult put(CustomRecipe recipe) {
        // Only a new result counts against the limit; replacing an existing recipe works even with
        // 8192 stored.
        if (!RECIPES.containsKey(recipe.result()) && RECIPES.size() >= MAX_RECIPES) {
            ItemTools.LOGGER.error("Cannot add another custom recipe; the maximum of {} has been reached", MAX_RECIPES);
            return MutationResult.LIMIT_EXCEEDED;
        }
        CustomRecipe previous = RECIPES.put(recipe.result(), recipe);
        // persist writes from the map, so the change is applied first and undone on failure,
        // restoring the previous recipe or removing the new one.
        if (!persist()) {
            if (previous == null) {
                RECIPES.remove(recipe.result());
            } else {
                RECIPES.put(recipe.result(), previous);
            }
            return MutationResult.SAVE_FAILED;
        }
        // Overrides and clients learn of the change only after the file holds it.
        publish();
        return MutationResult.SUCCESS;
    }

    public static MutationResult remove(ResourceLocation item) {
        CustomRecipe removed = RECIPES.remove(item);
        if (removed == null) {
            return MutationResult.NOT_FOUND;
        }
        if (!persist()) {
            RECIPES.put(item, removed);
            return MutationResult.SAVE_FAILED;
        }
        publish();
        return MutationResult.SUCCESS;
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        load();
    }

    // Never resets the in-memory state on a read or parse failure.
    public static boolean load() {
        // With no file, an empty map is written out to create it; a non-empty map is kept, no file
        // is written and true is returned.
        if (!Files.exists(FILE_PATH)) {
            if (RECIPES.isEmpty()) {
                if (!persist()) {
                    return false;
                }
                publish();
            }
            return true;
        }
        // Filled separately so that a read or parse error part way through leaves RECIPES as it
        // was.
        Map<ResourceLocation, CustomRecipe> loaded = new HashMap<>();
        try (Reader reader = Files.newBufferedReader(FILE_PATH, StandardCharsets.UTF_8)) {
            // Gson gives null for an empty file, and "{}" leaves recipes as its empty default;
            // either way zero recipes load and the map is cleared.
            RecipeFileDto dto = GSON.fromJson(reader, RecipeFileDto.class);
            if (dto != null && dto.recipes != null) {
                if (dto.recipes.size() > MAX_RECIPES) {
                    ItemTools.LOGGER.error("custom_recipes.json contains {} recipes; the maximum is {}",
                            dto.recipes.size(), MAX_RECIPES);
                    return false;
                }
                for (RecipeEntryDto entry : dto.recipes) {
                    CustomRecipe recipe = entry == null ? null : toRecipe(entry);
                    // Bad entries are skipped and the rest load; they stay in the file until the
                    // next put or remove rewrites it. A later entry for the same result replaces
                    // an earlier one.
                    if (recipe == null) {
                        ItemTools.LOGGER.warn("ITEMTOOLS: ignored an invalid custom recipe: {}", GSON.toJson(entry));
                    } else {
                        loaded.put(recipe.result(), recipe);
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            // Truncated JSON such as {"recipes":[ ends here.
            ItemTools.LOGGER.error("Could not read custom_recipes.json; keeping the current recipes", e);
            return false;
        }
        RECIPES.clear();
        RECIPES.putAll(loaded);
        publish();
        return true;
    }

    /** Null when the result or an ingredient is not a registered item, or the count is out of range. */
    private static CustomRecipe toRecipe(RecipeEntryDto entry) {
        ResourceLocation result = entry.result == null ? null : ResourceLocation.tryParse(entry.result);
        // Counts outside 1..64 and grids longer than nine are rejected.
        if (!isItem(result) || entry.count < 1 || entry.count > 64 || entry.grid == null || entry.grid.size() > 9) {
            return null;
        }
        List<String> grid = new ArrayList<>();
        // Short grids are padded: ["minecraft:diamond"] puts diamond in slot 0 and "" in slots 1
        // to 8; null entries count as empty and ids are trimmed.
        for (int i = 0; i < 9; i++) {
            String raw = i < entry.grid.size() && entry.grid.get(i) != null ? entry.grid.get(i).trim() : "";
            if (!raw.isEmpty() && !isItem(ResourceLocation.tryParse(raw))) {
                return null;
            }
            grid.add(raw);
        }
        return new CustomRecipe(result, grid, entry.count);
    }

    static boolean isItem(ResourceLocation id) {
        // Rejects null, unregistered ids and the air item.
        return id != null && BuiltInRegistries.ITEM.containsKey(id) && BuiltInRegistries.ITEM.get(id) != Items.AIR;
    }

    private static boolean persist() {
        RecipeFileDto dto = new RecipeFileDto();
        for (CustomRecipe recipe : getAll()) {
            RecipeEntryDto entry = new RecipeEntryDto();
            entry.result = recipe.result().toString();
            entry.count = recipe.count();
            entry.grid = recipe.grid();
            dto.recipes.add(entry);
        }
        try {
            Files.createDirectories(FILE_PATH.getParent());
            // Written next to the target so the move replaces it in one step.
            Path temporary = Files.createTempFile(FILE_PATH.getParent(), "custom_recipes-", ".json.tmp");
            try {
                Files.writeString(temporary, GSON.toJson(dto), StandardCharsets.UTF_8);
                Files.move(temporary, FILE_PATH, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // After a successful move there is nothing left to delete; after a failed write or
                // move this removes the leftover.
                Files.deleteIfExists(temporary);
            }
            return true;
        } catch (IOException e) {
            ItemTools.LOGGER.error("Could not save custom_recipes.json", e);
            return false;
        }
    }

    /**
     * Runs only after memory and file agree: after an accepted put or remove, or a load that
     * replaced the map or created the file.
     */
    private static void publish() {
        RecipeOverrideManager.refresh();
        RecipeNetworking.syncCustomRecipesToAllPlayers();
    }

    private static final class RecipeFileDto {
        List<RecipeEntryDto> recipes = new ArrayList<>();
    }

    /**
     * Gson keeps these initial values for absent keys, so an entry without count reads as 1.
     */
    private static final class RecipeEntryDto {
        String result;
        int count = 1;
        List<String> grid = new ArrayList<>();
    }
}
