/*
 * Immutable restriction for one item, holding its category, the dimension ids it is limited to and
 * an optional message, along with the size limits used when loading and editing.
 */
package net.teldania.itemtools.data;

import java.util.List;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public record ItemRestriction(
        ResourceLocation item,
        RestrictionCategory category,
        List<String> dimensions,
        String message) {

    /**
     * Caps the total number of entries. RestrictionManager enforces it; this record does not.
     */
    public static final int MAX_RESTRICTIONS = 8192;
    public static final int MAX_DIMENSIONS = 64;
    /**
     * Checked when dimensions are loaded from the file, not by this constructor.
     */
    public static final int MAX_DIMENSION_LENGTH = 256;
    public static final int MAX_MESSAGE_LENGTH = 1024;

    public ItemRestriction {
        Objects.requireNonNull(item, "item");
        Objects.requireNonNull(category, "category");
        // List.copyOf makes the list unmodifiable, detaches it from the caller's list, and throws
        // on null elements.
        dimensions = List.copyOf(Objects.requireNonNull(dimensions, "dimensions"));
        if (dimensions.size() > MAX_DIMENSIONS) {
            throw new IllegalArgumentException("Too many dimensions: " + dimensions.size());
        }
        // The message may be null; only its length is checked.
        if (message != null && message.length() > MAX_MESSAGE_LENGTH) {
            throw new IllegalArgumentException("Message is too long: " + message.length());
        }
    }

    /**
     * An empty list means the restriction is global, so appliesToDimension returns true for any
     * id.
     */
    public boolean isGlobal() {
        return dimensions.isEmpty();
    }

    public boolean appliesToDimension(String dimensionId) {
        return isGlobal() || dimensions.contains(dimensionId);
    }
}
