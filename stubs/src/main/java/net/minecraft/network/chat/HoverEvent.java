// Stand-in for Minecraft 1.21.1 (HoverEvent): only what ItemTools or the stand-in host calls.
package net.minecraft.network.chat;

public class HoverEvent {
    /**
     * Action and value are dropped, unlike the game, which keeps both.
     */
    public <T> HoverEvent(Action<T> action, T value) {
    }

    public static class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();

        private Action() {
        }
    }
}
