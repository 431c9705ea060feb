// Stand-in for Cobblemon's InitializePCHandler: registers a new, empty client PC.
package com.cobblemon.mod.common.client.net.storage.pc;

import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.client.storage.pc.InitializePCPacket;

import net.minecraft.class_310;

public final class InitializePCHandler {
    public static final InitializePCHandler INSTANCE = new InitializePCHandler();

    private InitializePCHandler() {
    }

    public void handle(InitializePCPacket packet, class_310 client) {
        ClientStorageManager.registerPc(new ClientPC(packet.storeID(), packet.boxCount()));
    }
}
