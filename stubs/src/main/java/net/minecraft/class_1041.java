// Stand-in for Minecraft's Window (class_1041): a scaled size and a GUI scale factor.
package net.minecraft;

public class class_1041 {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public class_1041(int scaledWidth, int scaledHeight, int scaleFactor) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.scaleFactor = scaleFactor;
    }

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }

    /**
     * Scaled width times factor; Minecraft instead derives scaled width from this.
     */
    public int method_4480() {
        return scaledWidth * scaleFactor;
    }

    public int method_4507() {
        return scaledHeight * scaleFactor;
    }

    public int scaleFactor() {
        return scaleFactor;
    }
}
