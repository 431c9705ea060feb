/*
 * Immutable snapshot of one Cobblemon Pokémon, carrying the live Pokemon object alongside
 * precomputed ids, normalized names, stats, rarity and breeding flags, egg groups, pasture status
 * and held item.
 */
package com.mirafen.client.metadata;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;
import java.util.UUID;

public record CobblemonPokemonMetadata(
        Pokemon pokemon,
        UUID uuid,
        String speciesId,
        String baseSpeciesId,
        String normalizedSpeciesId,
        String normalizedBaseSpeciesId,
        String displayName,
        String normalizedDisplayName,
        int pokedexNumber,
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
}
