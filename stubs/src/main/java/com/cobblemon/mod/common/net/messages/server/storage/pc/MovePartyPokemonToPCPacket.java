// Stand-in for Cobblemon's MovePartyPokemonToPCPacket: plain data. Client to server: move a party
// Pokémon to an empty PC slot.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record MovePartyPokemonToPCPacket(
        UUID pokemonID,
        PartyPosition partyPosition,
        PCPosition pcPosition
) implements NetworkPacket<MovePartyPokemonToPCPacket> {
}
