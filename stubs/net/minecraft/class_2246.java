// Stand-in for Minecraft's Blocks (class_2246): a small table of vanilla blocks, each registered
// with its block item, its English name and the tags it is in.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.standin.Language;

public class class_2246 {
    public static final class_2248 AIR = register("air", "Air");
    public static final class_2248 STONE = register("stone", "Stone", "base_stone_overworld", "stone_ore_replaceables");
    public static final class_2248 GRANITE = register("granite", "Granite", "base_stone_overworld", "stone_ore_replaceables");
    public static final class_2248 ANDESITE = register("andesite", "Andesite", "base_stone_overworld", "stone_ore_replaceables");
    public static final class_2248 DEEPSLATE = register("deepslate", "Deepslate", "base_stone_overworld");
    public static final class_2248 COBBLESTONE = register("cobblestone", "Cobblestone");
    public static final class_2248 STONE_BRICKS = register("stone_bricks", "Stone Bricks");
    public static final class_2248 BRICKS = register("bricks", "Bricks");
    public static final class_2248 OAK_PLANKS = register("oak_planks", "Oak Planks");
    public static final class_2248 OAK_LOG = register("oak_log", "Oak Log");
    public static final class_2248 GLASS = register("glass", "Glass");
    public static final class_2248 WHITE_WOOL = register("white_wool", "White Wool");
    public static final class_2248 DIRT = register("dirt", "Dirt", "dirt");
    public static final class_2248 field_10219 = register("grass_block", "Grass Block", "dirt");
    public static final class_2248 field_10194 = register("dirt_path", "Dirt Path");
    public static final class_2248 SAND = register("sand", "Sand", "sand");
    public static final class_2248 RED_SAND = register("red_sand", "Red Sand", "sand");
    public static final class_2248 field_10255 = register("gravel", "Gravel");
    public static final class_2248 field_10479 = register("grass", "Grass");
    public static final class_2248 field_10214 = register("tall_grass", "Tall Grass");
    public static final class_2248 field_10112 = register("fern", "Fern");
    public static final class_2248 field_10313 = register("large_fern", "Large Fern");
    public static final class_2248 DANDELION = register("dandelion", "Dandelion", "small_flowers");
    public static final class_2248 POPPY = register("poppy", "Poppy", "small_flowers");
    public static final class_2248 SUNFLOWER = register("sunflower", "Sunflower", "tall_flowers");
    public static final class_2248 COAL_ORE = register("coal_ore", "Coal Ore", "ores");
    public static final class_2248 IRON_ORE = register("iron_ore", "Iron Ore", "ores");
    public static final class_2248 DIAMOND_ORE = register("diamond_ore", "Diamond Ore", "ores");

    /**
     * Unlike the game, where Blocks registers only the block, this stub also registers the block
     * item, sets the English name and fixes the block's tags here; in the game, block items are
     * registered by Items, and tags and names are loaded from resources.
     */
    private static class_2248 register(String path, String name, String... tags) {
        Set<class_2960> tagIds = new HashSet<>();
        for (String tag : tags) {
            tagIds.add(new class_2960("minecraft", tag));
        }
        class_2960 id = new class_2960("minecraft", path);
        class_2248 block = class_2378.method_10230(class_7923.field_41175, id, new class_2248(tagIds));
        block.item = class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        Language.put("block.minecraft." + path, name);
        return block;
    }
}
