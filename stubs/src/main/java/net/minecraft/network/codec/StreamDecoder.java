// Stand-in for Minecraft 1.21.1 (StreamDecoder): only what ItemTools or the stand-in host calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
