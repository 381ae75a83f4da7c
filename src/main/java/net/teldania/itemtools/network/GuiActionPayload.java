/*
 * Carries one GUI request from client to server: the action plus item, dimension and category as
 * raw strings that GuiActionHandler parses and checks.
 */
package net.teldania.itemtools.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GuiActionPayload(GuiAction action, String item, String dimension, String category)
        implements CustomPacketPayload {
    private static final int MAX_FIELD_LENGTH = 256;

    public static final CustomPacketPayload.Type<GuiActionPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("itemtools", "gui_action"));

    /**
     * The action travels as its constant name, capped at 32 characters, and is decoded through
     * safeValueOf, so an unknown name becomes UNKNOWN. Item and dimension allow up to
     * MAX_FIELD_LENGTH characters and category 32. A longer string fails to encode or decode.
     */
    public static final StreamCodec<ByteBuf, GuiActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(32).map(GuiAction::safeValueOf, GuiAction::name), GuiActionPayload::action,
            ByteBufCodecs.stringUtf8(MAX_FIELD_LENGTH), GuiActionPayload::item,
            ByteBufCodecs.stringUtf8(MAX_FIELD_LENGTH), GuiActionPayload::dimension,
            ByteBufCodecs.stringUtf8(32), GuiActionPayload::category,
            GuiActionPayload::new
    );

    @Override
    public CustomPacketPayload.Type<GuiActionPayload> type() {
        return TYPE;
    }
}
