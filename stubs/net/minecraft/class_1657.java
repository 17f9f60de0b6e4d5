// Stand-in for Minecraft's PlayerEntity (class_1657): its own inventory and abilities; messages,
// sounds and unlocked recipes are printed on the console.
package net.minecraft;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.standin.Console;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();

    protected class_1657(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    /** The main hand holds slot 0. */
    @Override
    public class_1799 method_5998(class_1268 hand) {
        // The off hand is always empty here; Minecraft's main hand is the selected hotbar slot.
        return hand == class_1268.MAIN_HAND ? inventory.method_5438(0) : class_1799.empty();
    }

    public void method_7353(class_2561 message, boolean overlay) {
        Console.print((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        sound.report("at the player (" + (method_37908().field_9236 ? "client" : "server") + ")");
    }

    public int method_7254(Collection<class_1860> recipes) {
        for (class_1860 recipe : recipes) {
            Console.print("[recipe] unlocked " + recipe.id());
        }
        // Counts every recipe passed in; Minecraft counts only the newly unlocked ones.
        return recipes.size();
    }
}
