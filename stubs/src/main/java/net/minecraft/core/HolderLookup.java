// Stand-in for Minecraft 1.21.1 (HolderLookup): only what ItemTools or the stand-in host calls.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
