// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, slot 0 in the main hand.
package net.minecraft;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];

    public class_1661() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = class_1799.empty();
        }
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    /** Fills matching stacks first, then empty slots; true when all of it went in. */
    public boolean method_7394(class_1799 stack) {
        int max = stack.getItem().getMaxCount();
        for (class_1799 slot : slots) {
            if (!slot.method_7960() && slot.canStackWith(stack) && slot.method_7947() < max) {
                int moved = Math.min(max - slot.method_7947(), stack.method_7947());
                slot.setCount(slot.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack.copy();
                slots[i].setCount(Math.min(max, stack.method_7947()));
                stack.method_7934(slots[i].method_7947());
            }
        }
        return stack.method_7960();
    }

    /** Inserts the stack; what does not fit is reported as dropped. */
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack)) {
            net.minecraft.standin.Console.print("[drop] " + stack);
        }
    }
}
