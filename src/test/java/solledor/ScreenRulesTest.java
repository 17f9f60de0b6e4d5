/*
 * Checks that refused actions change nothing. A rename to a taken or blank name keeps the panel
 * open. Loading a paper fails when its name is taken or the paper is gone from the inventory.
 */
package solledor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_342;
import net.minecraft.standin.StandInGame;
import org.junit.jupiter.api.Test;
import solledor.data.BlueprintManager;

class ScreenRulesTest extends GameTest {
    /** The row the Build tab draws the name in. */
    private static int row(String name) {
        List<String> texts = client().lastFrame().texts();
        List<String> names = texts.stream().filter(t -> t.equals("a") || t.equals("ab")).toList();
        return names.indexOf(name);
    }

    @Test
    void renameToABlankOrTakenNameKeepsThePanelOpenAndChangesNothing() throws Exception {
        JobsTest.blueprint("a", new class_2338(0, 0, 0), class_2246.STONE);
        JobsTest.blueprint("ab", new class_2338(0, 0, 0), class_2246.GLASS);
        openScanner();
        run("click 249 24");
        // The row is looked up because the test does not assume the list's order.
        int row = row("a");
        run("click 200 " + (70 + 18 * row), "click 200 178", "click 177 215", "click 200 " + (70 + 18 * row));
        // Typing "b" after "a" asks for "ab", which is already taken.
        run("click 200 108", "type b", "click 150 158");
        assertTrue(client().lastFrame().texts().contains("Rename Blueprint"));
        class_342 field = (class_342) screen().widgets().stream().filter(w -> w instanceof class_342 && w.field_22764).findFirst().orElseThrow();
        // Sets the field's text directly to a single space.
        field.method_1852(" ");
        run("click 150 158");
        assertTrue(client().lastFrame().texts().contains("Rename Blueprint"));
        // Cancel returns to the list, which still counts two blueprints.
        run("click 260 158");
        assertTrue(client().lastFrame().texts().contains("Saved Blueprints:2"));
        assertEquals(Set.of("a", "ab"), BlueprintManager.getBlueprintsForPlayer(StandInGame.PLAYER_ID).keySet());
        // "a" still holds stone, so nothing was moved onto it.
        assertEquals(class_2246.STONE.getDefaultState(), BlueprintManager.getBlueprint(StandInGame.PLAYER_ID, "a").getBlocks().values().iterator().next());
    }

    @Test
    void loadingAPaperWhoseNameIsTakenOrThatIsGoneLoadsNothing() throws Exception {
        JobsTest.blueprint("kept", new class_2338(0, 0, 0), class_2246.STONE);
        openScanner();
        // Prints "kept" to paper, then tries to load the paper while "kept" still exists.
        run("click 213 215", "click 200 84", "click 140 215", "click 285 215", "click 213 215");
        assertTrue(run("click 213 215").contains("[chat] A blueprint named 'kept' already exists."));
        // The refused load leaves the paper in place.
        assertEquals(1, client().field_1724.method_31548().method_5438(1).method_7947());
        // The paper leaves the server's inventory; the client's copy of the slot follows.
        server().getPlayer().method_31548().setStack(1, class_1799.empty());
        // The tick carries the emptied server slot to the client.
        run("tick");
        assertTrue(run("click 213 215").contains("[chat] No blueprint paper in your inventory."));
        assertEquals(Set.of("kept"), BlueprintManager.getBlueprintsForPlayer(StandInGame.PLAYER_ID).keySet());
    }
}
