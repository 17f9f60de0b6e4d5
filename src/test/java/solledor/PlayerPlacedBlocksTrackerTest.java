/*
 * Checks the placed-block tracker. Breaking one block unmarks only that position, even when others
 * share its chunk. The save file is written only after a change, at the 6000-tick save point.
 */
package solledor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;
import solledor.data.PlayerPlacedBlocksTracker;

class PlayerPlacedBlocksTrackerTest extends GameTest {
    private static File saveFile() {
        return runDir.resolve("saves/world/player_placed_blocks.dat").toFile();
    }

    @Test
    void breakingOneBlockKeepsTheOthersOfItsChunk() throws Exception {
        // (0,64,0) and (3,64,3) lie in the same 16-wide chunk, and (-1,64,0) lies in the chunk to
        // its west.
        run("place 0 64 0 minecraft:stone", "place 3 64 3 minecraft:stone", "place -1 64 0 minecraft:stone", "break 3 64 3");
        assertTrue(PlayerPlacedBlocksTracker.isPlayerPlaced(new class_2338(0, 64, 0)));
        assertTrue(PlayerPlacedBlocksTracker.isPlayerPlaced(new class_2338(-1, 64, 0)));
        assertFalse(PlayerPlacedBlocksTracker.isPlayerPlaced(new class_2338(3, 64, 3)));
        // Placing again marks the position anew.
        run("place 3 64 3 minecraft:stone");
        assertTrue(PlayerPlacedBlocksTracker.isPlayerPlaced(new class_2338(3, 64, 3)));
    }

    @Test
    void savesOnlyWhenSomethingChangedAndEvery6000Ticks() throws Exception {
        // Writes out any change left pending, so the save after the delete has nothing to write
        // and creates no file.
        PlayerPlacedBlocksTracker.saveToDisk();
        saveFile().delete();
        PlayerPlacedBlocksTracker.saveToDisk();
        assertFalse(saveFile().exists());
        run("place 0 64 0 minecraft:stone");
        // Advances to the next multiple of 6000 of what method_3780 returns. At 6100 that is 5900
        // ticks.
        game.tick(6000 - server().method_3780() % 6000);
        assertTrue(saveFile().exists());
    }
}
