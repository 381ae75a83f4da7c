/*
 * Records once, at class load, whether the Curios and Cosmetic Armor mods are present.
 */
package net.teldania.itemtools.integration;

import net.neoforged.fml.ModList;

public final class ModCompat {

    public static final boolean CURIOS_LOADED = ModList.get().isLoaded("curios");
    public static final boolean COSMETIC_ARMOR_LOADED = ModList.get().isLoaded("cosmeticarmorreworked");

    private ModCompat() {
    }
}
