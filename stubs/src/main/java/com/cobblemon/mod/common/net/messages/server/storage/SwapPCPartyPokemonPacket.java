// Stand-in for Cobblemon's SwapPCPartyPokemonPacket: plain data. Client to server: swap a party
// Pokémon with a PC Pokémon.
package com.cobblemon.mod.common.net.messages.server.storage;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record SwapPCPartyPokemonPacket(
        UUID partyPokemonID,
        PartyPosition partyPosition,
        UUID pcPokemonID,
        PCPosition pcPosition
) implements NetworkPacket<SwapPCPartyPokemonPacket> {
}
