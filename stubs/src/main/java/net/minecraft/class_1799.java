// Stand-in for Minecraft's ItemStack (class_1799): an item and a count.
package net.minecraft;

public final class class_1799 {
    /** The empty stack. */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /**
     * Null for the empty stack; Minecraft returns air for any empty stack.
     */
    public class_1792 method_7909() {
        return item;
    }

    public String method_7922() {
        return item == null ? "block.minecraft.air" : item.translationKey();
    }

    @Override
    public String toString() {
        return method_7960() ? "0 air" : count + " " + item;
    }
}
