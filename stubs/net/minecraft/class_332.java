// Stand-in for Minecraft's DrawContext (class_332): paints fills and text into an image of the
// window, at SCALE image pixels per scaled pixel.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    public static final int SCALE = 2;

    private final BufferedImage image = new BufferedImage(WIDTH * SCALE, HEIGHT * SCALE, BufferedImage.TYPE_INT_RGB);
    private final Graphics2D graphics = image.createGraphics();
    private final List<String> texts = new ArrayList<>();

    public class_332() {
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 8 * SCALE + 2));
    }

    public int method_51421() {
        return WIDTH;
    }

    public int method_51443() {
        return HEIGHT;
    }

    /** Fills the box between the two corners with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2) * SCALE, Math.min(y1, y2) * SCALE, Math.abs(x2 - x1) * SCALE, Math.abs(y2 - y1) * SCALE);
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        texts.add(text);
        graphics.setColor(new Color(0x3F3F3F));
        graphics.drawString(text, (x + 1) * SCALE, (y + 8) * SCALE);
        graphics.setColor(new Color(color | 0xFF000000, true));
        graphics.drawString(text, x * SCALE, (y + 7) * SCALE);
        return x + textRenderer.method_1727(text);
    }

    /** A text's own formatting colour wins over the colour passed, as in the game. */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        Integer own = text.getColor();
        return method_25303(textRenderer, text.getString(), x, y, own != null ? own : color);
    }

    /** Every text painted in this frame, in order. */
    public List<String> texts() {
        return texts;
    }

    public BufferedImage image() {
        return image;
    }
}
