// Stand-in for Minecraft 1.21.1 (StreamEncoder): only what ItemTools or the stand-in host calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
