/*
 * An immutable record of one queued pair: its number and id, both Pokémon with their last-known PC
 * positions and species names, and a status with a failure reason. A status change builds a new
 * copy, which the queue then swaps into the old entry's place.
 */
package com.mirafen.client.pasture;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record PasturePairQueueEntry(
        int pairNumber,
        UUID pairId,
        UUID firstPokemonUuid,
        PCPosition firstLastKnownPosition,
        String firstSpeciesName,
        UUID secondPokemonUuid,
        PCPosition secondLastKnownPosition,
        String secondSpeciesName,
        PasturePairStatus status,
        String failureReason
) {
    /**
     * Every field is copied except status and reason, and a null reason is stored as "".
     */
    public PasturePairQueueEntry withStatus(PasturePairStatus newStatus, String reason) {
        return new PasturePairQueueEntry(
                this.pairNumber,
                this.pairId,
                this.firstPokemonUuid,
                this.firstLastKnownPosition,
                this.firstSpeciesName,
                this.secondPokemonUuid,
                this.secondLastKnownPosition,
                this.secondSpeciesName,
                newStatus,
                reason == null ? "" : reason
        );
    }

    /**
     * A null UUID never matches.
     */
    public boolean contains(UUID pokemonUuid) {
        return pokemonUuid != null && (pokemonUuid.equals(this.firstPokemonUuid) || pokemonUuid.equals(this.secondPokemonUuid));
    }

    public String displayName() {
        return this.firstSpeciesName + " + " + this.secondSpeciesName;
    }
}
