// Stand-in for Minecraft's DrawContext (class_332): paints fills and text into an image through
// the matrix stack's translate and scale, and records every string drawn, so a frame can be
// looked at as a PNG and its texts read by the host.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_332 {
    /** A string as drawn: its box in scaled screen pixels, after the matrix stack. */
    public record DrawnText(String text, int x, int y, int width, int height, int color) {
    }

    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8);

    private final Graphics2D graphics;
    private final float pixelScale;
    private final class_4587 matrices = new class_4587();
    private final List<DrawnText> drawnTexts = new ArrayList<>();

    /** pixelScale: image pixels per scaled screen pixel (1 paints at the window's scaled size). */
    public class_332(BufferedImage image, float pixelScale) {
        this.pixelScale = pixelScale;
        this.graphics = image.createGraphics();
        graphics.setFont(FONT);
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        if ((argb >>> 24) == 0) {
            return;
        }
        applyStack();
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Returns the x just past the text, as Minecraft does. */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        String string = text == null ? "" : text.getString();
        // Like Minecraft, a colour without alpha bits is opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        applyStack();
        if (shadow) {
            int dark = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            paintString(string, x + 1, y + 1, dark);
        }
        paintString(string, x, y, argb);
        drawnTexts.add(new DrawnText(string, Math.round(matrices.toScreenX(x)), Math.round(matrices.toScreenY(y)),
                Math.round(textRenderer.method_1727(string) * matrices.scaleX()),
                Math.round(textRenderer.field_2000 * matrices.scaleY()), argb));
        return x + textRenderer.method_1727(string) + (shadow ? 1 : 0);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text == null ? "" : text.getString();
        method_51439(textRenderer, text, centerX - textRenderer.method_1727(string) / 2, y, color, true);
    }

    /** Textures are blank art here: nothing is painted. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    /** Host side: the strings drawn so far, in order. */
    public List<DrawnText> drawnTexts() {
        return Collections.unmodifiableList(drawnTexts);
    }

    private void paintString(String string, int x, int y, int argb) {
        graphics.setColor(new Color(argb, true));
        // A fixed 6 px pitch keeps what is painted in line with class_327's widths.
        for (int i = 0; i < string.length(); i++) {
            graphics.drawString(String.valueOf(string.charAt(i)), x + i * class_327.CHAR_WIDTH, y + 7);
        }
    }

    private void applyStack() {
        graphics.setTransform(new AffineTransform(
                matrices.scaleX() * pixelScale, 0, 0, matrices.scaleY() * pixelScale,
                matrices.toScreenX(0) * pixelScale, matrices.toScreenY(0) * pixelScale));
    }
}
