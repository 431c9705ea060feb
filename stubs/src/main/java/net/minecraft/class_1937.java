// Stand-in for Minecraft's World (class_1937): blocks set by the host, a time and a dimension key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    /** The overworld's key, the dimension the host's world is in. */
    public static final class_5321<class_1937> field_25179 = class_5321.of(
            class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", "overworld"));

    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private long time;

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    /** The block state at pos; air where nothing was set. */
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2248.AIR.method_9564());
    }

    /** Whether pos is loaded: the whole stand-in world is. */
    public boolean method_8477(class_2338 pos) {
        return true;
    }

    public long method_8510() {
        return time;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** Host side: sets (or, with air, clears) the block at pos. */
    public void setBlock(class_2338 pos, class_2248 block) {
        if (block == class_2248.AIR) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, block.method_9564());
        }
    }

    /** Host side: one game tick passes. */
    public void tickTime() {
        time++;
    }
}
