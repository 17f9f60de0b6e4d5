// Stand-in for Minecraft's ItemGroups (class_7706): the key of the Tools tab.
package net.minecraft;

public class class_7706 {
    public static final class_5321<class_1761> field_41060 = new class_5321<>(class_2960.parse("tools_and_utilities"));
}
