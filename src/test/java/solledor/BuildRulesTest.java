/*
 * Drives survival building through the scanner screen. Clicks go in as screen coordinates, and
 * results are read back from the last drawn frame, the console and both inventories. Uploading
 * takes from the client's inventory only what the requirements still lack. Building takes from the
 * server's inventory and places nothing if it falls short. The Build tab's list scrolls.
 */
package solledor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_339;
import net.minecraft.standin.StandInGame;
import org.junit.jupiter.api.Test;
import solledor.data.Blueprint;
import solledor.data.BlueprintManager;

class BuildRulesTest extends GameTest {
    /**
     * Returns the strings drawn in the client's latest frame, so it reflects the screen only after
     * a command has caused a draw.
     */
    private static List<String> frameTexts() {
        return client().lastFrame().texts();
    }

    /**
     * Returns the first widget passing the field_22764 filter whose label matches exactly. It
     * throws when none does.
     */
    private static class_339 widget(String label) {
        return screen().widgets().stream().filter(w -> w.field_22764 && w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    /**
     * Lays out a row of stone at x = 0 .. blocks-1 and saves it for the test player.
     */
    private static void stoneBlueprint(String name, int blocks) {
        Blueprint blueprint = new Blueprint(name);
        for (int i = 0; i < blocks; i++) {
            blueprint.addBlock(new class_2338(i, 0, 0), class_2246.STONE.getDefaultState());
        }
        BlueprintManager.saveBlueprint(StandInGame.PLAYER_ID, blueprint);
    }

    @Test
    void uploadCountsWhatTheInventoryHoldsUpToWhatIsStillNeeded() throws Exception {
        stoneBlueprint("pillar", 3);
        run("gamemode survival");
        openRequirements(0);
        // With an empty inventory, upload counts nothing and reports it.
        run("click 150 159");
        assertTrue(frameTexts().containsAll(List.of("0/3", "No needed blocks in your inventory.")));
        run("give minecraft:stone 2", "click 150 159");
        assertTrue(frameTexts().containsAll(List.of("2/3", "Blocks uploaded.")));
        // With 2 of 3 uploaded, the Build widget's field_22763 stays false.
        assertFalse(widget("Build").field_22763);
        // Leaving the requirements and opening the row again must keep the 2/3 already uploaded.
        run("click 200 178", "click 200 70");
        assertTrue(frameTexts().contains("2/3"));
        // Only one more stone is lacking, so the count stops at 3/3 despite the larger stack.
        run("give minecraft:stone 5", "click 150 159");
        assertTrue(frameTexts().contains("3/3"));
        // The server's 7 stones reached the client with the give; only the one still needed was taken.
        assertEquals(6, client().field_1724.method_31548().method_5438(1).method_7947());
    }

    @Test
    void survivalBuildTakesTheBlocksFromTheServersInventory() throws Exception {
        stoneBlueprint("row", 2);
        run("gamemode survival", "give minecraft:stone 3");
        openRequirements(0);
        // Upload, Build, aim at the origin, then press Down to place the blueprint.
        List<String> lines = run("click 150 159", "click 250 159", "look 10 64 10", "key down");
        assertTrue(lines.contains("[action bar] Build complete: 2 blocks placed."));
        assertEquals(2, game.blocks(new class_2338(10, 64, 10), new class_2338(11, 64, 10)).size());
        class_1661 serverInventory = server().getPlayer().method_31548();
        // The server held 3 stones until the build and loses the 2 placed. The client's 1 is what
        // its own upload left.
        assertEquals(1, serverInventory.method_5438(1).method_7947());
        assertEquals(1, client().field_1724.method_31548().method_5438(1).method_7947());
    }

    @Test
    void survivalBuildWithBlocksMissingOnTheServerPlacesNothing() throws Exception {
        stoneBlueprint("short", 2);
        run("gamemode survival", "give minecraft:stone 2");
        openRequirements(0);
        // Placing a stone with the place command uses up one of the server's two, so the build
        // lacks one and places no block at all.
        run("click 150 159", "click 250 159", "place 0 64 5 minecraft:stone", "look 10 64 10");
        assertTrue(run("key down").contains("[action bar] Missing blocks for build: Stone x1"));
        assertTrue(game.blocks(new class_2338(10, 64, 10), new class_2338(11, 64, 10)).isEmpty());
    }

    @Test
    void theBlueprintListScrolls() throws Exception {
        // Eight blueprints are one more than the list shows at once.
        for (int i = 0; i < 8; i++) {
            stoneBlueprint("bp" + i, 1);
        }
        openScanner();
        run("click 249 24");
        List<String> before = frameTexts().stream().filter(t -> t.startsWith("bp")).toList();
        run("scroll 200 100 -1");
        List<String> after = frameTexts().stream().filter(t -> t.startsWith("bp")).toList();
        assertEquals(7, before.size());
        // Scrolling down by one shifts rows 1..6 up to 0..5 and brings in a name that was not
        // shown before.
        assertEquals(before.subList(1, 7), after.subList(0, 6));
        assertFalse(before.contains(after.get(6)));
    }
}
