/*
 * Defines the restriction sync packet and its wire format. The packet holds a flat list of
 * entries, each with an item id, a category name, a dimension list and an optional message. Fixed
 * length and count limits are applied to each field.
 */
package net.teldania.itemtools.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.teldania.itemtools.data.ItemRestriction;

/**
 * 服务端 → 客户端：同步所有限制数据。
 */
public record RestrictionSyncPayload(List<Entry> restrictions) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RestrictionSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "itemtools", "restriction_sync"));

    /**
     * Fields are written in this order: item id, category, dimensions capped at MAX_DIMENSIONS
     * strings of at most MAX_DIMENSION_LENGTH, then the message.
     */
    private static final StreamCodec<ByteBuf, Entry> ENTRY_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC,
            Entry::item,
            ByteBufCodecs.stringUtf8(16),
            Entry::category,
            ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.stringUtf8(ItemRestriction.MAX_DIMENSION_LENGTH),
                    ItemRestriction.MAX_DIMENSIONS),
            Entry::dimensions,
            ByteBufCodecs.optional(ByteBufCodecs.stringUtf8(ItemRestriction.MAX_MESSAGE_LENGTH)),
            e -> Optional.ofNullable(e.message()),
            (item, category, dimensions, message) -> new Entry(item, category, dimensions, message.orElse(null))
    );

    public static final StreamCodec<ByteBuf, RestrictionSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.collection(ArrayList::new, ENTRY_CODEC, ItemRestriction.MAX_RESTRICTIONS),
                    RestrictionSyncPayload::restrictions,
                    RestrictionSyncPayload::new
            );

    public record Entry(ResourceLocation item, String category,
                        List<String> dimensions, String message) {}

    @Override
    public Type<RestrictionSyncPayload> type() {
        return TYPE;
    }
}
