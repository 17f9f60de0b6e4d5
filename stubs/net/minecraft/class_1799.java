// Stand-in for Minecraft's ItemStack (class_1799): an item, a count, NBT and a custom name.
package net.minecraft;

import java.util.Objects;

public class class_1799 {
    private final class_1792 item;
    private int count;
    private class_2487 nbt;
    /**
     * Kept outside the NBT here; Minecraft stores the custom name in the NBT display tag.
     */
    class_2561 customName;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public static class_1799 empty() {
        // A new empty stack on each call; Minecraft shares one constant empty stack.
        return new class_1799(class_1802.field_8162, 0);
    }

    public class_1792 getItem() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_1799 method_7977(class_2561 name) {
        this.customName = name;
        return this;
    }

    public class_2561 getName() {
        return customName != null ? customName : item.method_7848();
    }

    public class_1799 copy() {
        class_1799 copy = new class_1799(item, count);
        // The copy shares this NBT object; Minecraft's copy duplicates the NBT.
        copy.nbt = nbt;
        copy.customName = customName;
        return copy;
    }

    /** Same item, NBT and name, so the two may share a stack. */
    public boolean canStackWith(class_1799 other) {
        return item == other.item && Objects.equals(nbt, other.nbt) && Objects.equals(nameString(), other.nameString());
    }

    public boolean sameAs(class_1799 other) {
        return (method_7960() && other.method_7960()) || (count == other.count && canStackWith(other));
    }

    private String nameString() {
        return customName == null ? null : customName.getString();
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + class_7923.field_41178.getId(item) + " \"" + getName().getString() + "\""
                + (nbt != null ? " with NBT " + String.join(",", nbt.values.keySet()) : "");
    }
}
