/*
 * Declares an empty packet under the id itemtools:open_dashboard; receiving it is the whole
 * message.
 */
package net.teldania.itemtools.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server-to-client request to open the admin dashboard; it carries no data.
 */
public record OpenDashboardPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenDashboardPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("itemtools", "open_dashboard"));

    /**
     * StreamCodec.unit writes no bytes and decodes every packet to this one shared instance, which
     * works because the record has no fields.
     */
    public static final StreamCodec<ByteBuf, OpenDashboardPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenDashboardPayload());

    @Override
    public CustomPacketPayload.Type<OpenDashboardPayload> type() {
        return TYPE;
    }
}
