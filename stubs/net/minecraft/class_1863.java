// Stand-in for Minecraft's RecipeManager (class_1863): a recipe exists where
// data/<namespace>/recipes/<path>.json is on the classpath.
package net.minecraft;

import java.util.Optional;

public class class_1863 {
    public Optional<class_1860> method_8130(class_2960 id) {
        String path = "data/" + id.getNamespace() + "/recipes/" + id.getPath() + ".json";
        return getClass().getClassLoader().getResource(path) != null ? Optional.of(new class_1860(id)) : Optional.empty();
    }
}
