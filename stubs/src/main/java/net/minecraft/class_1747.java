// Stand-in for Minecraft's BlockItem (class_1747): an item that places its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_7711() {
        return block;
    }

    /** Block items use the block's key, as Minecraft does. */
    @Override
    public String translationKey() {
        class_2960 id = block.id();
        return "block." + id.method_12836() + "." + id.method_12832();
    }
}
