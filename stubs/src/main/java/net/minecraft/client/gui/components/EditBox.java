// Stand-in for Minecraft 1.21.1 (client GUI text field): only what ItemTools or the stand-in host calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Single-line text field that inserts filtered text at the cursor up to maxLength and reports each
 * change to the responder; unlike Minecraft, it has no selection, filter or editable flag.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private void onValueChange(String newText) {
        if (responder != null) {
            responder.accept(newText);
        }
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        onValueChange(value);
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursorPos = Math.min(cursorPos, length);
            onValueChange(value);
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /**
     * The select flag is ignored because no selection is kept.
     */
    public void moveCursorToEnd(boolean select) {
        cursorPos = value.length();
    }

    public void insertText(String textToWrite) {
        StringBuilder s = new StringBuilder();
        textToWrite.chars().filter(c -> c != '§' && c >= ' ' && c != 127).forEach(c -> s.append((char) c));
        int room = maxLength - value.length();
        if (room > 0) {
            String add = s.length() > room ? s.substring(0, room) : s.toString();
            value = value.substring(0, cursorPos) + add + value.substring(cursorPos);
            cursorPos += add.length();
            onValueChange(value);
        }
    }

    private boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || codePoint == '§' || codePoint < ' ' || codePoint == 127) {
            return false;
        }
        insertText(Character.toString(codePoint));
        return true;
    }

    /**
     * Only Backspace is handled, unlike Minecraft, which also handles Delete, the arrows, Home,
     * End and clipboard keys.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput() || keyCode != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (cursorPos > 0) {
            value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
            cursorPos--;
            onValueChange(value);
        }
        return true;
    }

    private int displayPos() {
        return Math.max(0, cursorPos - (width - 8) / 6);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        cursorPos = Math.min(value.length(), displayPos() + Math.max(0, (int) (mouseX - getX() - 4) / 6));
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        int textY = getY() + (height - 8) / 2;
        if (hint != null && value.isEmpty() && !isFocused()) {
            guiGraphics.drawString(font, hint, getX() + 4, textY, 0xFF707070);
        } else {
            String shown = font.plainSubstrByWidth(value.substring(displayPos()), width - 8);
            guiGraphics.drawString(font, shown, getX() + 4, textY, 0xFFE0E0E0);
        }
    }
}
