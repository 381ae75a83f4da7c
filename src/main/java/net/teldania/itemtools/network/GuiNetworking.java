/*
 * Binds the GUI packets to the network layer and keeps the server-side reload cooldown state from
 * outliving players and server sessions. onRegisterPayloadHandlers pairs each payload type with
 * its codec and handler. GuiActionPayload feeds GuiActionHandler on the server, while result and
 * dashboard payloads drive GuiClientNetworking on the client. The annotated listeners clear
 * GuiActionHandler's cooldown map when a player logs out or the server stops.
 */
package net.teldania.itemtools.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.teldania.itemtools.client.GuiClientNetworking;

@EventBusSubscriber(modid = "itemtools")
public final class GuiNetworking {
    public static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event) {
        // "2" is the protocol version for this registrar; client and server must agree on it for
        // these payloads to be accepted.
        PayloadRegistrar registrar = event.registrar("2");
        // The action and recipe editor payloads travel client to server; the others are server to client.
        registrar.playToServer(GuiActionPayload.TYPE, GuiActionPayload.STREAM_CODEC, GuiActionHandler::handle);
        registrar.playToServer(RecipeEditorPayload.TYPE, RecipeEditorPayload.STREAM_CODEC, RecipeEditorPayload::handle);
        registrar.playToClient(GuiResultPayload.TYPE, GuiResultPayload.STREAM_CODEC, GuiNetworking::handleResultOnClient);
        registrar.playToClient(OpenDashboardPayload.TYPE, OpenDashboardPayload.STREAM_CODEC, GuiNetworking::handleOpenDashboardOnClient);
    }

    /**
     * Sends the open-dashboard signal to one player; the client opens the screen in
     * handleOpenDashboardOnClient.
     */
    public static void sendOpenDashboard(final ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new OpenDashboardPayload());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        // Only server players have cooldown entries, so logout events for other entities are
        // ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            GuiActionHandler.clearReloadCooldown(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onServerStopped(final ServerStoppedEvent event) {
        GuiActionHandler.clearReloadCooldowns();
    }

    private static void handleResultOnClient(final GuiResultPayload payload, final IPayloadContext context) {
        // Work is queued through the context so that GuiClientNetworking runs on the client's main
        // thread; the dashboard handler below does the same.
        context.enqueueWork(() -> GuiClientNetworking.handleResult(payload));
    }

    private static void handleOpenDashboardOnClient(final OpenDashboardPayload payload, final IPayloadContext context) {
        context.enqueueWork(GuiClientNetworking::openDashboard);
    }

    private GuiNetworking() {}
}
