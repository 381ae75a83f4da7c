/*
 * Moves ILLEGAL items to the main inventory grid and reports the moves in chat. relocate scans a
 * modifiable item handler, such as an accessory inventory, and for each ILLEGAL stack that applies
 * to the dimension it empties the slot, hands the stack to relocateToMainInventory and records its
 * identifier. The notifyPlayer overloads turn the collected identifiers into one message.
 */
package net.teldania.itemtools.inventory;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;
import net.teldania.itemtools.util.CommandFeedback;

public final class IllegalItemRelocator {

    private IllegalItemRelocator() {
    }

    public static void relocate(IItemHandlerModifiable handler, ServerPlayer player, String dimensionId,
                                Set<ResourceLocation> relocatedItems) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }

            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            ItemRestriction restriction = RestrictionManager.get(itemId);
            if (restriction == null || restriction.category() != RestrictionCategory.ILLEGAL) {
                continue;
            }

            if (!restriction.appliesToDimension(dimensionId)) {
                continue;
            }

            handler.setStackInSlot(slot, ItemStack.EMPTY);
            relocateToMainInventory(player, stack);
            relocatedItems.add(itemId);
        }
    }

    /**
     * Slots 9 to 35 are the main grid above the hotbar; only fully empty slots are used, so a
     * matching partial stack there is not topped up.
     */
    public static void relocateToMainInventory(ServerPlayer player, ItemStack stack) {
        Inventory inventory = player.getInventory();
        // Main inventory slots, excluding hotbar; drop the stack if none is free
        for (int slot = 9; slot < 36; slot++) {
            if (inventory.getItem(slot).isEmpty()) {
                inventory.setItem(slot, stack);
                return;
            }
        }

        // When no empty slot is found, the stack is dropped from the player into the world rather
        // than deleted.
        player.drop(stack, false);
    }

    public static void notifyPlayer(ServerPlayer player, ResourceLocation itemId, ItemRestriction restriction) {
        // Global and dimension-specific restrictions use different keys; both take the highlighted
        // item and the orange bold illegal label.
        String key = restriction.isGlobal()
                ? "notification.itemtools.enforcement.illegal_global"
                : "notification.itemtools.enforcement.illegal_dimension";

        Component illegal = Component.translatable("notification.itemtools.enforcement.illegal_singular")
                .withStyle(style -> style.withColor(TextColor.fromRgb(0xFFA500)).withBold(true));

        Component message = CommandFeedback.prefixed(Component.translatable(
                key,
                CommandFeedback.highlight(itemId),
                illegal
        ));
        player.sendSystemMessage(CommandFeedback.wrap(message));
    }

    public static void notifyPlayer(ServerPlayer player, Set<ResourceLocation> itemIds) {
        // A single identifier gets the detailed per-item message; if its restriction can no longer
        // be found, it falls through to the multiple-item message with a count of 1.
        if (itemIds.size() == 1) {
            ResourceLocation itemId = itemIds.iterator().next();
            ItemRestriction restriction = RestrictionManager.get(itemId);
            if (restriction != null) {
                notifyPlayer(player, itemId, restriction);
                return;
            }
        }

        // If three types were relocated, the illegal_multiple key receives 3 and the plural label.
        Component illegal = Component.translatable("notification.itemtools.enforcement.illegal_plural")
                .withStyle(style -> style.withColor(TextColor.fromRgb(0xFFA500)).withBold(true));
        Component message = CommandFeedback.prefixed(Component.translatable(
                "notification.itemtools.enforcement.illegal_multiple",
                itemIds.size(),
                illegal
        ));
        player.sendSystemMessage(CommandFeedback.wrap(message));
    }
}
