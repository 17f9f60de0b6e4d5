// Stand-in for Minecraft's BlockTags (class_3481): the block tags that the mod reads.
package net.minecraft;

/**
 * Holds only six block tags; the game's BlockTags defines many more.
 */
public class class_3481 {
    public static final class_6862<class_2248> field_15466 = of("sand");
    public static final class_6862<class_2248> field_20338 = of("small_flowers");
    public static final class_6862<class_2248> field_20339 = of("tall_flowers");
    public static final class_6862<class_2248> field_25806 = of("base_stone_overworld");
    public static final class_6862<class_2248> field_28992 = of("stone_ore_replaceables");
    public static final class_6862<class_2248> field_29822 = of("dirt");

    private static class_6862<class_2248> of(String path) {
        return class_6862.method_40092(class_7924.field_41254, new class_2960("minecraft", path));
    }
}
