package solledor.item;

import solledor.BlueprintScanner;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

public class BlueprintScannerItem extends class_1792 {
    /**
     * Built once when the class loads, so every use shares this one sound, keyed by the mod's
     * namespace and this path.
     */
    public static final class_3414 SCANNER_SOUND = class_3414.method_47908(class_2960.method_43902(BlueprintScanner.MOD_ID, "blueprint_scanner_actions"));

    public BlueprintScannerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The held stack is passed back unchanged in the result; nothing here alters it.
        class_1799 stack = user.method_5998(hand);
        
        // The branches are exclusive, so the GUI call never runs on the server side and the sound
        // call never runs on the client side.
        if (world.field_9236) {
            // Client side: open the scanner GUI
            BlueprintScanner.openScannerGui(user); 
        } else {
            // Server side: play the scanner sound
            world.method_43128(
                null, // No player is excluded from hearing the sound
                user.method_23317(), user.method_23318(), user.method_23321(),
                SCANNER_SOUND,
                class_3419.field_15248,
                0.5F, 1.0F
            );
        }
        
        // Success on the client, consume on the server
        return class_1271.method_29237(stack, world.field_9236);
    }
}
