package net.teldania.itemtools.client.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.teldania.itemtools.client.RecipeEditorScreen;

/** Item picker for a single ingredient slot of the recipe editor. */
public final class IngredientSelectorScreen extends ItemToolsGuiScreen {
    private final RecipeEditorScreen editor;
    private final int slot;
    private final String initialId;
    private SuggestingTextField itemField;
    private ItemStack preview = ItemStack.f_41583_;

    public IngredientSelectorScreen(RecipeEditorScreen parent, int slot, String initialId) {
        super(Component.m_237115_("gui.itemtools.recipes.ingredient_selector"), parent);
        this.editor = parent;
        this.slot = slot;
        // A null initial id is treated as an empty field.
        this.initialId = initialId == null ? "" : initialId;
        panelWidth = 330;
        panelHeight = 335;
        footerHeight = 30;
    }

    @Override
    protected void buildContent() {
        itemField = registerSuggesting(new SuggestingTextField(f_96547_,
                left + 70, top + 139, 190, 20,
                Component.m_237115_("gui.itemtools.recipes.item_id")));
        itemField.m_94199_(128);
        itemField.m_257771_(Component.m_237115_("gui.itemtools.recipes.item_id_hint"));
        // The air entry is left out of the suggestions because it cannot be used as an ingredient.
        itemField.setCandidates(ForgeRegistries.ITEMS.getKeys().stream()
                .filter(id -> ForgeRegistries.ITEMS.getValue(id) != Items.f_41852_)
                .map(ResourceLocation::toString).sorted().toList());
        itemField.setMaxSuggestions(4);
        itemField.setRenderItemIcons(true);
        itemField.setOnChange(() -> updatePreview(itemField.m_94155_()));
        // The initial value is set after the change listener is attached. The preview is also
        // refreshed explicitly below, because setting the value may not fire the listener.
        itemField.m_94144_(initialId);
        m_142416_(itemField);
        m_264313_(itemField);

        updatePreview(initialId);
        m_142416_(EditorButton.of(left + 110, top + 261, 110, 22,
                Component.m_237115_("gui.itemtools.recipes.confirm"),
                b -> confirm()));
    }

    /**
     * The preview is set only for an id that parses, is registered and is not air. A valid id
     * closes the suggestion list, and so does a blank field; any other invalid text keeps the list
     * open.
     */
    private void updatePreview(String value) {
        ResourceLocation id = ResourceLocation.m_135820_(value.trim());
        if (id != null && ForgeRegistries.ITEMS.containsKey(id)
                && ForgeRegistries.ITEMS.getValue(id) != Items.f_41852_) {
            preview = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
            itemField.hideSuggestions();
        } else {
            preview = ItemStack.f_41583_;
            if (value.isBlank()) {
                itemField.hideSuggestions();
            }
        }
    }

    private void confirm() {
        ResourceLocation id = ResourceLocation.m_135820_(itemField.m_94155_().trim());
        // The id is parsed again from the current text, and the preview must not be empty, so a
        // stale preview cannot confirm text that was edited since. An invalid entry does nothing.
        if (!preview.m_41619_() && id != null && ForgeRegistries.ITEMS.containsKey(id)) {
            editor.selectIngredient(slot, id.toString());
            goBack();
        }
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int centerX = left + panelWidth / 2;
        graphics.m_280653_(f_96547_, titleStyle(Component.m_237115_("gui.itemtools.recipes.search_item")),
                centerX, top + 56, ItemToolsVisuals.TITLE);
        drawCenteredWrapped(graphics,
                Component.m_237115_("gui.itemtools.recipes.selector_subtitle"),
                top + 78, 190, ItemToolsVisuals.SUBTITLE);
        Component idLabel = Component.m_237113_("# ")
                .m_7220_(Component.m_237115_("gui.itemtools.recipes.item_id"))
                .m_130940_(ChatFormatting.BOLD);
        graphics.m_280430_(f_96547_, idLabel, itemField.m_252754_(), top + 121, ItemToolsVisuals.TITLE);

        renderDivider(graphics, left + 32, top + 183, panelWidth - 64);
        graphics.m_280653_(f_96547_, titleStyle(Component.m_237115_("gui.itemtools.recipes.selected_item")),
                centerX, top + 202, ItemToolsVisuals.TITLE);
        if (!preview.m_41619_()) {
            // 22 pixels are for the 16-pixel icon plus a gap, so the icon and the name are centred
            // together as a group.
            Component previewName = fittedName(preview.m_41786_(), 180);
            int groupWidth = 22 + f_96547_.m_92852_(previewName);
            int groupX = left + (panelWidth - groupWidth) / 2;
            graphics.m_280480_(preview, groupX, top + 222);
            graphics.m_280430_(f_96547_, previewName, groupX + 22, top + 226, ItemToolsVisuals.SUBTITLE);
        } else {
            graphics.m_280653_(f_96547_, Component.m_237115_("gui.itemtools.recipes.no_selected_item"),
                    centerX, top + 226, ItemToolsVisuals.SUBTITLE);
        }
    }

    private void drawCenteredWrapped(GuiGraphics graphics, Component text, int y, int maxWidth, int color) {
        List<FormattedCharSequence> lines = f_96547_.m_92923_(text, maxWidth);
        for (int i = 0; i < lines.size(); i++) {
            graphics.m_280364_(f_96547_, lines.get(i), left + panelWidth / 2, y + i * 10, color);
        }
    }

    /**
     * Shortens the name to the given width with a trailing "..." and counts the width of the
     * suffix itself. The result is plain text, so the original styling is lost.
     */
    private Component fittedName(Component name, int maxWidth) {
        String value = name.getString();
        if (f_96547_.m_92895_(value) <= maxWidth) {
            return name;
        }
        String suffix = "...";
        return Component.m_237113_(f_96547_.m_92834_(value, maxWidth - f_96547_.m_92895_(suffix)) + suffix);
    }
}
