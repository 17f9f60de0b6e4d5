// Stand-in for Minecraft's Block (class_2248): one default state, its block item and its tags.
package net.minecraft;

import java.util.Set;

public class class_2248 implements class_1935 {
    private final class_2680 defaultState = new class_2680(this);
    final Set<class_2960> tags;
    class_1747 item;

    public class_2248(Set<class_2960> tags) {
        this.tags = tags;
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }

    public String getTranslationKey() {
        class_2960 id = class_7923.field_41175.getId(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public class_1792 method_8389() {
        return item;
    }
}
