// Stand-in for Minecraft's MinecraftServer: one world saved under <run dir>/saves/world (its blocks in
// blocks.dat), one player, a tick count, a recipe manager and the queue of tasks handed to execute.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1863;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_7923;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;

/**
 * Nothing runs on a thread of its own: each tick happens only when tick is called, whereas the
 * game's server loops on its own thread.
 */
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
        File file = worldDir.resolve("blocks.dat").toFile();
        try {
            for (class_2520 element : file.exists() ? class_2507.method_30613(file).method_10554("blocks", 10) : new class_2499()) {
                class_2487 block = (class_2487) element;
                world.method_8652(new class_2338(block.method_10550("x"), block.method_10550("y"), block.method_10550("z")),
                        class_2512.method_10681(class_7923.field_41175.method_46771(), block), 3);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the world's blocks, as the game saves the world when it stops. */
    public void saveWorld() throws IOException {
        class_2499 blocks = new class_2499();
        world.blocks().forEach((pos, state) -> {
            class_2487 block = class_2512.method_10686(state);
            block.method_10569("x", pos.method_10263());
            block.method_10569("y", pos.method_10264());
            block.method_10569("z", pos.method_10260());
            blocks.add(block);
        });
        class_2487 nbt = new class_2487();
        nbt.method_10566("blocks", blocks);
        class_2507.method_30614(nbt, worldDir.resolve("blocks.dat").toFile());
    }

    public Path method_27050(class_5218 savePath) {
        // Ignores which save path is asked for and always gives the world folder; the game
        // resolves each path inside that folder.
        return worldDir;
    }

    public int method_3780() {
        return ticks;
    }

    public class_1863 method_3772() {
        return recipeManager;
    }

    public void execute(Runnable task) {
        // Always queues the task until the next tick; the game runs it at once when called on the
        // server thread.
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
