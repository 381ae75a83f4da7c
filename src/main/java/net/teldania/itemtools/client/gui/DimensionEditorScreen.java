/*
 * Edits the dimension list of one item's restriction. The item field suggests items already in
 * ClientRestrictionCache; each change resets the scroll and refreshDimensions reloads that item's
 * dimensions and removes them from the dimension field's suggestions, which come from the levels
 * known to the client connection. Add sends ADD_DIMENSION with the trimmed field values, and each
 * drawn list row has a delete area that mouseClicked turns into REMOVE_DIMENSION. Rendering,
 * clicks and scrolling share listTop, listBottom, scroll and cachedDimensions, and a successful
 * result refreshes them.
 */
package net.teldania.itemtools.client.gui;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.teldania.itemtools.client.ClientRestrictionCache;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.network.GuiAction;

/**
 * Screen para gestionar las dimensiones de un item: añadir una dimensión a un item y quitar las
 * que tenga. El campo de dimensión sugiere las dimensiones que conoce la conexión del cliente.
 */
public class DimensionEditorScreen extends ItemToolsGuiScreen {
    /**
     * Leaves room at the left edge for the item icon drawn at left + 8.
     */
    private static final int FIELD_X_OFFSET = 30;
    /**
     * Width shared by the dimension field, the Add button and the list rows; the item field (212),
     * a 4-pixel gap and the 46-wide Held button also add up to 262.
     */
    private static final int ROW_SPAN = 262;
    /**
     * Rows are 18 pixels apart while the delete area is ROW_HEIGHT - 2 = 16 tall, leaving a
     * 2-pixel gap between rows.
     */
    private static final int ROW_HEIGHT = 18;
    private static final int REMOVE_BUTTON_WIDTH = 54;
    /**
     * Four visible rows make the list window 4 × 18 = 72 pixels tall.
     */
    private static final int LIST_VISIBLE_ROWS = 4;

    private SuggestingTextField itemField;
    private SuggestingTextField dimensionField;

    private int listLeft;
    private int listTop;
    private int listBottom;
    /**
     * Pixel offset into the list, kept between 0 and maxScroll by mouseScrolled and reset to 0
     * when the item changes or an action succeeds.
     */
    private int scroll;

    /**
     * Dimensions of the current item's restriction; empty when the item text does not parse or the
     * item has no restriction.
     */
    private List<String> cachedDimensions = List.of();

    public DimensionEditorScreen(ItemToolsGuiScreen parent) {
        super(Component.translatable("gui.itemtools.hub.dimensions"), parent);
        this.panelWidth = 300;
        this.panelHeight = 280;
    }

    @Override
    protected void buildContent() {
        int fieldX = this.left + FIELD_X_OFFSET;
        int y = this.contentTop();

        this.itemField = this.registerSuggesting(new SuggestingTextField(
                this.font, fieldX, y, 212, 18,
                Component.translatable("gui.itemtools.common.item")));
        this.itemField.setMaxLength(256);
        // Item suggestions are a snapshot of the cache taken when the content is built.
        this.itemField.setCandidates(ClientRestrictionCache.getAll().stream()
                .map(entry -> entry.item().toString())
                .toList());
        // A different item means a different list, so the old scroll offset would point past its
        // rows.
        this.itemField.setOnChange(() -> {
            this.scroll = 0;
            this.refreshDimensions();
        });
        this.addRenderableWidget(this.itemField);

        this.addRenderableWidget(DangerButton.of(fieldX + 212 + 4, y, 46, 18,
                Component.translatable("gui.itemtools.common.held"),
                b -> this.itemField.setValue(this.heldItemId())));

        int dimY = y + 32;
        this.dimensionField = this.registerSuggesting(new SuggestingTextField(
                this.font, fieldX, dimY, ROW_SPAN, 18,
                Component.translatable("gui.itemtools.common.dimension")));
        this.dimensionField.setMaxLength(256);
        // Starts with every known level; refreshDimensions at the end narrows this once both
        // fields exist.
        this.dimensionField.setCandidates(this.knownDimensions());
        this.addRenderableWidget(this.dimensionField);

        int btnY = dimY + 40;
        this.addRenderableWidget(PanelButton.of(fieldX, btnY, ROW_SPAN, 20,
                Component.translatable("gui.itemtools.common.add"),
                b -> this.sendAction(GuiAction.ADD_DIMENSION,
                        this.itemField.getValue().trim(), this.dimensionField.getValue().trim(), "")));

        this.listLeft = fieldX;
        // The extra 54 pixels below the Add button hold the divider and the list title. For a
        // content top y: dimY = y + 32, btnY = y + 72, listTop = y + 126 and listBottom = y + 198.
        this.listTop = btnY + 20 + 34;
        this.listBottom = this.listTop + ROW_HEIGHT * LIST_VISIBLE_ROWS;

        this.refreshDimensions();
    }

    /** Busca las dimensiones de la restricción del item actual para dibujarlas y quitarlas de las sugerencias. */
    private void refreshDimensions() {
        // tryParse returns null for text that is not a valid resource location, which leaves the
        // list empty.
        ResourceLocation id = ResourceLocation.tryParse(this.itemField.getValue().trim());
        ItemRestriction current = id != null ? ClientRestrictionCache.get(id) : null;
        this.cachedDimensions = current != null ? current.dimensions() : List.of();

        // The check covers any call made before the dimension field is created.
        if (this.dimensionField != null) {
            this.dimensionField.setCandidates(this.knownDimensions().stream()
                    .filter(dim -> !this.cachedDimensions.contains(dim))
                    .toList());
        }
    }

    private List<String> knownDimensions() {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a connection there are no known levels, so no dimensions are suggested.
        if (minecraft.getConnection() == null) {
            return List.of();
        }
        return minecraft.getConnection().levels().stream()
                .map(ResourceKey::location)
                .map(ResourceLocation::toString)
                .collect(Collectors.toList());
    }

    private String heldItemId() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return "";
        }
        ItemStack held = minecraft.player.getMainHandItem();
        return held.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
    }

    @Override
    public void onActionResult(boolean success, Component message) {
        super.onActionResult(success, message);
        if (success) {
            // Refrescar la lista de dimensiones tras un cambio.
            this.scroll = 0;
            this.refreshDimensions();
        }
    }

    /** Cuánto se puede hacer scroll en la lista de dimensiones. */
    private int maxScroll(int dimensionCount) {
        // For example 6 dimensions take 108 pixels against a 72-pixel window, allowing 36; 3
        // dimensions take 54, so the result is clamped to 0.
        return Math.max(0, dimensionCount * ROW_HEIGHT - (this.listBottom - this.listTop));
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int fieldX = this.left + FIELD_X_OFFSET;
        int y = this.contentTop();

        // Icono del item introducido.
        renderItemIcon(graphics, this.left + 8, y + 1, this.itemField.getValue());

        // Captions dentro de los campos (se ocultan mientras el overlay de sugerencias está abierto).
        if (!this.itemField.isSuggestionsVisible()) {
            this.renderFieldCaption(graphics, fieldX, y + 20, "minecraft:diamond_sword");
        }
        if (!this.dimensionField.isSuggestionsVisible()) {
            this.renderFieldCaption(graphics, fieldX, y + 52, "minecraft:the_nether");
        }

        // Lista de dimensiones prohibidas del item con botón de quitar para cada una.
        int btnY = y + 32 + 40;
        // Repeats buildContent's layout: divider at btnY + 30, title 10 below it, and listTop at
        // btnY + 54, so both places must change together.
        int listDividerY = btnY + 20 + 10;
        renderDivider(graphics, fieldX, listDividerY, ROW_SPAN);

        int listTitleY = listDividerY + 10;
        graphics.drawString(this.font, Component.literal("\u2690 ").append(
                    Component.translatable("gui.itemtools.dimensions.list_title")), fieldX, listTitleY, COLOR_TITLE);

        List<String> dimensions = this.cachedDimensions;
        if (dimensions.isEmpty()) {
            graphics.drawString(this.font, Component.translatable("gui.itemtools.dimensions.no_restriction"),
                    this.listLeft, this.listTop, COLOR_SUBTITLE);
            return;
        }

        // The scissor clips rows that are scrolled partly outside the 72-pixel window.
        graphics.enableScissor(this.listLeft, this.listTop, this.listLeft + ROW_SPAN, this.listBottom);

        int textY = this.listTop - this.scroll;
        int buttonLeft = this.listLeft + ROW_SPAN - REMOVE_BUTTON_WIDTH;
        for (String dim : dimensions) {
            // Rows wholly outside the window are skipped; partly visible ones are drawn and
            // clipped.
            if (textY + ROW_HEIGHT >= this.listTop && textY <= this.listBottom) {
                graphics.drawString(this.font, dim, this.listLeft, textY + 5, 0xFFE0E0E0);

                // Same bounds as the hit test in mouseClicked, so the highlight matches what a
                // click would remove.
                boolean overButton = mouseX >= buttonLeft && mouseX < buttonLeft + REMOVE_BUTTON_WIDTH
                        && mouseY >= textY && mouseY < textY + ROW_HEIGHT - 2;
                graphics.fill(buttonLeft, textY, buttonLeft + REMOVE_BUTTON_WIDTH, textY + ROW_HEIGHT - 2,
                        overButton ? 0xFF6B2A2A : 0xFF3A2020);
                graphics.drawCenteredString(this.font, Component.translatable("gui.itemtools.common.delete"), buttonLeft + REMOVE_BUTTON_WIDTH / 2,
                        textY + 5, 0xFFE0B0B0);
            }
            textY += ROW_HEIGHT;
        }

        graphics.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<String> dimensions = this.cachedDimensions;
        // Only clicks inside the list window are tested, so a delete area scrolled out of view
        // cannot be hit.
        if (!dimensions.isEmpty() && mouseY >= this.listTop && mouseY < this.listBottom
                && mouseX >= this.listLeft && mouseX < this.listLeft + ROW_SPAN) {
            int buttonLeft = this.listLeft + ROW_SPAN - REMOVE_BUTTON_WIDTH;
            int rowY = this.listTop - this.scroll;
            for (String dim : dimensions) {
                if (mouseX >= buttonLeft && mouseX < buttonLeft + REMOVE_BUTTON_WIDTH
                        && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT - 2) {
                    // Sends the dimension string exactly as stored in the restriction, with the
                    // trimmed item id.
                    this.sendAction(GuiAction.REMOVE_DIMENSION, this.itemField.getValue().trim(), dim, "");
                    return true;
                }
                rowY += ROW_HEIGHT;
            }
        }
        // Clicks outside a delete area fall through to the fields and buttons.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseX >= this.listLeft && mouseX < this.listLeft + ROW_SPAN
                && mouseY >= this.listTop && mouseY < this.listBottom) {
            // A positive scrollY lowers the offset; one notch moves one row. For example with
            // scroll 18, scrollY 1 gives 0 and scrollY -1 gives 36, then both are clamped to 0 and
            // maxScroll.
            this.scroll = Math.max(0, Math.min(this.maxScroll(this.cachedDimensions.size()),
                    this.scroll - (int) (scrollY * ROW_HEIGHT)));
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
