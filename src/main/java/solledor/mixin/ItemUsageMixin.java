/*
 * After a block-placing item's place method returns, passes the position from the placement
 * context to PlayerPlacedBlocksTracker, but only when the result counts as accepted, the world is
 * not client-side and the context has a player.
 */
package solledor.mixin;

import solledor.data.PlayerPlacedBlocksTracker;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class ItemUsageMixin {
    /**
     * Injecting at RETURN runs after placement has finished, so its result can be checked; it
     * fires at every return point.
     */
    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;", 
            at = @At("RETURN"))
    private void onBlockPlaced(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // Check if the placement was accepted, the world is server-side and a player placed it
        if ((cir.getReturnValue() == class_1269.field_5812 || cir.getReturnValue().method_23665()) 
                && !context.method_8045().method_8608() && context.method_8036() != null) {

            PlayerPlacedBlocksTracker.markBlockPlaced(context.method_8037());
        }
    }
}
