// Stand-in for Minecraft 1.21.1 (the client's player): only what ItemTools or the stand-in host calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import standin.Host;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, ClientPacketListener connection) {
        super(level);
        this.connection = connection;
    }

    @Override
    public void closeContainer() {
        AbstractContainerMenu open = containerMenu;
        super.closeContainer();
        Host host = Host.current();
        ServerPlayer server = host == null ? null : host.player();
        // Instead of sending a close packet, closes the host's server-side menu when it mirrors
        // this one.
        if (open != inventoryMenu && server != null && server.containerMenu.remote == open) {
            server.closeContainer();
        }
        Minecraft.getInstance().setScreen(null);
    }
}
