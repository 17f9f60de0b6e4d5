package solledor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.standin.Console;
import net.minecraft.standin.StandInGame;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import solledor.data.BlueprintManager;
import solledor.data.PlayerPlacedBlocksTracker;

/** Drives the mod as the stand-in game loads it: one game for the whole test run, reset before each test. */
abstract class GameTest {
    static final String SCANNER = "blueprint-scanner-oil6wclr:solledor";
    static StandInGame game;
    static Path runDir;

    @BeforeEach
    void resetGame() throws Exception {
        if (game == null) {
            runDir = Files.createTempDirectory("blueprint-scanner-test");
            game = new StandInGame(runDir);
            game.startServer();
        }
        client().method_1507(null);
        server().getWorld().blocks().clear();
        PlayerPlacedBlocksTracker.clear();
        for (int i = 0; i < 36; i++) {
            server().getPlayer().method_31548().setStack(i, class_1799.empty());
            client().field_1724.method_31548().setStack(i, class_1799.empty());
        }
        BlueprintManager.getBlueprintsForPlayer(StandInGame.PLAYER_ID).clear();
        BlueprintManager.saveToDisk(StandInGame.PLAYER_ID);
        run("gamemode creative", "look none", "hold " + SCANNER);
    }

    static class_310 client() {
        return game.client();
    }

    static MinecraftServer server() {
        return game.server();
    }

    static class_437 screen() {
        return client().currentScreen();
    }

    /** Runs typed commands and returns what the game printed meanwhile. */
    static List<String> run(String... commands) throws Exception {
        int from = Console.lines().size();
        for (String command : commands) {
            game.command(command);
        }
        List<String> lines = Console.lines();
        return lines.subList(from, lines.size());
    }

    /** The scanner is in slot 0, the main hand, from the reset on. */
    static List<String> openScanner() throws Exception {
        return run("use");
    }

    /** Scan tab: name, Confirm, then the first block and Up. */
    static List<String> scan(String name, String firstBlock) throws Exception {
        openScanner();
        return run("click 200 99", "type " + name, "click 213 143", "look " + firstBlock, "key up");
    }

    /** Opens the scanner on the Build tab and clicks the row. */
    static void openRequirements(int row) throws Exception {
        openScanner();
        run("click 249 24", "click 200 " + (70 + 18 * row));
    }
}
