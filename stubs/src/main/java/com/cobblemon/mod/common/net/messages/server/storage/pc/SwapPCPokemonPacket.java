// Stand-in for Cobblemon's SwapPCPokemonPacket: plain data. Client to server: swap two PC Pokémon.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

public record SwapPCPokemonPacket(
        UUID pokemon1ID,
        PCPosition position1,
        UUID pokemon2ID,
        PCPosition position2
) implements NetworkPacket<SwapPCPokemonPacket> {
}
