// Stand-in for Minecraft 1.21.1 (ClickEvent): only what ItemTools or the stand-in host calls.
package net.minecraft.network.chat;

public class ClickEvent {
    private final String value;

    /**
     * The action is dropped, unlike the game, which keeps it.
     */
    public ClickEvent(Action action, String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public enum Action {
        RUN_COMMAND, SUGGEST_COMMAND
    }
}
