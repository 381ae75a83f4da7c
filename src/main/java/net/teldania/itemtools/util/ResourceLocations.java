/*
 * Parses a raw string into a ResourceLocation, returning null for null or blank input.
 */
package net.teldania.itemtools.util;

import net.minecraft.resources.ResourceLocation;

public final class ResourceLocations {
    private ResourceLocations() {
    }

    public static ResourceLocation tryParse(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        // Malformed ids also yield null here, so callers need only one null check.
        return ResourceLocation.tryParse(raw);
    }
}
