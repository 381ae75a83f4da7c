// Stand-in for a Bukkit hybrid server's permission layer (PluginManager): only what ItemTools or the stand-in host calls.
package org.bukkit.plugin;

import org.bukkit.permissions.Permission;

public interface PluginManager {
    Permission getPermission(String name);

    void addPermission(Permission perm);
}
