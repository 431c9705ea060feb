// Stand-in for Cobblemon's InitializePCPacket: plain data. Server to client: a PC exists with this
// many empty boxes.
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.UUID;

public record InitializePCPacket(
        UUID storeID,
        int boxCount
) implements NetworkPacket<InitializePCPacket> {
}
