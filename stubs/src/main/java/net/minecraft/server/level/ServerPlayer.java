// Stand-in for Minecraft 1.21.1 (ServerPlayer): only what ItemTools or the stand-in host calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import standin.ClientHost;
import standin.Host;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final List<ItemStack> dropped = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;

    // The game's constructor also takes a GameProfile and ClientInformation.
    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    private boolean online() {
        return server.getPlayerList().getPlayers().contains(this);
    }

    public void setServerLevel(ServerLevel level) {
        setLevel(level);
    }

    public boolean setGameMode(GameType gameMode) {
        // The game also updates abilities, notifies the client and can refuse the change, but this
        // stub only stores the mode.
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        return changed;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public CommandSourceStack createCommandSourceStack() {
        Host host = Host.current();
        // The game takes the permission level and name from the player, but this stub uses the
        // host's op level (0 without a host) and a fixed name.
        return new CommandSourceStack(server, this, (ServerLevel) level(), host == null ? 0 : host.opLevel(),
                this::sendSystemMessage, "Dev");
    }

    public void sendSystemMessage(Component component) {
        Host host = Host.current();
        if (host != null && host.player() == this && online()) {
            host.chat().add(component.getString());
        }
    }

    public OptionalInt openMenu(MenuProvider menu) {
        if (menu == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu created = menu.createMenu(containerCounter, getInventory(), this);
        if (created == null) {
            return OptionalInt.empty();
        }
        if (online()) {
            ClientHost.openMenuScreen(created, menu.getDisplayName());
        }
        containerMenu = created;
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, created));
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (containerMenu != inventoryMenu) {
            doCloseContainer();
            if (online()) {
                ClientHost.menuClosedByServer();
            }
        }
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public ItemEntity drop(ItemStack droppedItem, boolean traceItem) {
        if (droppedItem.isEmpty()) {
            return null;
        }
        dropped.add(droppedItem);
        // The game places the entity at the player's eyes with throw motion, but this stub puts it
        // at 0,0,0 and records the stack.
        return new ItemEntity(level(), 0, 0, 0, droppedItem);
    }

    /** The stand-in host's record of every stack this player dropped. */
    public List<ItemStack> dropped() {
        return dropped;
    }
}
