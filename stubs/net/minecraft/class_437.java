// Stand-in for Minecraft's Screen (class_437): its widgets, drawn in order; a click goes to the
// visible, active widget under the pointer, typed text to the focused text field, Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 client;
    private final List<class_339> widgets = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** What the game does when the screen is set: size it, then build its widgets anew. */
    public final void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = client.field_1772;
        widgets.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<class_339> widgets() {
        return widgets;
    }

    public void method_25419() {
        client.method_1507(null);
    }

    public void method_25393() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : widgets) {
            if (widget.field_22764) {
                widget.render(context);
            }
        }
    }

    public void method_25420(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : widgets) {
            if (widget.field_22764 && widget.field_22763 && widget.isMouseOver(mouseX, mouseY)) {
                setFocused(widget);
                widget.onClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolling always returns false here; the game passes it to the widget under the pointer.
     */
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean method_25421() {
        return true;
    }

    public void charTyped(char c) {
        if (focused instanceof class_342 field) {
            field.charTyped(c);
        }
    }

    public void keyEscape() {
        method_25419();
    }

    /**
     * Only a text field being left is told it lost focus, and the clicked widget is never told it
     * gained focus; the game tells both.
     */
    private void setFocused(class_339 widget) {
        if (focused instanceof class_342 field) {
            field.setFocused(false);
        }
        focused = widget;
    }
}
