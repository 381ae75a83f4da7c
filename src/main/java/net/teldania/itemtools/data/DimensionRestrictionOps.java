/*
 * Adds or removes a single dimension id on an item that already has a restriction, and reports
 * each outcome as a case of a sealed result type. The category and message are carried over
 * unchanged into the new record. An item with no restriction yields NoRestriction rather than
 * getting a new entry.
 */
package net.teldania.itemtools.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.teldania.itemtools.util.MutationResult;

/**
 * List mutations for dimension-scoped restrictions. Every method reads the
 * current state from {@link RestrictionManager} and commits the modified value
 * through {@code put}, so persistence, network sync and recipe refresh all happen
 * in one place.
 */
public final class DimensionRestrictionOps {

    /**
     * Sealed so that callers can switch over every add outcome. Added carries the record that was
     * stored.
     */
    public sealed interface AddResult
            permits AddResult.Added, AddResult.NoRestriction, AddResult.AlreadyPresent, AddResult.SaveFailed {
        record Added(ItemRestriction updated) implements AddResult {
        }

        record NoRestriction() implements AddResult {
        }

        record AlreadyPresent() implements AddResult {
        }

        record SaveFailed() implements AddResult {
        }
    }

    public sealed interface RemoveResult
            permits RemoveResult.Removed, RemoveResult.NoRestriction, RemoveResult.NotPresent, RemoveResult.SaveFailed {
        /**
         * nowGlobal is true when the removed id was the last one, which leaves the restriction
         * applying in every dimension.
         */
        record Removed(ItemRestriction updated, boolean nowGlobal) implements RemoveResult {
        }

        record NoRestriction() implements RemoveResult {
        }

        record NotPresent() implements RemoveResult {
        }

        record SaveFailed() implements RemoveResult {
        }
    }

    public static AddResult addDimension(ResourceLocation item, String dimensionId) {
        ItemRestriction current = RestrictionManager.get(item);
        if (current == null) {
            return new AddResult.NoRestriction();
        }
        // Exact string match with no trimming or case folding, so ids that differ only in spacing
        // or case count as distinct.
        if (current.dimensions().contains(dimensionId)) {
            return new AddResult.AlreadyPresent();
        }
        // Copied because the record holds an unmodifiable list.
        List<String> dimensions = new ArrayList<>(current.dimensions());
        dimensions.add(dimensionId);
        // The record constructor throws IllegalArgumentException past 64 dimensions, and this
        // method does not catch it.
        ItemRestriction updated = new ItemRestriction(item, current.category(), dimensions, current.message());
        // Any result other than SUCCESS, including LIMIT_EXCEEDED, is reported as SaveFailed.
        if (RestrictionManager.put(updated) != MutationResult.SUCCESS) {
            return new AddResult.SaveFailed();
        }
        return new AddResult.Added(updated);
    }

    // Removing the last dimension returns to the global definition.
    public static RemoveResult removeDimension(ResourceLocation item, String dimensionId) {
        ItemRestriction current = RestrictionManager.get(item);
        if (current == null) {
            return new RemoveResult.NoRestriction();
        }
        List<String> dimensions = new ArrayList<>(current.dimensions());
        // List.remove(Object) drops only the first equal entry and returns whether one was found.
        if (!dimensions.remove(dimensionId)) {
            return new RemoveResult.NotPresent();
        }
        ItemRestriction updated = new ItemRestriction(item, current.category(), dimensions, current.message());
        if (RestrictionManager.put(updated) != MutationResult.SUCCESS) {
            return new RemoveResult.SaveFailed();
        }
        return new RemoveResult.Removed(updated, dimensions.isEmpty());
    }

    private DimensionRestrictionOps() {
    }
}
