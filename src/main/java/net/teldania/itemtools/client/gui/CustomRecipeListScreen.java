/*
 * A child screen of RecipeManagerScreen that lists custom recipe ids from ClientCustomRecipeCache
 * in a clipped, scrollable box. Each row shows the recipe's result icon and name, its id in
 * smaller text, and an edit button. Pressing the button selects that recipe in the parent and goes
 * back to it. buildContent works out the list geometry from the panel position and loads the rows,
 * and onRecipeSync reloads them. The pixel scroll offset is shared by rendering, click hit testing
 * and wheel handling, which all repeat the same row geometry.
 */
package net.teldania.itemtools.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.teldania.itemtools.client.ClientCustomRecipeCache;

public final class CustomRecipeListScreen extends ItemToolsGuiScreen {
    /**
     * This is the row pitch. Each row is filled for only ROW_HEIGHT - 3 = 31 pixels, which leaves
     * a 3-pixel gap between rows.
     */
    private static final int ROW_HEIGHT = 34;
    private static final int ACTION_WIDTH = 42;
    /**
     * The list box is at most 4 * 34 = 136 pixels tall, and less if contentBottom() comes first.
     */
    private static final int VISIBLE_ROWS = 4;

    private final RecipeManagerScreen recipeManager;
    private List<ResourceLocation> rows = List.of();
    /**
     * This is a pixel offset from the first row. It stays between 0 and maxScroll().
     */
    private int scroll;
    private int listLeft;
    private int listWidth;
    private int listTop;
    private int listBottom;

    public CustomRecipeListScreen(RecipeManagerScreen parent) {
        super(Component.translatable("gui.itemtools.recipe_list.title"), parent);
        recipeManager = parent;
        panelWidth = 300;
        panelHeight = 328;
    }

    @Override
    protected void buildContent() {
        listLeft = left + 14;
        listWidth = panelWidth - 28;
        listTop = top + 138;
        // For example, with top at 0 the list spans 138 to 274, unless contentBottom() is smaller.
        listBottom = Math.min(contentBottom(), listTop + ROW_HEIGHT * VISIBLE_ROWS);
        refreshRows();
    }

    private void refreshRows() {
        rows = ClientCustomRecipeCache.getCustomRecipeIds();
        // The offset is clamped again after reloading because the list may have shrunk. For
        // example, if 10 rows drop to 3, then 3 * 34 = 102 fits in 136, maxScroll() is 0, and
        // scroll resets to 0.
        scroll = Math.min(scroll, maxScroll());
    }

    @Override
    public void onRecipeSync() {
        refreshRows();
    }

    private int maxScroll() {
        // For example, 6 rows need 204 pixels against a 136-pixel box, so the offset can reach 68.
        return Math.max(0, rows.size() * ROW_HEIGHT - (listBottom - listTop));
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderIntro(graphics,
                Component.translatable("gui.itemtools.recipe_list.intro_title"),
                Component.translatable("gui.itemtools.recipe_list.intro_subtitle"),
                listLeft + listWidth / 2, introTop(), 170);

        int headingY = listTop - 29;
        graphics.drawString(font, titleStyle(Component.translatable("gui.itemtools.recipe_list.section_title")),
                listLeft, headingY, ItemToolsVisuals.TITLE);
        Component count = Component.translatable("gui.itemtools.recipe_list.entry_count", rows.size());
        graphics.drawString(font, count, listLeft + listWidth - font.width(count),
                headingY, ItemToolsVisuals.HINT);
        renderDivider(graphics, listLeft, listTop - 14, listWidth);

        // The empty state draws a 42-pixel placeholder and returns before the scissor is enabled,
        // so enableScissor and disableScissor stay paired.
        if (rows.isEmpty()) {
            graphics.fill(listLeft, listTop, listLeft + listWidth, listTop + 42,
                    0xFF1D1D1D);
            graphics.drawCenteredString(font, Component.translatable("gui.itemtools.recipe_list.empty"),
                    listLeft + listWidth / 2, listTop + 17, ItemToolsVisuals.SUBTITLE);
            return;
        }

        // The scissor clips rows that are only partly inside the box. It must be disabled after
        // the loop, or later drawing would also be clipped.
        graphics.enableScissor(listLeft, listTop, listLeft + listWidth, listBottom);
        int rowY = listTop - scroll;
        int actionX = listLeft + listWidth - ACTION_WIDTH - 6;
        for (ResourceLocation recipeId : rows) {
            // Rows entirely outside the box are skipped. rowY still advances for every row, so
            // positions stay consistent with mouseClicked.
            if (rowY + ROW_HEIGHT >= listTop && rowY <= listBottom) {
                // The hover test stops 3 pixels short, matching the filled part of the row and
                // excluding the gap.
                boolean rowHovered = mouseX >= listLeft && mouseX < listLeft + listWidth
                        && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT - 3;
                graphics.fill(listLeft, rowY, listLeft + listWidth, rowY + ROW_HEIGHT - 3,
                        rowHovered ? 0xFF28271F : 0xFF1D1D1D);
                graphics.fill(listLeft, rowY, listLeft + 2, rowY + ROW_HEIGHT - 3, ItemToolsVisuals.BORDER);
                ItemStack result = recipeResult(recipeId);
                int textX = listLeft + 8;
                if (!result.isEmpty()) {
                    // The copy lets the count be set to 1 without changing the stack returned by
                    // the recipe.
                    ItemStack icon = result.copy();
                    icon.setCount(1);
                    graphics.renderItem(icon, listLeft + 8, rowY + 7);
                    // When an icon is drawn the text shifts 24 pixels right. When the result is
                    // unknown it starts at the left padding.
                    textX = listLeft + 32;
                }
                Component name = result.isEmpty()
                        ? Component.translatable("gui.itemtools.recipe_list.unknown_result")
                        : result.getHoverName();
                graphics.drawString(font, fitText(name.getString(), actionX - textX - 6),
                        textX, rowY + 5, 0xFFE8E8E8);
                // The id is drawn at 0.75 scale under the name, inside the same width budget that
                // stops before the edit button.
                renderScaledId(graphics, recipeId.toString(), textX, rowY + 18, actionX - textX - 6);

                // The edit button spans rowY + 5 to rowY + 25. mouseClicked tests the same
                // rectangle, so change both together.
                boolean actionHovered = mouseX >= actionX && mouseX < actionX + ACTION_WIDTH
                        && mouseY >= rowY + 5 && mouseY < rowY + 25;
                graphics.fill(actionX, rowY + 5, actionX + ACTION_WIDTH, rowY + 25,
                        actionHovered ? 0xFF5A4A18 : 0xFF342C12);
                graphics.drawCenteredString(font, Component.translatable("gui.itemtools.common.edit"),
                        actionX + ACTION_WIDTH / 2, rowY + 11, ItemToolsVisuals.TITLE);
            }
            rowY += ROW_HEIGHT;
        }
        graphics.disableScissor();
    }

    /**
     * This looks up the recipe by id in the client level's recipe manager. It returns an empty
     * stack when there is no level or the id is not found, and the row then shows the unknown
     * result text.
     */
    private ItemStack recipeResult(ResourceLocation recipeId) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return ItemStack.EMPTY;
        }
        return minecraft.level.getRecipeManager()
                .byKey(recipeId)
                .map(recipe -> recipe.value().getResultItem(minecraft.level.registryAccess()))
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Drawing happens inside a scaled pose, so the width and coordinates are divided by the scale.
     * For example, maxWidth 150 allows 200 unscaled units, and x 40 becomes 53.
     */
    private void renderScaledId(GuiGraphics graphics, String value, int x, int y, int maxWidth) {
        float scale = 0.75f;
        String fitted = fitText(value, (int) (maxWidth / scale));
        // The push and pop keep the 0.75 scale from affecting anything drawn after this call.
        graphics.pose().pushPose();
        graphics.pose().scale(scale, scale, 1);
        graphics.drawString(font, fitted, (int) (x / scale), (int) (y / scale), ItemToolsVisuals.HINT);
        graphics.pose().popPose();
    }

    /**
     * The parent is told about the selection before goBack() returns to it.
     */
    private void openRecipe(ResourceLocation recipeId) {
        recipeManager.selectRecipe(recipeId);
        goBack();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks inside the visible box are tested. This means rows scrolled out of view
        // cannot be clicked even though the loop computes their positions.
        if (button == 0 && mouseY >= listTop && mouseY < listBottom
                && mouseX >= listLeft && mouseX < listLeft + listWidth) {
            int actionX = listLeft + listWidth - ACTION_WIDTH - 6;
            int rowY = listTop - scroll;
            // This loop repeats the row and button geometry from renderContent. A layout change
            // there must be mirrored here.
            for (ResourceLocation recipeId : rows) {
                if (mouseX >= actionX && mouseX < actionX + ACTION_WIDTH
                        && mouseY >= rowY + 5 && mouseY < rowY + 25) {
                    openRecipe(recipeId);
                    return true;
                }
                rowY += ROW_HEIGHT;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseX >= listLeft && mouseX < listLeft + listWidth
                && mouseY >= listTop && mouseY < listBottom) {
            // A positive scrollY (wheel up) lowers the offset, and one notch moves one row of 34
            // pixels. The result is clamped to 0..maxScroll(). For example, an offset of 50 with
            // scrollY -1 becomes 84, capped at maxScroll().
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) (scrollY * ROW_HEIGHT)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
