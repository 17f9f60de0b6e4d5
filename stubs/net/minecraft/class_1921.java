// Stand-in for Minecraft's RenderLayer (class_1921).
package net.minecraft;

public class class_1921 {
    public static final class_1921 SOLID = new class_1921();
}
