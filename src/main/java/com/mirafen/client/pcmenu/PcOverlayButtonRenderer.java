/*
 * Draws the overlay's three button styles onto a class_332 using PcOverlayDraw: a neutral or
 * primary small button, a reddish danger button and a solid primary button. Each method tests the
 * mouse against its own rectangle with UiRect.contains to pick a hover colour. It then fills the
 * rectangle, adds a one-pixel light and dark border, and centres the label horizontally. No state
 * is kept between calls.
 */
package com.mirafen.client.pcmenu;

import net.minecraft.class_332;

public final class PcOverlayButtonRenderer {
    private PcOverlayButtonRenderer() {
    }

    /**
     * Colours are ARGB, so the 0xb0 to 0xd0 top bytes leave the small button's fill partly
     * see-through while its border lines stay opaque.
     */
    public static void drawSmallButton(
        class_332 context,
        double mouseX,
        double mouseY,
        int x,
        int y,
        int width,
        int height,
        String text,
        boolean primary
    ) {
        boolean hovered = UiRect.contains(mouseX, mouseY, x, y, width, height);

        int fill = primary
            ? (hovered ? 0xd0356570 : 0xc0314d52)
            : (hovered ? 0xc04b5054 : 0xb042474a);

        int light = primary ? 0xff67e4f2 : 0xff777e81;

        PcOverlayDraw.fillRect(context, x, y, width, height, fill);
        PcOverlayDraw.borderRect(context, x, y, width, height, light, 0xff2d3134);

        // Primary small buttons get a one-pixel accent line, inset 2 pixels from each side, with a
        // one-pixel gap above the bottom border.
        if (primary) {
            context.method_25294(x + 2, y + height - 3, x + width - 2, y + height - 2, 0xaa67e4f2);
        }

        // The label sits a fixed 4 pixels below the top instead of being centred vertically, so a
        // taller button only moves its bottom edge.
        PcOverlayDraw.drawCenteredText(
            context,
            text,
            x + width / 2,
            y + 4,
            primary ? 0xffbdf8ff : 0xfff4f6f7,
            PcOverlayLayoutConstants.BUTTON_SCALE
        );
    }

    public static void drawDangerButton(
        class_332 context,
        double mouseX,
        double mouseY,
        int x,
        int y,
        int width,
        int height,
        String text
    ) {
        boolean hovered = UiRect.contains(mouseX, mouseY, x, y, width, height);

        int fill = hovered ? 0xb45d3f3f : 0x9e4a3a3a;
        int light = hovered ? 0xffd08a80 : 0xff9b6864;
        int dark = 0xff352828;

        PcOverlayDraw.fillRect(context, x, y, width, height, fill);
        PcOverlayDraw.borderRect(context, x, y, width, height, light, dark);

        PcOverlayDraw.drawCenteredText(
            context,
            text,
            x + width / 2,
            y + 4,
            0xffffd6d1,
            PcOverlayLayoutConstants.BUTTON_SCALE
        );
    }

    public static void drawPrimaryButton(
        class_332 context,
        double mouseX,
        double mouseY,
        int x,
        int y,
        int width,
        int height,
        String text
    ) {
        boolean hovered = UiRect.contains(mouseX, mouseY, x, y, width, height);

        // Unlike the other two styles, this fill has a 0xff top byte and so is fully opaque.
        PcOverlayDraw.fillRect(context, x, y, width, height, hovered ? 0xff48c8d8 : 0xff36bfd0);
        PcOverlayDraw.borderRect(context, x, y, width, height, 0xff9af4ff, 0xff1f7884);

        PcOverlayDraw.drawCenteredText(
            context,
            text,
            x + width / 2,
            y + 4,
            0xfff8ffff,
            PcOverlayLayoutConstants.BUTTON_SCALE
        );
    }
}
