package net.teldania.itemtools.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.itemtools.client.gui.ItemToolsGuiScreen;
import net.teldania.itemtools.client.gui.ItemToolsHubScreen;
import net.teldania.itemtools.network.GuiAction;
import net.teldania.itemtools.network.GuiActionPayload;
import net.teldania.itemtools.network.GuiResultPayload;

/** Client networking side of the admin GUI: sending actions to the server and processing results. */
public final class GuiClientNetworking {

    /** Asks the server to perform an action. {@code null} strings are sent as empty. */
    public static void send(GuiAction action, String item, String dimension, String category) {
        // Empty strings stand in for null because the payload fields are always sent as text; the
        // server must treat "" as absent.
        PacketDistributor.sendToServer(new GuiActionPayload(
            action,
            item != null ? item : "",
            dimension != null ? dimension : "",
            category != null ? category : ""));
    }

    /** Processes the result: translates the message and delegates to the open screen. */
    public static void handleResult(GuiResultPayload payload) {
        // Results that arrive while another screen, or none, is open are dropped silently.
        if (Minecraft.getInstance().screen instanceof ItemToolsGuiScreen screen) {
            // The server sends a translation key and arguments, so the text is localized in the
            // client's language.
            screen.onActionResult(payload.success(),
                Component.translatable(payload.translationKey(), payload.arguments().toArray()));
        }
    }

    /** Opens the main dashboard. */
    public static void openDashboard() {
        Minecraft.getInstance().setScreen(new ItemToolsHubScreen());
    }

    private GuiClientNetworking() {}
}
