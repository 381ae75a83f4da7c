/*
 * Runs admin GUI requests on the server and answers each with a GuiResultPayload that names a
 * translation key. handle queues the work through the payload context, checks the action's
 * permission node, throttles reloads per player, then hands off to one helper per action. The
 * helpers check the item id, and where used the category and dimension, against the registries and
 * server levels. They then call RestrictionManager, DimensionRestrictionOps or CustomRecipeManager
 * and turn the outcome into a message. Reload timing sits in a static map keyed by player UUID,
 * which GuiNetworking clears on logout and on server stop.
 */
package net.teldania.itemtools.network;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.teldania.itemtools.data.DimensionRestrictionOps;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;
import net.teldania.itemtools.permission.PermissionUtil;
import net.teldania.itemtools.recipe.CustomRecipe;
import net.teldania.itemtools.recipe.CustomRecipeManager;
import net.teldania.itemtools.recipe.RecipeEditorMenu;
import net.teldania.itemtools.util.MutationResult;

public final class GuiActionHandler {
    /**
     * Minimum gap between reloads by one player, counted in server ticks from getTickCount.
     */
    private static final long RELOAD_COOLDOWN_TICKS = 20L;
    /**
     * Tick of each player's latest reload request; written only inside queued work and emptied by
     * the clear methods.
     */
    private static final Map<UUID, Long> LAST_RELOAD_TICK = new HashMap<>();

    public static void handle(final GuiActionPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Anything other than a server player is dropped without a reply.
            if (!(context.player() instanceof ServerPlayer player)) return;

            final GuiAction action = payload.action();
            final CommandSourceStack source = player.createCommandSourceStack();

            // Permission is checked before the cooldown, so a denied request never records a
            // reload tick. UNKNOWN has its own node, so a sender without it who sends a bad action
            // gets no_permission rather than invalid_action.
            if (!PermissionUtil.hasPermission(source, action.permissionNode())) {
                respond(player, false, "message.itemtools.common.no_permission");
                return;
            }

            // Example: a reload at tick 100 followed by one at tick 115 gives 15 < 20 and is
            // refused. The map now holds 115, so the next request passes only from tick 135.
            if (isReload(action) && isReloadOnCooldown(player)) {
                respond(player, false, "message.itemtools.common.reload_cooldown");
                return;
            }

            switch (action) {
                case ADD_RESTRICTION -> addRestriction(player, payload);
                case REMOVE_RESTRICTION -> removeRestriction(player, payload);
                case ADD_DIMENSION -> addDimension(player, payload);
                case REMOVE_DIMENSION -> removeDimension(player, payload);
                case REMOVE_RECIPE -> removeRecipe(player, payload);
                case OPEN_RECIPE_EDITOR -> openRecipeEditor(player, payload);
                case RELOAD_ALL -> {
                    // Both files are loaded even if the first load fails; success is reported only
                    // when both return true.
                    boolean restrictionsLoaded = RestrictionManager.load();
                    boolean recipesLoaded = CustomRecipeManager.load();
                    respond(player, restrictionsLoaded && recipesLoaded,
                            restrictionsLoaded && recipesLoaded
                                    ? "message.itemtools.reload.all_gui_success"
                                    : "message.itemtools.reload.all_failed"
                    );
                }
                case RELOAD_RESTRICTIONS -> {
                    final boolean loaded = RestrictionManager.load();
                    respond(player, loaded,
                            loaded
                                    ? "message.itemtools.reload.restrictions_success"
                                    : "message.itemtools.reload.restrictions_failed"
                    );
                }
                case RELOAD_RECIPES -> {
                    final boolean loaded = CustomRecipeManager.load();
                    respond(player, loaded,
                            loaded
                                    ? "message.itemtools.reload.recipes_success"
                                    : "message.itemtools.reload.recipes_failed"
                    );
                }
                case UNKNOWN -> respond(player, false, "message.itemtools.common.invalid_action");
            }
        });
    }

    private static void addRestriction(final ServerPlayer player, final GuiActionPayload payload) {
        ResourceLocation item = parseItem(payload.item());
        if (item == null) {
            respond(player, false, "argument.item.id.invalid", payload.item());
            return;
        }
        final RestrictionCategory category = parseCategory(payload.category());
        if (category == null) {
            respond(player, false, "message.itemtools.validation.invalid_category");
            return;
        }
        // A blank dimension makes the restriction global with an empty dimension list. Otherwise
        // the trimmed id must name a level the server has.
        final String dimensionId = payload.dimension().isBlank() ? null : payload.dimension().trim();
        if (dimensionId != null && !isValidDimension(player.server, dimensionId)) {
            respond(player, false, "argument.dimension.invalid", dimensionId);
            return;
        }
        final List<String> dimensions = dimensionId != null ? List.of(dimensionId) : List.of();
        final MutationResult result = RestrictionManager.put(new ItemRestriction(item, category, dimensions, null));
        // Any result other than SUCCESS becomes a limit or save-failed message through
        // respondMutationFailure.
        if (result != MutationResult.SUCCESS) {
            respondMutationFailure(player, result, "restrictions.json");
            return;
        }
        if (dimensionId == null) {
            respond(player, true, "message.itemtools.restrictions.added_global", item.toString(), category.name());
        } else {
            respond(player, true, "message.itemtools.restrictions.added_dimension",
                    item.toString(), category.name(), dimensionId);
        }
    }

    private static void removeRestriction(final ServerPlayer player, final GuiActionPayload payload) {
        ResourceLocation item = parseItem(payload.item());
        if (item == null) {
            respond(player, false, "argument.item.id.invalid", payload.item());
            return;
        }
        // SUCCESS, NOT_FOUND, SAVE_FAILED and LIMIT_EXCEEDED each get their own message here,
        // unlike addRestriction, which folds failures through respondMutationFailure.
        switch (RestrictionManager.remove(item)) {
            case SUCCESS -> respond(player, true, "message.itemtools.restrictions.removed", item.toString());
            case NOT_FOUND -> respond(player, false, "message.itemtools.restrictions.none", item.toString());
            case SAVE_FAILED -> respond(player, false,
                    "message.itemtools.persistence.save_failed", "restrictions.json");
            case LIMIT_EXCEEDED -> respond(player, false,
                    "message.itemtools.persistence.limit_restrictions");
        }
    }

    private static void addDimension(final ServerPlayer player, final GuiActionPayload payload) {
        ResourceLocation item = parseItem(payload.item());
        if (item == null) {
            respond(player, false, "argument.item.id.invalid", payload.item());
            return;
        }
        // Unlike addRestriction, a dimension is required here. An id that is empty after trimming
        // gets the same message as an unknown one.
        final String dimensionId = payload.dimension().trim();
        if (dimensionId.isEmpty() || !isValidDimension(player.server, dimensionId)) {
            respond(player, false, "argument.dimension.invalid", dimensionId);
            return;
        }
        // The result is matched by record type, and only Added is reported as success.
        switch (DimensionRestrictionOps.addDimension(item, dimensionId)) {
            case DimensionRestrictionOps.AddResult.NoRestriction ignored -> respond(player, false,
                    "message.itemtools.restrictions.none_add_gui", item.toString());
            case DimensionRestrictionOps.AddResult.AlreadyPresent ignored -> respond(player, false,
                    "message.itemtools.restrictions.already_dimension", item.toString(), dimensionId);
            case DimensionRestrictionOps.AddResult.Added ignored -> respond(player, true,
                    "message.itemtools.restrictions.added_scope", item.toString(), dimensionId);
            case DimensionRestrictionOps.AddResult.SaveFailed ignored -> respond(player, false,
                    "message.itemtools.persistence.save_failed", "restrictions.json");
        }
    }

    private static void removeDimension(final ServerPlayer player, final GuiActionPayload payload) {
        ResourceLocation item = parseItem(payload.item());
        if (item == null) {
            respond(player, false, "argument.item.id.invalid", payload.item());
            return;
        }
        // The trimmed id goes to DimensionRestrictionOps as given, and the record type it returns
        // picks the message.
        final String dimensionId = payload.dimension().trim();
        switch (DimensionRestrictionOps.removeDimension(item, dimensionId)) {
            case DimensionRestrictionOps.RemoveResult.NoRestriction ignored ->
                    respond(player, false, "message.itemtools.restrictions.none", item.toString());
            case DimensionRestrictionOps.RemoveResult.NotPresent ignored -> respond(player, false,
                    "message.itemtools.restrictions.not_dimension", item.toString(), dimensionId);
            case DimensionRestrictionOps.RemoveResult.Removed removed -> {
                // Both keys get the same two arguments; only the flag carried by Removed chooses
                // between them.
                String key = removed.nowGlobal()
                        ? "message.itemtools.restrictions.removed_dimension_global"
                        : "message.itemtools.restrictions.removed_dimension";
                respond(player, true, key, item.toString(), dimensionId);
            }
            case DimensionRestrictionOps.RemoveResult.SaveFailed ignored -> respond(player, false,
                    "message.itemtools.persistence.save_failed", "restrictions.json");
        }
    }

    private static void removeRecipe(final ServerPlayer player, final GuiActionPayload payload) {
        ResourceLocation item = parseItem(payload.item());
        if (item == null) {
            respond(player, false, "argument.item.id.invalid", payload.item());
            return;
        }
        // Save failures name custom_recipes.json, and hitting the limit uses the recipe-specific
        // message rather than limit_entries.
        switch (CustomRecipeManager.remove(item)) {
            case SUCCESS -> respond(player, true, "message.itemtools.recipes.removed", item.toString());
            case NOT_FOUND -> respond(player, false, "message.itemtools.recipes.not_found", item.toString());
            case SAVE_FAILED -> respond(player, false,
                    "message.itemtools.persistence.save_failed", "custom_recipes.json");
            case LIMIT_EXCEEDED -> respond(player, false,
                    "message.itemtools.persistence.limit_recipes");
        }
    }

    private static void openRecipeEditor(final ServerPlayer player, final GuiActionPayload payload) {
        ResourceLocation item = parseItem(payload.item());
        if (item == null) {
            respond(player, false, "argument.item.id.invalid", payload.item());
            return;
        }
        // The lookup runs here, before the menu is built, and its result goes to prefill together
        // with the item id.
        final CustomRecipe existing = CustomRecipeManager.get(item);
        player.openMenu(new SimpleMenuProvider(
                (containerId, inventory, ignoredPlayer) -> {
                    final RecipeEditorMenu menu = new RecipeEditorMenu(containerId, inventory);
                    menu.prefill(item, existing);
                    return menu;
                },
                Component.translatable("message.itemtools.recipes.editor_title")
        ));
    }

    private static ResourceLocation parseItem(final String raw) {
        // Returns null for blank input, text that does not parse, or an id with no registered
        // item. Surrounding spaces are trimmed first, so " minecraft:stone " is accepted as
        // minecraft:stone.
        if (raw == null || raw.isBlank()) return null;
        ResourceLocation id = ResourceLocation.tryParse(raw.trim());
        return id != null && BuiltInRegistries.ITEM.containsKey(id) ? id : null;
    }

    private static RestrictionCategory parseCategory(final String raw) {
        try {
            // Input is trimmed and upper-cased in the root locale before the exact enum lookup.
            // Blank or unknown text makes valueOf throw IllegalArgumentException, which becomes
            // null.
            return RestrictionCategory.valueOf(raw.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isValidDimension(final MinecraftServer server, final String dimensionId) {
        // Compares full string forms, so the id must include its namespace: "minecraft:the_nether"
        // matches that level's key while "the_nether" does not.
        return server.levelKeys().stream().anyMatch(key -> key.location().toString().equals(dimensionId));
    }

    private static boolean isReload(final GuiAction action) {
        return action == GuiAction.RELOAD_ALL
                || action == GuiAction.RELOAD_RESTRICTIONS
                || action == GuiAction.RELOAD_RECIPES;
    }

    // Records this reload's server tick and reports whether the previous one was too recent
    private static boolean isReloadOnCooldown(final ServerPlayer player) {
        long now = player.server.getTickCount();
        // put stores the new tick even when the request is then refused, so repeated attempts keep
        // pushing the window forward.
        Long previous = LAST_RELOAD_TICK.put(player.getUUID(), now);
        // A player's first reload has no previous tick and is never on cooldown.
        return previous != null && (now - previous) < RELOAD_COOLDOWN_TICKS;
    }

    /**
     * Hooks for GuiNetworking: one entry is dropped on logout and the whole map on server stop, so
     * ticks from an earlier session never count.
     */
    static void clearReloadCooldown(final UUID playerId) {
        LAST_RELOAD_TICK.remove(playerId);
    }

    static void clearReloadCooldowns() {
        LAST_RELOAD_TICK.clear();
    }

    /**
     * Matches GuiResultPayload's limit per argument, so cut-down arguments always fit its codec.
     */
    private static final int MAX_ARGUMENT_LENGTH = 256;

    private static void respond(final ServerPlayer player, final boolean success,
                                 final String translationKey, final String... arguments) {
        // Arguments over the limit keep only their first 256 characters, and shorter ones pass
        // unchanged. Callers here send at most three arguments, within the four the result codec
        // accepts.
        final List<String> boundedArguments = Arrays.stream(arguments)
                .map(s -> s.length() > MAX_ARGUMENT_LENGTH ? s.substring(0, MAX_ARGUMENT_LENGTH) : s)
                .toList();
        PacketDistributor.sendToPlayer(player,
                new GuiResultPayload(success, translationKey, boundedArguments));
    }

    private static void respondMutationFailure(final ServerPlayer player, final MutationResult result,
                                               final String file) {
        // Only LIMIT_EXCEEDED gets the generic limit message. Every other result, NOT_FOUND
        // included, is reported as a save failure of the named file.
        if (result == MutationResult.LIMIT_EXCEEDED) {
            respond(player, false, "message.itemtools.persistence.limit_entries");
        } else {
            respond(player, false, "message.itemtools.persistence.save_failed", file);
        }
    }

    private GuiActionHandler() {}
}
