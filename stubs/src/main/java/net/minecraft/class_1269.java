// Stand-in for Minecraft's ActionResult (class_1269).
package net.minecraft;

/**
 * Only two results here, while Minecraft's ActionResult has more.
 */
public enum class_1269 {
    field_5812(true),
    field_5811(false);

    private final boolean accepted;

    class_1269(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean method_23665() {
        return accepted;
    }
}
