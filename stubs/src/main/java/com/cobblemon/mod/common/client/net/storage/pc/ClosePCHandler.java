// Stand-in for Cobblemon's ClosePCHandler: the server closed the PC, so its screen goes.
package com.cobblemon.mod.common.client.net.storage.pc;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.net.messages.client.storage.pc.ClosePCPacket;

import net.minecraft.class_310;

public final class ClosePCHandler {
    public static final ClosePCHandler INSTANCE = new ClosePCHandler();

    private ClosePCHandler() {
    }

    public void handle(ClosePCPacket packet, class_310 client) {
        if (client.field_1755 instanceof PCGUI) {
            client.method_1507(null);
        }
    }
}
