// Stand-in for Minecraft's Identifier (class_2960): a namespaced id such as minecraft:stone.
package net.minecraft;

public class class_2960 {
    private final String namespace;
    private final String path;

    /**
     * Unlike the game, no characters are validated.
     */
    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_43902(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses "namespace:path"; a bare path is in the minecraft namespace. */
    public static class_2960 parse(String id) {
        // ":stone" gives an empty namespace here; the game gives minecraft:stone.
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
