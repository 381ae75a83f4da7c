// Stand-in for Minecraft 1.21.1 (FormattedCharSequence): only what ItemTools or the stand-in host calls.
// The game's version visits styled characters; here it only carries its plain text.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text, Style style) {
        return () -> text;
    }
}
