/*
 * Shows the client's cached restrictions for one category at a time as a scrollable list with a
 * delete button on each row. Three tab buttons switch the selected category, which resets the
 * scroll and reloads the rows from ClientRestrictionCache. A successful action result also reloads
 * the rows. Rendering and click handling both lay out rows from listTop minus scroll, so their
 * geometry must stay in step. A delete click only sends a request, and the list changes once a
 * successful result arrives.
 */
package net.teldania.itemtools.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.teldania.itemtools.client.ClientRestrictionCache;
import net.teldania.itemtools.data.ItemRestriction;
import net.teldania.itemtools.data.RestrictionCategory;
import net.teldania.itemtools.network.GuiAction;

public class RestrictionListScreen extends ItemToolsGuiScreen {
    private static final int ROW_HEIGHT = 20;
    private static final int REMOVE_BUTTON_WIDTH = 54;

    private RestrictionCategory selected = RestrictionCategory.BANNED;
    private List<ItemRestriction> rows = List.of();
    private int scroll;
    private int listLeft;
    private int listWidth;
    private int listTop;
    private int listBottom;

    public RestrictionListScreen(ItemToolsGuiScreen parent) {
        super(Component.translatable("gui.itemtools.hub.lists"), parent);
        panelWidth = 300;
        panelHeight = 230;
    }

    @Override
    protected void buildContent() {
        int x = left + 8;
        int y = contentTop() + 6;
        // Splits the panel width, less 8px margins on both sides and two 4px gaps, into three
        // tabs: with panelWidth 300 each tab is (300 - 16 - 8) / 3 = 92px wide.
        int tabWidth = (panelWidth - 16 - 8) / 3;
        addRenderableWidget(CategoryTabButton.of(x, y, tabWidth, 18, RestrictionCategory.BANNED,
                () -> selected == RestrictionCategory.BANNED, b -> select(RestrictionCategory.BANNED)));
        addRenderableWidget(CategoryTabButton.of(x + tabWidth + 4, y, tabWidth, 18, RestrictionCategory.ILLEGAL,
                () -> selected == RestrictionCategory.ILLEGAL, b -> select(RestrictionCategory.ILLEGAL)));
        addRenderableWidget(CategoryTabButton.of(x + (tabWidth + 4) * 2, y, tabWidth, 18, RestrictionCategory.RESTRICTED,
                () -> selected == RestrictionCategory.RESTRICTED, b -> select(RestrictionCategory.RESTRICTED)));

        listLeft = x;
        listWidth = panelWidth - 16;
        // The list starts 12px below the 18px tabs and runs to the bottom of the content area.
        // These bounds drive maxScroll, the scissor and both hit tests.
        listTop = y + 18 + 12;
        listBottom = contentBottom();
        refreshRows();
    }

    private void select(RestrictionCategory category) {
        selected = category;
        // Scroll resets so that a shorter category never opens past its end.
        scroll = 0;
        refreshRows();
    }

    private void refreshRows() {
        rows = ClientRestrictionCache.getByCategory(selected);
    }

    @Override
    public void onActionResult(boolean success, Component message) {
        super.onActionResult(success, message);
        // Only success reloads the rows, so a failed removal leaves the list as shown.
        if (success) {
            refreshRows();
        }
    }

    /**
     * Scrollable distance is the total row height minus the visible height, clamped at zero: 12
     * rows in a 180px list give 240 - 180 = 60.
     */
    private int maxScroll() {
        return Math.max(0, rows.size() * ROW_HEIGHT - (listBottom - listTop));
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (rows.isEmpty()) {
            graphics.drawCenteredString(font,
                    Component.translatable("message.itemtools.restrictions.empty_category", categoryLabel(selected)),
                    left + panelWidth / 2, (listTop + listBottom) / 2, COLOR_SUBTITLE);
            return;
        }
        // Clips rows that are partly scrolled out of the list area.
        graphics.enableScissor(listLeft, listTop, listLeft + listWidth, listBottom);
        int rowY = listTop - scroll;
        int removeX = listLeft + listWidth - REMOVE_BUTTON_WIDTH;
        for (ItemRestriction restriction : rows) {
            // Rows wholly outside the visible band are skipped, but rowY still advances for each
            // of them so later rows keep their position.
            if (rowY + ROW_HEIGHT >= listTop && rowY <= listBottom) {
                renderItemIcon(graphics, listLeft + 2, rowY + 1, restriction.item().toString());
                graphics.drawString(font, restriction.item().toString(), listLeft + 24, rowY + 6,
                        categoryColor(selected));
                // The delete button is 2px shorter than the row, which leaves a gap between
                // stacked buttons. mouseClicked uses the same bounds.
                boolean hovered = mouseX >= removeX && mouseX < removeX + REMOVE_BUTTON_WIDTH
                        && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT - 2;
                graphics.fill(removeX, rowY, removeX + REMOVE_BUTTON_WIDTH, rowY + ROW_HEIGHT - 2,
                        hovered ? 0xFF6B2A2A : 0xFF3A2020);
                graphics.drawCenteredString(font, Component.translatable("gui.itemtools.common.delete"),
                        removeX + REMOVE_BUTTON_WIDTH / 2, rowY + 6, 0xFFE0B0B0);
            }
            rowY += ROW_HEIGHT;
        }
        graphics.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks outside the list bounds go to the parent handler, so a button scrolled out of
        // view cannot be hit.
        if (mouseY >= listTop && mouseY < listBottom && mouseX >= listLeft && mouseX < listLeft + listWidth) {
            int removeX = listLeft + listWidth - REMOVE_BUTTON_WIDTH;
            int rowY = listTop - scroll;
            for (ItemRestriction restriction : rows) {
                if (mouseX >= removeX && mouseX < removeX + REMOVE_BUTTON_WIDTH
                        && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT - 2) {
                    // Sends only the item id. The row stays in the list until a successful result
                    // makes onActionResult reload it.
                    sendAction(GuiAction.REMOVE_RESTRICTION, restriction.item().toString(), "", "");
                    return true;
                }
                rowY += ROW_HEIGHT;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseX >= listLeft && mouseX < listLeft + listWidth && mouseY >= listTop && mouseY < listBottom) {
            // One wheel notch moves one 20px row. Scrolling up gives a positive scrollY, which
            // lowers the offset, and the result is clamped to 0..maxScroll.
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) (scrollY * ROW_HEIGHT)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
