/*
 * Adds a restriction notice to item tooltips on the client, looking the stack's item up in
 * ClientRestrictionCache. With no entity the notice appears only for global restrictions; with
 * one, only when the restriction covers the entity's current dimension. The text is the
 * restriction's own message when set, otherwise a translated default chosen by category, parsed by
 * MessageFormatter and framed by blank lines.
 */
package net.teldania.itemtools.client;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.teldania.itemtools.ItemTools;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.util.MessageFormatter;

/**
 * Shows a message in the tooltip of the restricted items. Client-only handler.
 */
@EventBusSubscriber(modid = ItemTools.MODID, value = Dist.CLIENT)
public final class RestrictionTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        ItemRestriction restriction = ClientRestrictionCache.get(itemId);
        if (restriction == null) {
            return;
        }

        // With no entity there is no dimension to test, so only a global restriction is shown.
        if (event.getEntity() == null) {
            if (!restriction.isGlobal()) {
                return;
            }
        } else if (!restriction.appliesToDimension(event.getEntity().level().dimension().location().toString())) {
            return;
        }

        // A switch expression over an enum must cover every constant, so a new RestrictionCategory
        // needs a case here.
        String message = switch (restriction.category()) {
            case BANNED -> restriction.message() != null
                ? restriction.message()
                : Component.translatable("tooltip.itemtools.restrictions.banned").getString();
            case RESTRICTED -> restriction.message() != null
                ? restriction.message()
                : Component.translatable("tooltip.itemtools.restrictions.restricted").getString();
            case ILLEGAL -> illegalMessage(restriction);
        };

        if (message == null) {
            return;
        }

        // The empty lines above and below set the notice apart from the rest of the tooltip.
        event.getToolTip().add(Component.empty());
        event.getToolTip().add(MessageFormatter.parse(message));
        event.getToolTip().add(Component.empty());
    }

    /**
     * A custom message wins; otherwise the default key depends on whether the restriction is
     * global or limited to dimensions.
     */
    private static String illegalMessage(ItemRestriction restriction) {
        if (restriction.message() != null) {
            return restriction.message();
        }
        String key = restriction.isGlobal()
            ? "tooltip.itemtools.restrictions.illegal_global"
            : "tooltip.itemtools.restrictions.illegal_dimension";
        return Component.translatable(key).getString();
    }

    private RestrictionTooltipHandler() {}
}
