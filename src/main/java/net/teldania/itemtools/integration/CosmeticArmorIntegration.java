/*
 * Runs a banned-item purge or an illegal-item relocation over a player's cosmetic armor stacks by
 * handing them, as an item handler, to the shared inventory routines. Both public methods go
 * through withHandler, which does nothing unless the cosmetic armor mod is loaded and has stacks
 * for the player's UUID.
 */
package net.teldania.itemtools.integration;

import java.util.Set;
import java.util.function.Consumer;

import lain.mods.cos.api.CosArmorAPI;
import lain.mods.cos.api.inventory.CAStacksBase;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.teldania.itemtools.inventory.BannedItemPurger;
import net.teldania.itemtools.inventory.IllegalItemRelocator;

public final class CosmeticArmorIntegration {

    private CosmeticArmorIntegration() {
    }

    public static void purgeBanned(ServerPlayer player, String dimensionId, Set<ResourceLocation> removedItems) {
        withHandler(player, handler -> BannedItemPurger.purge(handler, dimensionId, removedItems));
    }

    public static void relocateIllegal(ServerPlayer player, String dimensionId, Set<ResourceLocation> relocatedItems) {
        withHandler(player, handler -> IllegalItemRelocator.relocate(handler, player, dimensionId, relocatedItems));
    }

    /**
     * The mod flag is checked first so CosArmorAPI is never touched when the mod is absent; a null
     * lookup means no stacks exist for this player.
     */
    private static void withHandler(ServerPlayer player, Consumer<IItemHandlerModifiable> action) {
        if (!ModCompat.COSMETIC_ARMOR_LOADED) {
            return;
        }

        CAStacksBase stacks = CosArmorAPI.getCAStacks(player.getUUID());
        if (stacks == null) {
            return;
        }

        action.accept(stacks);
    }
}
