/*
 * Holds one PC Pokémon's search row: the live Pokemon object, its PC position, normalized name
 * keys, flags, level, IVs, gender, egg groups and held item. The index reads these fields to build
 * its buckets and search text.
 */
package com.mirafen.client.pcsearch;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;
import java.util.UUID;

/**
 * Immutable PC search row model.
 */
public record PcSearchResultEntry(
    Pokemon pokemon,
    UUID pokemonUuid,
    PCPosition originalPosition,
    String speciesName,
    String baseSpeciesId,
    String normalizedSpeciesId,
    String normalizedBaseSpeciesId,
    String normalizedDisplayName,
    int level,
    int totalIv,
    boolean shiny,
    boolean legendary,
    boolean mythical,
    boolean ultraBeast,
    String gender,
    Set<String> eggGroups,
    boolean ditto,
    boolean undiscovered,
    boolean inPasture,
    String heldItem
) {
    /**
     * Same divisor as the index, so ivPercent here agrees with the index's percent.
     */
    private static final int MAX_TOTAL_IV = 186;

    /**
     * Negative totals return -1 as unknown; 93 returns 50.
     */
    public int ivPercent() {
        if (totalIv < 0) {
            return -1;
        }
        return Math.round((totalIv * 100f) / MAX_TOTAL_IV);
    }

    /**
     * True only for a total of exactly 186, the same entries the index's iv percent puts at 100.
     */
    public boolean perfectIv() {
        return totalIv == MAX_TOTAL_IV;
    }
}
