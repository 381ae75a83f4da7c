// Stand-in for Minecraft 1.21.1 (client drawing, recorded instead of drawn): only what ItemTools or the stand-in host calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Records drawing calls as strings instead of rendering them, keeping only those inside the
 * innermost scissor after the pose transform; text colour is ignored and items appear as their
 * registry key.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> text = new ArrayList<>();
    private final List<String> fills = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /** Host: each text drawn inside the scissor area, as "text @x,y" in screen coordinates. */
    public List<String> drawnText() {
        return text;
    }

    /** Host: each fill drawn inside the scissor area, as "x1,y1 x2,y2 #AARRGGBB". */
    public List<String> fills() {
        return fills;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        int[] a = pose.apply(Math.min(minX, maxX), Math.min(minY, maxY));
        int[] b = pose.apply(Math.max(minX, maxX), Math.max(minY, maxY));
        if (shown(a, b)) {
            fills.add(String.format("%d,%d %d,%d #%08X", a[0], a[1], b[0], b[1], color));
        }
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return text == null ? 0 : record(text, x, y, font.width(text), 8);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawCenteredString(font, text.text(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            record("[" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]", x, y, 16, 16);
        }
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        int[] s = {minX, minY, maxX, maxY};
        int[] outer = scissors.peek();
        if (outer != null) {
            s = new int[] {Math.max(minX, outer[0]), Math.max(minY, outer[1]), Math.min(maxX, outer[2]), Math.min(maxY, outer[3])};
        }
        scissors.push(s);
    }

    /**
     * With no scissor active this throws NoSuchElementException, where Minecraft throws
     * IllegalStateException for the underflow.
     */
    public void disableScissor() {
        scissors.pop();
    }

    private int record(String s, int x, int y, int width, int height) {
        int[] a = pose.apply(x, y);
        if (!s.isEmpty() && shown(a, pose.apply(x + width, y + height))) {
            text.add(s + " @" + a[0] + "," + a[1]);
        }
        return x + width;
    }

    private boolean shown(int[] a, int[] b) {
        int[] s = scissors.peek();
        return s == null || a[0] < s[2] && b[0] > s[0] && a[1] < s[3] && b[1] > s[1];
    }
}
