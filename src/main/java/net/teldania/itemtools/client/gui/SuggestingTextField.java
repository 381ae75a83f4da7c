/*
 * Text box that keeps a ranked suggestion list in step with its value and focus. The responder set
 * in the constructor recomputes suggestions on every edit and then runs onChange. Gaining focus
 * also recomputes them, while losing focus, Enter, Escape and picking a suggestion hide the list.
 * The owning screen must call renderSuggestions each frame and route clicks to
 * mouseClickedSuggestion, because the hovered row is only known from the last render.
 */
package net.teldania.itemtools.client.gui;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * EditBox with an inline suggestion dropdown.
 *
 * Suggestions are filtered from a candidate pool by substring match and ranked
 * with prefix matches first. An empty input shows the quick-pick list (or the
 * candidates when none is set) instead. The dropdown is drawn just below the box
 * by {@link #renderSuggestions}.
 */
public class SuggestingTextField extends EditBox {
    private static final int MAX_SUGGESTIONS = 8;
    private static final int ROW_HEIGHT = 12;

    /**
     * Read only when suggestions are recomputed, so a new cap takes effect on the next edit, focus
     * gain or setCandidates.
     */
    private int maxSuggestions = MAX_SUGGESTIONS;
    private boolean renderItemIcons;
    private List<String> candidates = List.of();
    /**
     * Stays null until setQuickPick is called. Unlike setCandidates, setting it does not refresh
     * the suggestions already shown.
     */
    private List<String> quickPick = null;
    private List<String> suggestions = List.of();
    private boolean suggestionsVisible;
    /**
     * Index into suggestions of the row under the mouse at the last render, or -1 when no row is
     * hovered.
     */
    private int hoveredSuggestion = -1;

    private Runnable onChange = () -> {};

    public SuggestingTextField(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        // Runs on each value change, so onChange always sees suggestions that are already updated.
        setResponder(value -> {
            refreshSuggestions();
            onChange.run();
        });
    }

    public void setCandidates(Collection<String> candidates) {
        this.candidates = List.copyOf(candidates);
        refreshSuggestions();
    }

    public void setQuickPick(Collection<String> quickPick) {
        this.quickPick = List.copyOf(quickPick);
    }

    public void setMaxSuggestions(int maxSuggestions) {
        this.maxSuggestions = maxSuggestions;
    }

    /** Draws each suggestion's item icon before its text, in taller rows. */
    public void setRenderItemIcons(boolean renderItemIcons) {
        this.renderItemIcons = renderItemIcons;
    }

    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private void refreshSuggestions() {
        // Matching ignores case and surrounding spaces, while the suggestions keep their original
        // spelling.
        String value = getValue().trim().toLowerCase(Locale.ROOT);
        if (value.isEmpty()) {
            List<String> pool = quickPick != null ? quickPick : candidates;
            suggestions = pool.stream().sorted().limit(maxSuggestions).toList();
        } else {
            // Prefix matches get sort key 0 and other substring matches key 1, with ties sorted
            // alphabetically: for input "ing", "ingot" ranks ahead of "gold_ingot".
            suggestions = candidates.stream()
                    .filter(candidate -> candidate.toLowerCase(Locale.ROOT).contains(value))
                    .sorted(Comparator
                            .<String>comparingInt(candidate -> candidate.toLowerCase(Locale.ROOT).startsWith(value) ? 0 : 1)
                            .thenComparing(Comparator.naturalOrder()))
                    .limit(maxSuggestions)
                    .toList();
        }
        // The list stays hidden when nothing matches or when the box is not focused.
        suggestionsVisible = !suggestions.isEmpty() && isFocused();
        // Reset because the old hover index no longer points at the same entry in the new list.
        hoveredSuggestion = -1;
    }

    public boolean isSuggestionsVisible() {
        return suggestionsVisible && isFocused() && visible;
    }

    public void renderSuggestions(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
        if (!isSuggestionsVisible()) {
            return;
        }
        int x = getX();
        int y = getY() + getHeight();
        int width = getWidth();
        // Recomputed every frame, so a hover lasts only until the next render.
        hoveredSuggestion = -1;
        // Icon rows are 18px tall to fit a 16px item with 1px of padding.
        int rowHeight = renderItemIcons ? 18 : ROW_HEIGHT;
        for (int i = 0; i < suggestions.size(); i++) {
            int rowY = y + i * rowHeight;
            boolean hovered = mouseX >= x && mouseX <= x + width
                    && mouseY >= rowY && mouseY < rowY + rowHeight;
            if (hovered) {
                hoveredSuggestion = i;
            }
            graphics.fill(x, rowY, x + width, rowY + rowHeight, hovered ? 0xFF4A4A55 : 0xFF202025);
            if (renderItemIcons) {
                ItemStack icon = ItemToolsGuiScreen.resolveIcon(suggestions.get(i));
                if (!icon.isEmpty()) {
                    graphics.renderItem(icon, x + 1, rowY + 1);
                }
            }
            // Centres the text vertically assuming 8px glyphs: (12 - 8) / 2 = 2px down in plain
            // rows, or 5px in icon rows.
            graphics.drawString(font, suggestions.get(i), x + (renderItemIcons ? 20 : 3), rowY + (rowHeight - 8) / 2, 0xFFE0E0E0);
        }
        graphics.renderOutline(x, y, width, suggestions.size() * rowHeight, 0xFF55555F);
    }

    /**
     * @return true if the click selected the suggestion hovered during the last render.
     */
    public boolean mouseClickedSuggestion(double mouseX, double mouseY, int button) {
        // Depends on renderSuggestions having run. A click that comes before any render, or right
        // after a refresh, finds -1 and returns false.
        if (isSuggestionsVisible() && hoveredSuggestion >= 0) {
            setValue(suggestions.get(hoveredSuggestion));
            moveCursorToEnd(false);
            // Hidden after setValue so the list stays closed even though the new value matches its
            // own suggestion.
            suggestionsVisible = false;
            onChange.run();
            return true;
        }
        return false;
    }

    public void hideSuggestions() {
        suggestionsVisible = false;
    }

    @Override
    public void setFocused(boolean focused) {
        // Captured before super changes it, so suggestions are recomputed only when focus is newly
        // gained, not on repeated focus calls.
        boolean wasFocused = isFocused();
        super.setFocused(focused);
        if (!focused) {
            suggestionsVisible = false;
        } else if (!wasFocused) {
            refreshSuggestions();
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter closes the list and still reaches the box; Escape only closes the list.
        if (isSuggestionsVisible()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                suggestionsVisible = false;
            } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                suggestionsVisible = false;
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
