package net.teldania.itemtools.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.teldania.itemtools.client.GuiClientNetworking;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.network.GuiAction;
import net.teldania.itemtools.util.TranslationKeys;

/**
 * Base for every ItemTools management screen. Provides:
 * visual theme constants, panel chrome (title, watermark and a footer showing success/failure messages), a back button,
 * item-icon rendering, localized colored category labels, and the input-example line shown beneath input fields.
 */
public abstract class ItemToolsGuiScreen extends Screen {

    // --- Theme (ARGB ints) -------------------------------------------------------------
    protected static final int COLOR_BACKGROUND = 0xFF161616;
    protected static final int COLOR_HEADER = 0xFF2A2410;
    protected static final int COLOR_BORDER = 0xFFC9A227;
    protected static final int COLOR_TITLE = 0xFFF5DA7A;
    protected static final int COLOR_SUBTITLE = 0xFFB8B8B8;
    protected static final int COLOR_HINT = 0xFF6A6A6A;
    protected static final int COLOR_FEEDBACK_OK_BG = 0xFF163A1F;
    protected static final int COLOR_FEEDBACK_OK_TEXT = 0xFF7CE38B;
    protected static final int COLOR_FEEDBACK_ERROR_BG = 0xFF3A1616;
    protected static final int COLOR_FEEDBACK_ERROR_TEXT = 0xFFE37C7C;

    protected static final int COLOR_BANNED = 0xFFFF5555;
    protected static final int COLOR_ILLEGAL = 0xFFFFA500;
    protected static final int COLOR_RESTRICTED = 0xFFFFFF55;

    private static final int HEADER_HEIGHT = 22;
    private static final int FOOTER_MAX_LINES = 3;
    /** Z offset that lifts suggestion lists above the widgets and panel chrome. */
    private static final float SUGGESTIONS_Z = 400F;
    private static final String WATERMARK = "Brightmoor © 2026";

    /**
     * Null for a top-level screen: no back button is added and goBack() then closes the GUI by
     * setting a null screen.
     */
    protected final ItemToolsGuiScreen parent;
    protected int panelWidth = 300;
    protected int panelHeight = 190;
    protected int footerHeight = 32;
    /**
     * Panel top-left corner, recomputed in init() on every open and resize from the current screen
     * size and panel size.
     */
    protected int left, top;

    /**
     * Cleared at the start of init(); every rebuild must register its fields again, or their
     * suggestions stop rendering and stop taking clicks.
     */
    private final List<SuggestingTextField> suggestingFields = new ArrayList<>();
    private Component feedbackMessage;
    private boolean feedbackSuccess = true;

    /**
     * Subclasses set panelWidth, panelHeight and footerHeight in their constructor, which runs
     * before init() centres the panel with those sizes.
     */
    protected ItemToolsGuiScreen(Component title, ItemToolsGuiScreen parent) {
        super(title);
        this.parent = parent;
        this.feedbackMessage = defaultFeedback();
    }

    /** Footer message shown before any action result; an empty message hides the footer text. */
    protected Component defaultFeedback() {
        return Component.empty();
    }

    @Override
    protected final void init() {
        // Centring example: a 480-wide window with a 300-wide panel gives left = 90; integer
        // division rounds an odd leftover down.
        this.left = (this.width - this.panelWidth) / 2;
        this.top = (this.height - this.panelHeight) / 2;
        // init() runs again on resize, so fields from the previous layout are dropped before
        // buildContent() registers the new ones.
        this.suggestingFields.clear();

        if (this.parent != null) {
            Component back = Component.literal("< ").append(Component.translatable("gui.back"));
            // Sits inside the 22-pixel header strip: 3 + 16 = 19, so it ends 3 pixels above the
            // body.
            this.addRenderableWidget(DangerButton.of(this.left + 7, this.top + 3, 50, 16, back, b -> goBack()));
        }

        // Runs after left and top are set, so subclasses can place widgets relative to the centred
        // panel.
        buildContent();
    }

    /** Add widgets that live in the panel body's top portion (below the header strip). */
    protected abstract void buildContent();

    // --- Layout ------------------------------------------------------------------------

    /** Y where the body starts (after the header strip). */
    protected int contentTop() {
        // With top = 50 the body starts at 50 + 22 + 6 = 78.
        return this.top + HEADER_HEIGHT + 6;
    }

    /** Y where the body ends (before the footer), inclusive padding. */
    protected int contentBottom() {
        // Example: top 50, panel 190, footer 32 gives 50 + 190 - 32 - 4 = 204.
        return this.top + this.panelHeight - this.footerHeight - 4;
    }

    /** Track a suggesting field so its suggestion list renders above all widgets and receives clicks first. */
    protected <T extends SuggestingTextField> T registerSuggesting(T field) {
        this.suggestingFields.add(field);
        return field;
    }

    // --- Navigation --------------------------------------------------------------------

    protected void goBack() {
        // Opens the parent screen as it stands; its init() rebuilds the layout, and a null parent
        // closes the GUI.
        Minecraft.getInstance().setScreen(this.parent);
    }

    @Override
    public void onClose() {
        // Escape behaves like the back button instead of closing the whole GUI at once.
        goBack();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    // --- Feedback ----------------------------------------------------------------------

    public void onActionResult(boolean success, Component message) {
        this.feedbackSuccess = success;
        this.feedbackMessage = message;
        // The message changed, so the wrapped lines must be split again on the next frame.
        this.cachedFeedbackLines = null;
    }

    /** Hook called on the open screen after a custom recipe sync has been applied to the client cache. */
    public void onRecipeSync() {
    }

    /** Send a GUI action through the client networking. */
    protected void sendAction(GuiAction action, String item, String dimension, String category) {
        GuiClientNetworking.send(action, item, dimension, category);
    }

    // --- Rendering ---------------------------------------------------------------------

    /** Text color for a restriction category. */
    protected static int categoryColor(RestrictionCategory category) {
        // The switch covers every category with no default, so adding a category will not compile
        // until it gets a color here.
        return switch (category) {
            case BANNED -> COLOR_BANNED;
            case ILLEGAL -> COLOR_ILLEGAL;
            case RESTRICTED -> COLOR_RESTRICTED;
        };
    }

    /** Localized, color-coded, bold restriction category label. */
    protected static Component categoryLabel(RestrictionCategory category) {
        Style color = switch (category) {
            case BANNED -> Style.EMPTY.withColor(ChatFormatting.RED);
            // Orange has no ChatFormatting constant, so the RGB value is used; it matches
            // COLOR_ILLEGAL without the alpha byte.
            case ILLEGAL -> Style.EMPTY.withColor(TextColor.fromRgb(0xFFA500));
            case RESTRICTED -> Style.EMPTY.withColor(ChatFormatting.YELLOW);
        };
        return Component.translatable(TranslationKeys.category(category)).setStyle(color.withBold(true));
    }

    protected static Component titleStyle(Component text) {
        return ItemToolsVisuals.titleStyle(text);
    }

    /** Y of the intro heading, a little below the header strip. */
    protected int introTop() {
        return contentTop() + 28;
    }

    /** A centred styled heading with its subtitle wrapped below it, 10 pixels a line. */
    protected void renderIntro(GuiGraphics graphics, Component title, Component subtitle, int centerX, int y, int maxWidth) {
        graphics.drawCenteredString(this.font, titleStyle(title), centerX, y, ItemToolsVisuals.TITLE);
        List<FormattedCharSequence> lines = this.font.split(subtitle, maxWidth);
        for (int i = 0; i < lines.size(); i++) {
            graphics.drawCenteredString(this.font, lines.get(i), centerX, y + 22 + i * 10, ItemToolsVisuals.SUBTITLE);
        }
    }

    protected void renderDivider(GuiGraphics graphics, int x, int y, int width) {
        graphics.fill(x, y, x + width, y + 1, ItemToolsVisuals.DIVIDER);
    }

    /** Cuts text to the width, counting a trailing "..." in it. */
    protected String fitText(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        return this.font.plainSubstrByWidth(text, maxWidth - this.font.width("...")) + "...";
    }

    /** Input example line beneath an input field. */
    protected void renderFieldCaption(GuiGraphics graphics, int x, int y, String example) {
        renderFieldCaption(graphics, x, y, example, false);
    }

    protected void renderFieldCaption(GuiGraphics graphics, int x, int y, String example, boolean optional) {
        graphics.drawString(this.font, Component.translatable(TranslationKeys.fieldExample(optional), example),
                x, y, COLOR_HINT);
    }

    /** Resolve a typed registry id to a rendered item icon stack, or empty when it is not an item. */
    protected static ItemStack resolveIcon(String rawId) {
        // Null, empty and whitespace-only ids all give an empty stack, so callers can pass raw
        // field text unchecked.
        if (rawId == null || rawId.isBlank()) return ItemStack.EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(rawId.trim());
        // tryParse returns null for malformed ids, and containsKey is checked first so an unknown
        // id gives no icon at all.
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return ItemStack.EMPTY;
        return new ItemStack(BuiltInRegistries.ITEM.get(id));
    }

    /** Render an item icon tile (background + icon) at the given top-left corner. */
    protected void renderItemIcon(GuiGraphics graphics, int x, int y, String rawId) {
        ItemStack stack = resolveIcon(rawId);
        // The tile is one pixel larger than the 16x16 item on each side, 18x18 in total, so the
        // icon sits inside the outline.
        graphics.fill(x - 1, y - 1, x + 17, y + 17, COLOR_HEADER);
        graphics.renderOutline(x - 1, y - 1, 18, 18, 0xFF55501F);
        if (!stack.isEmpty()) {
            graphics.renderItem(stack, x, y);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);

        // Panel chrome.
        graphics.fill(this.left, this.top, this.left + this.panelWidth, this.top + this.panelHeight, COLOR_BACKGROUND);
        // Header strip painted over the body background; its height sets where contentTop()
        // begins.
        graphics.fill(this.left, this.top, this.left + this.panelWidth, this.top + HEADER_HEIGHT, COLOR_HEADER);
        // Footer strip in the header color.
        graphics.fill(this.left, this.top + this.panelHeight - this.footerHeight,
                this.left + this.panelWidth, this.top + this.panelHeight, COLOR_HEADER);
        graphics.renderOutline(this.left, this.top, this.panelWidth, this.panelHeight, COLOR_BORDER);
        graphics.drawCenteredString(this.font, this.title, this.left + this.panelWidth / 2, this.top + 7, COLOR_TITLE);
        // Watermark centred below the panel.
        graphics.drawCenteredString(this.font, WATERMARK, this.left + this.panelWidth / 2,
                this.top + this.panelHeight + 6, COLOR_TITLE);

        // Widgets (buttons, fields) and subclass content on the base layer.
        for (Renderable widget : this.renderables) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
        // Subclass content comes after the widgets, so captions and status text appear on top of
        // the button layer.
        renderContent(graphics, mouseX, mouseY, partialTick);
        renderFeedback(graphics);

        // Suggestions drawn last and lifted in Z so they cover the rest of the panel.
        PoseStack pose = graphics.pose();
        // Push and pop keep the Z lift limited to the suggestion lists so later drawing is not
        // offset.
        pose.pushPose();
        pose.translate(0, 0, SUGGESTIONS_Z);
        for (SuggestingTextField field : this.suggestingFields) {
            field.renderSuggestions(graphics, this.font, mouseX, mouseY);
        }
        pose.popPose();
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Flat dim overlay instead of the default screen background.
        graphics.fill(0, 0, this.width, this.height, ItemToolsVisuals.OVERLAY);
    }

    /** Optional custom drawing inside the panel body (e.g. status text, icon preview). */
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Wrapped footer lines; null means stale. onActionResult resets it, and panelWidth is assumed
     * not to change while a message is shown.
     */
    private List<FormattedCharSequence> cachedFeedbackLines;

    /** Footer renders only when there is a status message; long text wraps in-place up to 3 lines. */
    private void renderFeedback(GuiGraphics graphics) {
        // The footer strip keeps the header color unless there is a message; blank text draws no
        // colored band.
        if (this.feedbackMessage == null || this.feedbackMessage.getString().isEmpty()) return;
        int bg = this.feedbackSuccess ? COLOR_FEEDBACK_OK_BG : COLOR_FEEDBACK_ERROR_BG;
        int textColor = this.feedbackSuccess ? COLOR_FEEDBACK_OK_TEXT : COLOR_FEEDBACK_ERROR_TEXT;
        int y = this.top + this.panelHeight - this.footerHeight;
        graphics.fill(this.left, y, this.left + this.panelWidth, y + this.footerHeight, bg);

        if (this.cachedFeedbackLines == null) {
            // 7 pixels of padding on each side of the wrapped text.
            this.cachedFeedbackLines = this.font.split(this.feedbackMessage, this.panelWidth - 14);
        }
        List<FormattedCharSequence> lines = this.cachedFeedbackLines;
        // Text longer than three wrapped lines is cut off without an ellipsis.
        int maxLines = Math.min(lines.size(), FOOTER_MAX_LINES);
        int totalHeight = maxLines * 10;
        // Vertical centring at 10 pixels per line: a 32 footer with 2 lines gives an offset of (32
        // - 20) / 2 = 6. Three lines in an 18 footer give a negative offset and spill upward.
        int lineY = y + (this.footerHeight - totalHeight) / 2;
        for (int i = 0; i < maxLines; i++) {
            graphics.drawCenteredString(this.font, lines.get(i), this.left + this.panelWidth / 2,
                    lineY + i * 10, textColor);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (SuggestingTextField field : this.suggestingFields) {
            // Open suggestion lists take the click first, because they cover widgets drawn
            // underneath.
            if (field.mouseClickedSuggestion(mouseX, mouseY, button)) {
                return true;
            }
        }
        for (SuggestingTextField field : this.suggestingFields) {
            // A click outside a field closes its list; the click still goes on to the normal
            // widget handling.
            if (!field.isMouseOver(mouseX, mouseY)) {
                field.hideSuggestions();
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
