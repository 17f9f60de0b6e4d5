// Stand-in for Minecraft's MinecraftClient (class_310): the player, world and crosshair target, the
// open screen, the task queue, the client tick and the frame.
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_239 field_1765 = new class_239(class_239.class_240.MISS);
    public final class_327 field_1772 = new class_327();
    public final File field_1697;
    private final class_776 blockRenderManager = new class_776();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private class_437 screen;
    private class_332 lastFrame;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * Only replaces the screen; the game also calls the old screen's removed() and, for null
     * without a world, opens the title screen.
     */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, class_332.WIDTH, class_332.HEIGHT);
        }
    }

    public class_437 currentScreen() {
        return screen;
    }

    public class_776 method_1541() {
        return blockRenderManager;
    }

    /**
     * Always queues until the next tick; the game's execute runs the task at once when called on
     * the client thread outside a task.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Packets, tasks, END_CLIENT_TICK, then the open screen's tick. */
    public void tick() {
        ClientPlayNetworking.deliver(this);
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (screen != null) {
            screen.method_25393();
        }
    }

    /** The world pass with a camera at the player's eyes, the HUD, then the open screen. */
    public void renderFrame() {
        class_243 eyes = new class_243(field_1724.method_23317(), field_1724.method_23318() + 1.62, field_1724.method_23321());
        blockRenderManager.startFrame(eyes);
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(
                new WorldRenderContext(field_1687, layer -> new class_4588() { }, new class_4184(eyes), new class_4587()));
        class_332 context = new class_332();
        context.method_25294(0, 0, class_332.WIDTH, class_332.HEIGHT, 0xFF78A7FF);
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0f);
        if (screen != null) {
            screen.method_25394(context, -1, -1, 0f);
        }
        lastFrame = context;
    }

    public class_332 lastFrame() {
        return lastFrame;
    }
}
