// The stand-in game: the host's part in one process. It loads the mod through the stand-in loader,
// starts the server, lets the player join, then takes the player's inputs as typed lines (README
// lists them) and lets ticks pass after each so that packets and replies settle.
package net.minecraft.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_339;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

public class StandInGame {
    /** The one player's fixed UUID, so that files survive restarts. */
    public static final UUID PLAYER_ID = UUID.fromString("5f3b6a1e-2c4d-4e8f-9a0b-1c2d3e4f5a6b");
    private static final int SETTLE_TICKS = 5;

    private final Path runDir;
    private class_310 client;
    private MinecraftServer server;

    public StandInGame(Path runDir) throws Exception {
        this.runDir = runDir;
        runDir.toFile().mkdirs();
        StandInLoader.load(() -> client = new class_310(runDir.toFile()));
    }

    public static void main(String[] args) throws Exception {
        StandInGame game = new StandInGame(Path.of(args.length > 0 ? args[0] : "run"));
        game.startServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                game.command(line);
            } catch (RuntimeException e) {
                Console.print("error: " + e.getMessage());
            }
        }
        game.stopServer();
    }

    public class_310 client() {
        return client;
    }

    public MinecraftServer server() {
        return server;
    }

    /** Starts the server (SERVER_STARTED) and lets the player join (JOIN). */
    public void startServer() {
        server = new MinecraftServer(runDir, PLAYER_ID);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        class_3222 player = server.getPlayer();
        player.setPosition(0.5, 64, 0.5);
        client.field_1687 = new class_638(server.getWorld());
        client.field_1724 = new class_746(client.field_1687, PLAYER_ID);
        client.field_1724.setPosition(0.5, 64, 0.5);
        client.method_1507(null);
        server.syncInventoryTo(client.field_1724.method_31548());
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new PacketSender() { }, server);
        tick(SETTLE_TICKS);
    }

    public void stopServer() throws IOException {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        server.saveWorld();
    }

    /** One tick: the server's, the client's, then a frame. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Renders exactly one frame per tick; the game draws frames independently of its
            // twenty ticks a second.
            server.tick();
            client.tick();
            client.renderFrame();
        }
    }

    /** Runs one typed command, then lets ticks pass. */
    public void command(String line) throws IOException {
        String[] a = line.trim().split("\\s+");
        class_3222 player = server.getPlayer();
        class_3218 world = server.getWorld();
        class_437 screen = client.currentScreen();
        switch (a[0]) {
            case "" -> { }
            case "give" -> player.method_31548().method_7394(new class_1799(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "gamemode" -> {
                // Sets only this one ability flag, true for "creative", on both sides by hand; the
                // game's game mode change also updates other abilities and sends them to the
                // client.
                player.method_31549().field_7477 = a[1].equals("creative");
                client.field_1724.method_31549().field_7477 = a[1].equals("creative");
            }
            case "set" -> world.method_8652(pos(a, 1), block(a[4]).getDefaultState(), 3);
            case "place" -> place(player, world, pos(a, 1), (class_1747) item(a[4]));
            case "break" -> {
                class_2680 state = world.method_8320(pos(a, 1));
                world.method_8652(pos(a, 1), class_2246.AIR.getDefaultState(), 3);
                // Only AFTER fires, with a null block entity; the game fires BEFORE first, whose
                // listeners can cancel the break.
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos(a, 1), state, null);
            }
            case "look" -> client.field_1765 = a[1].equals("none") ? new class_239(class_239.class_240.MISS) : new class_3965(pos(a, 1));
            case "hold" -> player.method_31548().setStack(0, new class_1799(item(a[1])));
            case "use" -> use();
            case "key" -> key(a[1], screen);
            case "click" -> {
                if (screen != null) screen.method_25402(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0);
            }
            case "scroll" -> {
                if (screen != null) screen.method_25401(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            }
            case "type" -> {
                for (char c : line.trim().substring(4).trim().toCharArray()) {
                    if (screen != null) screen.charTyped(c);
                }
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "screen" -> {
                Console.print(screen == null ? "[screen] none" : "[screen] " + screen.getClass().getSimpleName());
                for (class_339 widget : screen == null ? List.<class_339>of() : screen.widgets()) {
                    if (widget.field_22764) Console.print("[widget] " + widget.describe());
                }
            }
            case "screenshot" -> {
                File file = runDir.resolve(a[1]).toFile();
                ImageIO.write(client.lastFrame().image(), "png", file);
                Console.print("[screenshot] " + file);
            }
            case "preview" -> client.method_1541().drawnLastFrame().forEach(b -> Console.print("[preview] " + b));
            case "inventory" -> {
                listInventory("server", player.method_31548());
                listInventory("client", client.field_1724.method_31548());
            }
            case "blocks" -> blocks(pos(a, 1), pos(a, 4)).forEach(b -> Console.print("[block] " + b));
            default -> Console.print("unknown command: " + line);
        }
        if (!a[0].equals("tick")) {
            tick(SETTLE_TICKS);
        }
    }

    /** The player places a block item: from the inventory where it has one. */
    private void place(class_3222 player, class_3218 world, class_2338 pos, class_1747 item) {
        class_1661 inventory = player.method_31548();
        class_1799 stack = new class_1799(item);
        // Takes the first stack of this item anywhere in the inventory, or a new stack if there is
        // none; the game places only from the stack in the hand.
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_31574(item)) {
                stack = inventory.method_5438(i);
                break;
            }
        }
        item.method_7712(new class_1750(world, player, stack, pos));
    }

    /** Right-click: the client's use runs now, the server's in its next tick, as after a packet. */
    private void use() {
        class_1799 held = client.field_1724.method_5998(class_1268.MAIN_HAND);
        // Calls the item's use directly, whatever the crosshair is on; the game first tries the
        // targeted block and only then the item.
        held.getItem().method_7836(client.field_1687, client.field_1724, class_1268.MAIN_HAND);
        class_1657 player = server.getPlayer();
        server.execute(() -> player.method_5998(class_1268.MAIN_HAND).getItem()
                .method_7836(server.getWorld(), player, class_1268.MAIN_HAND));
    }

    /** Escape goes to the open screen; other keys reach the key bindings only while no screen is open. */
    private void key(String name, class_437 screen) {
        if (name.equals("esc")) {
            if (screen != null) screen.keyEscape();
            return;
        }
        if (screen == null) {
            class_304.onKeyPressed(switch (name) {
                case "up" -> GLFW.GLFW_KEY_UP;
                case "down" -> GLFW.GLFW_KEY_DOWN;
                case "left" -> GLFW.GLFW_KEY_LEFT;
                case "right" -> GLFW.GLFW_KEY_RIGHT;
                default -> throw new IllegalArgumentException("unknown key " + name);
            });
        }
    }

    public List<String> blocks(class_2338 from, class_2338 to) {
        List<String> result = new ArrayList<>();
        for (int x = Math.min(from.method_10263(), to.method_10263()); x <= Math.max(from.method_10263(), to.method_10263()); x++) {
            for (int y = Math.min(from.method_10264(), to.method_10264()); y <= Math.max(from.method_10264(), to.method_10264()); y++) {
                for (int z = Math.min(from.method_10260(), to.method_10260()); z <= Math.max(from.method_10260(), to.method_10260()); z++) {
                    class_2680 state = server.getWorld().method_8320(new class_2338(x, y, z));
                    if (!state.method_26215()) result.add(x + " " + y + " " + z + " " + state);
                }
            }
        }
        return result;
    }

    private static void listInventory(String side, class_1661 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) Console.print("[inventory " + side + "] slot " + i + ": " + inventory.method_5438(i));
        }
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.get(class_2960.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static class_2248 block(String id) {
        class_2248 block = class_7923.field_41175.get(class_2960.parse(id));
        if (block == null) throw new IllegalArgumentException("unknown block " + id);
        return block;
    }
}
