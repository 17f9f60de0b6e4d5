// Stand-in for Minecraft's LivingEntity (class_1309): an entity with hands.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    public abstract class_1799 method_5998(class_1268 hand);
}
