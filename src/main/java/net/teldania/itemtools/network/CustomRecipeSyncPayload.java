/*
 * Carries a list of item ids in one custom packet, identified by TYPE and written and read by
 * STREAM_CODEC.
 */
package net.teldania.itemtools.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.teldania.itemtools.recipe.CustomRecipeManager;

public record CustomRecipeSyncPayload(List<ResourceLocation> items) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CustomRecipeSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("itemtools", "custom_recipe_sync"));

    /**
     * The list goes on the wire as a count followed by each id. A count above
     * CustomRecipeManager.MAX_RECIPES makes encoding or decoding fail rather than build an
     * oversized list. Decoded lists are new ArrayLists.
     */
    public static final StreamCodec<ByteBuf, CustomRecipeSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.collection(ArrayList::new, ResourceLocation.STREAM_CODEC, CustomRecipeManager.MAX_RECIPES),
            CustomRecipeSyncPayload::items,
            CustomRecipeSyncPayload::new
    );

    @Override
    public CustomPacketPayload.Type<CustomRecipeSyncPayload> type() {
        return TYPE;
    }
}
