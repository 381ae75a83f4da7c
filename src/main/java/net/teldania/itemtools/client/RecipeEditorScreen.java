/*
 * Shows the recipe being edited and sends each edit to the server, which changes its
 * RecipeEditorMenu and syncs the ten slots back, so the grid, the result and the title are drawn
 * from the menu's slots rather than from local copies. The ingredient picker's choice comes back
 * through selectIngredient, and the buttons send CLEAR_GRID, RESTORE and SAVE. Only the result
 * count is held here until Save sends it.
 */
package net.teldania.itemtools.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.itemtools.ItemTools;
import net.teldania.itemtools.client.gui.DangerButton;
import net.teldania.itemtools.client.gui.IngredientSelectorScreen;
import net.teldania.itemtools.client.gui.ItemToolsGuiScreen;
import net.teldania.itemtools.client.gui.PanelButton;
import net.teldania.itemtools.network.RecipeEditorPayload;
import net.teldania.itemtools.recipe.ModMenuTypes;
import net.teldania.itemtools.recipe.RecipeEditorMenu;

/**
 * Recipe editor screen: the 3x3 grid and the result with its count, read from the menu's slots. A
 * click on a grid slot opens the ingredient picker for it, a right click clears it.
 */
@EventBusSubscriber(modid = ItemTools.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class RecipeEditorScreen extends ItemToolsGuiScreen implements MenuAccess<RecipeEditorMenu> {
    /**
     * Grid pitch: an 18-pixel click box around each 16-pixel icon plus a 4-pixel gap; slotAt and
     * renderContent share it, so drawn and clickable cells line up.
     */
    private static final int CELL = 22;

    private final RecipeEditorMenu menu;
    /** The count chosen with - and +, sent on Save; null shows the stored count of the result slot. */
    private Integer count;

    public RecipeEditorScreen(RecipeEditorMenu menu, Inventory inventory, Component title) {
        super(title, null);
        this.menu = menu;
        this.panelWidth = 260;
        this.panelHeight = 200;
    }

    /**
     * Lets the client build this screen whenever the server opens a RECIPE_EDITOR menu.
     */
    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.RECIPE_EDITOR.get(), RecipeEditorScreen::new);
    }

    @Override
    public RecipeEditorMenu getMenu() {
        return this.menu;
    }

    private int gridX() {
        return this.left + 30;
    }

    private int gridY() {
        return contentTop() + 14;
    }

    private int resultX() {
        return this.left + 170;
    }

    /**
     * The local choice if one was made, otherwise the result slot's stack size but at least 1; an
     * empty result slot gives 1.
     */
    private int count() {
        return this.count != null ? this.count : Math.max(1, this.menu.getSlot(RecipeEditorMenu.RESULT_SLOT).getItem().getCount());
    }

    @Override
    protected void buildContent() {
        int resultY = gridY() + CELL + 24;
        // Clamped to 1..64, the range the recipe loader accepts: from a stored 4, one press of -
        // reads count() = 4 and stores 3.
        addRenderableWidget(PanelButton.of(resultX() - 4, resultY, 12, 14, Component.literal("-"),
                b -> this.count = Math.max(1, count() - 1)));
        addRenderableWidget(PanelButton.of(resultX() + 12, resultY, 12, 14, Component.literal("+"),
                b -> this.count = Math.min(64, count() + 1)));

        int rowY = gridY() + CELL * 3 + 12;
        // Three equal buttons with 30 pixels of margin per side and two 4-pixel gaps: (260 - 60 -
        // 8) / 3 = 64 each.
        int width = (this.panelWidth - 60 - 8) / 3;
        addRenderableWidget(DangerButton.of(gridX(), rowY, width, 20, Component.translatable("gui.itemtools.recipes.clear_grid"),
                b -> send(RecipeEditorPayload.CLEAR_GRID, -1, 1)));
        addRenderableWidget(PanelButton.of(gridX() + width + 4, rowY, width, 20, Component.translatable("gui.itemtools.recipes.restore"),
                b -> {
                    // Dropping the local count lets the display follow the result slot again once
                    // the server refills it.
                    this.count = null;
                    send(RecipeEditorPayload.RESTORE, -1, 1);
                }));
        addRenderableWidget(PanelButton.of(gridX() + (width + 4) * 2, rowY, width, 20, Component.translatable("gui.itemtools.recipes.save"),
                b -> send(RecipeEditorPayload.SAVE, -1, count())));
    }

    /** Called back by the ingredient picker's Confirm. */
    public void selectIngredient(int slot, String id) {
        // The server checks the id and answers with an error if it is not a registered non-air
        // item.
        PacketDistributor.sendToServer(new RecipeEditorPayload(this.menu.containerId, RecipeEditorPayload.SET_SLOT, slot, id, 1));
    }

    private void send(int operation, int slot, int count) {
        // Operations without an item send an empty id; the menu ignores slot and count for
        // CLEAR_GRID and RESTORE.
        PacketDistributor.sendToServer(new RecipeEditorPayload(this.menu.containerId, operation, slot, "", count));
    }

    /**
     * Returns the grid slot 0 to 8 under the mouse, or -1: slot 4 is column 4 % 3 = 1, row 4 / 3 =
     * 1, so its box runs from gridX() + 21 up to but not including gridX() + 39. The loop stops
     * before RESULT_SLOT, so the result icon is never hit.
     */
    private int slotAt(double mouseX, double mouseY) {
        for (int i = 0; i < RecipeEditorMenu.RESULT_SLOT; i++) {
            int x = gridX() + i % 3 * CELL;
            int y = gridY() + i / 3 * CELL;
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int slot = slotAt(mouseX, mouseY);
        if (slot >= 0 && button == 0) {
            ItemStack stack = this.menu.getSlot(slot).getItem();
            // The picker gets this screen to call back and the slot's current item id, or "" when
            // the slot is empty.
            Minecraft.getInstance().setScreen(new IngredientSelectorScreen(this, slot,
                    stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            return true;
        }
        if (slot >= 0 && button == 1) {
            send(RecipeEditorPayload.CLEAR_SLOT, slot, 1);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Closing the screen closes the menu on the server too.
        if (Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.closeContainer();
        }
        super.onClose();
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        ItemStack result = this.menu.getSlot(RecipeEditorMenu.RESULT_SLOT).getItem();
        graphics.drawCenteredString(this.font, result.getHoverName(), this.left + this.panelWidth / 2,
                contentTop(), COLOR_SUBTITLE);
        for (int i = 0; i < RecipeEditorMenu.RESULT_SLOT; i++) {
            ItemStack stack = this.menu.getSlot(i).getItem();
            renderItemIcon(graphics, gridX() + i % 3 * CELL, gridY() + i / 3 * CELL,
                    stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        }
        // Arrow and count sit 4 pixels below the middle row's top, level with its icons.
        graphics.drawString(this.font, "->", gridX() + CELL * 3 + 14, gridY() + CELL + 4, COLOR_TITLE);
        renderItemIcon(graphics, resultX(), gridY() + CELL,
                result.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(result.getItem()).toString());
        // Shows count(), so an unsaved - or + appears here before Save.
        graphics.drawString(this.font, "x" + count(), resultX() + 22, gridY() + CELL + 4, COLOR_TITLE);
    }
}
