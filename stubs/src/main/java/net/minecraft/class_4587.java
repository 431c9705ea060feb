// Stand-in for Minecraft's MatrixStack (class_4587): 2D translate and scale only (z is ignored).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    /** One entry: screen = local * scale + translation. */
    private record Entry(float tx, float ty, float sx, float sy) {
    }

    private final Deque<Entry> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Entry(0, 0, 1, 1));
    }

    public void method_22903() {
        stack.push(stack.peek());
    }

    public void method_22909() {
        if (stack.size() > 1) {
            stack.pop();
        }
    }

    public void method_46416(float x, float y, float z) {
        Entry e = stack.pop();
        stack.push(new Entry(e.tx + x * e.sx, e.ty + y * e.sy, e.sx, e.sy));
    }

    public void method_22905(float x, float y, float z) {
        Entry e = stack.pop();
        stack.push(new Entry(e.tx, e.ty, e.sx * x, e.sy * y));
    }

    /** Host side: local x to image x. */
    public float toScreenX(float x) {
        Entry e = stack.peek();
        return e.tx + x * e.sx;
    }

    /** Host side: local y to image y. */
    public float toScreenY(float y) {
        Entry e = stack.peek();
        return e.ty + y * e.sy;
    }

    /** Host side: current horizontal scale. */
    public float scaleX() {
        return stack.peek().sx;
    }

    /** Host side: current vertical scale. */
    public float scaleY() {
        return stack.peek().sy;
    }
}
