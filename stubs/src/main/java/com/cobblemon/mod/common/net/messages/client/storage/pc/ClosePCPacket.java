// Stand-in for Cobblemon's ClosePCPacket: plain data. Server to client: close the PC screen.
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.UUID;

public record ClosePCPacket(UUID storeID) implements NetworkPacket<ClosePCPacket> {
}
