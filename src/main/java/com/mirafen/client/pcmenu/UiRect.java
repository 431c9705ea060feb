package com.mirafen.client.pcmenu;

/**
 * A rectangle of the overlay, in whatever space (screen or panel-local) its user works in.
 */
public record UiRect(int x, int y, int width, int height) {
    public boolean contains(double mouseX, double mouseY) {
        return contains(mouseX, mouseY, x, y, width, height);
    }

    /**
     * Left and top edges are inside, right and bottom edges are not: a fill from x to x + width
     * paints exactly those pixels, so a point is hit where the rectangle is drawn, and two
     * rectangles that touch never both claim the same point. A render pass that hovers with the
     * whole-pixel mouse then agrees with a click that tests the fractional one.
     */
    public static boolean contains(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
