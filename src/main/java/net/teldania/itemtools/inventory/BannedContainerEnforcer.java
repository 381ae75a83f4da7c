/*
 * Deletes banned items from the non-player slots of an open container menu and tells the player
 * what was removed. It runs when a server player opens a container, and the periodic coordinator
 * also calls it while a non-inventory menu is open. Each slot's item is looked up in
 * RestrictionManager; only BANNED entries that apply to the current dimension are cleared, and
 * their identifiers are gathered into one summary message.
 */
package net.teldania.itemtools.inventory;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;
import net.teldania.itemtools.util.CommandFeedback;

@EventBusSubscriber(modid = "itemtools")
public final class BannedContainerEnforcer {

    private BannedContainerEnforcer() {
    }

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        String dimensionId = player.level().dimension().location().toString();
        purgeOpenContainer(player, event.getContainer(), dimensionId);
    }

    public static void purgeOpenContainer(ServerPlayer player, AbstractContainerMenu menu, String dimensionId) {
        // Creative-mode players are exempt, so nothing is cleared or reported for them.
        if (player.isCreative()) {
            return;
        }

        Container playerInventory = player.getInventory();
        // LinkedHashSet keeps each item type once, in the order first found, so the single-item
        // message names the first removed type.
        Set<ResourceLocation> removedItems = new LinkedHashSet<>();

        for (Slot slot : menu.slots) {
            // Slots backed by the player's own inventory are left alone; this method purges only
            // the container's own slots.
            if (slot.container == playerInventory) {
                continue;
            }

            ItemStack stack = slot.getItem();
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

            slot.set(ItemStack.EMPTY);
            removedItems.add(itemId);
        }

        if (!removedItems.isEmpty()) {
            // Send the cleared slots to the client
            menu.broadcastChanges();

            // A single removed type is named directly; if three types were removed, the message
            // shows the count 3 instead.
            Component detail = removedItems.size() == 1
                    ? CommandFeedback.highlight(removedItems.iterator().next())
                    : Component.translatable("notification.itemtools.enforcement.item_types", removedItems.size());

            player.sendSystemMessage(BannedItemPurger.removalMessage(
                    detail,
                    removedItems.size(),
                    Component.translatable("notification.itemtools.enforcement.container")));
        }
    }
}
