// Stand-in for Cobblemon's MovePCPokemonPacket: plain data. Client to server: move a PC Pokémon to
// an empty PC slot.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record MovePCPokemonPacket(
        UUID pokemonID,
        PCPosition oldPosition,
        PCPosition newPosition
) implements NetworkPacket<MovePCPokemonPacket> {
}
