// Stand-in for NeoForge 21.1 (ItemTooltipEvent): only what ItemTools or the stand-in host calls.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    // The game's constructor also takes the tooltip context and flags.
    public ItemTooltipEvent(ItemStack itemStack, Player entity, List<Component> list) {
        super(entity);
        this.itemStack = itemStack;
        this.toolTip = list;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }
}
