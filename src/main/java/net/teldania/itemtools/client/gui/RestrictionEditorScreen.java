/*
 * Edits one item's restriction: the item and optional dimension texts plus a chosen category are
 * sent as an add action, and Delete sends a remove action carrying the item only. The item field
 * offers every registered item id as candidates and the items in the client restriction cache as
 * quick picks; the dimension field offers the levels known to the current connection. Each frame
 * the item text is parsed and looked up in the restriction cache, and both the status line and the
 * Delete button's visibility follow that lookup, so the button appears and disappears as the user
 * types.
 */
package net.teldania.itemtools.client.gui;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.teldania.itemtools.client.ClientRestrictionCache;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.network.GuiAction;

/**
 * Restriction editor (item + category). Quick picks offer already restricted items; the "Held"
 * button fills in the held item. Layout: item field + Held,
 * dimension field, category buttons, divider, status + Delete.
 */
public class RestrictionEditorScreen extends ItemToolsGuiScreen {

    /**
     * The field column starts 30 pixels in, leaving room for the item icon tile drawn at left + 8.
     */
    private static final int FIELD_X_OFFSET = 30;
    /** Width of a full field/button row. */
    private static final int ROW_SPAN = 262;

    private SuggestingTextField itemField;
    private SuggestingTextField dimensionField;
    private Button removeButton;

    public RestrictionEditorScreen(ItemToolsGuiScreen parent) {
        super(Component.translatable("gui.itemtools.hub.restrictions"), parent);
        this.panelWidth = 300;
        this.panelHeight = 244;
    }

    @Override
    protected void buildContent() {
        int fieldX = this.left + FIELD_X_OFFSET;
        int y = contentTop();

        this.itemField = registerSuggesting(new SuggestingTextField(
                this.font, fieldX, y, 212, 18, Component.translatable("gui.itemtools.common.item")));
        this.itemField.setMaxLength(256);
        this.itemField.setCandidates(
                BuiltInRegistries.ITEM.keySet().stream().map(ResourceLocation::toString).toList());
        // Quick picks are a snapshot of the restriction cache taken at layout build time; entries
        // added while the screen is open show up only after the next init.
        this.itemField.setQuickPick(
                ClientRestrictionCache.getAll().stream().map(r -> r.item().toString()).toList());
        // No selection is stored here, so each init resets the item field to the main-hand item or
        // to blank.
        this.itemField.setValue(heldItemId());
        addRenderableWidget(this.itemField);

        addRenderableWidget(DangerButton.of(fieldX + 212 + 4, y, 46, 18,
                Component.translatable("gui.itemtools.common.held"), b -> this.itemField.setValue(heldItemId())));

        int dimY = y + 32;
        // Spans the full 262-pixel row, 32 pixels below the item field so the item caption fits at
        // y + 20 between them.
        this.dimensionField = registerSuggesting(new SuggestingTextField(
                this.font, fieldX, dimY, ROW_SPAN, 18, Component.translatable("gui.itemtools.common.dimension")));
        this.dimensionField.setMaxLength(256);
        // Candidates come from the connection's level keys and are empty when there is no
        // connection.
        this.dimensionField.setCandidates(knownDimensions());
        addRenderableWidget(this.dimensionField);

        // Category buttons.
        int catY = dimY + 40;
        // (262 - 8) / 3 = 84, so three buttons with two 4-pixel gaps take 260 of the 262-pixel
        // row.
        int catWidth = (ROW_SPAN - 8) / 3;
        // Each button sends its category as a lowercase string rather than the enum, together with
        // the current field texts.
        addRenderableWidget(PanelButton.of(fieldX, catY, catWidth, 20, categoryLabel(RestrictionCategory.BANNED),
                b -> addRestriction("banned")));
        addRenderableWidget(PanelButton.of(fieldX + catWidth + 4, catY, catWidth, 20,
                categoryLabel(RestrictionCategory.ILLEGAL), b -> addRestriction("illegal")));
        addRenderableWidget(PanelButton.of(fieldX + (catWidth + 4) * 2, catY, catWidth, 20,
                categoryLabel(RestrictionCategory.RESTRICTED), b -> addRestriction("restricted")));

        // Delete button below the status line; shown only while the item has a restriction.
        int statusRowY = catY + 20 + 40;
        // statusRowY repeats the formula in renderContent (contentTop + 132), and the Delete
        // button sits 14 pixels below that text at contentTop + 146, so both places must change
        // together.
        int rowY = statusRowY + 14;
        // The reference is kept so renderContent can show or hide the button every frame; the
        // remove action sends the trimmed item id with empty dimension and category.
        this.removeButton = addRenderableWidget(DangerButton.of(fieldX, rowY, 90, 16,
                Component.translatable("gui.itemtools.common.delete"),
                b -> sendAction(GuiAction.REMOVE_RESTRICTION, this.itemField.getValue().trim(), "", "")));
    }

    private void addRestriction(String category) {
        // Both fields are trimmed; an empty dimension is sent as it is, and the dimension caption
        // marks that field optional.
        sendAction(GuiAction.ADD_RESTRICTION, this.itemField.getValue().trim(),
                this.dimensionField.getValue().trim(), category);
    }

    private List<String> knownDimensions() {
        Minecraft minecraft = Minecraft.getInstance();
        // Returns an empty list instead of reading levels when no connection exists.
        if (minecraft.getConnection() == null) return List.of();
        return minecraft.getConnection().levels().stream()
                .map(key -> key.location().toString()).collect(Collectors.toList());
    }

    private String heldItemId() {
        Minecraft minecraft = Minecraft.getInstance();
        // Same lookup as the recipe screen: empty when there is no player or the main hand is
        // empty.
        if (minecraft.player == null) return "";
        var held = minecraft.player.getMainHandItem();
        return held.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int fieldX = this.left + FIELD_X_OFFSET;
        int y = contentTop();

        // Item field caption + icon.
        renderItemIcon(graphics, this.left + 8, y + 1, this.itemField.getValue());
        if (!this.itemField.isSuggestionsVisible()) {
            renderFieldCaption(graphics, fieldX, y + 20, "minecraft:diamond_sword");
        }

        // Dimension field caption (hidden when suggestions are visible).
        if (!this.dimensionField.isSuggestionsVisible()) {
            // Passing true selects the optional variant of the example translation for the
            // dimension caption.
            renderFieldCaption(graphics, fieldX, y + 52, "minecraft:the_nether", true);
        }

        // Category buttons row sits at y + 32 + 40; status follows below a divider.
        int catY = y + 32 + 40;
        int dividerY = catY + 20 + 10;
        renderDivider(graphics, fieldX, dividerY, ROW_SPAN);
        int statusY = dividerY + 10;

        graphics.drawString(this.font, Component.literal("⚠ ").append(Component.translatable("gui.itemtools.common.item_details")),
                fieldX, statusY, COLOR_TITLE);
        // Must stay equal to statusRowY in buildContent so the status text sits just above the
        // Delete button.
        int statusRowY = catY + 20 + 40;

        ResourceLocation id = ResourceLocation.tryParse(this.itemField.getValue().trim());
        // An id that does not parse skips the lookup; both a null id and a missing cache entry
        // count as unrestricted.
        ItemRestriction current = id != null ? ClientRestrictionCache.get(id) : null;
        if (current == null) {
            graphics.drawString(this.font, Component.translatable("gui.itemtools.restrictions.status_none"),
                    fieldX, statusRowY, COLOR_SUBTITLE);
            // Visibility is set while rendering, so the Delete button tracks the typed item frame
            // by frame.
            this.removeButton.visible = false;
        } else {
            // The category label keeps its own bold color inside the message, while the rest of
            // the line uses categoryColor, the ARGB form of that same color (for example RED and
            // 0xFFFF5555).
            graphics.drawString(this.font,
                    Component.translatable("gui.itemtools.restrictions.status_current", categoryLabel(current.category())),
                    fieldX, statusRowY, categoryColor(current.category()));
            this.removeButton.visible = true;
        }
    }
}
