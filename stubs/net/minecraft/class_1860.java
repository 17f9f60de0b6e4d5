// Stand-in for Minecraft's Recipe (class_1860): a recipe known by its id.
package net.minecraft;

public record class_1860(class_2960 id) {
}
