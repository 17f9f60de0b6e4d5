// Stand-in for Minecraft's ClientWorld (class_638): reads the server world's blocks (the stand-in for
// chunk sync).
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_3218 serverWorld) {
        super(true, serverWorld.blocks());
    }
}
