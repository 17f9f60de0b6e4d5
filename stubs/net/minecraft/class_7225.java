// Stand-in for Minecraft's RegistryWrapper (class_7225): a read-only view of a registry.
package net.minecraft;

public interface class_7225<T> extends class_7871<T> {
}
