// Stand-in for Cobblemon's SetPCBoxHandler: replaces one box of a client PC.
package com.cobblemon.mod.common.client.net.storage.pc;

import com.cobblemon.mod.common.client.storage.ClientBox;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.client.storage.pc.SetPCBoxPacket;

import net.minecraft.class_310;

public final class SetPCBoxHandler {
    public static final SetPCBoxHandler INSTANCE = new SetPCBoxHandler();

    private SetPCBoxHandler() {
    }

    public void handle(SetPCBoxPacket packet, class_310 client) {
        ClientPC pc = ClientStorageManager.pc(packet.storeID());
        if (pc == null) {
            return;
        }
        ClientBox box = pc.getBoxes().get(packet.boxNumber());
        for (int slot = 0; slot < ClientBox.SLOTS; slot++) {
            box.set(slot, packet.pokemon().get(slot));
        }
    }
}
