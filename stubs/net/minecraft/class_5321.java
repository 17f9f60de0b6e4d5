// Stand-in for Minecraft's RegistryKey (class_5321): a typed id of a registry or registry entry.
package net.minecraft;

public record class_5321<T>(class_2960 id) {
}
