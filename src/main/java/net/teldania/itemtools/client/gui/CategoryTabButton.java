/*
 * A category tab button that draws itself instead of using the default button look. Its label
 * comes from ItemToolsGuiScreen.categoryLabel when the button is built. Each frame it polls the
 * selected supplier and checks hover or focus to pick one of four backgrounds. A selected tab also
 * gets an underline in the category colour, and the label is always drawn centred in that colour.
 * Because selection is read through the supplier, the owning screen does not have to update the
 * button when the active tab changes.
 */
package net.teldania.itemtools.client.gui;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.teldania.itemtools.data.RestrictionCategory;

public final class CategoryTabButton extends Button {
    private final RestrictionCategory category;
    /**
     * This is polled on every render instead of being stored as a flag, so the tab follows the
     * owner's current selection without being rebuilt.
     */
    private final BooleanSupplier selected;

    private CategoryTabButton(int x, int y, int width, int height,
                              RestrictionCategory category, BooleanSupplier selected, OnPress onPress) {
        super(x, y, width, height, ItemToolsGuiScreen.categoryLabel(category), onPress, DEFAULT_NARRATION);
        this.category = category;
        this.selected = selected;
    }

    /**
     * This factory only forwards to the private constructor.
     */
    public static CategoryTabButton of(int x, int y, int width, int height,
                                       RestrictionCategory category, BooleanSupplier selected,
                                       OnPress onPress) {
        return new CategoryTabButton(x, y, width, height, category, selected, onPress);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean activeTab = selected.getAsBoolean();
        int background = activeTab ? selectedBackground() : 0xFF211F18;
        // Hover or focus replaces the base background, so there are four outcomes: plain, hovered,
        // selected, and selected plus hovered.
        if (isHoveredOrFocused()) {
            background = activeTab ? selectedHoverBackground() : 0xFF302B1C;
        }
        graphics.fill(getX(), getY(), getX() + getWidth(),
                getY() + getHeight(), background);
        if (activeTab) {
            // The underline is 2 pixels tall along the bottom edge. For example, with y 0 and
            // height 20 it fills rows 18 to 20.
            graphics.fill(getX(), getY() + getHeight() - 2,
                    getX() + getWidth(), getY() + getHeight(),
                    ItemToolsGuiScreen.categoryColor(category));
        }
        // The text is treated as 8 pixels tall and centred vertically, then raised by 1. For
        // height 20 the offset is (20 - 8) / 2 - 1 = 5.
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(),
                getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2 - 1,
                ItemToolsGuiScreen.categoryColor(category));
    }

    private int selectedBackground() {
        // This switch expression has no default branch, so a new RestrictionCategory constant will
        // not compile until it is handled here and in selectedHoverBackground.
        return switch (category) {
            case BANNED -> 0xFF342020;
            case ILLEGAL -> 0xFF352B18;
            case RESTRICTED -> 0xFF343420;
        };
    }

    private int selectedHoverBackground() {
        return switch (category) {
            case BANNED -> 0xFF482626;
            case ILLEGAL -> 0xFF49391D;
            case RESTRICTED -> 0xFF484822;
        };
    }
}
