// Stand-in for a Bukkit hybrid server's permission layer (Bukkit): only what ItemTools or the stand-in host calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static PluginManager pluginManager;

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        if (pluginManager == null) {
            throw new IllegalStateException("Not a hybrid server: there is no Bukkit server");
        }
        return pluginManager;
    }

    /** The stand-in host sets it for a hybrid server and clears it when the server stops. */
    public static void setPluginManager(PluginManager manager) {
        pluginManager = manager;
    }
}
