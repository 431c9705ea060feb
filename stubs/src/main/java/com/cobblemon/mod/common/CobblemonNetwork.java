// Stand-in for Cobblemon's CobblemonNetwork: there is no server, so every packet sent to it is
// recorded for the host to read (and, if it likes, to answer as the server would).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.ArrayList;
import java.util.List;

public final class CobblemonNetwork {
    private static final List<NetworkPacket<?>> SENT = new ArrayList<>();

    private CobblemonNetwork() {
    }

    public static void sendToServer(NetworkPacket<?> packet) {
        SENT.add(packet);
    }

    /** Host side: the packets sent so far, oldest first. */
    public static List<NetworkPacket<?>> sentPackets() {
        return List.copyOf(SENT);
    }
}
