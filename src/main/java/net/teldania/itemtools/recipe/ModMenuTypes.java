/*
 * Holds the deferred menu register for the mod's namespace and its recipe_editor entry, whose
 * holder can be resolved with get() only once registration has run.
 */
package net.teldania.itemtools.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.teldania.itemtools.ItemTools;

/** Menu types of the mod; registered on the mod bus by the ItemTools constructor. */
public final class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, ItemTools.MODID);

    /**
     * The factory takes (containerId, inventory), matching RecipeEditorMenu's constructor.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RecipeEditorMenu>> RECIPE_EDITOR = MENU_TYPES.register(
            "recipe_editor", () -> new MenuType<>(RecipeEditorMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private ModMenuTypes() {}
}
