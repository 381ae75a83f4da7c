/*
 * Describes a change to a set of recipes as two lists, ids of removed recipes and full holders of
 * added ones, sent under the recipe_delta type.
 */
package net.teldania.itemtools.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

public record RecipeDeltaPayload(List<ResourceLocation> removed, List<RecipeHolder<?>> added)
        implements CustomPacketPayload {
    /**
     * Caps each list on its own, so one packet holds up to 1024 removals and 1024 additions; a
     * longer list fails to encode or decode.
     */
    public static final int MAX_CHANGES = 1024;

    public static final CustomPacketPayload.Type<RecipeDeltaPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("itemtools", "recipe_delta"));

    /**
     * Uses RegistryFriendlyByteBuf rather than a plain ByteBuf because RecipeHolder.STREAM_CODEC
     * needs registry access to write recipe contents. Removals go on the wire before additions.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RecipeDeltaPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.collection(ArrayList::new, ResourceLocation.STREAM_CODEC, MAX_CHANGES),
            RecipeDeltaPayload::removed,
            ByteBufCodecs.collection(ArrayList::new, RecipeHolder.STREAM_CODEC, MAX_CHANGES),
            RecipeDeltaPayload::added,
            RecipeDeltaPayload::new
    );

    @Override
    public CustomPacketPayload.Type<RecipeDeltaPayload> type() {
        return TYPE;
    }
}
