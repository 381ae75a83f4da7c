// Stand-in for NeoForge 21.1 / FML (ModList): only what ItemTools or the stand-in host calls.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static ModList instance;
    private final Set<String> modIds;

    private ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    /** The stand-in host's loader sets the loaded mod ids once. */
    public static ModList of(Set<String> modIds) {
        instance = new ModList(Set.copyOf(modIds));
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modTarget) {
        return modIds.contains(modTarget);
    }
}
