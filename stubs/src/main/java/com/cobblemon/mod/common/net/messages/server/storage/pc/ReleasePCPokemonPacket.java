// Stand-in for Cobblemon's ReleasePCPokemonPacket: plain data. Client to server: release a PC
// Pokémon.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record ReleasePCPokemonPacket(
        UUID pokemonID,
        PCPosition position
) implements NetworkPacket<ReleasePCPokemonPacket> {
}
