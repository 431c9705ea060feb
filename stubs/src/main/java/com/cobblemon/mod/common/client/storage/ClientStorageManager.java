// Stand-in for Cobblemon's client storage manager: the PCs the server announced, by id, and the
// player's party, for the packet handlers and the host.
package com.cobblemon.mod.common.client.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ClientStorageManager {
    private static final Map<UUID, ClientPC> PCS = new HashMap<>();
    private static final ClientParty PARTY = new ClientParty();

    private ClientStorageManager() {
    }

    /** Replaces any PC with the same id. */
    public static void registerPc(ClientPC pc) {
        PCS.put(pc.getUuid(), pc);
    }

    /** Null when the server never announced this PC. */
    public static ClientPC pc(UUID storeId) {
        return PCS.get(storeId);
    }

    public static ClientParty party() {
        return PARTY;
    }
}
