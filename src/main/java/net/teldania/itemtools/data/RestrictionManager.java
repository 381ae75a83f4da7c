/*
 * Holds every item restriction in one static map keyed by item id and mirrors that map to a JSON
 * file. Each put or remove changes the map first and then rewrites the whole file through persist.
 * If the write fails, the change is undone; if it succeeds, publish syncs all players and
 * refreshes recipe overrides when recipe hiding may have changed. load runs on server start and
 * replaces the map with the file's validated entries, or writes a new file when none exists and
 * the map is empty.
 */
package net.teldania.itemtools.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.teldania.itemtools.ItemTools;
import net.teldania.itemtools.network.RestrictionNetworking;
import net.teldania.itemtools.recipe.RecipeOverrideManager;
import net.teldania.itemtools.util.MutationResult;

/**
 * Source of truth for item restrictions. All mutations are applied in memory and
 * only accepted once written atomically to config/itemtools/restrictions.json.
 */
@EventBusSubscriber(modid = "itemtools")
public final class RestrictionManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE_PATH = FMLPaths.CONFIGDIR.get()
            .resolve("itemtools")
            .resolve("restrictions.json");
    /**
     * Values are kept in HashMap order, so getAll and getByCategory sort by the item id string to
     * give lists and the file a stable order.
     */
    private static final Map<ResourceLocation, ItemRestriction> RESTRICTIONS = new HashMap<>();

    private RestrictionManager() {
    }

    public static ItemRestriction get(ResourceLocation item) {
        return RESTRICTIONS.get(item);
    }

    /**
     * Returns a new unmodifiable list, so callers cannot change the map through it.
     */
    public static List<ItemRestriction> getAll() {
        return RESTRICTIONS.values().stream()
                .sorted(Comparator.comparing(restriction -> restriction.item().toString()))
                .toList();
    }

    public static List<ItemRestriction> getByCategory(RestrictionCategory category) {
        List<ItemRestriction> result = new ArrayList<>();
        for (ItemRestriction restriction : RESTRICTIONS.values()) {
            if (restriction.category() == category) {
                result.add(restriction);
            }
        }
        result.sort(Comparator.comparing(restriction -> restriction.item().toString()));
        return result;
    }

    // Avoids building a sorted copy just to answer an existence question.
    public static boolean hasCategory(RestrictionCategory category) {
        for (ItemRestriction restriction : RESTRICTIONS.values()) {
            if (restriction.category() == category) {
                return true;
            }
        }
        return false;
    }

    public static MutationResult put(ItemRestriction restriction) {
        // The limit only blocks new keys: replacing an existing item's entry is still allowed when
        // 8192 entries are stored.
        if (!RESTRICTIONS.containsKey(restriction.item())
                && RESTRICTIONS.size() >= ItemRestriction.MAX_RESTRICTIONS) {
            ItemTools.LOGGER.error("Cannot add another restriction; the maximum of {} has been reached",
                    ItemRestriction.MAX_RESTRICTIONS);
            return MutationResult.LIMIT_EXCEEDED;
        }
        // The map is changed before writing because persist serialises the map itself. The
        // previous value is kept for rollback.
        ItemRestriction previous = RESTRICTIONS.put(restriction.item(), restriction);
        if (!persist()) {
            restore(restriction.item(), previous);
            return MutationResult.SAVE_FAILED;
        }
        // Recipes refresh only when the hiding state flips: BANNED to RESTRICTED keeps the recipes
        // hidden and skips the refresh, while ILLEGAL to BANNED triggers one. Players are synced
        // in either case.
        publish(recipeVisibilityChanged(previous, restriction));
        return MutationResult.SUCCESS;
    }

    public static MutationResult remove(ResourceLocation item) {
        ItemRestriction removed = RESTRICTIONS.remove(item);
        if (removed == null) {
            return MutationResult.NOT_FOUND;
        }
        if (!persist()) {
            // Re-inserted on a failed save so that the map matches the unchanged file.
            RESTRICTIONS.put(item, removed);
            return MutationResult.SAVE_FAILED;
        }
        // Removing an ILLEGAL entry only syncs players. Removing a BANNED or RESTRICTED entry also
        // refreshes recipes, since that entry had hidden them.
        publish(hidesRecipes(removed));
        return MutationResult.SUCCESS;
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        load();
    }

    // Never resets the in-memory state on a read or parse failure.
    public static boolean load() {
        // When the file is missing and the map is empty, an empty file is written and then
        // published. When the file is missing but the map has entries, the method returns true
        // without writing anything.
        if (!Files.exists(FILE_PATH)) {
            if (RESTRICTIONS.isEmpty()) {
                if (!persist()) {
                    return false;
                }
                publish(true);
            }
            return true;
        }
        try (Reader reader = Files.newBufferedReader(FILE_PATH, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which then loads as no restrictions.
            RestrictionFileDto dto = GSON.fromJson(reader, RestrictionFileDto.class);
            Map<ResourceLocation, ItemRestriction> loaded = new HashMap<>();
            if (dto != null) {
                // Counted before any entry is built, so an oversized file is rejected whole and
                // the map keeps its current state.
                int total = sizeOf(dto.banned) + sizeOf(dto.illegal) + sizeOf(dto.restricted);
                if (total > ItemRestriction.MAX_RESTRICTIONS) {
                    ItemTools.LOGGER.error("restrictions.json contains {} entries; the maximum is {}",
                            total, ItemRestriction.MAX_RESTRICTIONS);
                    return false;
                }
                // Later lists overwrite earlier ones for the same item, so an item listed under
                // both banned and restricted ends up RESTRICTED.
                addAll(loaded, dto.banned, RestrictionCategory.BANNED);
                addAll(loaded, dto.illegal, RestrictionCategory.ILLEGAL);
                addAll(loaded, dto.restricted, RestrictionCategory.RESTRICTED);
            }
            // The map is swapped only after every entry has been read into the separate map.
            RESTRICTIONS.clear();
            RESTRICTIONS.putAll(loaded);
        } catch (IOException | JsonSyntaxException e) {
            ItemTools.LOGGER.error("Could not read restrictions.json; keeping the current restrictions", e);
            return false;
        }
        // Recipes are always refreshed after a load, because any entry may have changed.
        publish(true);
        return true;
    }

    private static boolean persist() {
        RestrictionFileDto dto = new RestrictionFileDto();
        // Serialises from the sorted list, so the file lists entries by item id.
        for (ItemRestriction restriction : getAll()) {
            RestrictionEntryDto entry = new RestrictionEntryDto();
            entry.item = restriction.item().toString();
            entry.dimensions = restriction.dimensions();
            entry.message = restriction.message();
            switch (restriction.category()) {
                case BANNED -> dto.banned.add(entry);
                case ILLEGAL -> dto.illegal.add(entry);
                case RESTRICTED -> dto.restricted.add(entry);
            }
        }

        Path temporary = null;
        try {
            Files.createDirectories(FILE_PATH.getParent());
            // The temporary file is created in the target directory, so the final move stays on
            // the same file system.
            temporary = Files.createTempFile(
                    FILE_PATH.getParent(),
                    "restrictions-",
                    ".json.tmp");
            try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8)) {
                GSON.toJson(dto, writer);
            }
            moveAtomically(temporary);
            // Cleared so that the finally block deletes only a temporary file left behind by a
            // failed write or move.
            temporary = null;
            return true;
        } catch (IOException e) {
            ItemTools.LOGGER.error("Could not save restrictions.json", e);
            return false;
        } finally {
            deleteTemporary(temporary);
        }
    }

    private static void publish(boolean refreshRecipes) {
        RestrictionNetworking.syncToAllPlayers();
        if (refreshRecipes) {
            RecipeOverrideManager.refresh();
        }
    }

    private static boolean recipeVisibilityChanged(ItemRestriction previous, ItemRestriction current) {
        return hidesRecipes(previous) != hidesRecipes(current);
    }

    /**
     * A null restriction counts as not hiding, so adding a new BANNED entry (previous null) counts
     * as a change.
     */
    private static boolean hidesRecipes(ItemRestriction restriction) {
        return restriction != null
                && (restriction.category() == RestrictionCategory.BANNED
                || restriction.category() == RestrictionCategory.RESTRICTED);
    }

    private static void restore(ResourceLocation item, ItemRestriction previous) {
        if (previous == null) {
            RESTRICTIONS.remove(item);
        } else {
            RESTRICTIONS.put(item, previous);
        }
    }

    private static void deleteTemporary(Path temporary) {
        if (temporary == null) {
            return;
        }
        try {
            Files.deleteIfExists(temporary);
        } catch (IOException e) {
            ItemTools.LOGGER.warn("Could not clean up temporary file {}", temporary, e);
        }
    }

    /**
     * Skips null entries and unknown or unparsable item ids with a warning, so one bad entry does
     * not fail the whole load.
     */
    private static void addAll(
            Map<ResourceLocation, ItemRestriction> destination,
            List<RestrictionEntryDto> entries,
            RestrictionCategory category) {
        if (entries == null) {
            return;
        }
        for (RestrictionEntryDto entry : entries) {
            if (entry == null) {
                continue;
            }
            ResourceLocation item = entry.item == null
                    ? null
                    : ResourceLocation.tryParse(entry.item);
            if (item == null || !BuiltInRegistries.ITEM.containsKey(item)) {
                ItemTools.LOGGER.warn("ITEMTOOLS: ignored an invalid item in restrictions.json: {}",
                        entry.item);
                continue;
            }

            List<String> dimensions = normalizeDimensions(entry.dimensions, item);
            String message = entry.message;
            // Over-long messages are cut to 1024 characters here, which stops the record
            // constructor from throwing.
            if (message != null && message.length() > ItemRestriction.MAX_MESSAGE_LENGTH) {
                ItemTools.LOGGER.warn("ITEMTOOLS: message for {} is too long; truncated to {} characters",
                        item, ItemRestriction.MAX_MESSAGE_LENGTH);
                message = message.substring(0, ItemRestriction.MAX_MESSAGE_LENGTH);
            }
            destination.put(
                    item,
                    new ItemRestriction(item, category, dimensions, message));
        }
    }

    private static List<String> normalizeDimensions(List<String> raw, ResourceLocation item) {
        // A null or empty dimension list loads as a global restriction.
        if (raw == null || raw.isEmpty()) {
            return Collections.emptyList();
        }
        // Preserve file order while dropping duplicates.
        LinkedHashSet<String> normalized = new LinkedHashSet<>();
        for (String value : raw) {
            if (value == null) {
                continue;
            }
            String dimension = value.trim();
            // Ids longer than 256 characters, or ids that do not parse as resource locations, are
            // dropped with a warning.
            if (dimension.length() > ItemRestriction.MAX_DIMENSION_LENGTH
                    || ResourceLocation.tryParse(dimension) == null) {
                ItemTools.LOGGER.warn("ITEMTOOLS: ignored an invalid dimension for {}: {}",
                        item, value);
                continue;
            }
            normalized.add(dimension);
            // Stops at 64 unique ids, so the record's dimension limit is never exceeded; any later
            // ids are ignored.
            if (normalized.size() == ItemRestriction.MAX_DIMENSIONS) {
                ItemTools.LOGGER.warn("ITEMTOOLS: {} reached the maximum of {} dimensions",
                        item, ItemRestriction.MAX_DIMENSIONS);
                break;
            }
        }
        return List.copyOf(normalized);
    }

    private static int sizeOf(List<?> values) {
        return values == null ? 0 : values.size();
    }

    /**
     * Falls back to a plain replacing move when the file system cannot move atomically.
     */
    private static void moveAtomically(Path temporary) throws IOException {
        try {
            Files.move(temporary, FILE_PATH,
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException ignored) {
            Files.move(temporary, FILE_PATH, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Field names are the JSON keys. A missing key keeps its empty list, while a key set to null
     * gives null, which sizeOf and addAll handle.
     */
    private static final class RestrictionFileDto {
        List<RestrictionEntryDto> banned = new ArrayList<>();
        List<RestrictionEntryDto> illegal = new ArrayList<>();
        List<RestrictionEntryDto> restricted = new ArrayList<>();
    }

    private static final class RestrictionEntryDto {
        String item;
        /**
         * A missing dimensions key leaves this list empty, so the entry loads as global.
         */
        List<String> dimensions = new ArrayList<>();
        String message;
    }
}
