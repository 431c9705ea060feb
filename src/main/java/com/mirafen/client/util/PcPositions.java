/*
 * Returns one shared PCPosition per box and slot pair, created on first request and kept in a
 * concurrent map that this class never clears.
 */
package com.mirafen.client.util;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PcPositions {
    private static final Map<Long, PCPosition> CACHE = new ConcurrentHashMap<>();

    private PcPositions() {}

    public static PCPosition of(int box, int slot) {
        return CACHE.computeIfAbsent(key(box, slot), ignored -> new PCPosition(box, slot));
    }

    private static long key(int box, int slot) {
        // Box fills the high 32 bits and the masked slot the low 32, so a negative slot cannot
        // sign-extend over the box; box 2, slot 5 gives 0x0000000200000005.
        return ((long) box << 32) ^ (slot & 0xffffffffL);
    }
}
