// Stand-in for Cobblemon's SetPCBoxPacket: plain data. Server to client: a whole box, slot number
// to Pokémon; slots not in the map are empty.
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Map;
import java.util.UUID;

public record SetPCBoxPacket(
        UUID storeID,
        int boxNumber,
        Map<Integer, Pokemon> pokemon
) implements NetworkPacket<SetPCBoxPacket> {
}
