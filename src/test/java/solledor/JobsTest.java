/*
 * Runs one test per feature of the mod, each through the running game. It covers registration at
 * load, recipe unlock on join and opening the scanner. It also covers tracking placed blocks,
 * scanning, uploading and building with preview turns and mirrors, rename, delete, and printing to
 * paper and loading it back. State is checked in the console, the last frame, both inventories and
 * BlueprintManager's disk copy.
 */
package solledor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.standin.Console;
import net.minecraft.standin.StandInGame;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import solledor.client.BlueprintScannerScreen;
import solledor.data.Blueprint;
import solledor.data.BlueprintManager;
import solledor.data.PlayerPlacedBlocksTracker;
import solledor.item.BlueprintScannerItem;

/** One test for each job in shared/JOBS.md. */
class JobsTest extends GameTest {
    /**
     * Reads the arguments as position/block pairs and saves the blueprint for the test player. An
     * odd count or a wrong type throws.
     */
    static Blueprint blueprint(String name, Object... posAndBlock) {
        Blueprint blueprint = new Blueprint(name);
        for (int i = 0; i < posAndBlock.length; i += 2) {
            blueprint.addBlock((class_2338) posAndBlock[i], ((net.minecraft.class_2248) posAndBlock[i + 1]).getDefaultState());
        }
        BlueprintManager.saveBlueprint(StandInGame.PLAYER_ID, blueprint);
        return blueprint;
    }

    static class_2338 pos(int x, int y, int z) {
        return new class_2338(x, y, z);
    }

    static List<String> frameTexts() {
        return client().lastFrame().texts();
    }

    /**
     * Reads a slot of the client player's inventory, which can differ from the server's copy.
     */
    static class_1799 clientSlot(int slot) {
        return client().field_1724.method_31548().method_5438(slot);
    }

    @Test
    void loadRegistersItemSoundsTabKeysAndBlueprintFolder() {
        class_1792 item = class_7923.field_41178.get(class_2960.parse(SCANNER));
        assertInstanceOf(BlueprintScannerItem.class, item);
        assertEquals(1, item.getMaxCount());
        assertNotNull(class_7923.field_41172.get(class_2960.parse("blueprint-scanner-oil6wclr:blueprint_scanner_actions")));
        assertNotNull(class_7923.field_41172.get(class_2960.parse("blueprint-scanner-oil6wclr:button_click")));
        assertTrue(ItemGroupEvents.buildEntries(class_7706.field_41060).getDisplayStacks().stream().anyMatch(s -> s.getItem() == item));
        // The expected order is the order of registration, since KeyBindingHelper.REGISTERED is a
        // list.
        assertEquals(List.of(GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_RIGHT),
                KeyBindingHelper.REGISTERED.stream().map(class_304::getCode).toList());
        assertTrue(runDir.resolve("blueprints").toFile().isDirectory());
    }

    @Test
    void joiningUnlocksTheScannerRecipe() throws Exception {
        // Only lines printed after this point are searched, so an unlock logged by an earlier
        // start cannot satisfy the check.
        int from = Console.lines().size();
        game.stopServer();
        game.startServer();
        assertTrue(Console.lines().subList(from, Console.lines().size()).contains("[recipe] unlocked blueprint-scanner-oil6wclr:solledor"));
    }

    @Test
    void usingTheScannerOpensTheScreenWithStoredBlueprintsAndPlaysTheSound() throws Exception {
        blueprint("stored", pos(0, 0, 0), class_2246.STONE);
        // Drops the in-memory copy; the name shown later proves opening the scanner reads it back
        // from disk.
        BlueprintManager.clearPlayerData(StandInGame.PLAYER_ID);
        List<String> lines = openScanner();
        assertInstanceOf(BlueprintScannerScreen.class, screen());
        // The sound plays on the server side, at the player's position.
        assertTrue(lines.contains("[sound] blueprint-scanner-oil6wclr:blueprint_scanner_actions at 0.5 64.0 0.5 (server)"));
        run("click 249 24");
        assertTrue(frameTexts().contains("stored"));
    }

    @Test
    void placedBlocksAreMarkedUnmarkedWhenBrokenAndSavedAcrossRestarts() throws Exception {
        // Place and break come from the player and change the marks. Set does not, so (2,64,0)
        // stays unmarked.
        run("place 0 64 0 minecraft:stone", "place 1 64 0 minecraft:stone", "break 1 64 0", "set 2 64 0 minecraft:stone");
        assertTrue(PlayerPlacedBlocksTracker.isPlayerPlaced(pos(0, 64, 0)));
        assertFalse(PlayerPlacedBlocksTracker.isPlayerPlaced(pos(1, 64, 0)));
        assertFalse(PlayerPlacedBlocksTracker.isPlayerPlaced(pos(2, 64, 0)));
        game.stopServer();
        assertTrue(runDir.resolve("saves/world/player_placed_blocks.dat").toFile().isFile());
        // Unmarking after the stop changes memory only. The start reloads the saved file, which
        // still marks (0,64,0).
        PlayerPlacedBlocksTracker.markBlockBroken(pos(0, 64, 0));
        game.startServer();
        assertTrue(PlayerPlacedBlocksTracker.isPlayerPlaced(pos(0, 64, 0)));
    }

    @Test
    void scanningSavesTheConnectedPlayerPlacedBlocksShiftedToZero() throws Exception {
        // Only stone and the two glass blocks are placed, and they touch each other. The set grass
        // and planks stay out of the scan.
        run("set 5 63 5 minecraft:grass_block", "place 5 64 5 minecraft:stone", "place 5 65 5 minecraft:glass",
                "place 6 65 5 minecraft:glass", "set 5 64 6 minecraft:oak_planks");
        openScanner();
        run("click 200 99", "type tower", "click 213 143");
        // Confirming closes the screen and leaves a hint in the HUD until the first block is
        // chosen.
        assertNull(screen());
        assertTrue(frameTexts().contains("Aim at the structure and press Up to scan it."));
        // Aiming at the upper glass still scans the whole connected group.
        List<String> lines = run("look 5 65 5", "key up");
        assertTrue(lines.contains("[action bar] Scanning..."));
        assertTrue(lines.contains("[action bar] Blueprint 'tower' saved with 3 blocks."));
        // Clearing and reloading makes the checks below read what was written to disk.
        BlueprintManager.clearPlayerData(StandInGame.PLAYER_ID);
        BlueprintManager.loadFromDisk(StandInGame.PLAYER_ID);
        Blueprint tower = BlueprintManager.getBlueprint(StandInGame.PLAYER_ID, "tower");
        // The lowest corner (5,64,5) moves to the origin. x 5..6, y 64..65 and z 5 give a size of
        // 2, 2, 1.
        assertEquals(new class_2382(2, 2, 1), tower.getSize());
        assertEquals(Map.of(pos(0, 0, 0), class_2246.STONE.getDefaultState(), pos(0, 1, 0), class_2246.GLASS.getDefaultState(),
                pos(1, 1, 0), class_2246.GLASS.getDefaultState()), tower.getBlocks());
    }

    @Test
    void buildTabListsBlueprintsAndUploadCompletesTheRequirements() throws Exception {
        blueprint("wall", pos(0, 0, 0), class_2246.STONE, pos(0, 1, 0), class_2246.STONE, pos(1, 0, 0), class_2246.GLASS);
        run("gamemode survival", "give minecraft:stone 5", "give minecraft:glass 1");
        openScanner();
        run("click 249 24");
        assertTrue(frameTexts().containsAll(List.of("wall", "3 blocks")));
        run("click 200 70");
        assertTrue(frameTexts().containsAll(List.of("Blocks Required", "Stone", "0/2", "Glass", "0/1")));
        run("click 150 159");
        assertTrue(frameTexts().containsAll(List.of("2/2", "1/1", "All blocks uploaded!")));
        // Upload took 2 of the 5 stones and the only glass from the client. The server's 5 stay
        // until a build.
        assertEquals(3, clientSlot(1).method_7947());
        assertTrue(clientSlot(2).method_7960());
        assertEquals(5, server().getPlayer().method_31548().method_5438(1).method_7947());
        run("click 250 159");
        assertNull(screen());
        // After Build the screen closes and the preview draws the three blocks at the aimed
        // position.
        assertEquals(3, client().method_1541().drawnLastFrame().size());
        run("key down");
    }

    @Test
    void previewTurnsAndMirrorsAndTheServerPlacesWhatWasShown() throws Exception {
        // Runs in creative, from the reset, with one block of each kind given.
        blueprint("hut", pos(0, 0, 0), class_2246.STONE, pos(1, 0, 0), class_2246.GLASS, pos(0, 0, 2), class_2246.OAK_PLANKS);
        run("give minecraft:stone", "give minecraft:glass", "give minecraft:oak_planks");
        openRequirements(0);
        run("click 150 159", "click 250 159", "look 10 64 10");
        // The preview adds each offset to the aimed block, for example planks (0,0,2) at
        // (10,64,12).
        assertEquals(Set.of("10 64 10 minecraft:stone", "11 64 10 minecraft:glass", "10 64 12 minecraft:oak_planks"),
                Set.copyOf(client().method_1541().drawnLastFrame()));
        assertTrue(frameTexts().contains("Up: rotate  Left/Right: mirror  Down: build"));
        List<String> lines = run("key left", "key up");
        assertTrue(lines.containsAll(List.of("[action bar] Mirror X: ON", "[action bar] Preview rotation: 90 degrees")));
        Set<String> shown = Set.copyOf(client().method_1541().drawnLastFrame());
        // The result is mirroring first, then turning. Glass (1,0,0) mirrors to (-1,0,0), then
        // turns to (0,0,-1), which is (10,64,9). Planks (0,0,2) turn to (-2,0,0), which is
        // (8,64,10).
        assertEquals(Set.of("10 64 10 minecraft:stone", "10 64 9 minecraft:glass", "8 64 10 minecraft:oak_planks"), shown);
        assertTrue(run("key down").contains("[action bar] Build complete: 3 blocks placed."));
        // The server places exactly the transformed blocks and nothing else in the box.
        assertEquals(shown, Set.copyOf(game.blocks(pos(0, 60, 0), pos(20, 70, 20))));
        // Blocks placed by a build count as player-placed.
        assertTrue(PlayerPlacedBlocksTracker.isPlayerPlaced(pos(8, 64, 10)));
    }

    @Test
    void renameStoresTheBlueprintUnderTheNewName() throws Exception {
        blueprint("old", pos(0, 0, 0), class_2246.STONE);
        run("give minecraft:stone");
        openRequirements(0);
        run("click 150 159", "click 200 178", "click 177 215", "click 200 70");
        assertTrue(frameTexts().containsAll(List.of("Rename Blueprint", "old")));
        // "er" is typed after the current text, giving "older". The reopened requirements still
        // show 1/1, so the upload follows the new name.
        run("click 200 108", "type er", "click 150 158", "click 200 70");
        assertTrue(frameTexts().contains("1/1"));
        BlueprintManager.clearPlayerData(StandInGame.PLAYER_ID);
        BlueprintManager.loadFromDisk(StandInGame.PLAYER_ID);
        assertEquals(Set.of("older"), BlueprintManager.getBlueprintsForPlayer(StandInGame.PLAYER_ID).keySet());
    }

    @Test
    void deleteRemovesTheSelectedBlueprintFromListAndFile() throws Exception {
        blueprint("gone", pos(0, 0, 0), class_2246.STONE);
        openRequirements(0);
        run("click 200 178", "click 249 215");
        assertTrue(frameTexts().contains("No blueprints saved yet."));
        // Reloading from disk shows the file lost the blueprint too, not just the list.
        BlueprintManager.loadFromDisk(StandInGame.PLAYER_ID);
        assertFalse(BlueprintManager.hasBlueprint(StandInGame.PLAYER_ID, "gone"));
    }

    @Test
    void printPutsTheBlueprintOnPaperAndLoadReadsItBack() throws Exception {
        blueprint("kept", pos(0, 0, 0), class_2246.STONE, pos(0, 1, 0), class_2246.GLASS);
        openScanner();
        run("click 213 215", "click 200 84", "click 140 215");
        class_1799 paper = clientSlot(1);
        // The printed paper sits in slot 1, on both the client and the server.
        assertEquals("Blueprint: kept", paper.getName().getString());
        assertEquals("Blueprint: kept", server().getPlayer().method_31548().method_5438(1).getName().getString());
        // Deleting first means the blueprint can only come back from the paper.
        BlueprintManager.deleteBlueprint(StandInGame.PLAYER_ID, "kept");
        List<String> lines = run("click 285 215", "click 213 215", "click 213 215");
        assertTrue(lines.contains("[chat] Blueprint 'kept' loaded from paper."));
        assertEquals(2, BlueprintManager.getBlueprint(StandInGame.PLAYER_ID, "kept").getBlockCount());
        // Loading uses up the paper from the client's slot.
        assertTrue(clientSlot(1).method_7960());
    }

    @Test
    void scanTabShowsTheActiveLineOnlyWhileAScanWaitsForItsFirstBlock() throws Exception {
        String active = "Scan active: aim at a block, press Up.";
        run("place 0 64 0 minecraft:stone");
        openScanner();
        assertFalse(frameTexts().contains(active));
        run("click 200 99", "type pending", "click 213 143", "use");
        assertTrue(frameTexts().contains(active));
        // After Esc, aiming at the placed stone and pressing Up ends the waiting scan. Reopening
        // then no longer shows the line.
        run("key esc", "look 0 64 0", "key up", "use");
        assertFalse(frameTexts().contains(active));
    }
}
