/*
 * Every twentieth server tick, and only when some BANNED or ILLEGAL restriction exists, walks all
 * online players and runs the purge and relocation passes for each player's current dimension.
 */
package net.teldania.itemtools.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;

/**
 * Schedules banned and illegal restriction enforcement across online players.
 */
@EventBusSubscriber(modid = "itemtools")
public final class RestrictionEnforcementCoordinator {

    private static final int INTERVAL_TICKS = 20;
    /**
     * Counts post-tick events since the last run; this shared static state is touched only by the
     * tick and stop handlers.
     */
    private static int tickCounter;

    private RestrictionEnforcementCoordinator() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;
        // The counter runs from 1 to 20; on reaching 20 it resets and enforcement runs, so the
        // passes are 20 ticks apart.
        if (tickCounter < INTERVAL_TICKS) {
            return;
        }
        tickCounter = 0;

        boolean hasBanned = RestrictionManager.hasCategory(RestrictionCategory.BANNED);
        boolean hasIllegal = RestrictionManager.hasCategory(RestrictionCategory.ILLEGAL);
        if (!hasBanned && !hasIllegal) {
            return;
        }

        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            String dimensionId = player.level().dimension().location().toString();
            if (hasBanned) {
                BannedInventoryEnforcer.purgeBannedItems(player, dimensionId);
                // The open container is purged only when a menu other than the player's own
                // inventory menu is showing.
                if (player.containerMenu != player.inventoryMenu) {
                    BannedContainerEnforcer.purgeOpenContainer(player, player.containerMenu, dimensionId);
                }
            }
            if (hasIllegal) {
                IllegalEquipmentEnforcer.enforce(player, dimensionId);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Resetting lets a server started later in the same process count from zero.
        tickCounter = 0;
    }
}
