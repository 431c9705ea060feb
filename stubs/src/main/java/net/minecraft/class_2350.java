// Stand-in for Minecraft's Direction (class_2350): the face MiraFen names (UP), north for the
// host's side clicks, and their unit offsets.
package net.minecraft;

public enum class_2350 {
    field_11036(0, 1, 0),
    field_11043(0, 0, -1);

    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(int offsetX, int offsetY, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public int method_10148() {
        return offsetX;
    }

    public int method_10164() {
        return offsetY;
    }

    public int method_10165() {
        return offsetZ;
    }
}
