// Stand-in for NeoForge 21.1 (server lifecycle events): only what ItemTools or the stand-in host calls.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerLifecycleEvent extends Event {
    /**
     * Drops server; NeoForge keeps it for getServer.
     */
    public ServerLifecycleEvent(MinecraftServer server) {
    }
}
