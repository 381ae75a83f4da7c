package net.teldania.itemtools.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Turns a restriction's custom message into styled text: Minecraft's {@code &} formatting codes
 * become the matching ChatFormatting, all other text stays literal.
 */
public final class MessageFormatter {

    private MessageFormatter() {}

    /**
     * Example: "&cNo &lTNT" gives "No " in red and "TNT" in red bold.
     */
    public static Component parse(String raw) {
        MutableComponent result = Component.empty();
        Style style = Style.EMPTY;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // A code needs a following character, so a trailing & or & with an unknown code such
            // as &q stays literal text.
            ChatFormatting code = raw.charAt(i) == '&' && i + 1 < raw.length()
                    ? ChatFormatting.getByCode(raw.charAt(i + 1))
                    : null;
            if (code == null) {
                text.append(raw.charAt(i));
                continue;
            }
            // Earlier text is flushed with the old style before the style changes.
            flush(result, text, style);
            // As in the game, a colour code also ends bold, italic and the other decorations.
            style = style.applyLegacyFormat(code);
            // This skips the code character.
            i++;
        }
        flush(result, text, style);
        return result;
    }

    /**
     * Empty runs are dropped, so consecutive codes add no empty siblings.
     */
    private static void flush(MutableComponent result, StringBuilder text, Style style) {
        if (!text.isEmpty()) {
            result.append(Component.literal(text.toString()).setStyle(style));
            text.setLength(0);
        }
    }
}
