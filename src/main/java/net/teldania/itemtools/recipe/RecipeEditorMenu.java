/*
 * Holds the recipe being edited in ten ghost slots that only the server fills: prefill loads a
 * stored recipe, handlePayload applies each edit the screen sends, and broadcastChanges pushes the
 * slots to the client's copy. SAVE turns the grid back into item ids and stores a CustomRecipe
 * through CustomRecipeManager; invalid ids, saves and restores are answered with a
 * GuiResultPayload.
 */
package net.teldania.itemtools.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.itemtools.network.GuiResultPayload;
import net.teldania.itemtools.network.RecipeEditorPayload;
import net.teldania.itemtools.util.MutationResult;

/**
 * Recipe editor: ten ghost slots, the 3x3 grid in 0 to 8 row by row and the result with its count
 * in 9. The slots reach the client like any menu's, but no click can take or put an item.
 */
public class RecipeEditorMenu extends AbstractContainerMenu {
    /**
     * Also the number of grid slots, so loops up to it cover the grid only.
     */
    public static final int RESULT_SLOT = 9;

    private final SimpleContainer ghosts = new SimpleContainer(10);
    /**
     * The item being edited; set only by prefill, which has to run before SAVE or RESTORE since
     * both read it.
     */
    private ResourceLocation result;

    public RecipeEditorMenu(int containerId, Inventory inventory) {
        super(ModMenuTypes.RECIPE_EDITOR.get(), containerId);
        for (int i = 0; i < 10; i++) {
            // Grid at x 30, 48, 66 and y 17, 35, 53, result at 124, 35 level with the middle row;
            // RecipeEditorScreen draws its own layout and does not read these.
            int x = i == RESULT_SLOT ? 124 : 30 + i % 3 * 18;
            int y = i == RESULT_SLOT ? 35 : 17 + i / 3 * 18;
            addSlot(new Slot(this.ghosts, i, x, y) {
                // Together with mayPickup, refuses every click-driven move, so only setItem on the
                // server changes the slots.
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }

                @Override
                public boolean mayPickup(Player player) {
                    return false;
                }
            });
        }
    }

    /** Sets the result and the grid from the existing recipe; an empty grid and count 1 without one. */
    public void prefill(ResourceLocation item, CustomRecipe existing) {
        this.result = item;
        for (int i = 0; i < RESULT_SLOT; i++) {
            // Each ingredient becomes a one-item stack; nine entries are read, the length that
            // toRecipe and save both produce.
            this.ghosts.setItem(i, existing == null || existing.grid().get(i).isEmpty()
                    ? ItemStack.EMPTY
                    : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(existing.grid().get(i)))));
        }
        // The result's stack size carries the count: the stored one, or 1 for a new recipe.
        this.ghosts.setItem(RESULT_SLOT, new ItemStack(BuiltInRegistries.ITEM.get(item), existing == null ? 1 : existing.count()));
        broadcastChanges();
    }

    public void handlePayload(ServerPlayer player, RecipeEditorPayload payload) {
        switch (payload.operation()) {
            case RecipeEditorPayload.SET_SLOT -> {
                ResourceLocation id = ResourceLocation.tryParse(payload.itemId().trim());
                if (!CustomRecipeManager.isItem(id)) {
                    // Returns before broadcastChanges, leaving the slot as it was.
                    reply(player, false, "argument.item.id.invalid", payload.itemId().trim());
                    return;
                }
                this.ghosts.setItem(payload.slot(), new ItemStack(BuiltInRegistries.ITEM.get(id)));
            }
            case RecipeEditorPayload.CLEAR_SLOT -> this.ghosts.setItem(payload.slot(), ItemStack.EMPTY);
            // Only slots 0 to 8; the result and its count stay.
            case RecipeEditorPayload.CLEAR_GRID -> {
                for (int i = 0; i < RESULT_SLOT; i++) {
                    this.ghosts.setItem(i, ItemStack.EMPTY);
                }
            }
            case RecipeEditorPayload.SAVE -> save(player, payload.count());
            case RecipeEditorPayload.RESTORE -> {
                // Discards unsaved edits; with nothing stored the grid empties, the count returns
                // to 1 and not_found is reported.
                CustomRecipe stored = CustomRecipeManager.get(this.result);
                prefill(this.result, stored);
                reply(player, stored != null, stored != null
                        ? "message.itemtools.recipes.restored"
                        : "message.itemtools.recipes.not_found", this.result.toString());
            }
            default -> {
            }
        }
        // For SET_SLOT, CLEAR_SLOT and CLEAR_GRID this sync is the only answer the client gets.
        broadcastChanges();
    }

    private void save(ServerPlayer player, int count) {
        List<String> grid = new ArrayList<>();
        for (int i = 0; i < RESULT_SLOT; i++) {
            ItemStack stack = this.ghosts.getItem(i);
            // Empty slots become "", the form the file uses.
            grid.add(stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        }
        // The result item comes from prefill; only the grid and the count come from the client.
        MutationResult saved = CustomRecipeManager.put(new CustomRecipe(this.result, grid, count));
        switch (saved) {
            case SUCCESS -> reply(player, true, "message.itemtools.recipes.saved", this.result.toString());
            case LIMIT_EXCEEDED -> reply(player, false, "message.itemtools.persistence.limit_recipes");
            // Any other outcome, such as SAVE_FAILED, reports a failed write of
            // custom_recipes.json.
            default -> reply(player, false, "message.itemtools.persistence.save_failed", "custom_recipes.json");
        }
    }

    private static void reply(ServerPlayer player, boolean success, String key, String... arguments) {
        PacketDistributor.sendToPlayer(player, new GuiResultPayload(success, key, List.of(arguments)));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * The server never closes the menu itself; it ends when the client closes it, as
     * RecipeEditorScreen.onClose does.
     */
    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
