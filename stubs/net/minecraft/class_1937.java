// Stand-in for Minecraft's World (class_1937): a map from position to block state; unset positions
// are air and every chunk counts as loaded.
package net.minecraft;

import java.util.Map;

public abstract class class_1937 implements class_1920 {
    public final boolean field_9236;
    private final Map<class_2338, class_2680> blocks;
    private final class_5819 random = new class_5819();

    protected class_1937(boolean isClient, Map<class_2338, class_2680> blocks) {
        this.field_9236 = isClient;
        this.blocks = blocks;
    }

    public boolean method_8608() {
        return field_9236;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_2246.AIR.getDefaultState();
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.method_10062(), state);
        }
        return true;
    }

    public boolean method_22340(class_2338 pos) {
        return true;
    }

    /** The single player owns the world, so spawn protection does not apply: only the world border counts. */
    public boolean method_8505(class_1657 player, class_2338 pos) {
        return Math.abs(pos.method_10263()) < 29999984 && Math.abs(pos.method_10260()) < 29999984;
    }

    /** The stand-in knows one registry key, the blocks'. */
    @SuppressWarnings("unchecked")
    public <T> class_7225<T> method_45448(class_5321<? extends class_2378<? extends T>> key) {
        return (class_7225<T>) (class_7225<?>) class_7923.field_41175.method_46771();
    }

    public class_5819 method_8409() {
        return random;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        sound.report(String.format("at %.1f %.1f %.1f (%s)", x, y, z, field_9236 ? "client" : "server"));
    }

    public Map<class_2338, class_2680> blocks() {
        return blocks;
    }
}
