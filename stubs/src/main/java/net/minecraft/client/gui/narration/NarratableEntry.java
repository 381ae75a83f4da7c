// Stand-in for Minecraft 1.21.1 (client GUI; narration is not modelled): only what ItemTools or the stand-in host calls.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
