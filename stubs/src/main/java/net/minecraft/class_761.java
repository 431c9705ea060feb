// Stand-in for Minecraft's WorldRenderer (class_761): each outline box drawn is recorded, so the
// host can tell what the world frame showed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_761 {
    /** A box as drawn: camera-relative coordinates and RGBA colour. */
    public record OutlineBox(class_238 box, float red, float green, float blue, float alpha) {
    }

    private static final List<OutlineBox> DRAWN = new ArrayList<>();

    private class_761() {
    }

    public static void method_22982(class_4587 matrices, class_4588 vertexConsumer, class_238 box,
            float red, float green, float blue, float alpha) {
        DRAWN.add(new OutlineBox(box, red, green, blue, alpha));
    }

    /** Host side: takes the boxes drawn since the last call. */
    public static List<OutlineBox> takeDrawn() {
        List<OutlineBox> drawn = List.copyOf(DRAWN);
        DRAWN.clear();
        return drawn;
    }
}
