// Stand-in for Minecraft's RegistryEntryLookup (class_7871): finds a registry entry by id.
package net.minecraft;

public interface class_7871<T> {
    T get(class_2960 id);
}
