// Stand-in for Minecraft 1.21.1 (FormattedText): only what ItemTools or the stand-in host calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
