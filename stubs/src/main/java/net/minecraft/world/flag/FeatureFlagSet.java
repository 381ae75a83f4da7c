// Stand-in for Minecraft 1.21.1 (FeatureFlagSet): only what ItemTools or the stand-in host calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
