// Stand-in for Minecraft's Mouse (class_312): the cursor in raw framebuffer pixels, set by the host.
package net.minecraft;

public class class_312 {
    private double x;
    private double y;

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }

    /** Host side: moves the cursor (framebuffer pixels). */
    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
