/*
 * Lets the user type or pick an item id, then ask the server to open the recipe editor for it or
 * to remove its custom recipe, both by sending the trimmed field text as a GUI action. Each frame
 * the text is parsed again and checked against the client custom-recipe cache to show a custom or
 * original status. An item given to selectRecipe is only stored; it reaches the field the next
 * time the layout is built, otherwise the field starts with the main-hand item.
 */
package net.teldania.itemtools.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.teldania.itemtools.client.ClientCustomRecipeCache;
import net.teldania.itemtools.network.GuiAction;

/**
 * Screen for managing custom recipes. "Edit" requests the recipe editor for the item;
 * the status line reflects the cached state and removal is a one-click delete (no confirmation).
 * Layout: field + Held, then Edit/Delete row, then divider.
 */
public class RecipeManagerScreen extends ItemToolsGuiScreen {

    /**
     * Leaves room left of the fields for the 18-pixel icon tile drawn at left + 8.
     */
    private static final int FIELD_X_OFFSET = 30;
    /** Width of a full field/button row. */
    private static final int ROW_SPAN = 262;

    private SuggestingTextField itemField;
    /** Item picked from a custom recipe id; shown instead of the held item when the layout is built. */
    private String selectedItem;

    public RecipeManagerScreen(ItemToolsGuiScreen parent) {
        super(Component.translatable("gui.itemtools.hub.recipes"), parent);
        this.panelWidth = 300;
        this.panelHeight = 176;
    }

    @Override
    protected void buildContent() {
        int fieldX = this.left + FIELD_X_OFFSET;
        int y = contentTop();

        // The field is 212 wide and the Held button sits 4 pixels past it at 46 wide, so the pair
        // spans exactly ROW_SPAN (212 + 4 + 46 = 262).
        this.itemField = registerSuggesting(new SuggestingTextField(
                this.font, fieldX, y, 212, 18, Component.translatable("gui.itemtools.common.item")));
        this.itemField.setMaxLength(256);
        // Candidates are every registered item id, read again on each layout build.
        this.itemField.setCandidates(
                BuiltInRegistries.ITEM.keySet().stream().map(ResourceLocation::toString).toList());
        // Every init, including one after a window resize, creates a new field set to the selected
        // recipe item or else the held item, so typed text is not kept across rebuilds.
        this.itemField.setValue(this.selectedItem != null ? this.selectedItem : heldItemId());
        addRenderableWidget(this.itemField);

        addRenderableWidget(DangerButton.of(fieldX + 212 + 4, y, 46, 18,
                Component.translatable("gui.itemtools.common.held"), b -> this.itemField.setValue(heldItemId())));

        addRow(fieldX, y + 40);
    }

    /** Selects the result item of a custom recipe id ({@code itemtools:custom/<namespace>/<path>}). */
    public void selectRecipe(ResourceLocation recipeId) {
        // The path must begin with custom/, since its first seven characters are dropped
        // unchecked; for itemtools:custom/minecraft/diamond_sword this leaves
        // minecraft/diamond_sword, and replacing only the first slash gives
        // minecraft:diamond_sword, while later slashes stay.
        this.selectedItem = recipeId.getPath().substring("custom/".length()).replaceFirst("/", ":");
    }

    private String heldItemId() {
        Minecraft minecraft = Minecraft.getInstance();
        // Empty when there is no player or the main hand is empty, which leaves the field blank.
        if (minecraft.player == null) return "";
        var held = minecraft.player.getMainHandItem();
        return held.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
    }

    private void addRow(int fieldX, int y) {
        // (262 - 4) / 2 = 129, so two buttons and the 4-pixel gap fill ROW_SPAN exactly.
        int btnWidth = (ROW_SPAN - 4) / 2;
        addRenderableWidget(PanelButton.of(fieldX, y, btnWidth, 20, Component.translatable("gui.itemtools.common.edit"),
                b -> sendAction(GuiAction.OPEN_RECIPE_EDITOR, this.itemField.getValue().trim(), "", "")));
        addRenderableWidget(DangerButton.of(fieldX + btnWidth + 4, y, btnWidth, 20,
                Component.translatable("gui.itemtools.common.delete"),
                b -> sendAction(GuiAction.REMOVE_RECIPE, this.itemField.getValue().trim(), "", "")));
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int fieldX = this.left + FIELD_X_OFFSET;
        int y = contentTop();

        renderItemIcon(graphics, this.left + 8, y + 1, this.itemField.getValue());
        // The caption shares its space with the suggestion list, so it is skipped while
        // suggestions are open.
        if (!this.itemField.isSuggestionsVisible()) {
            renderFieldCaption(graphics, fieldX, y + 20, "minecraft:diamond_sword");
        }

        int rowY = y + 40;
        // Divider, then the item details title and recipe status.
        int dividerY = rowY + 20 + 10;
        renderDivider(graphics, fieldX, dividerY, ROW_SPAN);
        int statusY = dividerY + 10;
        graphics.drawString(this.font, Component.literal("⚒ ").append(Component.translatable("gui.itemtools.common.item_details")),
                fieldX, statusY, COLOR_TITLE);
        // With rowY at contentTop + 40, the divider lands at +70, the heading at +80 and the
        // status at +96, inside contentBottom at +112 for this 176-pixel panel.
        int statusRowY = statusY + 16;

        // Re-read every frame, so the status follows the client cache as it changes; text that
        // does not parse gets the invalid-item message without a lookup, and any parsable id
        // reaches the cache check whether or not it is a registered item.
        ResourceLocation id = ResourceLocation.tryParse(this.itemField.getValue().trim());
        if (id == null) {
            graphics.drawString(this.font, Component.translatable("gui.itemtools.recipes.invalid_item"),
                    fieldX, statusRowY, COLOR_SUBTITLE);
        } else if (ClientCustomRecipeCache.has(id)) {
            graphics.drawString(this.font, Component.translatable("gui.itemtools.recipes.custom_status"),
                    fieldX, statusRowY, COLOR_FEEDBACK_OK_TEXT);
        } else {
            graphics.drawString(this.font, Component.translatable("gui.itemtools.recipes.original_status"),
                    fieldX, statusRowY, COLOR_SUBTITLE);
        }
    }
}
