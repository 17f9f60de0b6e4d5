// Stand-in for Minecraft's ClickableWidget (class_339): a box with a message, visible and active flags.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected int x;
    protected int y;
    protected int width;
    protected final int height;
    protected class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** "label x y width height active", as the stand-in game's screen command lists it. */
    public String describe() {
        return "\"" + getMessage().getString() + "\" " + x + " " + y + " " + width + " " + height + " " + (field_22763 ? "active" : "inactive");
    }

    public abstract void onClick();

    public abstract void render(class_332 context);
}
