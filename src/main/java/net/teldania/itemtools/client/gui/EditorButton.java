package net.teldania.itemtools.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Flat button used by the editor screens. */
public final class EditorButton extends Button {
    private static final int COLOR_BASE = 0xFF23272A;
    private static final int COLOR_HOVER = 0xFF343A3E;
    private static final int COLOR_TEXT = 0xFFE0E0E0;

    private EditorButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, f_252438_);
    }

    public static EditorButton of(int x, int y, int width, int height, Component message, OnPress onPress) {
        return new EditorButton(x, y, width, height, message, onPress);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(),
                m_252907_() + m_93694_(), m_198029_() ? COLOR_HOVER : COLOR_BASE);
        // The vertical centring assumes an 8-pixel glyph height.
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(),
                m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2,
                f_93623_ ? COLOR_TEXT : 0xFF808080);
    }
}
