// Stand-in for Cobblemon's MoveClientPCPokemonHandler: moves a Pokémon, found by UUID, within a
// client PC. Whatever sat at the target takes the vacated slot, so a server swap may be sent as
// one move or as two.
package com.cobblemon.mod.common.client.net.storage.pc;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.client.storage.pc.MoveClientPCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_310;

public final class MoveClientPCPokemonHandler {
    public static final MoveClientPCPokemonHandler INSTANCE = new MoveClientPCPokemonHandler();

    private MoveClientPCPokemonHandler() {
    }

    public void handle(MoveClientPCPokemonPacket packet, class_310 client) {
        ClientPC pc = ClientStorageManager.pc(packet.storeID());
        PCPosition from = pc == null ? null : pc.positionOf(packet.pokemonID());
        if (from == null) {
            return;
        }
        Pokemon moving = pc.get(from);
        pc.set(from, pc.get(packet.newPosition()));
        pc.set(packet.newPosition(), moving);
    }
}
