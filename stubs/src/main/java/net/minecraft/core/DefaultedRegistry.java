// Stand-in for Minecraft 1.21.1 (DefaultedRegistry): only what ItemTools or the stand-in host calls.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
