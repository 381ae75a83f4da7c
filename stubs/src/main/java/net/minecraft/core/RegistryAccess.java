// Stand-in for Minecraft 1.21.1 (RegistryAccess): only what ItemTools or the stand-in host calls.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
