// Stand-in for Cobblemon's PasturePokemonPacket: plain data. Client to server: put this Pokémon
// into this pasture.
package com.cobblemon.mod.common.net.messages.server.pasture;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.UUID;

public record PasturePokemonPacket(
        UUID pokemonId,
        UUID pastureId
) implements NetworkPacket<PasturePokemonPacket> {
}
