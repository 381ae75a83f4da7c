/*
 * Moves custom recipe data from the server to clients and applies it there. On each player login
 * event, and whenever syncCustomRecipesToAllPlayers is called, the result item of every recipe in
 * CustomRecipeManager is sent as one CustomRecipeSyncPayload. Recipe removals and additions are
 * sent separately as one or more RecipeDeltaPayload batches. On the client, both handlers defer
 * their work to the game thread, where deltas go to ClientRecipeOverride and full syncs replace
 * ClientCustomRecipeCache and refresh an open ItemToolsGuiScreen.
 */
package net.teldania.itemtools.network;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.teldania.itemtools.client.ClientCustomRecipeCache;
import net.teldania.itemtools.client.ClientRecipeOverride;
import net.teldania.itemtools.client.gui.ItemToolsGuiScreen;
import net.teldania.itemtools.recipe.CustomRecipe;
import net.teldania.itemtools.recipe.CustomRecipeManager;

@EventBusSubscriber(modid = "itemtools")
public final class RecipeNetworking {

    public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // Both payload types are registered under protocol version "1" and only in the
        // server-to-client direction.
        PayloadRegistrar registrar = event.registrar("1");

        // 客户端处理服务端发来的 Delta / Sync
        registrar.playToClient(
                RecipeDeltaPayload.TYPE,
                RecipeDeltaPayload.STREAM_CODEC,
                RecipeNetworking::handleOnClient
        );

        registrar.playToClient(
                CustomRecipeSyncPayload.TYPE,
                CustomRecipeSyncPayload.STREAM_CODEC,
                RecipeNetworking::handleSyncOnClient
        );
    }

    // ===== 登录同步 =====

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncCustomRecipesToPlayer(player);
        }
    }

    // ===== delta 同步：分批发送 =====

    /**
     * 分批发送配方删除 + 重新添加，每批最多 1024 条。
     */
    public static void sendDeltaToAllPlayers(List<ResourceLocation> removed, List<RecipeHolder<?>> added,
                                             Iterable<ServerPlayer> players) {
        // With both lists empty nothing is sent, so each later loop sends at least one packet per
        // player.
        if (removed.isEmpty() && added.isEmpty()) return;

        // 分批大小：每批 1024 条配方
        final int BATCH_SIZE = RecipeDeltaPayload.MAX_CHANGES;

        // 按批次发送，正确处理 removed/added 不平衡的情况
        int batchCount = Math.max(
                (removed.size() + BATCH_SIZE - 1) / BATCH_SIZE,
                (added.size() + BATCH_SIZE - 1) / BATCH_SIZE
        );
        for (int i = 0; i < batchCount; i++) {
            // Clamping the start to the list size turns the shorter list into an empty subList in
            // later batches instead of an out-of-range index.
            int removeFrom = Math.min(i * BATCH_SIZE, removed.size());
            int removeTo = Math.min(removeFrom + BATCH_SIZE, removed.size());

            int addFrom = Math.min(i * BATCH_SIZE, added.size());
            int addTo = Math.min(addFrom + BATCH_SIZE, added.size());

            List<ResourceLocation> batchRemoved = removed.subList(removeFrom, removeTo);
            List<RecipeHolder<?>> batchAdded = added.subList(addFrom, addTo);

            RecipeDeltaPayload payload = new RecipeDeltaPayload(batchRemoved, batchAdded);
            // The players Iterable is walked again for every batch, so it must support repeated
            // iteration.
            for (ServerPlayer player : players) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    public static void syncCustomRecipesToPlayer(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, buildSyncPayload());
    }

    public static void syncCustomRecipesToAllPlayers() {
        // Without a running server there is no one to send to, so the call does nothing.
        if (ServerLifecycleHooks.getCurrentServer() == null) return;
        PacketDistributor.sendToAllPlayers(buildSyncPayload());
    }

    private static CustomRecipeSyncPayload buildSyncPayload() {
        // Only each recipe's result stack is sent, not its ingredients or layout.
        return new CustomRecipeSyncPayload(CustomRecipeManager.getAll().stream()
                .map(CustomRecipe::result)
                .toList());
    }

    private RecipeNetworking() {}

    // ===== 客户端处理 =====

    private static void handleOnClient(
            RecipeDeltaPayload payload,
            IPayloadContext context
    ) {
        // enqueueWork runs the change on the client's main thread rather than the network thread
        // that received the packet.
        context.enqueueWork(() -> ClientRecipeOverride.applyDelta(payload.removed(), payload.added()));
    }

    private static void handleSyncOnClient(
            CustomRecipeSyncPayload payload,
            IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            ClientCustomRecipeCache.replaceAll(payload.items());
            // The screen is refreshed only after the cache has been replaced, so it reads the new
            // list.
            if (Minecraft.getInstance().screen instanceof ItemToolsGuiScreen screen) {
                screen.onRecipeSync();
            }
        });
    }
}
