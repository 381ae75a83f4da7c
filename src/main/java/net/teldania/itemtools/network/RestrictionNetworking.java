/*
 * Keeps each client's copy of the item restrictions equal to the server's RestrictionManager by
 * always sending the complete set, never a change list. The set is built fresh on every send and
 * goes to one player at login or to everyone through syncToAllPlayers. On the client, the received
 * list replaces ClientRestrictionCache on the main thread.
 */
package net.teldania.itemtools.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.teldania.itemtools.client.ClientRestrictionCache;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;

@EventBusSubscriber(modid = "itemtools")
public final class RestrictionNetworking {

    public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                RestrictionSyncPayload.TYPE,
                RestrictionSyncPayload.STREAM_CODEC,
                RestrictionNetworking::handleOnClient
        );
    }

    // ===== 登录同步 =====

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncToPlayer(player);
        }
    }

    // ===== 数据变更后同步 =====

    public static void syncToPlayer(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, buildPayload());
    }

    public static void syncToAllPlayers() {
        // When no server is running, the call returns without sending.
        if (ServerLifecycleHooks.getCurrentServer() == null) return;
        PacketDistributor.sendToAllPlayers(buildPayload());
    }

    private static RestrictionSyncPayload buildPayload() {
        List<RestrictionSyncPayload.Entry> entries = new ArrayList<>();
        // Categories are walked in enum order and their restrictions flattened into one list. Each
        // entry carries its category by enum name, so one item restricted in two categories
        // produces two entries.
        for (RestrictionCategory category : RestrictionCategory.values()) {
            for (ItemRestriction restriction : RestrictionManager.getByCategory(category)) {
                entries.add(new RestrictionSyncPayload.Entry(
                        restriction.item(),
                        category.name(),
                        restriction.dimensions(),
                        restriction.message()
                ));
            }
        }
        return new RestrictionSyncPayload(entries);
    }

    private RestrictionNetworking() {}

    // ===== 客户端处理 =====

    private static void handleOnClient(
            RestrictionSyncPayload payload,
            IPayloadContext context
    ) {
        context.enqueueWork(() -> ClientRestrictionCache.replaceAll(payload.restrictions()));
    }
}
