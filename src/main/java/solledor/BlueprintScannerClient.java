/*
 * Client-side logic for two flows driven by static shared state and key bindings: scanning a
 * structure into a saved blueprint, and previewing and placing a blueprint. A scan starts with
 * beginManualScan, picks a start block with a key, asks the server which blocks in a box around it
 * were player-placed, then runs a flood fill when the reply arrives and saves the result through
 * BlueprintManager. A build starts with beginBuildPreview; each tick moves the preview to the
 * targeted block, keys rotate or mirror it, and the place key sends the transformed blocks to the
 * server. A world-render hook draws the ghost blocks, and a HUD hook draws the scan prompt and the
 * build-controls box, whose visibility is timed by tick counters.
 */
package solledor;

import solledor.client.BlueprintScannerScreen;
import solledor.data.Blueprint;
import solledor.data.BlueprintManager;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2512;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3481;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4696;
import net.minecraft.class_6862;
import net.minecraft.class_776;
import net.minecraft.class_7924;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class BlueprintScannerClient implements ClientModInitializer {
    /**
     * Upper bound on accepted blocks in one scan; the flood fill checks it before each step, so a
     * larger structure is cut off at this many blocks.
     */
    private static final int MAX_SCAN_BLOCKS = 50000;
    /**
     * Half-width of the scan cube on each axis: a block is kept only if its x, y and z each differ
     * from the start by at most 96, which also gives the bounds sent in the player-block request.
     */
    private static final int MAX_STRUCTURE_RADIUS = 96;
    /**
     * Key bindings are null until onInitializeClient registers them, and the tick handler reads
     * them every tick after that.
     */
    private static class_304 setFirstKey;
    private static class_304 placeBuildKey;
    private static class_304 mirrorXPreviewKey;
    private static class_304 mirrorZPreviewKey;
    /**
     * True from beginManualScan until clearScanState; trySetFirst and finalizeScan do nothing
     * while it is false.
     */
    private static boolean manualScanActive = false;
    private static String pendingBlueprintName = null;
    private static class_2338 firstPos = null;
    /**
     * Positions the server reported as player-placed; the receiver replaces the whole set with
     * each reply, and finalizeScan reads it.
     */
    private static Set<class_2338> receivedPlayerPlacedBlocks = new HashSet<>();
    /**
     * Set while a player-block request is outstanding so trySetFirst ignores further key presses
     * until the reply arrives.
     */
    private static boolean waitingForPlayerBlocks = false;
    private static boolean buildPreviewActive = false;
    private static Blueprint previewBlueprint = null;
    private static class_2338 previewOrigin = null;
    /**
     * Degrees of clockwise steps, kept to 0, 90, 180 or 270 by cyclePreviewRotation and reset to 0
     * whenever a preview starts or clears.
     */
    private static int previewRotation = 0;
    private static boolean previewMirrorX = false;
    private static boolean previewMirrorZ = false;
    /**
     * True from the moment a build packet is sent until the server's build-complete packet
     * arrives.
     */
    private static boolean buildInProgress = false;
    /**
     * Ticks since the build started; at 0 the controls message is sent, and every multiple of 80
     * after that a reminder is sent.
     */
    private static int buildControlsTick = 0;
    private static final int BUILD_CONTROLS_MIN_TICKS = 40; // Show for at least 2 seconds (40 ticks)
    /**
     * Counts up to BUILD_CONTROLS_MIN_TICKS while building, is raised to at least that value on
     * completion, then counts down; the controls box stays visible while it is above zero.
     */
    private static int buildControlsHoldTicks = 0;
    private static String activeBuildControlsText = null;
    /**
     * Colors are ARGB ints with full alpha in the top byte.
     */
    private static int activeBuildControlsColor = 0xFF55FFFF;
    private static boolean scanPromptActive = false;
    private static String scanPromptText = null;
    private static int scanPromptColor = 0xFF55FFFF;

    /**
     * Resets the start position but not the player-block set, so a reply to an earlier request
     * still in flight can still run finalizeScan with this new name.
     */
    public static void beginManualScan(String blueprintName) {
        manualScanActive = true;
        pendingBlueprintName = blueprintName;
        firstPos = null;
        scanPromptActive = true;
        scanPromptText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.scan_select_first").getString();
        scanPromptColor = 0xFF55FFFF;
    }

    public static boolean isManualScanActive() {
        return manualScanActive;
    }

    /**
     * The origin stays null until the next tick's updatePreviewOrigin, so nothing is drawn for
     * that first frame.
     */
    public static void beginBuildPreview(Blueprint blueprint) {
        if (blueprint == null || blueprint.getBlocks().isEmpty()) {
            return;
        }
        buildPreviewActive = true;
        previewBlueprint = blueprint;
        previewOrigin = null;
        previewRotation = 0;
        previewMirrorX = false;
        previewMirrorZ = false;
        class_2561 controlsText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.build_controls")
            .method_27692(class_124.field_1075);
        activeBuildControlsText = controlsText.getString();
        activeBuildControlsColor = 0xFF55FFFF;
        buildControlsHoldTicks = 0;
    }

    /**
     * Builds the packet from the preview's current origin, rotation and mirroring, marks a build
     * in progress and ends the preview.
     */
    private static void finalizeBuildPlacement(class_310 client) {
        if (!buildPreviewActive || previewBlueprint == null || client.field_1724 == null) {
            return;
        }

        // If no tick has set an origin yet, the build is placed at the player's block position.
        if (previewOrigin == null) {
            previewOrigin = client.field_1724.method_24515();
        }
        buildControlsHoldTicks = 0;

        Map<class_2338, class_2680> blocks = previewBlueprint.getBlocks();
        // beginBuildPreview already rejects empty blueprints; this guards a blueprint whose block
        // map emptied afterwards.
        if (blocks.isEmpty()) {
            clearBuildPreview();
            return;
        }

        // Mirroring is applied before rotation, the same order renderBlueprintPreview uses, so the
        // placed blocks match the ghost the player saw.
        Blueprint toPlace = previewBlueprint;
        if (previewMirrorX || previewMirrorZ) {
            toPlace = toPlace.mirrored(previewMirrorX, previewMirrorZ);
        }
        if (previewRotation != 0) {
            toPlace = toPlace.rotated(previewRotation);
        }
        Map<class_2338, class_2680> rotatedBlocks = toPlace.getBlocks();

        // Send to server for building
        class_2540 buf = PacketByteBufs.create();
        // Packet layout is origin, block count, then a relative position and an encoded state per
        // block; the server handler must read fields in this order.
        buf.method_10807(previewOrigin);
        buf.writeInt(rotatedBlocks.size());

        for (Map.Entry<class_2338, class_2680> entry : rotatedBlocks.entrySet()) {
            buf.method_10807(entry.getKey());
            buf.method_10794(class_2512.method_10686(entry.getValue()));
        }

        ClientPlayNetworking.send(BlueprintScanner.BUILD_PACKET_ID, buf);

        client.field_1724.method_7353(
            class_2561.method_43469("gui.blueprint-scanner-oil6wclr.build_started",
                previewBlueprint.getName()).method_27692(class_124.field_1075),
            true
        );

        class_2561 controlsText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.build_controls")
            .method_27692(class_124.field_1075);
        client.field_1724.method_7353(controlsText, true);

        // Starting the tick counter at 0 makes updatePreviewOrigin send the controls message again
        // on the next tick and begin the 80-tick reminder cycle.
        buildInProgress = true;
        buildControlsTick = 0;
        buildControlsHoldTicks = 0;
        activeBuildControlsText = controlsText.getString();
        activeBuildControlsColor = 0xFF55FFFF;

        clearBuildPreview();
    }

    private static void clearBuildPreview() {
        buildPreviewActive = false;
        previewBlueprint = null;
        previewOrigin = null;
        previewRotation = 0;
        previewMirrorX = false;
        previewMirrorZ = false;
    }

    /**
     * Each press advances by 90 degrees, giving 0, 90, 180, 270, then back to 0.
     */
    private static void cyclePreviewRotation(class_310 client) {
        if (!buildPreviewActive || previewBlueprint == null) {
            return;
        }
        previewRotation = (previewRotation + 90) % 360;
        if (previewRotation < 0) {
            previewRotation += 360;
        }
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                class_2561.method_43469("gui.blueprint-scanner-oil6wclr.preview_rotation",
                    previewRotation).method_27692(class_124.field_1075),
                true
            );
        }
    }

    private static void togglePreviewMirrorX(class_310 client) {
        if (!buildPreviewActive || previewBlueprint == null) {
            return;
        }
        previewMirrorX = !previewMirrorX;
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                class_2561.method_43469("gui.blueprint-scanner-oil6wclr.preview_mirror_x",
                    previewMirrorX ? "ON" : "OFF").method_27692(class_124.field_1075),
                true
            );
        }
    }

    private static void togglePreviewMirrorZ(class_310 client) {
        if (!buildPreviewActive || previewBlueprint == null) {
            return;
        }
        previewMirrorZ = !previewMirrorZ;
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                class_2561.method_43469("gui.blueprint-scanner-oil6wclr.preview_mirror_z",
                    previewMirrorZ ? "ON" : "OFF").method_27692(class_124.field_1075),
                true
            );
        }
    }

    /**
     * Records the targeted block as the scan start and sends the player-block request; the scan
     * itself finishes later when the server replies.
     */
    private static void trySetFirst(class_310 client) {
        if (!manualScanActive) {
            return;
        }
        if (client.field_1724 == null || waitingForPlayerBlocks) {
            return;
        }

        class_2338 targetPos = getTargetedBlockPos(client);
        // An air block or a miss counts as no target, so the scan stays active and the player can
        // aim and press again.
        if (targetPos == null || client.field_1687 == null || client.field_1687.method_8320(targetPos).method_26215()) {
            client.field_1724.method_7353(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.scan_no_target").method_27692(class_124.field_1061),
                true
            );
            return;
        }

        // firstPos becomes both the flood-fill seed and the center of the radius check in
        // finalizeScan.
        firstPos = targetPos.method_10062();
        scanPromptActive = false;
        scanPromptText = null;
        client.field_1724.method_7353(
            class_2561.method_43471("gui.blueprint-scanner-oil6wclr.scan_scanning").method_27692(class_124.field_1075),
            true
        );
        requestPlayerPlacedBlocks(client, firstPos);
    }

    /**
     * Returns the position under the crosshair only when the current hit result is of the
     * block-hit type; entity hits and misses give null.
     */
    private static class_2338 getTargetedBlockPos(class_310 client) {
        if (client.field_1765 == null || client.field_1687 == null) {
            return null;
        }

        if (client.field_1765.method_17783() != class_239.class_240.field_1332) {
            return null;
        }

        // The cast relies on the hit-type check just above.
        class_3965 blockHit = (class_3965) client.field_1765;
        return blockHit.method_17777();
    }

    /**
     * Blocks treated as terrain: the scan refuses to start on one, and in an unrestricted scan
     * they are dropped at or below the start height.
     */
    private static boolean isDisallowedGroundBlock(class_2680 state) {
        if (state.method_27852(class_2246.field_10194)) {
            return true;
        }

        // The grass block is left out of this tag check, but isSurfaceVegetation still counts it. It
        // is therefore still a floor candidate in the scan.
        if (state.method_26164(class_3481.field_29822) && !state.method_27852(class_2246.field_10219)) {
            return true;
        }

        return state.method_26164(class_3481.field_15466)
            || state.method_27852(class_2246.field_10255);
    }

    /**
     * Tag key for the "minecraft:ores" block tag, built here because the code names no constant
     * for it.
     */
    private static final class_6862<class_2248> ORE_BLOCKS_TAG = class_6862.method_40092(class_7924.field_41254,
        new class_2960("minecraft", "ores"));

    /**
     * Blocks skipped in every unrestricted scan regardless of height; in a player-placed scan they
     * are kept if the server reported them.
     */
    private static boolean isDisallowedNaturalBlock(class_2680 state) {
        if (state.method_26164(ORE_BLOCKS_TAG)) {
            return true;
        }

        return state.method_26164(class_3481.field_25806)
            || state.method_26164(class_3481.field_28992);
    }

    /**
     * Plants and the like, treated like ground blocks so they are dropped at or below the start
     * height in an unrestricted scan.
     */
    private static boolean isSurfaceVegetation(class_2680 state) {
        if (state.method_27852(class_2246.field_10219)) {
            return true;
        }
        if (state.method_27852(class_2246.field_10479)
            || state.method_27852(class_2246.field_10214)
            || state.method_27852(class_2246.field_10112)
            || state.method_27852(class_2246.field_10313)) {
            return true;
        }
        return state.method_26164(class_3481.field_20339)
            || state.method_26164(class_3481.field_20338);
    }

    /**
     * Asks the server for player-placed positions in a cube around the start; e.g. start (10, 64,
     * -5) gives corners (-86, -32, -101) and (106, 160, 91).
     */
    private static void requestPlayerPlacedBlocks(class_310 client, class_2338 startPos) {
        if (client.field_1687 == null) {
            return;
        }

        waitingForPlayerBlocks = true;
        // Clearing now keeps a stale set from an earlier request from deciding whether this scan
        // is restricted.
        receivedPlayerPlacedBlocks.clear();

        class_2338 minPos = startPos.method_10069(-MAX_STRUCTURE_RADIUS, -MAX_STRUCTURE_RADIUS, -MAX_STRUCTURE_RADIUS);
        class_2338 maxPos = startPos.method_10069(MAX_STRUCTURE_RADIUS, MAX_STRUCTURE_RADIUS, MAX_STRUCTURE_RADIUS);

        // Send request to server
        class_2540 buf = PacketByteBufs.create();
        buf.method_10807(minPos);
        buf.method_10807(maxPos);
        ClientPlayNetworking.send(BlueprintScanner.REQUEST_PLAYER_BLOCKS_ID, buf);
    }

    /**
     * Flood-fills from firstPos across face-adjacent non-air blocks, filters them, stores
     * positions relative to the lowest corner and saves the blueprint under the player's UUID.
     */
    private static void finalizeScan(class_310 client) {
        if (!manualScanActive || pendingBlueprintName == null || firstPos == null) {
            return;
        }
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        class_1937 world = client.field_1687;

        // Ensure chunks are loaded
        if (!world.method_22340(firstPos)) {
            client.field_1724.method_7353(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.scan_no_target").method_27692(class_124.field_1061),
                true
            );
            return;
        }

        class_2680 startState = world.method_8320(firstPos);
        if (startState.method_26215()) {
            client.field_1724.method_7353(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.scan_no_target").method_27692(class_124.field_1061),
                true
            );
            clearScanState();
            return;
        }

        // Starting on terrain would let the fill spread through the ground, so the scan is
        // cancelled instead.
        if (isDisallowedGroundBlock(startState)) {
            client.field_1724.method_7353(
                class_2561.method_43470("That block cannot be scanned. Aim at the structure, not the ground.")
                    .method_27692(class_124.field_1061),
                true
            );
            clearScanState();
            return;
        }

        Map<class_2338, class_2680> foundBlocks = new HashMap<>();
        Deque<class_2338> queue = new ArrayDeque<>();
        // Positions are marked visited when queued, not when polled, so each position enters the
        // queue at most once.
        Set<class_2338> visited = new HashSet<>();
        queue.add(firstPos);
        visited.add(firstPos);

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;

        // If the server reported the start block as player-placed, only reported blocks are taken;
        // otherwise the natural-block and floor filters decide.
        boolean restrictToPlayerPlaced = receivedPlayerPlacedBlocks.contains(firstPos);

        while (!queue.isEmpty() && foundBlocks.size() < MAX_SCAN_BLOCKS) {
            class_2338 pos = queue.poll();
            // Skipped positions are not expanded, so every accepted block connects to the start
            // through other accepted blocks.
            if (!world.method_22340(pos)) {
                continue;
            }

            int dx = Math.abs(pos.method_10263() - firstPos.method_10263());
            int dy = Math.abs(pos.method_10264() - firstPos.method_10264());
            int dz = Math.abs(pos.method_10260() - firstPos.method_10260());
            if (dx > MAX_STRUCTURE_RADIUS
                || dy > MAX_STRUCTURE_RADIUS
                || dz > MAX_STRUCTURE_RADIUS) {
                continue;
            }

            class_2680 state = world.method_8320(pos);
            if (state.method_26215()) {
                continue;
            }

            boolean isFloorCandidate = isDisallowedGroundBlock(state) || isSurfaceVegetation(state);
            if (restrictToPlayerPlaced) {
                if (!receivedPlayerPlacedBlocks.contains(pos)) {
                    continue;
                }
            } else {
                if (isDisallowedNaturalBlock(state)) {
                    continue;
                }
                // Terrain is kept only above the start height; with the start at y=64 a floor
                // block at y=64 is dropped while one at y=65 is kept.
                if (isFloorCandidate && pos.method_10264() <= firstPos.method_10264()) {
                    continue;
                }
            }

            // The running minimums track the bounding box's low corner, which becomes the
            // blueprint's origin.
            foundBlocks.put(pos.method_10062(), state);
            minX = Math.min(minX, pos.method_10263());
            minY = Math.min(minY, pos.method_10264());
            minZ = Math.min(minZ, pos.method_10260());

            // Only the six face neighbours are queued, so blocks touching at an edge or corner
            // alone are not joined.
            for (class_2350 direction : class_2350.values()) {
                class_2338 next = pos.method_10093(direction);
                if (!visited.contains(next)) {
                    visited.add(next);
                    queue.add(next);
                }
            }
        }

        if (foundBlocks.isEmpty()) {
            String reason = restrictToPlayerPlaced
                ? "No player-placed blocks found to scan."
                : "No structure blocks found to scan.";
            client.field_1724.method_7353(class_2561.method_43470(reason).method_27692(class_124.field_1061), true);
            clearScanState();
            return;
        }

        Blueprint blueprint = new Blueprint(pendingBlueprintName);

        for (Map.Entry<class_2338, class_2680> entry : foundBlocks.entrySet()) {
            class_2338 pos = entry.getKey();
            // Shifting by the minimums makes every coordinate non-negative; e.g. (12, 65, 3) with
            // minimums (10, 64, 0) is stored as (2, 1, 3).
            class_2338 relative = new class_2338(
                pos.method_10263() - minX,
                pos.method_10264() - minY,
                pos.method_10260() - minZ
            );
            blueprint.addBlock(relative, entry.getValue());
        }

        BlueprintManager.saveBlueprint(client.field_1724.method_5667(), blueprint);

        client.field_1724.method_7353(
            class_2561.method_43469("gui.blueprint-scanner-oil6wclr.blueprint_saved",
                pendingBlueprintName, foundBlocks.size()).method_27692(class_124.field_1060),
            true
        );

        clearScanState();
    }

    /**
     * Ends the scan in every finishing path, success or failure, and hides the scan prompt.
     */
    private static void clearScanState() {
        manualScanActive = false;
        pendingBlueprintName = null;
        firstPos = null;
        waitingForPlayerBlocks = false;
        receivedPlayerPlacedBlocks.clear();
        scanPromptActive = false;
        scanPromptText = null;
    }

    /**
     * Runs once per tick: it times the build-controls reminder and overlay hold, then moves the
     * preview origin to follow the crosshair.
     */
    private static void updatePreviewOrigin(class_310 client) {
        // Keep build controls reminder visible for a minimum duration
        if (buildInProgress && client.field_1724 != null) {
            // Send message immediately on start
            if (buildControlsTick == 0) {
                class_2561 controlsText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.build_controls")
                    .method_27692(class_124.field_1075);
                client.field_1724.method_7353(controlsText, true);
                activeBuildControlsText = controlsText.getString();
                activeBuildControlsColor = 0xFF55FFFF;
            } else if (buildControlsTick % 80 == 0) { // Send reminder every 4 seconds
                class_2561 controlsText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.build_controls")
                    .method_27692(class_124.field_1075);
                client.field_1724.method_7353(controlsText, true);
            }
            buildControlsTick++;
            // Capped at BUILD_CONTROLS_MIN_TICKS, so a long build does not lengthen the hold after
            // completion.
            if (buildControlsHoldTicks < BUILD_CONTROLS_MIN_TICKS) {
                buildControlsHoldTicks++;
            }
        }

        // Once a build has finished and the preview is closed, the box stays for the hold ticks.
        if (!buildInProgress && !buildPreviewActive && buildControlsHoldTicks > 0) {
            buildControlsHoldTicks--;
        }

        // Refills the overlay text if a preview is active with no text set, so
        // renderBuildControlsOverlay has something to draw.
        if (buildPreviewActive && activeBuildControlsText == null) {
            class_2561 controlsText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.build_controls")
                .method_27692(class_124.field_1075);
            activeBuildControlsText = controlsText.getString();
            activeBuildControlsColor = 0xFF55FFFF;
        }

        if (!buildPreviewActive || client.field_1724 == null) {
            return;
        }

        // Anchor the preview at the targeted block, or at the player's feet
        class_2338 targetPos = getTargetedBlockPos(client);
        // The origin follows the crosshair's block each tick; with no block targeted it falls back
        // to the player's block position.
        if (targetPos != null) {
            previewOrigin = targetPos.method_10062();
        } else {
            previewOrigin = client.field_1724.method_24515();
        }
    }

    /**
     * Draws every block of the transformed blueprint as a ghost at previewOrigin plus its offset.
     */
    private static void renderBlueprintPreview(WorldRenderContext context) {
        if (!buildPreviewActive || previewBlueprint == null || previewOrigin == null) {
            return;
        }

        if (context.world() == null || context.consumers() == null) {
            return;
        }

        Blueprint toRender = previewBlueprint;
        if (previewMirrorX || previewMirrorZ) {
            toRender = toRender.mirrored(previewMirrorX, previewMirrorZ);
        }
        if (previewRotation != 0) {
            toRender = toRender.rotated(previewRotation);
        }

        class_310 client = class_310.method_1551();
        class_776 renderManager = client.method_1541();
        class_243 cameraPos = context.camera().method_19326();
        class_4587 matrices = context.matrixStack();

        for (Map.Entry<class_2338, class_2680> entry : toRender.getBlocks().entrySet()) {
            class_2338 offset = entry.getKey();
            class_2680 state = entry.getValue();

            class_2338 worldPos = previewOrigin.method_10081(offset);

            // Each block is pushed and popped separately so its translation does not build on the
            // previous block's.
            matrices.method_22903();
            // The world-render matrix is relative to the camera, so each block is translated by
            // its world position minus the camera position.
            matrices.method_22904(
                worldPos.method_10263() - cameraPos.field_1352,
                worldPos.method_10264() - cameraPos.field_1351,
                worldPos.method_10260() - cameraPos.field_1350
            );

            renderManager.method_3355(
                state,
                worldPos,
                context.world(),
                matrices,
                context.consumers().getBuffer(class_4696.method_23679(state)),
                false,
                context.world().method_8409()
            );

            matrices.method_22909();
        }
    }

    /**
     * Draws the controls text centered horizontally, 60 pixels above the bottom, while building,
     * previewing or within the hold window.
     */
    private static void renderBuildControlsOverlay(class_332 context, float tickDelta) {
        if (!buildInProgress && !buildPreviewActive && buildControlsHoldTicks <= 0) {
            return;
        }

        if (activeBuildControlsText == null || activeBuildControlsText.isEmpty()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1772 == null) {
            return;
        }

        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        int padding = 6;

        int textWidth = client.field_1772.method_1727(activeBuildControlsText);
        // Box width is the text width plus 6 pixels of padding on each side; e.g. 200-pixel text
        // on an 854-wide screen gives a 212-wide box at x=321.
        int boxWidth = textWidth + padding * 2;
        int boxHeight = 16;
        int boxX = (screenWidth - boxWidth) / 2;
        int boxY = screenHeight - 60;

        // 0x99 alpha gives a partly see-through black background behind the text.
        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0x99000000);
        context.method_25303(client.field_1772, activeBuildControlsText, boxX + padding, boxY + 4, activeBuildControlsColor);
    }

    private static void renderScanPromptOverlay(class_332 context) {
        if (!scanPromptActive || scanPromptText == null || scanPromptText.isEmpty()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1772 == null) {
            return;
        }

        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        int padding = 6;

        int textWidth = client.field_1772.method_1727(scanPromptText);
        int boxWidth = textWidth + padding * 2;
        int boxHeight = 16;
        int boxX = (screenWidth - boxWidth) / 2;
        // 80 pixels above the bottom, so this 16-pixel box ends at 64 and sits just above the
        // controls box, which starts at 60.
        int boxY = screenHeight - 80;

        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0x99000000);
        context.method_25303(client.field_1772, scanPromptText, boxX + padding, boxY + 4, scanPromptColor);
    }

    @Override
    public void onInitializeClient() {
        BlueprintScanner.LOGGER.info("Initializing Blueprint Scanner Client!");

        // Set up the GUI opener
        BlueprintScanner.setGuiOpener(() -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                // Stored blueprints for this player's UUID are loaded before the screen
                // opens, so the screen shows what is on disk.
                BlueprintManager.loadFromDisk(client.field_1724.method_5667());
                client.method_1507(new BlueprintScannerScreen());
            }
        });
        
        // Register key bindings
        setFirstKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.blueprint-scanner-oil6wclr.set_first",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_UP,
            "category.blueprint-scanner-oil6wclr"
        ));

        placeBuildKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.blueprint-scanner-oil6wclr.place_blueprint",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_DOWN,
            "category.blueprint-scanner-oil6wclr"
        ));

        mirrorXPreviewKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.blueprint-scanner-oil6wclr.mirror_x_preview",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_LEFT,
            "category.blueprint-scanner-oil6wclr"
        ));

        mirrorZPreviewKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.blueprint-scanner-oil6wclr.mirror_z_preview",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_RIGHT,
            "category.blueprint-scanner-oil6wclr"
        ));

        // Register tick event for key handling
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The first key is shared: while a preview is active it rotates the preview, otherwise
            // it picks the scan start block.
            if (setFirstKey.method_1436()) {
                if (buildPreviewActive && previewBlueprint != null) {
                    cyclePreviewRotation(client);
                } else {
                    trySetFirst(client);
                }
            }
            if (placeBuildKey.method_1436()) {
                finalizeBuildPlacement(client);
            }
            if (mirrorXPreviewKey.method_1436()) {
                togglePreviewMirrorX(client);
            }
            if (mirrorZPreviewKey.method_1436()) {
                togglePreviewMirrorZ(client);
            }
            // Keys are handled before the origin update, so a placement uses the origin set on the
            // previous tick.
            updatePreviewOrigin(client);
        });

        WorldRenderEvents.AFTER_ENTITIES.register(BlueprintScannerClient::renderBlueprintPreview);
        HudRenderCallback.EVENT.register((context, tickDelta) -> {
            renderBuildControlsOverlay(context, tickDelta);
            renderScanPromptOverlay(context);
        });

        // Register packet receiver for player-placed blocks
        ClientPlayNetworking.registerGlobalReceiver(BlueprintScanner.SEND_PLAYER_BLOCKS_ID, (client, handler, buf, responseSender) -> {
            // The reply is a count followed by that many positions; the set is replaced, not
            // merged.
            int count = buf.readInt();
            receivedPlayerPlacedBlocks.clear();

            for (int i = 0; i < count; i++) {
                class_2338 pos = buf.method_10811();
                receivedPlayerPlacedBlocks.add(pos);
            }

            waitingForPlayerBlocks = false;

            // Auto-finalize the scan on the main thread
            client.execute(() -> finalizeScan(client));
        });

        ClientPlayNetworking.registerGlobalReceiver(BlueprintScanner.BUILD_COMPLETE_PACKET_ID, (client, handler, buf, responseSender) -> {
            // The server sends the number of blocks placed, which is shown in the completion
            // message.
            int placed = buf.readInt();
            client.execute(() -> {
                buildInProgress = false;
                buildControlsTick = 0;
                // This guarantees that the overlay stays up after completion until
                // updatePreviewOrigin counts it back down from at least 40 ticks.
                if (buildControlsHoldTicks < BUILD_CONTROLS_MIN_TICKS) {
                    buildControlsHoldTicks = BUILD_CONTROLS_MIN_TICKS;
                }
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                        class_2561.method_43469("gui.blueprint-scanner-oil6wclr.build_complete",
                            placed).method_27692(class_124.field_1060),
                        true
                    );
                }
            });
        });

        class_310 client = class_310.method_1551();
        // Blueprints are kept in a "blueprints" folder under the game's run directory.
        File blueprintDir = new File(client.field_1697, "blueprints");
        // Set during initialization so BlueprintManager has its directory before any save or load
        // from a scan or the GUI opener.
        BlueprintManager.setSaveDirectory(blueprintDir);

        BlueprintScanner.LOGGER.info("Blueprint Scanner Client initialized!");
    }
}
