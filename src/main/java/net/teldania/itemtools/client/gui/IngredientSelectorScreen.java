/*
 * A child screen of RecipeEditorScreen for choosing the item in one ingredient slot. A suggesting
 * text field offers every registered non-air item id. Each edit re-parses the text and updates a
 * preview stack, which renderContent draws under the field. Confirming passes the id back through
 * editor.selectIngredient(slot, ...) and goes back, but only when the preview is non-empty and the
 * id parses to a registered item. The preview field is the state shared by updatePreview, confirm
 * and renderContent.
 */
package net.teldania.itemtools.client.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.teldania.itemtools.client.RecipeEditorScreen;

/** Item picker for a single ingredient slot of the recipe editor. */
public final class IngredientSelectorScreen extends ItemToolsGuiScreen {
    private final RecipeEditorScreen editor;
    private final int slot;
    /**
     * A null initial id is turned into an empty string, so the trim and parse calls below never
     * receive null.
     */
    private final String initialId;
    private SuggestingTextField itemField;
    private ItemStack preview = ItemStack.EMPTY;

    public IngredientSelectorScreen(RecipeEditorScreen parent, int slot, String initialId) {
        super(Component.translatable("gui.itemtools.recipes.ingredient_selector"), parent);
        this.editor = parent;
        this.slot = slot;
        this.initialId = initialId == null ? "" : initialId;
        panelWidth = 330;
        panelHeight = 335;
        footerHeight = 30;
    }

    @Override
    protected void buildContent() {
        itemField = registerSuggesting(new SuggestingTextField(font,
                left + 70, top + 139, 190, 20,
                Component.translatable("gui.itemtools.recipes.item_id")));
        itemField.setMaxLength(128);
        itemField.setHint(Component.translatable("gui.itemtools.recipes.item_id_hint"));
        // The candidates are rebuilt on every buildContent. They are every item registry key
        // except air, as strings, sorted alphabetically.
        itemField.setCandidates(BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> BuiltInRegistries.ITEM.get(id) != Items.AIR)
                .map(ResourceLocation::toString).sorted().toList());
        itemField.setMaxSuggestions(4);
        itemField.setRenderItemIcons(true);
        // updatePreview is also called directly after setValue. That way the preview matches
        // initialId whether or not setValue fires this change callback.
        itemField.setOnChange(() -> updatePreview(itemField.getValue()));
        itemField.setValue(initialId);
        addRenderableWidget(itemField);
        setInitialFocus(itemField);

        updatePreview(initialId);
        addRenderableWidget(PanelButton.of(left + 110, top + 261, 110, 22,
                Component.translatable("gui.itemtools.recipes.confirm"),
                b -> confirm()));
    }

    private void updatePreview(String value) {
        // The text is trimmed before parsing. tryParse returns null for malformed text, which
        // falls through to the empty preview.
        ResourceLocation id = ResourceLocation.tryParse(value.trim());
        if (id != null && BuiltInRegistries.ITEM.containsKey(id)
                && BuiltInRegistries.ITEM.get(id) != Items.AIR) {
            preview = new ItemStack(BuiltInRegistries.ITEM.get(id));
            // Suggestions are hidden once a complete, valid item id is entered, and also when the
            // field is blank. Partial or invalid text keeps them showing.
            itemField.hideSuggestions();
        } else {
            preview = ItemStack.EMPTY;
            if (value.isBlank()) {
                itemField.hideSuggestions();
            }
        }
    }

    private void confirm() {
        ResourceLocation id = ResourceLocation.tryParse(itemField.getValue().trim());
        // confirm requires both a non-empty preview and a registered id. Otherwise the click does
        // nothing and the screen stays open.
        if (!preview.isEmpty() && id != null && BuiltInRegistries.ITEM.containsKey(id)) {
            editor.selectIngredient(slot, id.toString());
            goBack();
        }
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int centerX = left + panelWidth / 2;
        graphics.drawCenteredString(font, titleStyle(Component.translatable("gui.itemtools.recipes.search_item")),
                centerX, top + 56, ItemToolsVisuals.TITLE);
        drawCenteredWrapped(graphics,
                Component.translatable("gui.itemtools.recipes.selector_subtitle"),
                top + 78, 190, ItemToolsVisuals.SUBTITLE);
        Component idLabel = Component.literal("# ")
                .append(Component.translatable("gui.itemtools.recipes.item_id"))
                .withStyle(ChatFormatting.BOLD);
        graphics.drawString(font, idLabel, itemField.getX(), top + 121, ItemToolsVisuals.TITLE);

        renderDivider(graphics, left + 32, top + 183, panelWidth - 64);
        graphics.drawCenteredString(font, titleStyle(Component.translatable("gui.itemtools.recipes.selected_item")),
                centerX, top + 202, ItemToolsVisuals.TITLE);
        if (!preview.isEmpty()) {
            Component previewName = fittedName(preview.getHoverName(), 180);
            // The 22 pixels hold the 16-pixel icon and the gap before the name. For example, a
            // name 60 wide gives a group 82 wide, which starts at left + (330 - 82) / 2 = left +
            // 124.
            int groupWidth = 22 + font.width(previewName);
            int groupX = left + (panelWidth - groupWidth) / 2;
            graphics.renderItem(preview, groupX, top + 222);
            graphics.drawString(font, previewName, groupX + 22, top + 226, ItemToolsVisuals.SUBTITLE);
        } else {
            graphics.drawCenteredString(font, Component.translatable("gui.itemtools.recipes.no_selected_item"),
                    centerX, top + 226, ItemToolsVisuals.SUBTITLE);
        }
    }

    private void drawCenteredWrapped(GuiGraphics graphics, Component text, int y, int maxWidth, int color) {
        // The wrapped lines are centred on the panel, 10 pixels apart.
        List<FormattedCharSequence> lines = font.split(text, maxWidth);
        for (int i = 0; i < lines.size(); i++) {
            graphics.drawCenteredString(font, lines.get(i), left + panelWidth / 2, y + i * 10, color);
        }
    }

    /**
     * Names wider than maxWidth are cut so the kept prefix plus "..." fits in maxWidth. The result
     * is a plain literal, so the name's original styling is lost only when it is truncated.
     */
    private Component fittedName(Component name, int maxWidth) {
        String value = name.getString();
        if (font.width(value) <= maxWidth) {
            return name;
        }
        String suffix = "...";
        return Component.literal(font.plainSubstrByWidth(value, maxWidth - font.width(suffix)) + suffix);
    }
}
