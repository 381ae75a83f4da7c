// Stand-in for Minecraft 1.21.1 (RecipeHolder): only what ItemTools or the stand-in host calls.
// The stream codec carries shaped recipes only (the only kind this host has).
package net.minecraft.world.item.crafting;

import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
    public static final StreamCodec<RegistryFriendlyByteBuf, RecipeHolder<?>> STREAM_CODEC =
            StreamCodec.of(RecipeHolder::write, RecipeHolder::read);

    private static void write(RegistryFriendlyByteBuf buf, RecipeHolder<?> holder) {
        // Throws for any non-shaped recipe; the game's codec writes any recipe through its
        // serializer's own codec.
        if (!(holder.value instanceof ShapedRecipe recipe)) {
            throw new IllegalArgumentException("Only shaped recipes can be sent: " + holder.id);
        }
        // The byte layout is this stub's own: ingredients go as item-id lists and the result as a
        // count then an id, not the game's ItemStack encoding, and there is no notification flag.
        buf.writeResourceLocation(holder.id);
        buf.writeUtf(recipe.group);
        buf.writeVarInt(recipe.category.ordinal());
        buf.writeVarInt(recipe.getWidth());
        buf.writeVarInt(recipe.getHeight());
        for (Ingredient ingredient : recipe.getIngredients()) {
            buf.writeVarInt(ingredient.getItems().length);
            for (ItemStack stack : ingredient.getItems()) buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
        buf.writeVarInt(recipe.result.getCount());
        if (!recipe.result.isEmpty()) buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(recipe.result.getItem()));
    }

    private static RecipeHolder<?> read(RegistryFriendlyByteBuf buf) {
        ResourceLocation id = buf.readResourceLocation();
        String group = buf.readUtf();
        CraftingBookCategory category = CraftingBookCategory.values()[buf.readVarInt()];
        int width = buf.readVarInt();
        int height = buf.readVarInt();
        NonNullList<Ingredient> ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
        for (int i = 0; i < ingredients.size(); i++) {
            Item[] items = new Item[buf.readVarInt()];
            for (int j = 0; j < items.length; j++) items[j] = BuiltInRegistries.ITEM.get(buf.readResourceLocation());
            ingredients.set(i, Ingredient.of(items));
        }
        int count = buf.readVarInt();
        ItemStack result = count <= 0 ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
        ShapedRecipePattern pattern = new ShapedRecipePattern(width, height, ingredients, Optional.empty());
        return new RecipeHolder<>(id, new ShapedRecipe(group, category, pattern, result));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecipeHolder<?> h && id.equals(h.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
