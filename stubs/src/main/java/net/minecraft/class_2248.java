// Stand-in for Minecraft's Block (class_2248): a block is only its id here.
package net.minecraft;

public class class_2248 {
    /** Air: what the world holds where nothing was set. */
    public static final class_2248 AIR = new class_2248(class_2960.method_60655("minecraft", "air"));

    private final class_2960 id;
    private final boolean replaceable;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_2960 id) {
        this(id, false);
    }

    /** Host side: a replaceable block (short grass) gives its place to a block placed against it. */
    public class_2248(class_2960 id, boolean replaceable) {
        this.id = id;
        this.replaceable = replaceable;
    }

    public class_2960 id() {
        return id;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /** The block's own answer to being used; plain blocks pass. */
    public class_1269 onUse() {
        return class_1269.field_5811;
    }

    public boolean replaceable() {
        return replaceable;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
