// Stand-in for Cobblemon's MoveClientPCPokemonPacket: plain data. Server to client: a PC Pokémon
// moved.
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record MoveClientPCPokemonPacket(
        UUID storeID,
        UUID pokemonID,
        PCPosition newPosition
) implements NetworkPacket<MoveClientPCPokemonPacket> {
}
