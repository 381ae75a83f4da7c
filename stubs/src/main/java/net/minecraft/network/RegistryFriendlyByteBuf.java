// Stand-in for Minecraft 1.21.1 (RegistryFriendlyByteBuf): only what ItemTools or the stand-in host calls.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * The registry access is dropped here, unlike the game, which keeps it.
     */
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
    }
}
