/*
 * Clears banned items from a player's inventory, then from Curios and Cosmetic Armor slots when
 * those mods are loaded, and sends one message covering everything removed. It is package-private
 * and driven by the periodic coordinator with the player's current dimension.
 */
package net.teldania.itemtools.inventory;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;
import net.teldania.itemtools.integration.CosmeticArmorIntegration;
import net.teldania.itemtools.integration.CuriosIntegration;
import net.teldania.itemtools.integration.ModCompat;

public final class BannedInventoryEnforcer {

    private BannedInventoryEnforcer() {
    }

    static void purgeBannedItems(ServerPlayer player, String dimensionId) {
        if (player.isCreative()) {
            return;
        }

        Set<ResourceLocation> purgedItems = new LinkedHashSet<>();
        Inventory inventory = player.getInventory();
        // Walks every slot the Inventory container reports, which covers the main grid, armor and
        // offhand, not only the hotbar.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }

            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            ItemRestriction restriction = RestrictionManager.get(itemId);
            if (restriction == null || restriction.category() != RestrictionCategory.BANNED) {
                continue;
            }

            if (!restriction.appliesToDimension(dimensionId)) {
                continue;
            }

            inventory.setItem(slot, ItemStack.EMPTY);
            purgedItems.add(itemId);
        }

        if (ModCompat.CURIOS_LOADED) {
            // The same set is passed on, so items purged from accessory slots are counted and
            // reported together with the inventory's.
            CuriosIntegration.purgeBanned(player, dimensionId, purgedItems);
        }

        if (ModCompat.COSMETIC_ARMOR_LOADED) {
            CosmeticArmorIntegration.purgeBanned(player, dimensionId, purgedItems);
        }

        if (!purgedItems.isEmpty()) {
            BannedItemPurger.notifyPlayer(player, purgedItems);
            // Resending the full menu state makes the client stop showing the cleared stacks.
            player.containerMenu.broadcastFullState();
        }
    }
}
