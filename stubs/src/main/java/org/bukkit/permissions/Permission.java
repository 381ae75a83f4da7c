// Stand-in for a Bukkit hybrid server's permission layer (Permission): only what ItemTools or the stand-in host calls.
package org.bukkit.permissions;

public class Permission {
    private final String name;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
