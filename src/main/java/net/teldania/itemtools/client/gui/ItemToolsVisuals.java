package net.teldania.itemtools.client.gui;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Shared colors and drawing helpers for the ItemTools GUI screens. */
public final class ItemToolsVisuals {
    public static final int PANEL = 0xFF161616;
    public static final int HEADER = 0xFF2A2410;
    public static final int BORDER = 0xFFC9A227;
    public static final int TITLE = 0xFFF5DA7A;
    public static final int SUBTITLE = 0xFFB8B8B8;
    public static final int HINT = 0xFF6A6A6A;
    public static final int SUCCESS_BG = 0xFF163A1F;
    public static final int SUCCESS_TEXT = 0xFF7CE38B;
    public static final int ERROR_BG = 0xFF3A1616;
    public static final int ERROR_TEXT = 0xFFE37C7C;
    public static final int OVERLAY = 0x70000000;
    public static final int DIVIDER = 0xFF55501F;
    public static final String WATERMARK = "ExampleAuthor © 2026";

    /**
     * Apply the shared GUI title styling to a localized title.
     *
     * @param text heading content
     * @return heading rendered as an uppercase bold component
     */
    public static Component titleStyle(Component text) {
        // Upper-casing uses the root locale so the result does not depend on the user's language
        // settings. The output is a literal component, so it carries no translation or styling
        // from the input.
        return Component.literal(text.getString().toUpperCase(Locale.ROOT))
                .withStyle(ChatFormatting.BOLD);
    }

    /**
     * Dim the game world behind an ItemTools screen.
     *
     * @param graphics drawing context for the current frame
     * @param width screen width in GUI coordinates
     * @param height screen height in GUI coordinates
     */
    public static void renderOverlay(GuiGraphics graphics, int width, int height) {
        graphics.fill(0, 0, width, height, OVERLAY);
    }

    /**
     * Render a bordered panel shell, title, and watermark.
     *
     * @param graphics drawing context for the current frame
     * @param font font used for the title and watermark
     * @param title already localized screen title
     * @param left panel left edge
     * @param top panel top edge
     * @param width panel width
     * @param height panel height
     * @param headerHeight header band height
     * @param footerHeight footer band height
     */
    public static void renderShell(GuiGraphics graphics, Font font, Component title,
                                   int left, int top, int width, int height,
                                   int headerHeight, int footerHeight) {
        // Drawing order matters: first the panel body, then the header and footer bands on top of
        // it, then the border outline last so it stays visible over them.
        graphics.fill(left, top, left + width, top + height, PANEL);
        graphics.fill(left, top, left + width, top + headerHeight, HEADER);
        graphics.fill(left, top + height - footerHeight,
                left + width, top + height, HEADER);
        graphics.renderOutline(left, top, width, height, BORDER);
        graphics.drawCenteredString(font, titleStyle(title), left + width / 2,
                top + (headerHeight - 8) / 2, TITLE);
        // The watermark is drawn 6 pixels below the panel, outside its bounds.
        graphics.drawCenteredString(font, WATERMARK, left + width / 2,
                top + height + 6, TITLE);
    }

    private ItemToolsVisuals() {
    }
}
