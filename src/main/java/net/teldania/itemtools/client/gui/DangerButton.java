/*
 * Draws a Button as a flat red rectangle with a centred label in place of the default look,
 * keeping Button's click handling and narration; instances come only from of, which has the same
 * signature as PanelButton.of.
 */
package net.teldania.itemtools.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Flat button in a red palette, for back, held and delete actions. */
public final class DangerButton extends Button {
    private static final int COLOR_BASE = 0xFF3A2020;
    private static final int COLOR_HOVER = 0xFF6B2A2A;
    private static final int COLOR_TEXT = 0xFFE0B0B0;

    private DangerButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    public static DangerButton of(int x, int y, int width, int height, Component message, OnPress onPress) {
        return new DangerButton(x, y, width, height, message, onPress);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Hovering and keyboard focus both switch to the lighter red.
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                isHoveredOrFocused() ? COLOR_HOVER : COLOR_BASE);
        // Text top at (height - 8) / 2: a 20-high button draws it at y + 6; inactive buttons get
        // grey text.
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(),
                getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, active ? COLOR_TEXT : 0xFF808080);
    }
}
