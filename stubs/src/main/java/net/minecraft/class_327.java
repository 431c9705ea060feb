// Stand-in for Minecraft's TextRenderer (class_327): a fixed-width font so layouts are predictable.
package net.minecraft;

public class class_327 {
    /** Every character is this wide, in scaled pixels. */
    public static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }
}
