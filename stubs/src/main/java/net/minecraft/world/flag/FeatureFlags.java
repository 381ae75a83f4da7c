// Stand-in for Minecraft 1.21.1 (FeatureFlags): only what ItemTools or the stand-in host calls.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}
