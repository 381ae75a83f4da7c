/*
 * Carries the server's answer to a GUI request: a success flag, a translation key and its string
 * arguments, handed to GuiClientNetworking.handleResult on the client.
 */
package net.teldania.itemtools.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GuiResultPayload(boolean success, String translationKey, List<String> arguments)
        implements CustomPacketPayload {
    private static final int MAX_KEY_LENGTH = 128;
    private static final int MAX_ARGUMENT_LENGTH = 256;
    /**
     * At most four arguments per message; GuiActionHandler sends three at most.
     */
    private static final int MAX_ARGUMENTS = 4;

    public static final CustomPacketPayload.Type<GuiResultPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("itemtools", "gui_result"));

    /**
     * The codec enforces each limit: a key over 128 characters, an argument over 256 or more than
     * four arguments fails to encode. Senders must bound them first, as GuiActionHandler.respond
     * does for arguments.
     */
    public static final StreamCodec<ByteBuf, GuiResultPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, GuiResultPayload::success,
            ByteBufCodecs.stringUtf8(MAX_KEY_LENGTH), GuiResultPayload::translationKey,
            ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.stringUtf8(MAX_ARGUMENT_LENGTH), MAX_ARGUMENTS),
            GuiResultPayload::arguments,
            GuiResultPayload::new
    );

    @Override
    public CustomPacketPayload.Type<GuiResultPayload> type() {
        return TYPE;
    }
}
