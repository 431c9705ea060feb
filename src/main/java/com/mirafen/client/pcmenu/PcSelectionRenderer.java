/*
 * Draws per-slot overlays on the PC grid: a selection box marked "x", a badge with a pair number,
 * a missed-pair variant with thicker edges, and a warning slot marked "!". Each method pushes the
 * matrix stack and moves drawing forward in depth so the overlay covers the slot contents. It then
 * fills the 25-pixel square, draws its border and text, and pops. Depths rise from 980 for
 * selection to 1490 for the warning, so when several overlays share a slot, the later kinds stay
 * on top.
 */
package com.mirafen.client.pcmenu;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class PcSelectionRenderer {
    /**
     * Width and height of one slot in pixels; every rectangle and text offset below is measured
     * from the slot's top-left corner.
     */
    private static final int SLOT_SIZE = 25;

    private PcSelectionRenderer() {
    }

    public static void renderSelected(class_332 context, int x, int y) {
        renderSelected(context, x, y, null);
    }

    public static void renderSelected(class_332 context, int x, int y, UUID pokemonUuid) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(0.0F, 0.0F, 980.0F);

        renderNormalSelection(context, x, y);

        matrices.method_22909();
    }

    private static void renderNormalSelection(class_332 context, int x, int y) {
        // The fill is drawn first, then four one-pixel edges (top, bottom, left, right), each a
        // thin rectangle inside the slot bounds.
        context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x667A7A7A);
        context.method_25294(x, y, x + SLOT_SIZE, y + 1, 0xAA9CA3AF);
        context.method_25294(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0xAA9CA3AF);
        context.method_25294(x, y, x + 1, y + SLOT_SIZE, 0xAA9CA3AF);
        context.method_25294(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xAA9CA3AF);

        // Centered on x + 12, the middle of the 25-pixel slot.
        context.method_27534(
                class_310.method_1551().field_1772,
                class_2561.method_43470("x"),
                x + 12,
                y + 9,
                0xFFFF5555
        );
    }

    public static void renderPairBadge(class_332 context, int x, int y, int pairNumber) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(0.0F, 0.0F, 1450.0F);

        context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x1858D68D);
        context.method_25294(x, y, x + SLOT_SIZE, y + 1, 0xDDB8FFE0);
        context.method_25294(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0xCC2C9E68);
        context.method_25294(x, y, x + 1, y + SLOT_SIZE, 0xDDB8FFE0);
        context.method_25294(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xCC2C9E68);

        // Numbers below 1 show as 1 and numbers above 999 as "999+", keeping the label short
        // enough for the slot; 42 becomes "P42".
        String numberText = pairNumber > 999 ? "999+" : String.valueOf(Math.max(pairNumber, 1));
        String text = "P" + numberText;
        int textWidth = class_310.method_1551().field_1772.method_1727(text);
        // Centers the label horizontally using its measured width and places its top 11 pixels
        // above the slot's bottom edge.
        int textX = x + (SLOT_SIZE - textWidth) / 2;
        int textY = y + SLOT_SIZE - 11;

        // A dark copy is drawn one pixel down and right first, so the text drawn next lands on top
        // with it as a shadow.
        context.method_51439(
                class_310.method_1551().field_1772,
                class_2561.method_43470(text),
                textX + 1,
                textY + 1,
                0xCC000000,
                false
        );

        context.method_51439(
                class_310.method_1551().field_1772,
                class_2561.method_43470(text),
                textX,
                textY,
                0xFFFFFFFF,
                false
        );

        matrices.method_22909();
    }

    public static void renderMissedPairSlot(class_332 context, int x, int y, int pairNumber) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(0.0F, 0.0F, 1460.0F);

        int border = 0xFFFF7070;
        int fill = 0x3CFF8A8A;

        context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, fill);

        // Edges here are two pixels thick, and the bottom and right edges use a different color
        // from the top and left.
        context.method_25294(x, y, x + SLOT_SIZE, y + 2, border);
        context.method_25294(x, y + SLOT_SIZE - 2, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFFF3030);
        context.method_25294(x, y, x + 2, y + SLOT_SIZE, border);
        context.method_25294(x + SLOT_SIZE - 2, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFFF3030);

        String numberText = pairNumber > 999 ? "999+" : String.valueOf(Math.max(pairNumber, 1));
        String text = "P" + numberText;
        int textWidth = class_310.method_1551().field_1772.method_1727(text);
        int textX = x + (SLOT_SIZE - textWidth) / 2;
        int textY = y + SLOT_SIZE - 11;

        context.method_51439(
                class_310.method_1551().field_1772,
                class_2561.method_43470(text),
                textX + 1,
                textY + 1,
                0xDD000000,
                false
        );

        context.method_51439(
                class_310.method_1551().field_1772,
                class_2561.method_43470(text),
                textX,
                textY,
                0xFFFF8A8A,
                false
        );

        matrices.method_22909();
    }

    public static void renderPairAssistWarningSlot(class_332 context, int x, int y) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(0.0F, 0.0F, 1490.0F);

        context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x3CFF8A8A);
        context.method_25294(x, y, x + SLOT_SIZE, y + 2, 0xFFFFB2B2);
        context.method_25294(x, y + SLOT_SIZE - 2, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFFF6D6D);
        context.method_25294(x, y, x + 2, y + SLOT_SIZE, 0xFFFFB2B2);
        context.method_25294(x + SLOT_SIZE - 2, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFFF6D6D);

        // The "!" sits one pixel higher than the selection "x".
        context.method_27534(
                class_310.method_1551().field_1772,
                class_2561.method_43470("!"),
                x + 12,
                y + 8,
                0xFFFFFFFF
        );

        matrices.method_22909();
    }
}
