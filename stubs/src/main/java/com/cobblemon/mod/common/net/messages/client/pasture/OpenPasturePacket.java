// Stand-in for Cobblemon's OpenPasturePacket: plain data. Server to client: open the pasture
// screen for this pasture, with its limit, the player's permissions and what is tethered to it.
package com.cobblemon.mod.common.net.messages.client.pasture;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.List;
import java.util.UUID;

public final class OpenPasturePacket implements NetworkPacket<OpenPasturePacket> {
    /** One tethered Pokémon. */
    public static final class PasturePokemonDataDTO {
        private final UUID pokemonId;

        public PasturePokemonDataDTO(UUID pokemonId) {
            this.pokemonId = pokemonId;
        }

        public UUID getPokemonId() {
            return pokemonId;
        }
    }

    /** What the player may do at this pasture. */
    public record PasturePermissions(boolean canUnpastureOthers) {
    }

    private final UUID pcId;
    private final UUID pastureId;
    private final int limit;
    private final PasturePermissions permissions;
    private final List<PasturePokemonDataDTO> tetheredPokemon;

    public OpenPasturePacket(UUID pcId, UUID pastureId, int limit, PasturePermissions permissions,
            List<PasturePokemonDataDTO> tetheredPokemon) {
        this.pcId = pcId;
        this.pastureId = pastureId;
        this.limit = limit;
        this.permissions = permissions;
        this.tetheredPokemon = tetheredPokemon;
    }

    public UUID getPcId() {
        return pcId;
    }

    public UUID getPastureId() {
        return pastureId;
    }

    public int getLimit() {
        return limit;
    }

    public PasturePermissions getPermissions() {
        return permissions;
    }

    public List<PasturePokemonDataDTO> getTetheredPokemon() {
        return tetheredPokemon;
    }
}
