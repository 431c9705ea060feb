// Stand-in for Cobblemon's MovePartyPokemonPacket: plain data. Client to server: move a party
// Pokémon to an empty party slot.
package com.cobblemon.mod.common.net.messages.server.storage.party;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;

import java.util.UUID;

public record MovePartyPokemonPacket(
        UUID pokemonID,
        PartyPosition oldPosition,
        PartyPosition newPosition
) implements NetworkPacket<MovePartyPokemonPacket> {
}
