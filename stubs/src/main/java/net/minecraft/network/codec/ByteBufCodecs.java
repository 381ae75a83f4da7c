// Stand-in for Minecraft 1.21.1 (ByteBufCodecs): only what ItemTools or the stand-in host calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.Collection;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buffer, value) -> Utf8String.write(buffer, value, maxLength),
                buffer -> Utf8String.read(buffer, maxLength));
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buffer, value) -> {
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buffer, v));
        }, buffer -> buffer.readBoolean() ? Optional.of(codec.decode(buffer)) : Optional.empty());
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
            IntFunction<C> factory, StreamCodec<? super B, V> codec, int maxSize) {
        return StreamCodec.of((buffer, values) -> {
            // The game throws Netty's EncoderException for too many elements, but this stub throws
            // IllegalArgumentException.
            if (values.size() > maxSize) throw new IllegalArgumentException(values.size() + " elements exceed the maximum of " + maxSize);
            VarInt.write(buffer, values.size());
            for (V value : values) codec.encode(buffer, value);
        }, buffer -> {
            int size = VarInt.read(buffer);
            // The game throws Netty's DecoderException for too many elements, but this stub throws
            // IllegalArgumentException.
            if (size < 0 || size > maxSize) throw new IllegalArgumentException(size + " elements exceed the maximum of " + maxSize);
            C values = factory.apply(Math.min(size, 65536));
            for (int i = 0; i < size; i++) values.add(codec.decode(buffer));
            return values;
        });
    }
}
