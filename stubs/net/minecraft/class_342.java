// Stand-in for Minecraft's TextFieldWidget (class_342): text typed while focused, within a maximum
// length, and a placeholder shown while empty.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1862(boolean visible) {
        this.field_22764 = visible;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Appends at the end; the game inserts at the cursor and drops disallowed characters.
     */
    public void charTyped(char c) {
        if (focused && field_22764 && text.length() < maxLength) {
            text += c;
        }
    }

    @Override
    public class_2561 getMessage() {
        return class_2561.method_43470(text.isEmpty() && placeholder != null ? placeholder.getString() : text);
    }

    @Override
    public void onClick() {
        focused = true;
    }

    @Override
    public void render(class_332 context) {
        context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        if (text.isEmpty() && placeholder != null) {
            context.method_27535(textRenderer, placeholder, x + 4, y + (height - 8) / 2, 0x808080);
        } else {
            context.method_25303(textRenderer, text + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xE0E0E0);
        }
    }
}
