/*
 * Keeps the client's copy of item restrictions, one per item id, rebuilt wholesale by replaceAll
 * from server sync entries and emptied by clear. The tooltip handler looks items up with get, and
 * the dimension editor reads getAll for its suggestions and get for the current item.
 */
package net.teldania.itemtools.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.teldania.itemtools.ItemTools;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.network.RestrictionSyncPayload;

/** Client-side cache of the restrictions, synced from the server. */
public final class ClientRestrictionCache {
    private static final Map<ResourceLocation, ItemRestriction> RESTRICTIONS = new HashMap<>();

    /**
     * Returns null when the item has no restriction; callers treat null as unrestricted.
     */
    public static ItemRestriction get(ResourceLocation item) {
        return RESTRICTIONS.get(item);
    }

    public static List<ItemRestriction> getAll() {
        // A new list on each call, so callers may change it without touching the cache; its order
        // follows the HashMap and is unspecified.
        return new ArrayList<>(RESTRICTIONS.values());
    }

    public static List<ItemRestriction> getByCategory(RestrictionCategory category) {
        List<ItemRestriction> result = new ArrayList<>();
        for (ItemRestriction restriction : RESTRICTIONS.values()) {
            if (restriction.category() == category) {
                result.add(restriction);
            }
        }
        return result;
    }

    public static void clear() {
        RESTRICTIONS.clear();
    }

    public static void replaceAll(List<RestrictionSyncPayload.Entry> entries) {
        // The old contents are dropped first, so restrictions the server no longer sends
        // disappear.
        RESTRICTIONS.clear();
        for (RestrictionSyncPayload.Entry entry : entries) {
            // valueOf throws IllegalArgumentException for a name that is not a RestrictionCategory
            // constant; the map is already cleared by then, so only the entries before the bad one
            // remain.
            RestrictionCategory category = RestrictionCategory.valueOf(entry.category());
            // Keyed by item id, so a duplicate item in the entries keeps its last entry.
            RESTRICTIONS.put(entry.item(), new ItemRestriction(entry.item(), category, entry.dimensions(), entry.message()));
        }
        ItemTools.LOGGER.info("ITEMTOOLS: synchronized {} restrictions from the server", RESTRICTIONS.size());
    }

    private ClientRestrictionCache() {}
}
