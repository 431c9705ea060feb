// Stand-in for Minecraft's HitResult (class_239): what the crosshair points at.
package net.minecraft;

public abstract class class_239 {
    /** Hit type: MISS, BLOCK, ENTITY. */
    public enum class_240 {
        field_1333,
        field_1332,
        field_1331
    }

    public abstract class_240 method_17783();
}
