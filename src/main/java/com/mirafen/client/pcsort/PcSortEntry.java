package com.mirafen.client.pcsort;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/**
 * One occupied slot at snapshot time. speciesName holds the cached species name when one exists, else the species id.
 */
public record PcSortEntry(
        PCPosition position,
        UUID pokemonUuid,
        String speciesName,
        Pokemon pokemon
) {
}
