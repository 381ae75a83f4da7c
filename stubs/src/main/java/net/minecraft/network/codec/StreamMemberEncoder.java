// Stand-in for Minecraft 1.21.1 (StreamMemberEncoder): only what ItemTools or the stand-in host calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
