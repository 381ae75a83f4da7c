// Stand-in for NeoForge 21.1 (PacketDistributor): only what ItemTools or the stand-in host calls.
// In-process delivery between the host's server player and the one client; nothing arrives while it is logged out.
package net.neoforged.neoforge.network;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import standin.Host;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Host host = Host.current();
        boolean connected = host != null && Minecraft.getInstance().player != null && online(host.player());
        send(false, connected ? host.player() : null, payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Host host = Host.current();
        // Only the host's one player can receive; payloads for any other player pass the
        // registration check, then are dropped.
        boolean connected = host != null && host.player() == player && online(player);
        send(true, connected ? Minecraft.getInstance().player : null, payload, payloads);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
                sendToPlayer(player, payload, payloads);
            }
        }
    }

    private static boolean online(ServerPlayer player) {
        return player.server.getPlayerList().getPlayers().contains(player);
    }

    /**
     * Handlers run before this returns; NeoForge sends over the connection and handles later.
     */
    private static void send(boolean toClient, Player receiver, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.deliver(payload, toClient, receiver);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.deliver(more, toClient, receiver);
        }
    }
}
