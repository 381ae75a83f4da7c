// Stand-in for Minecraft 1.21.1 (Items): only what ItemTools or the stand-in host calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air", true);
    public static final Item STONE = register("stone", true);
    public static final Item DIRT = register("dirt", true);
    public static final Item COBBLESTONE = register("cobblestone", true);
    public static final Item OAK_PLANKS = register("oak_planks", true);
    public static final Item SAND = register("sand", true);
    public static final Item BEDROCK = register("bedrock", true);
    public static final Item TNT = register("tnt", true);
    public static final Item CRAFTING_TABLE = register("crafting_table", true);
    public static final Item CHEST = register("chest", true);
    public static final Item STICK = register("stick", false);
    public static final Item DIAMOND = register("diamond", false);
    public static final Item IRON_INGOT = register("iron_ingot", false);
    public static final Item GOLD_INGOT = register("gold_ingot", false);
    public static final Item NETHERITE_INGOT = register("netherite_ingot", false);
    public static final Item GUNPOWDER = register("gunpowder", false);
    public static final Item DIAMOND_SWORD = register("diamond_sword", false);
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", false);
    public static final Item BOW = register("bow", false);
    public static final Item ARROW = register("arrow", false);
    public static final Item SHIELD = register("shield", false);
    public static final Item ELYTRA = register("elytra", false);
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", false);
    public static final Item ENDER_PEARL = register("ender_pearl", false);
    public static final Item APPLE = register("apple", false);
    public static final Item GOLDEN_APPLE = register("golden_apple", false);

    /**
     * Every item here is a plain Item with a block flag; the game registers blocks as BlockItem
     * objects built from their Block.
     */
    private static Item register(String name, boolean block) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(block));
    }
}
