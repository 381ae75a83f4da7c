// Stand-in for Minecraft 1.21.1 (RecipeManager): only what ItemTools or the stand-in host calls.
// vanilla() and copyOf(..) replace the game's data-pack loading and network sync for the host.
package net.minecraft.world.item.crafting;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RecipeManager {
    private static final Map<Character, Item> KEY = Map.of('D', Items.DIAMOND, '/', Items.STICK, 'G', Items.GUNPOWDER,
            's', Items.SAND, 'P', Items.OAK_PLANKS, 'I', Items.GOLD_INGOT, 'a', Items.APPLE);
    private Multimap<RecipeType<?>, RecipeHolder<?>> byType = ImmutableMultimap.of();
    private Map<ResourceLocation, RecipeHolder<?>> byName = ImmutableMap.of();

    public RecipeManager() {
    }

    /**
     * Only seven shaped recipes, each keyed by its result's item id; the game loads every recipe
     * from data packs, and its plank and sand slots accept more than the single item used here.
     */
    public static RecipeManager vanilla() {
        RecipeManager manager = new RecipeManager();
        manager.replaceRecipes(List.of(
                shaped(Items.DIAMOND_SWORD, 1, "", CraftingBookCategory.EQUIPMENT, "D", "D", "/"),
                shaped(Items.DIAMOND_PICKAXE, 1, "", CraftingBookCategory.EQUIPMENT, "DDD", " / ", " / "),
                shaped(Items.TNT, 1, "", CraftingBookCategory.REDSTONE, "GsG", "sGs", "GsG"),
                shaped(Items.STICK, 4, "sticks", CraftingBookCategory.MISC, "P", "P"),
                shaped(Items.CRAFTING_TABLE, 1, "", CraftingBookCategory.MISC, "PP", "PP"),
                shaped(Items.CHEST, 1, "", CraftingBookCategory.MISC, "PPP", "P P", "PPP"),
                shaped(Items.GOLDEN_APPLE, 1, "", CraftingBookCategory.MISC, "III", "IaI", "III")));
        return manager;
    }

    private static RecipeHolder<?> shaped(Item result, int count, String group, CraftingBookCategory category, String... rows) {
        int width = rows[0].length();
        NonNullList<Ingredient> ingredients = NonNullList.withSize(width * rows.length, Ingredient.EMPTY);
        for (int i = 0; i < ingredients.size(); i++) {
            Item item = KEY.get(rows[i / width].charAt(i % width));
            if (item != null) ingredients.set(i, Ingredient.of(item));
        }
        ShapedRecipePattern pattern = new ShapedRecipePattern(width, rows.length, ingredients, Optional.empty());
        return new RecipeHolder<>(BuiltInRegistries.ITEM.getKey(result),
                new ShapedRecipe(group, category, pattern, new ItemStack(result, count)));
    }

    public static RecipeManager copyOf(RecipeManager other) {
        RecipeManager manager = new RecipeManager();
        manager.byType = ImmutableMultimap.copyOf(other.byType);
        manager.byName = ImmutableMap.copyOf(other.byName);
        return manager;
    }

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        ImmutableMultimap.Builder<RecipeType<?>, RecipeHolder<?>> types = ImmutableMultimap.builder();
        ImmutableMap.Builder<ResourceLocation, RecipeHolder<?>> names = ImmutableMap.builder();
        for (RecipeHolder<?> holder : recipes) {
            types.put(holder.value().getType(), holder);
            names.put(holder.id(), holder);
        }
        byType = types.build();
        byName = names.buildOrThrow();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byType.values();
    }
}
