/*
 * Registers the /itemtools command tree and its /it alias, and turns each subcommand into calls on
 * the restriction, dimension, recipe and networking helpers. Brigadier parses the arguments, and a
 * permission wrapper gates each executor. Executors take the item either from itemId or from the
 * player's main hand, then delegate to RestrictionManager, DimensionRestrictionOps,
 * CustomRecipeManager or GuiNetworking. Each outcome is mapped to a translatable chat message,
 * sent through sendSuccess or sendFailure, and returned as a Brigadier result of 1 for success or
 * 0 for failure. Suggestion providers query the same managers each time they run, so completions
 * follow the current stored state.
 */
package net.teldania.itemtools.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.teldania.itemtools.data.DimensionRestrictionOps;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.data.RestrictionManager;
import net.teldania.itemtools.network.GuiNetworking;
import net.teldania.itemtools.permission.PermissionCommandUtil;
import net.teldania.itemtools.recipe.CustomRecipe;
import net.teldania.itemtools.recipe.CustomRecipeManager;
import net.teldania.itemtools.recipe.RecipeEditorMenu;
import net.teldania.itemtools.util.CommandFeedback;
import net.teldania.itemtools.util.MessageFormatter;
import net.teldania.itemtools.util.MutationResult;

/**
 * Command tree for the ItemTools restriction system.
 *
 * <pre>{@code
 * # Add global restriction
 * /itemtools add <category> <item>
 * # Add restriction for specific dimension
 * /itemtools add <category> <item> <dimension>
 * /itemtools remove <item>
 * /itemtools list <category>
 * /itemtools status <item>
 * # Status of the held item.
 * /itemtools status
 * # Interactive category picker for the held item.
 * /itemtools hand
 * # Dimension restriction editing.
 * /itemtools dimension add <item> <dimension>
 * /itemtools dimension remove <item> <dimension>
 * /itemtools gui
 * # Custom recipes: open recipe editor.
 * /itemtools recipe add <item>
 * # Open recipe editor for the held item.
 * /itemtools recipe
 * /itemtools recipe remove <item>
 * # Remove the custom recipe of the held item.
 * /itemtools recipe remove
 * # Reload external restriction and recipe files.
 * /itemtools reload
 * /itemtools reload restrictions
 * /itemtools reload recipes
 * }</pre>
 *
 * Also registered as the alias {@code /it} (same tree, no duplication).
 *
 * <p>Each command is gated by its own permission node through
 * {@link PermissionCommandUtil#withPermission}.</p>
 *
 * <p>All chat-facing strings are resolved from translation keys via
 * {@link Component#translatable} so messages follow the client locale. Values
 * such as item ids, categories and dimension ids are passed as translation
 * arguments.</p>
 */
@EventBusSubscriber(modid = "itemtools")
public final class ItemToolsCommand {

    /**
     * Builds a CommandSyntaxException for an id that parses as a resource location but is not in
     * the item registry. itemId throws it, and Brigadier reports it to the sender as a command
     * error. The message reuses the vanilla argument.item.id.invalid key with the id as its
     * argument, passed through the same CommandFeedback prefix and wrap as the other messages.
     */
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(
            id -> CommandFeedback.wrap(CommandFeedback.prefixed(
                    Component.translatable("argument.item.id.invalid", id))));

    /**
     * Suggests every RestrictionCategory constant in lower case. parseCategory upper-cases the
     * typed word again, so a suggested word always parses back to its constant. Shared by the add
     * and list branches, which both read the argument named categoria.
     */
    private static final SuggestionProvider<CommandSourceStack> CATEGORY_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(
                    Arrays.stream(RestrictionCategory.values()).map(c -> c.name().toLowerCase(Locale.ROOT)),
                    builder);

    /**
     * Offers every registered item id, for commands that may target an item with no restriction or
     * recipe yet.
     */
    private static final SuggestionProvider<CommandSourceStack> ITEM_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggestResource(BuiltInRegistries.ITEM.keySet(), builder);

    /**
     * Offers the result id of each stored custom recipe, which are the ids recipe remove can act
     * on. It is read from CustomRecipeManager each time completions are requested.
     */
    private static final SuggestionProvider<CommandSourceStack> CUSTOM_RECIPE_ITEM_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggestResource(
                    CustomRecipeManager.getAll().stream().map(CustomRecipe::result),
                    builder);

    /**
     * Offers only items that already have a restriction, for commands that otherwise end with a
     * no-restriction message. Because the lambda queries RestrictionManager on each request, it
     * sees additions and removals made after registration.
     */
    private static final SuggestionProvider<CommandSourceStack> RESTRICTED_ITEM_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggestResource(
                    RestrictionManager.getAll().stream().map(ItemRestriction::item),
                    builder);

    // Only restricted items that are currently dimension-scoped (non-global).
    private static final SuggestionProvider<CommandSourceStack> DIMENSION_SCOPED_ITEM_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggestResource(
                    RestrictionManager.getAll().stream()
                            .filter(r -> !r.isGlobal())
                            .map(ItemRestriction::item),
                    builder);

    // Dimensions for `/itemtools dimension add`: all server levels minus the
    // dimensions this item restriction already targets. Node-level because the
    // item is an earlier argument in the same chain.
    private static final SuggestionProvider<CommandSourceStack> DIMENSION_ADD_SUGGESTIONS = (ctx, builder) -> {
        // Holds the dimensions the restriction already lists. The list is empty for an
        // unrestricted item or one with no dimensions, and then every loaded level is offered.
        List<String> current = currentDimensionsForItemArg(ctx);
        // Candidates are the running server's loaded levels as string ids. For example, with
        // minecraft:overworld, minecraft:the_nether and minecraft:the_end loaded and a restriction
        // already scoped to minecraft:the_end, only the first two are suggested.
        Stream<String> candidates = ctx.getSource().getServer().levelKeys().stream()
                .map(key -> key.location().toString())
                .filter(id -> !current.contains(id));
        // suggest keeps only the candidates that start with what the player has typed so far for
        // this argument.
        return SharedSuggestionProvider.suggest(candidates, builder);
    };

    // Dimensions already listed on the restriction of the item passed to
    // `/itemtools dimension remove <item> <dimension>`. A global item has none.
    private static final SuggestionProvider<CommandSourceStack> DIMENSION_REMOVE_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(currentDimensionsForItemArg(ctx).stream(), builder);

    // Dimensions of the restriction for the "item" argument typed so far; empty when
    // the argument is missing or the item has no restriction.
    private static List<String> currentDimensionsForItemArg(CommandContext<CommandSourceStack> ctx) {
        // Brigadier's getArgument throws IllegalArgumentException when no argument by that name
        // has been parsed yet, or when it has another type. The catch turns both cases into an
        // empty list.
        try {
            // getLastChild is needed because, when the command is typed through the /it redirect,
            // the parsed arguments sit on the child context rather than on the root one.
            ResourceLocation item = ctx.getLastChild().getArgument("item", ResourceLocation.class);
            ItemRestriction existing = RestrictionManager.get(item);
            // A missing restriction yields an empty list, so add suggestions fall back to all
            // levels and remove suggestions to none.
            return existing != null ? existing.dimensions() : List.of();
        } catch (IllegalArgumentException e) {
            return List.of();
        }
    }

    /**
     * The class holds only static members and is never instantiated; registration happens through
     * the static event handler.
     */
    private ItemToolsCommand() {
    }

    /**
     * Runs on RegisterCommandsEvent because the class is an event bus subscriber for the itemtools
     * mod id. The whole tree is built and registered inside this handler.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The returned root node is kept so that the /it alias can redirect to it, which means the
        // alias must be registered after this call. Argument names such as item, dimension and
        // categoria are the keys the executors read back, so renaming one here needs the same
        // change in every getter. Add and its dimension variant share the itemtools.add node, and
        // the three reload forms share itemtools.reload.
        LiteralCommandNode<CommandSourceStack> root = dispatcher.register(
                Commands.literal("itemtools")
                        .then(Commands.literal("add")
                                .then(Commands.argument("categoria", StringArgumentType.word())
                                        .suggests(CATEGORY_SUGGESTIONS)
                                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                                .suggests(ITEM_SUGGESTIONS)
                                                .executes(PermissionCommandUtil.withPermission("itemtools.add", ItemToolsCommand::executeAdd))
                                                .then(Commands.argument("dimension", DimensionArgument.dimension())
                                                        .executes(PermissionCommandUtil.withPermission(
                                                                "itemtools.add",
                                                                ItemToolsCommand::executeAddWithDimension))))))
                        .then(Commands.literal("dimension")
                                .then(Commands.literal("add")
                                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                                .suggests(RESTRICTED_ITEM_SUGGESTIONS)
                                                .then(Commands.argument("dimension", DimensionArgument.dimension())
                                                        .suggests(DIMENSION_ADD_SUGGESTIONS)
                                                        .executes(PermissionCommandUtil.withPermission(
                                                                "itemtools.dimension.add",
                                                                ItemToolsCommand::executeAddDimension)))))
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                                .suggests(DIMENSION_SCOPED_ITEM_SUGGESTIONS)
                                                .then(Commands.argument("dimension", DimensionArgument.dimension())
                                                        .suggests(DIMENSION_REMOVE_SUGGESTIONS)
                                                        .executes(PermissionCommandUtil.withPermission(
                                                                "itemtools.dimension.remove",
                                                                ItemToolsCommand::executeRemoveDimension))))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("item", ResourceLocationArgument.id())
                                        .suggests(RESTRICTED_ITEM_SUGGESTIONS)
                                        .executes(PermissionCommandUtil.withPermission("itemtools.remove", ItemToolsCommand::executeRemove))))
                        .then(Commands.literal("list")
                                .then(Commands.argument("categoria", StringArgumentType.word())
                                        .suggests(CATEGORY_SUGGESTIONS)
                                        .executes(PermissionCommandUtil.withPermission("itemtools.list", ItemToolsCommand::executeList))))
                        .then(Commands.literal("status")
                                .executes(PermissionCommandUtil.withPermission("itemtools.status", ItemToolsCommand::executeStatusHand))
                                .then(Commands.argument("item", ResourceLocationArgument.id())
                                        .suggests(RESTRICTED_ITEM_SUGGESTIONS)
                                        .executes(PermissionCommandUtil.withPermission("itemtools.status", ItemToolsCommand::executeStatus))))
                        .then(Commands.literal("hand")
                                .executes(PermissionCommandUtil.withPermission("itemtools.hand", ItemToolsCommand::executeHand)))
                        .then(Commands.literal("gui")
                                .executes(PermissionCommandUtil.withPermission("itemtools.gui", ItemToolsCommand::openDashboard)))
                        .then(Commands.literal("recipe")
                                .executes(PermissionCommandUtil.withPermission("itemtools.recipe", ItemToolsCommand::executeRecipeHand))
                                .then(Commands.literal("add")
                                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                                .suggests(ITEM_SUGGESTIONS)
                                                .executes(PermissionCommandUtil.withPermission("itemtools.recipe", ItemToolsCommand::executeRecipe))))
                                .then(Commands.literal("remove")
                                        .executes(PermissionCommandUtil.withPermission(
                                                "itemtools.recipe.remove",
                                                ItemToolsCommand::executeRecipeRemoveHand))
                                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                                .suggests(CUSTOM_RECIPE_ITEM_SUGGESTIONS)
                                                .executes(PermissionCommandUtil.withPermission(
                                                        "itemtools.recipe.remove",
                                                        ItemToolsCommand::executeRecipeRemove)))))
                        .then(Commands.literal("reload")
                                .executes(PermissionCommandUtil.withPermission("itemtools.reload", ItemToolsCommand::executeReloadAll))
                                .then(Commands.literal("restrictions")
                                        .executes(PermissionCommandUtil.withPermission("itemtools.reload", ItemToolsCommand::executeReloadRestrictions)))
                                .then(Commands.literal("recipes")
                                        .executes(PermissionCommandUtil.withPermission("itemtools.reload", ItemToolsCommand::executeReloadRecipes))))
        );

        // Shortened alias — same tree, no duplication.
        dispatcher.register(Commands.literal("it").redirect(root));
    }

    // ===== Adding restrictions =====

    private static int executeAdd(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Passes null as the dimension, which addInternal treats as a global restriction with an
        // empty dimension list.
        return addInternal(ctx, null /* dimensionId, global scope */);
    }

    private static int executeAddWithDimension(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Resolves the dimension argument to a server level and keeps its id string, for example
        // minecraft:the_nether. This is the same string form the dimension suggestion providers
        // build from level keys.
        String dimensionId = DimensionArgument.getDimension(ctx, "dimension").dimension().location().toString();
        return addInternal(ctx, dimensionId);
    }

    /** Add or update a restriction. {@code dimensionId == null} => global. */
    private static int addInternal(CommandContext<CommandSourceStack> ctx, String dimensionId) throws CommandSyntaxException {
        // The category is parsed before the item, so an unknown category fails with the
        // invalid-category message even when the item id is also wrong.
        String categoryStr = StringArgumentType.getString(ctx, "categoria");
        RestrictionCategory category = parseCategory(categoryStr);
        // parseCategory returns null instead of throwing, so an unknown word is reported as an
        // ordinary failure with result 0 rather than as a syntax error.
        if (category == null) {
            sendFailure(ctx, invalidCategoryMessage());
            return 0;
        }

        // Throws ERROR_UNKNOWN_ITEM for ids absent from the item registry, which aborts before
        // anything is stored.
        ResourceLocation itemId = itemId(ctx);
        // An empty list marks the global scope; otherwise the restriction holds just the one given
        // dimension, for example List.of("minecraft:the_end").
        List<String> dims = dimensionId == null ? List.of() : List.of(dimensionId);
        ItemRestriction entry = new ItemRestriction(itemId, category, dims, null);
        // Any result other than SUCCESS, including LIMIT_EXCEEDED, goes through mutationFailure,
        // and nothing is broadcast.
        MutationResult mr = RestrictionManager.put(entry);
        if (mr != MutationResult.SUCCESS) {
            return mutationFailure(ctx, "restrictions.json", mr);
        }

        // The confirmation differs by scope: the dimension form adds the dimension id as a third
        // translation argument.
        MutableComponent msg = (dimensionId == null)
                ? Component.translatable(
                        "message.itemtools.restrictions.added_global",
                        CommandFeedback.highlight(itemId),
                        CommandFeedback.category(category))
                : Component.translatable(
                        "message.itemtools.restrictions.added_dimension",
                        CommandFeedback.highlight(itemId),
                        CommandFeedback.category(category),
                        CommandFeedback.highlight(dimensionId));
        // Broadcast is true for changes to stored state so that other operators also see them;
        // read-only commands in this class pass false.
        sendSuccess(ctx, CommandFeedback.prefixed(msg), true);
        return 1;
    }

    // ===== Dimension-scoped restrictions =====

    private static int executeAddDimension(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // The item is validated against the registry first; the dimension argument is read only
        // after that succeeds.
        ResourceLocation itemId = itemId(ctx);
        String dimensionId = DimensionArgument.getDimension(ctx, "dimension").dimension().location().toString();

        // DimensionRestrictionOps performs the change and reports its outcome as a result object.
        // This method only maps each outcome to a message and a result count.
        DimensionRestrictionOps.AddResult result = DimensionRestrictionOps.addDimension(itemId, dimensionId);
        // The pattern switch has no default, so a new result type needs its own case here before
        // the code compiles.
        return switch (result) {
            // No restriction exists for the item. Passing suggestAdd as true picks the
            // none_add_command message variant instead of the plain none key.
            case DimensionRestrictionOps.AddResult.NoRestriction ignored -> {
                sendFailure(ctx, noRestrictionMessage(itemId, true));
                yield 0;
            }
            // The dimension is already on the restriction; only a failure message is sent and the
            // result is 0.
            case DimensionRestrictionOps.AddResult.AlreadyPresent ignored -> {
                sendFailure(ctx, CommandFeedback.prefixed(Component.translatable(
                        "message.itemtools.restrictions.already_dimension",
                        CommandFeedback.highlight(itemId),
                        CommandFeedback.highlight(dimensionId))));
                yield 0;
            }
            case DimensionRestrictionOps.AddResult.Added ignored -> {
                sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                        "message.itemtools.restrictions.added_scope",
                        CommandFeedback.highlight(itemId),
                        CommandFeedback.highlight(dimensionId))), true);
                yield 1;
            }
            // A save failure maps to the shared persistence message naming restrictions.json,
            // which returns 0.
            case DimensionRestrictionOps.AddResult.SaveFailed ignored -> persistenceFailure(ctx, "restrictions.json");
        };
    }

    /**
     * Takes one dimension off a restriction. It differs from executeRemove, which deletes the
     * item's whole restriction.
     */
    private static int executeRemoveDimension(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ResourceLocation itemId = itemId(ctx);
        String dimensionId = DimensionArgument.getDimension(ctx, "dimension").dimension().location().toString();

        DimensionRestrictionOps.RemoveResult result = DimensionRestrictionOps.removeDimension(itemId, dimensionId);
        return switch (result) {
            // Uses the plain none key here, without the add-command hint.
            case DimensionRestrictionOps.RemoveResult.NoRestriction ignored -> {
                sendFailure(ctx, noRestrictionMessage(itemId, false));
                yield 0;
            }
            // The restriction exists but does not list this dimension.
            case DimensionRestrictionOps.RemoveResult.NotPresent ignored -> {
                sendFailure(ctx, CommandFeedback.prefixed(Component.translatable(
                        "message.itemtools.restrictions.not_dimension",
                        CommandFeedback.highlight(itemId),
                        CommandFeedback.highlight(dimensionId))));
                yield 0;
            }
            case DimensionRestrictionOps.RemoveResult.Removed removed -> {
                // When the Removed result reports nowGlobal, the key ending in _global is sent in
                // place of the regular removed_dimension key.
                String key = removed.nowGlobal()
                        ? "message.itemtools.restrictions.removed_dimension_global"
                        : "message.itemtools.restrictions.removed_dimension";
                sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                        key,
                        CommandFeedback.highlight(itemId),
                        CommandFeedback.highlight(dimensionId))), true);
                yield 1;
            }
            // Same persistence failure mapping as in executeAddDimension.
            case DimensionRestrictionOps.RemoveResult.SaveFailed ignored -> persistenceFailure(ctx, "restrictions.json");
        };
    }

    /**
     * Deletes the item's restriction outright, whatever its category and dimensions.
     */
    private static int executeRemove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ResourceLocation itemId = itemId(ctx);
        MutationResult mr = RestrictionManager.remove(itemId);
        // A switch expression over the enum without a default must cover every constant, so
        // SUCCESS, NOT_FOUND, SAVE_FAILED and LIMIT_EXCEEDED are the complete set. Both failure
        // kinds go through mutationFailure, which tells them apart.
        return switch (mr) {
            case SUCCESS -> {
                sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                        "message.itemtools.restrictions.removed", CommandFeedback.highlight(itemId))), true);
                yield 1;
            }
            case NOT_FOUND -> {
                // A missing restriction is reported as a failure with result 0, not as a save
                // problem.
                sendFailure(ctx, noRestrictionMessage(itemId, false));
                yield 0;
            }
            case SAVE_FAILED, LIMIT_EXCEEDED ->
                    mutationFailure(ctx, "restrictions.json", mr);
        };
    }

    /**
     * Lists the restrictions of one category as numbered lines, each with a clickable remove
     * button.
     */
    private static int executeList(CommandContext<CommandSourceStack> ctx) {
        String categoryStr = StringArgumentType.getString(ctx, "categoria");
        // Uses the same category parsing as addInternal, so list accepts the words
        // CATEGORY_SUGGESTIONS offers in any letter case.
        RestrictionCategory category = parseCategory(categoryStr);
        if (category == null) {
            sendFailure(ctx, invalidCategoryMessage());
            return 0;
        }

        List<ItemRestriction> entries = RestrictionManager.getByCategory(category);
        // An empty category is still a success with result 1; only an unknown category word fails.
        if (entries.isEmpty()) {
            sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                    "message.itemtools.restrictions.empty_category",
                    CommandFeedback.category(category))), false);
            return 1;
        }

        // The header's own newline plus the newline added before each entry leaves one blank line
        // between the category title and entry 1.
        MutableComponent header = CommandFeedback.prefixed(CommandFeedback.category(category)).append("\n");
        // Numbering starts at 1 and follows the order in which getByCategory returns entries.
        int num = 1;
        for (ItemRestriction e : entries) {
            String itemStr = e.item().toString();
            Component itemText = Component.literal(itemStr).withStyle(ChatFormatting.WHITE);
            // Clicking runs /itemtools remove with this entry's id as the clicking player, so the
            // removal still passes the itemtools.remove permission check. For example, the entry
            // minecraft:tnt runs /itemtools remove minecraft:tnt, and the hover text shows the
            // same id.
            Component removeBtn = Component.translatable("message.itemtools.restrictions.remove_button")
                    .withStyle(s -> s
                            .withColor(ChatFormatting.RED)
                            .withBold(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/itemtools remove " + itemStr))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.translatable("message.itemtools.restrictions.remove_hover", itemStr))));
            // Each line reads like "1. minecraft:tnt -" followed by the button, with the number in
            // yellow and the separator in gray.
            header.append("\n").append(Component.literal(num + ". ").withStyle(ChatFormatting.YELLOW))
                    .append(itemText).append(Component.literal(" - ").withStyle(ChatFormatting.GRAY)).append(removeBtn);
            num++;
        }
        // Not broadcast, since listing changes nothing.
        sendSuccess(ctx, header, false);
        return 1;
    }

    /**
     * Status for a typed id. The id must exist in the item registry, even though suggestions offer
     * only restricted items.
     */
    private static int executeStatus(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ResourceLocation itemId = itemId(ctx);
        return statusFor(ctx, itemId);
    }

    private static int executeStatusHand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException when the source is not a player,
        // such as the server console, so the held-item forms only work for a player.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack held = player.getMainHandItem();
        // An empty main hand gives no item to look up, so the command stops with the no_held_item
        // message and result 0.
        if (held.isEmpty()) {
            sendFailure(ctx, CommandFeedback.prefixed(Component.translatable("message.itemtools.common.no_held_item")));
            return 0;
        }
        // Uses the held item's registry key, so the held-item and typed forms end in the same
        // statusFor path.
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(held.getItem());
        return statusFor(ctx, itemId);
    }

    /**
     * Read-only report of one item's restriction, shared by both status forms. An unrestricted
     * item counts as a success with the none message, not as a failure.
     */
    private static int statusFor(CommandContext<CommandSourceStack> ctx, ResourceLocation itemId) {
        ItemRestriction entry = RestrictionManager.get(itemId);
        if (entry == null) {
            sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                    "message.itemtools.restrictions.none", CommandFeedback.highlight(itemId))), false);
            return 1;
        }

        // A global restriction shows the translated scope_global label. Otherwise the dimension
        // ids are joined, so minecraft:the_nether and minecraft:the_end become
        // "minecraft:the_nether, minecraft:the_end".
        Component dimsText = entry.isGlobal()
                ? Component.translatable("message.itemtools.restrictions.scope_global")
                : Component.literal(String.join(", ", entry.dimensions()));
        // A stored custom message is passed through MessageFormatter.parse; without one, the dark
        // gray default_message text is shown.
        Component msgText = (entry.message() != null)
                ? MessageFormatter.parse(entry.message())
                : Component.translatable("message.itemtools.restrictions.default_message")
                        .withStyle(ChatFormatting.DARK_GRAY);

        // Builds the highlighted id, a blank line, then three bullet lines for category,
        // dimensions and message. Each line is a translatable label that takes the value as its
        // argument.
        MutableComponent msg = CommandFeedback.prefixed(CommandFeedback.highlight(itemId)).append("\n\n")
                .append(CommandFeedback.bullet(Component.translatable(
                        "message.itemtools.restrictions.status_label",
                        CommandFeedback.category(entry.category()))))
                .append("\n")
                .append(CommandFeedback.bullet(Component.translatable(
                        "message.itemtools.restrictions.dimensions_label", dimsText)))
                .append("\n")
                .append(CommandFeedback.bullet(Component.translatable(
                        "message.itemtools.restrictions.message_label", msgText)));
        sendSuccess(ctx, msg, false);
        return 1;
    }

    /**
     * Shows one clickable button per category for the held item, so the player can pick a category
     * without typing the id.
     */
    private static int executeHand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            sendFailure(ctx, CommandFeedback.prefixed(Component.translatable("message.itemtools.common.no_held_item")));
            return 0;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(held.getItem());
        String itemIdStr = itemId.toString();

        MutableComponent msg = CommandFeedback.prefixed(CommandFeedback.highlight(itemIdStr)).append("\n\n");
        // Iterates RestrictionCategory.values(), so a new constant gets a button here with no
        // other change.
        for (RestrictionCategory c : RestrictionCategory.values()) {
            msg.append(categoryButton(c, itemIdStr)).append(" ");
        }
        sendSuccess(ctx, msg, false);
        return 1;
    }

    /**
     * Resolves the player and hands the opening of the dashboard to GuiNetworking. The result is 1
     * whenever a player is present.
     */
    private static int openDashboard(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        GuiNetworking.sendOpenDashboard(player);
        return 1;
    }

    /**
     * Opens the recipe editor for any registered item, whether or not it already has a custom
     * recipe.
     */
    private static int executeRecipe(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ResourceLocation itemId = itemId(ctx);
        return openRecipeEditor(ctx, itemId);
    }

    private static int executeRecipeHand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            sendFailure(ctx, CommandFeedback.prefixed(Component.translatable("message.itemtools.common.no_held_item")));
            return 0;
        }
        // The held item's registry key takes the place of the typed id; the rest of the path is
        // the same as recipe add.
        return openRecipeEditor(ctx, BuiltInRegistries.ITEM.getKey(held.getItem()));
    }

    private static int executeRecipeRemove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ResourceLocation itemId = itemId(ctx);
        return recipeRemoveInternal(ctx, itemId);
    }

    private static int executeRecipeRemoveHand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            sendFailure(ctx, CommandFeedback.prefixed(Component.translatable("message.itemtools.common.no_held_item")));
            return 0;
        }
        return recipeRemoveInternal(ctx, BuiltInRegistries.ITEM.getKey(held.getItem()));
    }

    /**
     * Shared by the typed and held-item forms of recipe remove. Failures name custom_recipes.json
     * rather than restrictions.json.
     */
    private static int recipeRemoveInternal(CommandContext<CommandSourceStack> ctx, ResourceLocation itemId) {
        MutationResult mr = CustomRecipeManager.remove(itemId);
        return switch (mr) {
            case SUCCESS -> {
                sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                        "message.itemtools.recipes.removed", CommandFeedback.highlight(itemId))), true);
                yield 1;
            }
            case NOT_FOUND -> {
                sendFailure(ctx, CommandFeedback.prefixed(Component.translatable(
                        "message.itemtools.recipes.not_found", CommandFeedback.highlight(itemId))));
                yield 0;
            }
            // SAVE_FAILED and LIMIT_EXCEEDED are told apart inside mutationFailure, as they are
            // for restrictions.
            case SAVE_FAILED, LIMIT_EXCEEDED ->
                    mutationFailure(ctx, "custom_recipes.json", mr);
        };
    }

    /**
     * The existing recipe is looked up once, when the command runs, and captured by the menu
     * factory. A null lookup result is passed to prefill unchanged.
     */
    private static int openRecipeEditor(CommandContext<CommandSourceStack> ctx, ResourceLocation itemId)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        CustomRecipe existing = CustomRecipeManager.get(itemId);
        // openMenu calls the factory with the new container id and the player's inventory. prefill
        // runs before the menu is returned, and the translated editor title labels the screen.
        player.openMenu(new SimpleMenuProvider(
                (containerId, inv, ply) -> {
                    RecipeEditorMenu menu = new RecipeEditorMenu(containerId, inv);
                    menu.prefill(itemId, existing);
                    return menu;
                },
                Component.translatable("message.itemtools.recipes.editor_title")));
        return 1;
    }

    // ===== Helpers =====

    private static Component categoryButton(RestrictionCategory category, String itemId) {
        // The command text ends with a space and is only suggested, not run. The player can append
        // a dimension before sending, or send it unchanged for a global restriction. For item
        // minecraft:stone the text is /itemtools add, then the lowercased category name, then
        // minecraft:stone and a trailing space.
        String cmd = "/itemtools add " + category.name().toLowerCase(Locale.ROOT) + " " + itemId + " ";
        // The label is the category text inside brackets; the click and hover style set on the
        // outer component covers the whole button.
        return Component.literal("[").append(CommandFeedback.category(category)).append("]").withStyle(style -> style
                .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cmd))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        Component.translatable("message.itemtools.common.suggest_command_hover"))));
    }

    /**
     * Both files are loaded before either result is checked, so a restriction failure does not
     * skip the recipe reload.
     */
    private static int executeReloadAll(CommandContext<CommandSourceStack> ctx) {
        boolean rOk = RestrictionManager.load();
        boolean cOk = CustomRecipeManager.load();
        // Only a full success is broadcast; any failure goes to the sender alone through
        // reloadFailure.
        if (rOk && cOk) {
            sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                    "message.itemtools.reload.all_success")), true);
            return 1;
        }
        return reloadFailure(ctx, rOk, cOk);
    }

    /**
     * Reloads only the restriction file; a false result from load is reported as a persistence
     * failure naming restrictions.json.
     */
    private static int executeReloadRestrictions(CommandContext<CommandSourceStack> ctx) {
        if (!RestrictionManager.load()) {
            return persistenceFailure(ctx, "restrictions.json");
        }
        sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                "message.itemtools.reload.restrictions_success")), true);
        return 1;
    }

    /**
     * Reloads only the recipe file, with custom_recipes.json named on failure.
     */
    private static int executeReloadRecipes(CommandContext<CommandSourceStack> ctx) {
        if (!CustomRecipeManager.load()) {
            return persistenceFailure(ctx, "custom_recipes.json");
        }
        sendSuccess(ctx, CommandFeedback.prefixed(Component.translatable(
                "message.itemtools.reload.recipes_success")), true);
        return 1;
    }

    /**
     * Called only when at least one load failed, so the last branch is reached only when
     * restrictions loaded and recipes failed. For example, rOk true and cOk false yields
     * custom_recipes.json; both false yields the joined text.
     */
    private static int reloadFailure(CommandContext<CommandSourceStack> ctx, boolean restrictionsLoaded, boolean recipesLoaded) {
        // The joined file list is put in as a plain argument, so it is not translated.
        String failed = (!restrictionsLoaded && !recipesLoaded)
                ? "restrictions.json and custom_recipes.json"
                : (!restrictionsLoaded ? "restrictions.json" : "custom_recipes.json");
        return persistenceFailure(ctx, failed);
    }

    /**
     * Every save and load failure path ends here with result 0 and the highlighted file name as
     * the argument of persistence.failed.
     */
    private static int persistenceFailure(CommandContext<CommandSourceStack> ctx, String file) {
        sendFailure(ctx, CommandFeedback.prefixed(Component.translatable(
                "message.itemtools.persistence.failed", CommandFeedback.highlight(file))));
        return 0;
    }

    /** Translate a domain mutation failure outcome into the appropriate chat
     *  message. {@code SAVE_FAILED} produces the persistence message tied to
     *  {@code file}; {@code LIMIT_EXCEEDED} produces the entry-count cap
     *  message (independent of which file the manager was guarding). */
    private static int mutationFailure(CommandContext<CommandSourceStack> ctx, String file, MutationResult mr) {
        // Checked first because the limit message takes no file name. Any other result that
        // reaches this point falls through to the persistence message.
        if (mr == MutationResult.LIMIT_EXCEEDED) {
            sendFailure(ctx, CommandFeedback.prefixed(Component.translatable(
                    "message.itemtools.persistence.limit_entries")));
            return 0;
        }
        return persistenceFailure(ctx, file);
    }

    private static Component invalidCategoryMessage() {
        return CommandFeedback.prefixed(Component.translatable("message.itemtools.validation.invalid_category"));
    }

    /**
     * Only executeAddDimension passes true; the remove paths use the plain none message.
     */
    private static Component noRestrictionMessage(ResourceLocation itemId, boolean suggestAdd) {
        String key = suggestAdd
                ? "message.itemtools.restrictions.none_add_command"
                : "message.itemtools.restrictions.none";
        return CommandFeedback.prefixed(Component.translatable(key, CommandFeedback.highlight(itemId)));
    }

    /**
     * ResourceLocationArgument accepts any well-formed id, so registry membership is checked here.
     * A typo such as minecraft:stonee throws ERROR_UNKNOWN_ITEM. Every typed-item executor goes
     * through this helper, so none of them acts on an id outside the item registry.
     */
    private static ResourceLocation itemId(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ResourceLocation itemId = ResourceLocationArgument.getId(ctx, "item");
        if (!BuiltInRegistries.ITEM.containsKey(itemId)) {
            throw ERROR_UNKNOWN_ITEM.create(itemId);
        }
        return itemId;
    }

    /**
     * Locale.ROOT keeps upper-casing independent of the server's default locale, which matters for
     * letters such as i under Turkish rules. An unknown name makes valueOf throw
     * IllegalArgumentException, which becomes null for the callers to report.
     */
    private static RestrictionCategory parseCategory(String raw) {
        try {
            return RestrictionCategory.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The message is wrapped inside the supplier, so CommandFeedback.wrap runs only when the
     * source asks for the text. A broadcast of true also reports the message to other operators.
     */
    private static void sendSuccess(CommandContext<CommandSourceStack> ctx, Component message, boolean broadcast) {
        ctx.getSource().sendSuccess(() -> CommandFeedback.wrap(message), broadcast);
    }

    /**
     * Failures are never broadcast and go to the sender only, wrapped the same way as success
     * messages.
     */
    private static void sendFailure(CommandContext<CommandSourceStack> ctx, Component message) {
        ctx.getSource().sendFailure(CommandFeedback.wrap(message));
    }
}
