/*
 * Applies the banned-item purge or the illegal-item relocation to the items a player has equipped
 * through Curios. Both entry points pass a lambda to withHandler, which returns silently when
 * Curios is not loaded or the player has no Curios inventory, and otherwise runs the action on the
 * equipped-curios handler.
 */
package net.teldania.itemtools.integration;

import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.teldania.itemtools.inventory.BannedItemPurger;
import net.teldania.itemtools.inventory.IllegalItemRelocator;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosIntegration {

    private CuriosIntegration() {
    }

    public static void purgeBanned(ServerPlayer player, String dimensionId, Set<ResourceLocation> removedItems) {
        withHandler(player, handler -> BannedItemPurger.purge(handler, dimensionId, removedItems));
    }

    public static void relocateIllegal(ServerPlayer player, String dimensionId, Set<ResourceLocation> relocatedItems) {
        withHandler(player, handler -> IllegalItemRelocator.relocate(handler, player, dimensionId, relocatedItems));
    }

    private static void withHandler(ServerPlayer player, Consumer<IItemHandlerModifiable> action) {
        if (!ModCompat.CURIOS_LOADED) {
            return;
        }

        Optional<ICuriosItemHandler> handlerOpt = CuriosApi.getCuriosInventory(player);
        if (handlerOpt.isEmpty()) {
            return;
        }

        // Only the equipped curios handler is processed, and the caller-owned set collects the
        // identifiers of any items changed.
        action.accept(handlerOpt.get().getEquippedCurios());
    }
}
