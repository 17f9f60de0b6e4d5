// Stand-in for Minecraft's Items (class_1802): air, paper, and the block items made with the blocks.
package net.minecraft;

import net.minecraft.standin.Language;

public class class_1802 {
    public static final class_1792 field_8162 = class_2246.AIR.method_8389();
    public static final class_1792 field_8407 = class_2378.method_10230(class_7923.field_41178,
            new class_2960("minecraft", "paper"), new class_1792(new class_1792.class_1793()));

    static {
        Language.put("item.minecraft.paper", "Paper");
    }

    /** Calling this makes sure that every vanilla block and item is registered. */
    public static void bootstrap() {
    }
}
