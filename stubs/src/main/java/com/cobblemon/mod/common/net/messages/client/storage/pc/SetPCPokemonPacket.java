// Stand-in for Cobblemon's SetPCPokemonPacket: plain data. Server to client: this PC slot now holds
// this Pokémon (null: empty).
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public record SetPCPokemonPacket(
        UUID storeID,
        PCPosition storePosition,
        Pokemon pokemon
) implements NetworkPacket<SetPCPokemonPacket> {
}
