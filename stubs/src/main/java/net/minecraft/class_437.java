// Stand-in for Minecraft's Screen (class_437): the init, render, input, close and pause members
// MiraFen and Cobblemon's PC screen override or call.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.lwjgl.glfw.GLFW;

public class class_437 {
    /** Set by the host: whether shift is held during the current input. */
    private static boolean shiftDown;

    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    protected final class_2561 field_22785;

    /** Fabric's per-screen events, which live with the screen and start afresh at each init. */
    private final Map<Class<?>, Object> fabricEvents = new HashMap<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        fabricEvents.clear();
        method_25426();
    }

    /** Removed: called when another screen replaces this one. */
    public void method_25432() {
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public static boolean method_25442() {
        return shiftDown;
    }

    /** Host side: holds or releases shift. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }

    /** The per-screen Fabric event of the given type, created on first use. */
    @SuppressWarnings("unchecked")
    public <T> T fabricEvent(Class<?> type, Supplier<T> factory) {
        return (T) fabricEvents.computeIfAbsent(type, t -> factory.get());
    }
}
