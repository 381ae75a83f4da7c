/*
 * Moves ILLEGAL items out of a player's equipped positions when those items are restricted in the
 * player's current dimension. It runs on each dimension change and from the periodic coordinator.
 * enforce checks the hotbar, the four armor slots and the offhand, then Curios and Cosmetic Armor
 * slots, and sends one notice for everything moved. Relocated stacks go to the main inventory
 * grid, or are dropped if that grid is full.
 */
package net.teldania.itemtools.inventory;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;
import net.teldania.itemtools.integration.CosmeticArmorIntegration;
import net.teldania.itemtools.integration.CuriosIntegration;
import net.teldania.itemtools.integration.ModCompat;

@EventBusSubscriber(modid = "itemtools")
public final class IllegalEquipmentEnforcer {

    private IllegalEquipmentEnforcer() {
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        String dimensionId = player.level().dimension().location().toString();
        enforce(player, dimensionId);
    }

    static void enforce(ServerPlayer player, String dimensionId) {
        // Creative-mode players keep illegal items where they are.
        if (player.isCreative()) {
            return;
        }

        Inventory inventory = player.getInventory();
        Set<ResourceLocation> relocatedItems = new LinkedHashSet<>();

        // Hotbar, armor slots and offhand
        for (int slot = 0; slot < 9; slot++) {
            relocateIfIllegal(player, inventory, slot, dimensionId, relocatedItems);
        }
        // In the vanilla Inventory layout slots 36 to 39 are armor and 40 is the offhand; slots 9
        // to 35, the main grid, are skipped because relocated items are moved there.
        for (int slot = 36; slot <= 39; slot++) {
            relocateIfIllegal(player, inventory, slot, dimensionId, relocatedItems);
        }
        relocateIfIllegal(player, inventory, 40, dimensionId, relocatedItems);

        if (ModCompat.CURIOS_LOADED) {
            CuriosIntegration.relocateIllegal(player, dimensionId, relocatedItems);
        }
        if (ModCompat.COSMETIC_ARMOR_LOADED) {
            CosmeticArmorIntegration.relocateIllegal(player, dimensionId, relocatedItems);
        }

        if (!relocatedItems.isEmpty()) {
            IllegalItemRelocator.notifyPlayer(player, relocatedItems);
            player.containerMenu.broadcastFullState();
        }
    }

    private static void relocateIfIllegal(ServerPlayer player, Inventory inventory, int slot, String dimensionId,
                                          Set<ResourceLocation> relocatedItems) {
        ItemStack stack = inventory.getItem(slot);
        if (stack.isEmpty()) {
            return;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ItemRestriction restriction = RestrictionManager.get(itemId);
        // Only ILLEGAL is handled here; BANNED items are deleted by the purge classes instead.
        if (restriction == null || restriction.category() != RestrictionCategory.ILLEGAL) {
            return;
        }

        if (!restriction.appliesToDimension(dimensionId)) {
            return;
        }

        // The slot is emptied before relocation so the same stack is not left in two places;
        // relocateToMainInventory then places or drops that stack object.
        inventory.setItem(slot, ItemStack.EMPTY);
        IllegalItemRelocator.relocateToMainInventory(player, stack);
        relocatedItems.add(itemId);
    }
}
