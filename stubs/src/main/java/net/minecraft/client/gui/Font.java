// Stand-in for Minecraft 1.21.1 (client font, 6 px glyphs): only what ItemTools or the stand-in host calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Measures every character as 6 pixels and drops styling when wrapping, unlike Minecraft's font,
 * which uses per-glyph widths and keeps styles.
 */
public class Font {
    public int width(String text) {
        return 6 * text.length();
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / 6)));
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int max = Math.max(1, maxWidth / 6);
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
                    lines.add(line);
                    line = "";
                }
                line = line.isEmpty() ? word : line + " " + word;
                for (; line.length() > max; line = line.substring(max)) {
                    lines.add(line.substring(0, max));
                }
            }
            lines.add(line);
        }
        return lines.stream().map(s -> FormattedCharSequence.forward(s, Style.EMPTY)).toList();
    }
}
