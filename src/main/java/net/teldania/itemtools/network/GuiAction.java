/*
 * Names the actions a client can ask the admin GUI to perform, each bound to the permission node
 * the server checks before running it; the three reload actions share one node.
 */
package net.teldania.itemtools.network;

public enum GuiAction {
    ADD_RESTRICTION("itemtools.add"),
    REMOVE_RESTRICTION("itemtools.remove"),
    ADD_DIMENSION("itemtools.dimension.add"),
    REMOVE_DIMENSION("itemtools.dimension.remove"),
    REMOVE_RECIPE("itemtools.recipe.remove"),
    OPEN_RECIPE_EDITOR("itemtools.recipe"),
    RELOAD_ALL("itemtools.reload"),
    RELOAD_RESTRICTIONS("itemtools.reload"),
    RELOAD_RECIPES("itemtools.reload"),
    UNKNOWN("itemtools.admin");

    private final String permissionNode;

    GuiAction(final String permissionNode) {
        this.permissionNode = permissionNode;
    }

    public String permissionNode() {
        return this.permissionNode;
    }

    /**
     * Matches the exact, case-sensitive constant name and falls back to UNKNOWN, so a bad name
     * from the network decodes to an action instead of throwing as valueOf would.
     */
    public static GuiAction safeValueOf(final String name) {
        for (final GuiAction action : values()) if (action.name().equals(name)) return action;
        return UNKNOWN;
    }
}
