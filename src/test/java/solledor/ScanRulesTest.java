/*
 * Checks which blocks a scan keeps and the messages a wrong scan gives. Blocks are put with set,
 * so none is marked player-placed.
 */
package solledor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.standin.StandInGame;
import org.junit.jupiter.api.Test;
import solledor.client.BlueprintScannerScreen;
import solledor.data.BlueprintManager;

class ScanRulesTest extends GameTest {
    @Test
    void naturalScanLeavesOutOresStoneAndGroundAtOrBelowTheFirstBlock() throws Exception {
        run("set 0 64 0 minecraft:oak_planks", "set 1 64 0 minecraft:iron_ore", "set 0 63 0 minecraft:stone",
                "set -1 64 0 minecraft:grass_block", "set 0 64 1 minecraft:sand", "set 0 65 0 minecraft:oak_log",
                "set 0 66 0 minecraft:grass_block", "set 0 67 0 minecraft:poppy", "set 2 64 0 minecraft:glass");
        assertTrue(scan("cabin", "0 64 0").contains("[action bar] Blueprint 'cabin' saved with 4 blocks."));
        assertEquals(Map.of(new class_2338(0, 0, 0), class_2246.OAK_PLANKS.getDefaultState(),
                new class_2338(0, 1, 0), class_2246.OAK_LOG.getDefaultState(),
                new class_2338(0, 2, 0), class_2246.field_10219.getDefaultState(),
                new class_2338(0, 3, 0), class_2246.POPPY.getDefaultState()),
                BlueprintManager.getBlueprint(StandInGame.PLAYER_ID, "cabin").getBlocks());
    }

    @Test
    void scanMistakesGiveTheirMessageAndSaveNothing() throws Exception {
        run("set 0 64 0 minecraft:dirt", "set 5 64 5 minecraft:stone");
        openScanner();
        // Confirming with no name typed keeps the screen open.
        run("click 213 143");
        assertInstanceOf(BlueprintScannerScreen.class, screen());
        run("click 200 99", "type first", "click 213 143");
        assertTrue(run("look none", "key up").contains("[action bar] No block targeted."));
        // (0,70,0) holds no block, so aiming there targets nothing.
        assertTrue(run("look 0 70 0", "key up").contains("[action bar] No block targeted."));
        assertTrue(run("look 0 64 0", "key up").contains("[action bar] That block cannot be scanned. Aim at the structure, not the ground."));
        List<String> lines = scan("second", "5 64 5");
        assertTrue(lines.contains("[action bar] No structure blocks found to scan."));
        // After a failed scan, Up no longer starts scanning.
        assertFalse(run("key up").contains("[action bar] Scanning..."));
        assertTrue(BlueprintManager.getBlueprintsForPlayer(StandInGame.PLAYER_ID).isEmpty());
    }
}
