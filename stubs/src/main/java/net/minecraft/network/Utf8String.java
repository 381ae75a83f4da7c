// Stand-in for Minecraft 1.21.1 (Utf8String): only what ItemTools or the stand-in host calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import java.nio.charset.StandardCharsets;

public class Utf8String {
    public static String read(ByteBuf buffer, int maxLength) {
        int bytes = VarInt.read(buffer);
        if (bytes < 0 || bytes > ByteBufUtil.utf8MaxBytes(maxLength)) {
            // The game throws Netty's DecoderException here, but this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("Encoded string of " + bytes + " bytes is out of bounds for max length " + maxLength);
        }
        if (bytes > buffer.readableBytes()) throw new IllegalArgumentException("Not enough bytes for a string of " + bytes + " bytes");
        String value = buffer.toString(buffer.readerIndex(), bytes, StandardCharsets.UTF_8);
        buffer.skipBytes(bytes);
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String of " + value.length() + " characters is longer than the maximum " + maxLength);
        }
        return value;
    }

    public static void write(ByteBuf buffer, CharSequence value, int maxLength) {
        if (value.length() > maxLength) {
            // The game throws Netty's EncoderException here, but this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("String of " + value.length() + " characters is longer than the maximum " + maxLength);
        }
        byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
        VarInt.write(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }
}
