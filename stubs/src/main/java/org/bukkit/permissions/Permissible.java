// Stand-in for a Bukkit hybrid server's permission layer (Permissible): only what ItemTools or the stand-in host calls.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
}
