// Stand-in for Minecraft 1.21.1 (GameType): only what ItemTools or the stand-in host calls.
package net.minecraft.world.level;

public enum GameType {
    /**
     * Adventure and spectator are absent here, unlike the game.
     */
    SURVIVAL, CREATIVE
}
