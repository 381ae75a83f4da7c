// The stand-in host's client half: login/logout, menu screens, tooltips, screen dump and input to the open screen.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.lwjgl.glfw.GLFW;

public final class ClientHost {
    private static Host host;

    private ClientHost() {
    }

    private static Minecraft mc() {
        return Minecraft.getInstance();
    }

    /** Joins host's player: client connection (levels, a copy of the server's live recipes), level, player. */
    public static void login(Host host) {
        ClientHost.host = host;
        // Recipes are copied from the server's manager; a real client receives them from the
        // server in a packet.
        ClientPacketListener connection = new ClientPacketListener(host.server().levelKeys(),
                RecipeManager.copyOf(host.server().getRecipeManager()));
        enter(connection, host.player().level().dimension());
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** The player moved to another level: a new client level and player on the same connection, screen closed. */
    public static void changeDimension(ResourceKey<Level> dimension) {
        if (mc().player != null) {
            mc().setScreen(null);
            enter(mc().player.connection, dimension);
        }
    }

    private static void enter(ClientPacketListener connection, ResourceKey<Level> dimension) {
        mc().level = new ClientLevel(connection, dimension);
        mc().player = new LocalPlayer(mc().level, connection);
        syncInventory();
    }

    public static void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc().setScreen(null);
        mc().player = null;
        mc().level = null;
    }

    /** Copies the server player's inventory slots into the client player's own inventory. */
    public static void syncInventory() {
        LocalPlayer player = mc().player;
        if (player != null && host != null && host.player() != null) {
            Inventory from = host.player().getInventory();
            for (int i = 0; i < from.getContainerSize(); i++) {
                // Slots are copied straight across; a real client gets them in inventory packets
                // from the server.
                player.getInventory().setItem(i, from.getItem(i).copy());
            }
        }
    }

    /** The server opened serverMenu: builds and links the client copy, then shows its registered screen if any. */
    public static void openMenuScreen(AbstractContainerMenu serverMenu, Component title) {
        LocalPlayer player = mc().player;
        if (player == null) {
            return;
        }
        AbstractContainerMenu menu = serverMenu.getType().create(serverMenu.containerId, player.getInventory());
        serverMenu.remote = menu;
        for (int i = 0; i < Math.min(menu.slots.size(), serverMenu.slots.size()); i++) {
            menu.slots.get(i).set(serverMenu.slots.get(i).getItem().copy());
        }
        player.containerMenu = menu;
        Screen screen = MenuScreens.screenFor(menu, player.getInventory(), title);
        if (screen != null) {
            mc().setScreen(screen);
        }
    }

    /** The server closed the open menu: the client drops its copy and the screen showing it. */
    public static void menuClosedByServer() {
        LocalPlayer player = mc().player;
        if (player != null && player.containerMenu != player.inventoryMenu) {
            AbstractContainerMenu open = player.containerMenu;
            player.containerMenu = player.inventoryMenu;
            if (mc().screen instanceof MenuAccess<?> access && access.getMenu() == open) {
                mc().setScreen(null);
            }
        }
    }

    public static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, mc().player, lines));
        return lines.stream().map(Component::getString).toList();
    }

    /** Title, each widget (label, x, y, width, height, shown, active), then the text drawn at mouse (-1, -1). */
    public static List<String> screenDump() {
        Screen screen = mc().screen;
        if (screen == null) {
            return List.of("no screen");
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0);
        List<String> out = new ArrayList<>(List.of("screen " + screen.getTitle().getString()));
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget w) {
                out.add(String.format("%s \"%s\"%s %d,%d %dx%d %s %s%s", w.getClass().getSimpleName(),
                        w.getMessage().getString(), w instanceof EditBox box ? " = \"" + box.getValue() + "\"" : "",
                        w.getX(), w.getY(), w.getWidth(), w.getHeight(), w.visible ? "shown" : "hidden",
                        w.active ? "active" : "inactive", w.isFocused() ? " focused" : ""));
            }
        }
        graphics.drawnText().forEach(t -> out.add("text " + t));
        return out;
    }

    public static void click(double x, double y, int button) {
        // Renders once at the click point first, as no frame loop runs here; the real client
        // renders every frame, which sets hover state.
        screen().render(new GuiGraphics(), (int) x, (int) y, 0);
        screen().mouseClicked(x, y, button);
    }

    public static void type(String text) {
        for (char c : text.toCharArray()) {
            screen().charTyped(c, 0);
        }
    }

    public static void key(String name) {
        int key = switch (name) {
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            default -> throw new IllegalArgumentException("Unknown key: " + name + " (enter, escape, backspace or tab)");
        };
        screen().keyPressed(key, 0, 0);
    }

    public static void scroll(double x, double y, double amount) {
        screen().mouseScrolled(x, y, 0, amount);
    }

    private static Screen screen() {
        if (mc().screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return mc().screen;
    }
}
