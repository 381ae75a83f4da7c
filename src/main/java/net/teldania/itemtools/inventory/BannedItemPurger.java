/*
 * Provides the shared removal step and chat messages for banned items. purge clears BANNED,
 * dimension-applicable stacks from any modifiable item handler and records their identifiers in
 * the caller's set without notifying anyone. The caller later passes that set to notifyPlayer, or
 * builds its own detail and calls removalMessage, as the container enforcer does.
 */
package net.teldania.itemtools.inventory;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;
import net.teldania.itemtools.util.CommandFeedback;

public final class BannedItemPurger {

    private BannedItemPurger() {
    }

    /**
     * Each removed identifier is added to removedItems, which the caller owns and which may
     * already hold entries from other sources; duplicates collapse because it is a Set.
     */
    public static void purge(IItemHandlerModifiable handler, String dimensionId, Set<ResourceLocation> removedItems) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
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

            handler.setStackInSlot(slot, ItemStack.EMPTY);
            removedItems.add(itemId);
        }
    }

    public static void notifyPlayer(ServerPlayer player, Set<ResourceLocation> itemIds) {
        // With one identifier the item itself is highlighted; otherwise only the number of types
        // is shown, so two types give the item_types text with 2.
        Component detail = itemIds.size() == 1
                ? CommandFeedback.highlight(itemIds.iterator().next())
                : Component.translatable("notification.itemtools.enforcement.item_types", itemIds.size());

        player.sendSystemMessage(removalMessage(
                detail,
                itemIds.size(),
                Component.translatable("notification.itemtools.enforcement.player_inventory")));
    }

    static Component removalMessage(Component detail, int itemTypeCount, Component location) {
        // The count selects the singular or plural keys; the removed key receives detail, location
        // and the red bold banned word as its arguments, in that order.
        boolean singular = itemTypeCount == 1;
        Component banned = Component.translatable(singular
                        ? "notification.itemtools.enforcement.banned_singular"
                        : "notification.itemtools.enforcement.banned_plural")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD);

        Component message = CommandFeedback.prefixed(Component.translatable(
                singular ? "notification.itemtools.enforcement.removed_singular"
                        : "notification.itemtools.enforcement.removed_plural",
                detail,
                location,
                banned));
        return CommandFeedback.wrap(message);
    }
}
