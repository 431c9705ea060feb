// Stand-in for Cobblemon's IVs: one value (0-31) per stat, 0 until set.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.EnumMap;
import java.util.Map;

public final class IVs {
    private final Map<Stats, Integer> values = new EnumMap<>(Stats.class);

    public IVs() {
        for (Stats stat : Stats.values()) {
            values.put(stat, 0);
        }
    }

    public Integer get(Stats stat) {
        return values.get(stat);
    }

    public void set(Stats stat, int value) {
        values.put(stat, value);
    }
}
