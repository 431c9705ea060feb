package com.mirafen.client.pcsort;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/**
 * One occupied slot at snapshot time. speciesId holds the cached species name when one exists.
 */
public record PcSortEntry(
        PCPosition position,
        UUID pokemonUuid,
        String speciesId,
        Pokemon pokemon
) {
}
