// Stand-in for Minecraft's MutableText (class_5250): a literal or a translation key with arguments,
// and a formatting.
package net.minecraft;

import java.util.IllegalFormatException;

import net.minecraft.standin.Language;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private class_124 formatting;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override
    public Integer getColor() {
        return formatting == null ? null : formatting.color;
    }

    /** A known key is filled from the arguments; an unknown key shows as the key, as in the game. */
    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String pattern = Language.get(key);
        if (pattern == null) {
            return key;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_5348 text ? text.getString() : args[i];
        }
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
