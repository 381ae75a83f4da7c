/*
 * Same flat drawing as DangerButton in a dark grey palette: a filled rectangle that lightens while
 * hovered or focused, with a centred label greyed out when inactive; the private constructor
 * leaves of as the only way to build one.
 */
package net.teldania.itemtools.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Flat button used by the editor screens. */
public final class PanelButton extends Button {
    private static final int COLOR_BASE = 0xFF23272A;
    private static final int COLOR_HOVER = 0xFF343A3E;
    private static final int COLOR_TEXT = 0xFFE0E0E0;

    private PanelButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    public static PanelButton of(int x, int y, int width, int height, Component message, OnPress onPress) {
        return new PanelButton(x, y, width, height, message, onPress);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + getWidth(),
                getY() + getHeight(), isHoveredOrFocused() ? COLOR_HOVER : COLOR_BASE);
        // A 14-high button, like the recipe screen's - and +, gets its text at y + (14 - 8) / 2 =
        // y + 3.
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(),
                getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2,
                active ? COLOR_TEXT : 0xFF808080);
    }
}
