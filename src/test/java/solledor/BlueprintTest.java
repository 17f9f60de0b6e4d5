/*
 * Checks Blueprint's geometry on a two-block fixture. It covers quarter turns about the vertical
 * axis, mirroring on X and Z, and the size taken from the block positions.
 */
package solledor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2680;
import org.junit.jupiter.api.Test;
import solledor.data.Blueprint;

class BlueprintTest {
    private static final class_2680 STONE = class_2246.STONE.getDefaultState();
    private static final class_2680 GLASS = class_2246.GLASS.getDefaultState();

    /**
     * Builds a new blueprint on each call, so the test that adds a block to its copy leaves the
     * other calls unchanged.
     */
    private static Blueprint twoBlocks() {
        Blueprint blueprint = new Blueprint("b");
        blueprint.addBlock(new class_2338(1, 0, 0), STONE);
        blueprint.addBlock(new class_2338(2, 1, 3), GLASS);
        return blueprint;
    }

    private static Map<class_2338, class_2680> rotated(int degrees) {
        return twoBlocks().rotated(degrees).getBlocks();
    }

    @Test
    void rotationTurnsPositionsAboutTheVerticalAxis() {
        // A 90-degree turn maps (x, z) to (-z, x) and keeps y. Stone (1,0,0) becomes (0,0,1), and
        // glass (2,1,3) becomes (-3,1,2).
        Map<class_2338, class_2680> quarter = Map.of(new class_2338(0, 0, 1), STONE, new class_2338(-3, 1, 2), GLASS);
        assertEquals(quarter, rotated(90));
        // -270 and 450 must give the same result as 90, so the angle is reduced to a quarter turn
        // before it is applied.
        assertEquals(quarter, rotated(-270));
        assertEquals(quarter, rotated(450));
        assertEquals(Map.of(new class_2338(-1, 0, 0), STONE, new class_2338(-2, 1, -3), GLASS), rotated(180));
        Map<class_2338, class_2680> threeQuarters = Map.of(new class_2338(0, 0, -1), STONE, new class_2338(3, 1, -2), GLASS);
        assertEquals(threeQuarters, rotated(270));
        assertEquals(threeQuarters, rotated(-90));
        // An angle that is not a multiple of 90 leaves every position where it was.
        assertEquals(twoBlocks().getBlocks(), rotated(45));
        assertEquals("b_rotated", twoBlocks().rotated(90).getName());
    }

    @Test
    void mirroringNegatesTheChosenAxes() {
        assertEquals(Map.of(new class_2338(-1, 0, 0), STONE, new class_2338(-2, 1, 3), GLASS), twoBlocks().mirrored(true, false).getBlocks());
        assertEquals(Map.of(new class_2338(1, 0, 0), STONE, new class_2338(2, 1, -3), GLASS), twoBlocks().mirrored(false, true).getBlocks());
        assertEquals(twoBlocks().getBlocks(), twoBlocks().mirrored(false, false).getBlocks());
    }

    @Test
    void sizeIsTheInclusiveExtentOfThePositions() {
        Blueprint blueprint = twoBlocks();
        // Size counts both ends: x runs 1..2 giving 2, y runs 0..1 giving 2, and z runs 0..3
        // giving 4.
        assertEquals(new class_2382(2, 2, 4), blueprint.getSize());
        blueprint.addBlock(new class_2338(-2, 0, 0), STONE);
        // The block at x=-2 widens x to -2..2, which is 5.
        assertEquals(new class_2382(5, 2, 4), blueprint.getSize());
        // A quarter turn swaps the x and z extents, 5 and 4.
        assertEquals(new class_2382(4, 2, 5), blueprint.rotated(90).getSize());
        blueprint.clearBlocks();
        assertEquals(class_2382.field_11176, blueprint.getSize());
    }
}
