// Stand-in for Cobblemon's NetworkPacket: the common type of every packet, nothing more.
package com.cobblemon.mod.common.api.net;

public interface NetworkPacket<T extends NetworkPacket<T>> {
}
