package net.teldania.itemtools.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.teldania.itemtools.data.RestrictionCategory;

/**
 * Builds the styled chat components used in command replies.
 */
public final class CommandFeedback {

    /** Illegal = orange, distinct from restricted's yellow. */
    private static final int ILLEGAL_ORANGE = 0xFFA500;
    private static final String BULLET = "▪";

    private CommandFeedback() {}

    /** Put chat on a fresh line: {@code \n + body + \n}. */
    public static Component wrap(Component body) {
        return Component.literal("\n").append(body).append("\n");
    }

    /**
     * Wraps body in white so it does not inherit the gray of the outer bracket component; parts of
     * body keep their own colours.
     */
    public static MutableComponent prefixed(Component body) {
        return Component.literal("[").withStyle(ChatFormatting.GRAY)
                .append(Component.literal("ITEMTOOLS").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .append(Component.literal("] - ").withStyle(ChatFormatting.GRAY))
                .append(Component.empty().withStyle(ChatFormatting.WHITE).append(body));
    }

    /**
     * A detail/info line: a red {@code ▪}, then the label+value in white; nested components keep their own
     * colours.
     */
    public static MutableComponent bullet(Component labelAndValue) {
        return Component.literal(BULLET + " ").withStyle(ChatFormatting.RED)
                .append(labelAndValue.copy().withStyle(ChatFormatting.WHITE));
    }

    /**
     * A value that stands out in a message, as a yellow {@code Component.literal}.
     */
    public static MutableComponent highlight(Object value) {
        // String.valueOf makes a null value show as the text "null" instead of throwing.
        return Component.literal(String.valueOf(value)).withStyle(ChatFormatting.YELLOW);
    }

    /**
     * A category name in its colour (Banned red, Illegal orange, Restricted yellow) and always bold.
     */
    public static MutableComponent category(RestrictionCategory category) {
        // The switch expression must cover every category, so adding a category without a colour
        // here fails to compile.
        Style colour = switch (category) {
            case BANNED -> Style.EMPTY.withColor(ChatFormatting.RED);
            case ILLEGAL -> Style.EMPTY.withColor(ILLEGAL_ORANGE);
            case RESTRICTED -> Style.EMPTY.withColor(ChatFormatting.YELLOW);
        };
        return Component.translatable(TranslationKeys.category(category)).setStyle(colour.withBold(true));
    }
}
