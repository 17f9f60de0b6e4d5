// Stand-in for Minecraft's ActionResult (class_1269).
package net.minecraft;

public enum class_1269 {
    field_5812, CONSUME, PASS, FAIL;

    public boolean method_23665() {
        return this == field_5812 || this == CONSUME;
    }
}
