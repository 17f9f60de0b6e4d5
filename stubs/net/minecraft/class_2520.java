// Stand-in for Minecraft's NbtElement (class_2520): what a compound or list may hold.
package net.minecraft;

public interface class_2520 {
}
