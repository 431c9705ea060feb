/*
 * Low-level drawing helpers for the PC overlay: scaled text, a shadowed bubble text, horizontally
 * centred variants of both, ARGB alpha replacement, filled and bevelled rectangles, and texture
 * drawing with an overall alpha. The text and texture helpers pass the position and scale to calls
 * on the value of method_51448 and draw at 0,0, with matching calls before and after. The centred
 * variants measure the unscaled text width and hand off to the plain ones. The fitted texture
 * helper works out a letterboxed size and hands off to the scaled one.
 */
package com.mirafen.client.pcmenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class PcOverlayDraw {
    private PcOverlayDraw() {
    }

    public static void drawText(class_332 context, String text, int x, int y, int color, float scale) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(scale, scale, 1f);
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(text), 0, 0, color, false);
        context.method_51448().method_22909();
    }

    /**
     * Three passes build the look: a translucent black copy offset by (1,1), the text itself, then
     * a copy at alpha 0x88 offset one unit right. The offsets are in unscaled units, so at scale
     * 0.5 they shift by half a pixel.
     */
    public static void drawBubbleText(class_332 context, String text, int x, int y, int color, float scale) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(scale, scale, 1f);

        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(text), 1, 1, 0xaa000000, false);
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(text), 0, 0, color, false);
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(text), 1, 0, withAlpha(color, 0x88), false);

        context.method_51448().method_22909();
    }

    /**
     * Width is measured at full size, then scaled and rounded. Text 40 wide at scale 0.68 gives
     * 27, so drawing starts 13 left of centerX after integer halving.
     */
    public static void drawCenteredText(class_332 context, String text, int centerX, int y, int color, float scale) {
        int textWidth = class_310.method_1551().field_1772.method_1727(text);
        int scaledWidth = Math.round(textWidth * scale);
        drawText(context, text, centerX - scaledWidth / 2, y, color, scale);
    }

    public static void drawCenteredBubbleText(class_332 context, String text, int centerX, int y, int color, float scale) {
        int textWidth = class_310.method_1551().field_1772.method_1727(text);
        int scaledWidth = Math.round(textWidth * scale);
        drawBubbleText(context, text, centerX - scaledWidth / 2, y, color, scale);
    }

    /**
     * Keeps the low 24 colour bits and replaces the top byte, with alpha masked to 8 bits. For
     * example, withAlpha(0xff67e4f2, 0x88) gives 0x8867e4f2, and an alpha of 0x188 also ends up as
     * 0x88.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }

    public static void fillRect(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + height, color);
    }

    /**
     * Draws four one-pixel edges inside the rectangle: light on top and left, dark on bottom and
     * right. The dark edges go last, so with opaque colours the top-right and bottom-left corner
     * pixels end up dark.
     */
    public static void borderRect(class_332 context, int x, int y, int width, int height, int lightColor, int darkColor) {
        context.method_25294(x, y, x + width, y + 1, lightColor);
        context.method_25294(x, y, x + 1, y + height, lightColor);
        context.method_25294(x, y + height - 1, x + width, y + height, darkColor);
        context.method_25294(x + width - 1, y, x + width, y + height, darkColor);
    }

    /**
     * Two nested bevels, the inner one inset by one pixel, give a 2-pixel frame around a
     * translucent fill.
     */
    public static void drawPanel(class_332 context, int x, int y, int width, int height) {
        fillRect(context, x, y, width, height, 0xd0585d60);
        borderRect(context, x, y, width, height, 0xffa0a6a9, 0xff2a2e31);
        borderRect(context, x + 1, y + 1, width - 2, height - 2, 0xff73797c, 0xff34383b);
    }

    public static void drawScaledTextureWithAlpha(
        class_332 context,
        class_2960 texture,
        int x,
        int y,
        int drawWidth,
        int drawHeight,
        int textureWidth,
        int textureHeight,
        float alpha
    ) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        // The scale factors map the full texture size onto the draw size; for example, a 676 by
        // 510 texture drawn at 20 by 15 scales by about 0.030 and 0.029.
        context.method_51448().method_22905((float) drawWidth / textureWidth, (float) drawHeight / textureHeight, 1f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        context.method_25290(texture, 0, 0, 0f, 0f, textureWidth, textureHeight, textureWidth, textureHeight);
        // The shader colour and blending are reset after the draw so the alpha does not carry over
        // into later draws.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        context.method_51448().method_22909();
    }

    public static void drawFittedTextureWithAlpha(
        class_332 context,
        class_2960 texture,
        int x,
        int y,
        int drawWidth,
        int drawHeight,
        int textureWidth,
        int textureHeight,
        float alpha
    ) {
        // A zero or negative size returns without drawing, which also keeps the aspect divisions
        // below from dividing by zero.
        if (drawWidth <= 0 || drawHeight <= 0 || textureWidth <= 0 || textureHeight <= 0) {
            return;
        }

        float sourceAspect = (float) textureWidth / (float) textureHeight;
        float targetAspect = (float) drawWidth / (float) drawHeight;
        int fittedWidth = drawWidth;
        int fittedHeight = drawHeight;

        // The side that is relatively too long is kept and the other is shrunk and centred.
        // Example: 676 by 510 into 20 by 20 has aspect 1.33 > 1, so height becomes round(20 /
        // 1.33) = 15 and y shifts by (20 - 15) / 2 = 2. The max with 1 keeps very thin results
        // drawable.
        if (sourceAspect > targetAspect) {
            fittedHeight = Math.max(1, Math.round(drawWidth / sourceAspect));
        } else {
            fittedWidth = Math.max(1, Math.round(drawHeight * sourceAspect));
        }

        int fittedX = x + (drawWidth - fittedWidth) / 2;
        int fittedY = y + (drawHeight - fittedHeight) / 2;
        drawScaledTextureWithAlpha(
            context,
            texture,
            fittedX,
            fittedY,
            fittedWidth,
            fittedHeight,
            textureWidth,
            textureHeight,
            alpha
        );
    }
}
