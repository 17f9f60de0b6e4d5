// Stand-in for Minecraft's BlockItem (class_1747): places its block; mixins at the return of place run
// through the stand-in loader.
package net.minecraft;

import net.fabricmc.loader.StandInLoader;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    @Override
    public String getTranslationKey() {
        return block.getTranslationKey();
    }

    /** Sets the block where the spot is air, takes one item unless creative; FAIL elsewhere. */
    public class_1269 method_7712(class_1750 context) {
        class_1269 result = class_1269.FAIL;
        class_1937 world = context.method_8045();
        if (world.method_8320(context.method_8037()).method_26215()) {
            world.method_8652(context.method_8037(), block.getDefaultState(), 11);
            class_1657 player = context.method_8036();
            if (player == null || !player.method_31549().field_7477) {
                context.getStack().method_7934(1);
            }
            result = class_1269.field_5812;
        }
        return StandInLoader.afterReturn(class_1747.class,
                "method_7712(Lnet/minecraft/class_1750;)Lnet/minecraft/class_1269;", result, context);
    }
}
