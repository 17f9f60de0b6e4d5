// Stand-in for Minecraft's Random (class_5819): the world's random source, handed to the renderer.
package net.minecraft;

public class class_5819 {
}
