// Stand-in for Cobblemon's SetPCPokemonHandler: sets or empties one slot of a client PC.
package com.cobblemon.mod.common.client.net.storage.pc;

import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.client.storage.pc.SetPCPokemonPacket;

import net.minecraft.class_310;

public final class SetPCPokemonHandler {
    public static final SetPCPokemonHandler INSTANCE = new SetPCPokemonHandler();

    private SetPCPokemonHandler() {
    }

    public void handle(SetPCPokemonPacket packet, class_310 client) {
        ClientPC pc = ClientStorageManager.pc(packet.storeID());
        if (pc != null) {
            pc.set(packet.storePosition(), packet.pokemon());
        }
    }
}
