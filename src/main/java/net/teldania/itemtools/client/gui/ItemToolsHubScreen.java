/*
 * Builds the top-level panel, which has no parent: four navigation buttons each open an editing
 * screen with this hub as its parent, and three reload buttons only send a reload action through
 * the base class networking. The configuration heading and its wrapped hint are drawn each frame
 * in the gap between the two button groups.
 */
package net.teldania.itemtools.client.gui;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.teldania.itemtools.network.GuiAction;

/**
 * Top-level ItemTools administration panel. Hosts shortcuts to the editing screens
 * and one-click reloads of the configuration.
 */
public class ItemToolsHubScreen extends ItemToolsGuiScreen {

    public ItemToolsHubScreen() {
        // A null parent means the base init adds no back button, and closing calls
        // setScreen(null), which leaves the GUI entirely.
        super(Component.translatable("gui.itemtools.hub.title").withStyle(ChatFormatting.BOLD), null);
        this.panelWidth = 220;
        this.panelHeight = 310;
        // The footer shrinks from the default 32 to 18 pixels, so the footer strip starts at top +
        // 292 and contentBottom is top + 288.
        this.footerHeight = 18;
    }

    @Override
    protected void buildContent() {
        // With the 220-pixel panel, navigation buttons are 172 wide and start 24 pixels in; they
        // step 24 pixels (20 high plus a 4 gap), from contentTop + 24 down to contentTop + 116.
        int navWidth = this.panelWidth - 48;
        int navX = this.left + (this.panelWidth - navWidth) / 2;
        int y = contentTop() + 24;

        addRenderableWidget(PanelButton.of(navX, y, navWidth, 20,
                Component.translatable("gui.itemtools.hub.restrictions"),
                b -> Minecraft.getInstance().setScreen(new RestrictionEditorScreen(this))));
        addRenderableWidget(PanelButton.of(navX, y + 24, navWidth, 20,
                Component.translatable("gui.itemtools.hub.dimensions"),
                b -> Minecraft.getInstance().setScreen(new DimensionEditorScreen(this))));
        addRenderableWidget(PanelButton.of(navX, y + 48, navWidth, 20,
                Component.translatable("gui.itemtools.hub.recipes"),
                b -> Minecraft.getInstance().setScreen(new RecipeManagerScreen(this))));
        addRenderableWidget(PanelButton.of(navX, y + 72, navWidth, 20,
                Component.translatable("gui.itemtools.hub.lists"),
                b -> Minecraft.getInstance().setScreen(new RestrictionListScreen(this))));

        int reloadWidth = this.panelWidth - 64;
        int reloadX = this.left + (this.panelWidth - reloadWidth) / 2;
        // Reload buttons start at contentTop + 181, below the heading at +136 and hint lines from
        // +148 at 10 pixels each, so a hint of more than three lines reaches the first button.
        int reloadY = contentTop() + 181;
        // Reload actions carry empty item, dimension and category strings; only the action kind
        // differs between the three buttons.
        addRenderableWidget(PanelButton.of(reloadX, reloadY, reloadWidth, 18,
                Component.translatable("gui.itemtools.hub.restrictions"),
                b -> sendAction(GuiAction.RELOAD_RESTRICTIONS, "", "", "")));
        addRenderableWidget(PanelButton.of(reloadX, reloadY + 22, reloadWidth, 18,
                Component.translatable("gui.itemtools.hub.recipes"),
                b -> sendAction(GuiAction.RELOAD_RECIPES, "", "", "")));
        addRenderableWidget(PanelButton.of(reloadX, reloadY + 44, reloadWidth, 18,
                Component.translatable("gui.itemtools.hub.all"),
                b -> sendAction(GuiAction.RELOAD_ALL, "", "", "")));
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int centerX = this.left + this.panelWidth / 2;
        graphics.drawCenteredString(this.font, Component.translatable("gui.itemtools.hub.admin_panel"),
                centerX, contentTop() + 10, COLOR_SUBTITLE);

        int configTitleY = contentTop() + 136;
        graphics.drawCenteredString(this.font, Component.translatable("gui.itemtools.hub.configuration"),
                centerX, configTitleY, COLOR_TITLE);
        // The hint is split again every frame at 188 pixels (panelWidth - 32), unlike the base
        // footer, which caches its lines.
        var hintLines = this.font.split(Component.translatable("gui.itemtools.hub.reload_hint"),
                this.panelWidth - 32);
        for (int i = 0; i < hintLines.size(); i++) {
            graphics.drawCenteredString(this.font, hintLines.get(i), centerX, configTitleY + 12 + i * 10, COLOR_HINT);
        }
    }
}
