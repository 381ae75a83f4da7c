package net.teldania.itemtools.util;

import java.util.Locale;

import net.teldania.itemtools.data.RestrictionCategory;

/** Translation keys shared between Java code and the language files. */
public final class TranslationKeys {

    /** Vanilla's generic "Back" label. */
    public static final String MINECRAFT_BACK = "gui.back";
    /** Vanilla's invalid-dimension argument error. */
    public static final String MINECRAFT_INVALID_DIMENSION = "argument.dimension.invalid";
    /** Vanilla's invalid-item-id error. */
    public static final String MINECRAFT_INVALID_ITEM = "argument.item.id.invalid";

    private TranslationKeys() {}

    public static String category(RestrictionCategory category) {
        // Built from the lower-cased enum name with Locale.ROOT, so BANNED always maps to
        // "message.itemtools.category.banned" whatever the system locale is; the language files
        // need one key per constant.
        return "message.itemtools.category." + category.name().toLowerCase(Locale.ROOT);
    }

    /** The shared {@code gui.itemtools.common.*} field-default labels: example vs optional-example. */
    public static String fieldExample(boolean optionalField) {
        // Both keys must exist in the language files.
        return optionalField ? "gui.itemtools.common.optional_example" : "gui.itemtools.common.example";
    }
}
