// Stand-in for Cobblemon's MovePCPokemonToPartyPacket: plain data. Client to server: move a PC
// Pokémon to an empty party slot.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record MovePCPokemonToPartyPacket(
        UUID pokemonID,
        PCPosition pcPosition,
        PartyPosition partyPosition
) implements NetworkPacket<MovePCPokemonToPartyPacket> {
}
