// Stand-in for Minecraft's TextFieldWidget (class_342), used as the PC search box: one line of
// text that takes typed characters and Backspace while focused.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_342 {
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;
    private String text = "";
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public String method_1882() {
        return text;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        String shown = text.isEmpty() && !focused && message != null ? message.getString() : text;
        context.method_51439(textRenderer, class_2561.method_43470(shown), x + 3, y + (height - 8) / 2,
                text.isEmpty() ? 0xFF808080 : 0xFFE0E0E0, false);
    }

    /** A click inside focuses the box, a click outside unfocuses it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        focused = method_25405(mouseX, mouseY);
        return focused;
    }

    public boolean method_25400(char chr, int modifiers) {
        // Typed characters are always appended at the end, with no length limit, unlike
        // Minecraft's box, which inserts at the cursor and caps text at its maximum length.
        if (!focused || chr < ' ' || chr == 127) {
            return false;
        }
        text = text + chr;
        return true;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!focused) {
            return false;
        }
        // Only Backspace is handled here, whereas Minecraft's box also handles Delete, arrows,
        // Home and End.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
            }
            return true;
        }
        return false;
    }
}
