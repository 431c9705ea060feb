/*
 * Feeds OpenPasturePacket values to PastureSessionState.updateFrom and reads back the resulting
 * snapshot. That snapshot holds the pasture id, limit, tethered count and ids, and whether more
 * Pokémon may be sent or others unpastured. Each call replaces the previous snapshot, and a null
 * packet clears it.
 */
package com.mirafen.client.pasture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket.PasturePermissions;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket.PasturePokemonDataDTO;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The pasture snapshot the send paths rely on, read from the server's open packet. */
class PastureSessionStateTest {
    private static final UUID PC = UUID.randomUUID();
    private static final UUID PASTURE = UUID.randomUUID();

    @Test
    void readsLimitTetheredCountAndPermissions() {
        UUID tethered = UUID.randomUUID();
        // Null entries and entries without an id still take a place in the pasture.
        PastureSessionState.updateFrom(packet(3, new PasturePermissions(true),
                Arrays.asList(new PasturePokemonDataDTO(tethered), null, new PasturePokemonDataDTO(null))));
        assertEquals(PASTURE, PastureSessionState.pastureId());
        assertEquals(3, PastureSessionState.limit());
        assertEquals(3, PastureSessionState.tetheredCount());
        assertEquals(List.of(tethered), PastureSessionState.tetheredPokemonIds());
        assertFalse(PastureSessionState.canSendMore());
        assertTrue(PastureSessionState.canUnpastureOthers());

        // With 1 of 3 places taken, sending is allowed again, and the false permission turns
        // unpasturing off.
        PastureSessionState.updateFrom(packet(3, new PasturePermissions(false), List.of(new PasturePokemonDataDTO(tethered))));
        assertEquals(1, PastureSessionState.tetheredCount());
        assertTrue(PastureSessionState.canSendMore());
        assertFalse(PastureSessionState.canUnpastureOthers());

        // A negative limit is no limit; a missing list and missing permissions read as none.
        PastureSessionState.updateFrom(packet(-1, null, null));
        assertEquals(0, PastureSessionState.tetheredCount());
        assertTrue(PastureSessionState.canSendMore());
        assertFalse(PastureSessionState.canUnpastureOthers());

        // A null packet leaves no pasture id, a count of -1 and no sending.
        PastureSessionState.updateFrom(null);
        assertNull(PastureSessionState.pastureId());
        assertEquals(-1, PastureSessionState.tetheredCount());
        assertFalse(PastureSessionState.canSendMore());
    }

    /**
     * Every packet shares the fixed PC and PASTURE ids, so only the limit, permissions and list
     * change between calls.
     */
    private static OpenPasturePacket packet(int limit, PasturePermissions permissions, List<PasturePokemonDataDTO> tethered) {
        return new OpenPasturePacket(PC, PASTURE, limit, permissions, tethered);
    }
}
