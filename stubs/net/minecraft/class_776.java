// Stand-in for Minecraft's BlockRenderManager (class_776): renderBlock records the world position it is
// asked to draw (the matrix stack's translation plus the camera position) and the block, per frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_776 {
    private final List<String> drawn = new ArrayList<>();
    private class_243 cameraPos = new class_243(0, 0, 0);

    public void startFrame(class_243 cameraPos) {
        this.cameraPos = cameraPos;
        drawn.clear();
    }

    public void method_3355(class_2680 state, class_2338 pos, class_1920 world, class_4587 matrices,
            class_4588 vertexConsumer, boolean cull, class_5819 random) {
        double[] t = matrices.translation();
        drawn.add(Math.round(t[0] + cameraPos.field_1352) + " " + Math.round(t[1] + cameraPos.field_1351) + " "
                + Math.round(t[2] + cameraPos.field_1350) + " " + state);
    }

    /** "x y z block" for each block drawn in the last frame. */
    public List<String> drawnLastFrame() {
        return new ArrayList<>(drawn);
    }
}
