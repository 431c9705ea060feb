/*
 * Draws a release confirmation popup and maps clicks on it back to an action. Both render and
 * actionAt get the popup rectangle from the same bar rectangle and scale through popupBounds. They
 * then turn screen coordinates into unscaled popup-local coordinates, so the fixed button
 * rectangles serve both drawing and hit testing. Callers must pass the same bar and scale to both
 * methods, or clicks will not line up with what was drawn.
 */
package com.mirafen.client.pcmenu;

import net.minecraft.class_332;

public final class PcReleaseConfirmRenderer {
    /**
     * Button rectangles are in unscaled popup-local units; both methods divide mouse offsets by
     * scale before testing against them.
     */
    private static final UiRect CANCEL_BUTTON = new UiRect(34, 62, 64, 16);
    private static final UiRect CONFIRM_BUTTON = new UiRect(122, 62, 64, 16);

    private PcReleaseConfirmRenderer() {
    }

    public static void render(class_332 context,
                              int mouseX,
                              int mouseY,
                              UiRect bar,
                              float scale,
                              int selectedCount) {
        UiRect popup = popupBounds(bar, scale);
        // Example: with scale 2 and the mouse 100 pixels right of the popup's left edge, local X
        // is 50, which falls inside the Cancel box spanning 34 to 98.
        int localMouseX = Math.round((mouseX - popup.x()) / scale);
        int localMouseY = Math.round((mouseY - popup.y()) / scale);
        // The pushed state is popped at the end, so the translate and scale below only affect the
        // popup.
        context.method_51448().method_22903();
        context.method_51448().method_46416(popup.x(), popup.y(), 1300.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);
        PcOverlayDraw.drawPanel(context, 0, 0, PcOverlayLayoutConstants.CONFIRM_WIDTH, PcOverlayLayoutConstants.CONFIRM_HEIGHT);
        PcOverlayDraw.drawCenteredText(context, "CONFIRM RELEASE", 110, 14, 0xFFF4F6F7, PcOverlayLayoutConstants.TITLE_SCALE);
        PcOverlayDraw.drawCenteredText(context, "Release " + selectedCount + " selected Pokemon?", 110, 38, 0xFFE6EAEC, PcOverlayLayoutConstants.BODY_SCALE);
        PcOverlayButtonRenderer.drawSmallButton(context, localMouseX, localMouseY, CANCEL_BUTTON.x(), CANCEL_BUTTON.y(), CANCEL_BUTTON.width(), CANCEL_BUTTON.height(), "Cancel", false);
        PcOverlayButtonRenderer.drawPrimaryButton(context, localMouseX, localMouseY, CONFIRM_BUTTON.x(), CONFIRM_BUTTON.y(), CONFIRM_BUTTON.width(), CONFIRM_BUTTON.height(), "Confirm");
        context.method_51448().method_22909();
    }

    public static ConfirmAction actionAt(double mouseX, double mouseY, UiRect bar, float scale) {
        UiRect popup = popupBounds(bar, scale);
        double localX = (mouseX - popup.x()) / scale;
        double localY = (mouseY - popup.y()) / scale;
        if (CANCEL_BUTTON.contains(localX, localY)) {
            return ConfirmAction.CANCEL;
        }
        if (CONFIRM_BUTTON.contains(localX, localY)) {
            return ConfirmAction.CONFIRM;
        }
        return ConfirmAction.NONE;
    }

    private static UiRect popupBounds(UiRect bar, float scale) {
        int popupWidth = Math.round(PcOverlayLayoutConstants.CONFIRM_WIDTH * scale);
        int popupHeight = Math.round(PcOverlayLayoutConstants.CONFIRM_HEIGHT * scale);
        int x = bar.x() + (bar.width() - popupWidth) / 2;
        // Centers the popup on the bar and places it 6 pixels above it; if its top would be above
        // y 4, it is pinned at 4. Example: a bar at y 100 and a scaled height of 120 give -26,
        // which is clamped to 4.
        int y = bar.y() - popupHeight - 6;
        if (y < 4) {
            y = 4;
        }
        return new UiRect(x, y, popupWidth, popupHeight);
    }

    public enum ConfirmAction {
        NONE,
        CANCEL,
        CONFIRM
    }
}
