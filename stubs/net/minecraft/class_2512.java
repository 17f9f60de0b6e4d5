// Stand-in for Minecraft's NbtHelper (class_2512): a block state as {Name:"<block id>"} and back.
package net.minecraft;

public class class_2512 {
    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.getId(state.method_26204()).toString());
        return nbt;
    }

    /** An unknown or missing name gives air, as in the game. */
    public static class_2680 method_10681(class_7871<class_2248> blockLookup, class_2487 nbt) {
        class_2248 block = nbt.method_10545("Name") ? blockLookup.get(class_2960.parse(nbt.method_10558("Name"))) : null;
        return (block != null ? block : class_2246.AIR).getDefaultState();
    }
}
