// Stand-in for Minecraft's MinecraftServer: one world saved under <run dir>/saves/world, one player,
// a tick count, a recipe manager and the queue of tasks handed to execute.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1863;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path worldDir;
    private final class_3218 world = new class_3218();
    private final class_3222 player;
    private final class_1863 recipeManager = new class_1863();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final class_1799[] lastSynced = new class_1799[36];
    private class_1661 clientInventory;
    private int ticks;

    public MinecraftServer(Path runDir, UUID playerId) {
        this.worldDir = runDir.resolve("saves").resolve("world");
        this.worldDir.toFile().mkdirs();
        this.player = new class_3222(world, playerId);
    }

    public Path method_27050(class_5218 savePath) {
        return worldDir;
    }

    public int method_3780() {
        return ticks;
    }

    public class_1863 method_3772() {
        return recipeManager;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public class_3218 getWorld() {
        return world;
    }

    public class_3222 getPlayer() {
        return player;
    }

    /** The client's copy of the player's inventory, which the server's slot changes are sent to. */
    public void syncInventoryTo(class_1661 inventory) {
        this.clientInventory = inventory;
    }

    /** Packets, tasks, END_SERVER_TICK, then the changed inventory slots go to the client. */
    public void tick() {
        ticks++;
        ServerPlayNetworking.deliver(this, player);
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        if (clientInventory != null) {
            class_1661 inventory = player.method_31548();
            for (int i = 0; i < lastSynced.length; i++) {
                class_1799 stack = inventory.method_5438(i);
                if (lastSynced[i] == null || !stack.sameAs(lastSynced[i])) {
                    lastSynced[i] = stack.copy();
                    clientInventory.setStack(i, stack.copy());
                }
            }
        }
    }
}
