// Stand-in for Minecraft's World (class_1937): blocks set by the host, chunks it unloads, a time and
// a dimension key.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_1937 {
    /** The overworld's key, the dimension the host's world is in. */
    public static final class_5321<class_1937> field_25179 = class_5321.of(
            class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", "overworld"));

    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    /** Chunk keys (x, z) the host unloaded; their blocks are kept for when they load again. */
    private final Set<Long> unloadedChunks = new HashSet<>();
    private long time;

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    /** The block state at pos; air where nothing was set or the chunk is not loaded. */
    public class_2680 method_8320(class_2338 pos) {
        return method_8477(pos) ? blocks.getOrDefault(pos, class_2248.AIR.method_9564()) : class_2248.AIR.method_9564();
    }

    /** Whether pos's chunk is loaded: every chunk is, but those the host unloaded. */
    public boolean method_8477(class_2338 pos) {
        return !unloadedChunks.contains(chunkKey(pos));
    }

    /** Host side: loads or unloads the chunk (16 by 16 columns) that holds pos. */
    public void setChunkLoaded(class_2338 pos, boolean loaded) {
        if (loaded) {
            unloadedChunks.remove(chunkKey(pos));
        } else {
            unloadedChunks.add(chunkKey(pos));
        }
    }

    private static long chunkKey(class_2338 pos) {
        return ((long) (pos.method_10263() >> 4) << 32) | ((pos.method_10260() >> 4) & 0xFFFFFFFFL);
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
