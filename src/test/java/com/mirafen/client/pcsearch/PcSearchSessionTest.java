package com.mirafen.client.pcsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The session's own rules, called directly: page clamping, a stale index rebuilt on tick, and the
 * deposit position. The search job test covers the same session through the PC screen.
 */
class PcSearchSessionTest {
    private static final Species EEVEE = new Species("Eevee", 133, 0.875F);
    private static final Species PIKACHU = new Species("Pikachu", 25, 0.5F);

    @Test
    void typedQueryPagesStayInRangeAndRefreshOnTick() {
        // 31 Eevee after a Pikachu in each box: two pages whose slots are not the real slots.
        ClientPC pc = new ClientPC(UUID.randomUUID(), 2);
        pc.set(new PCPosition(0, 0), new Pokemon(PIKACHU));
        pc.set(new PCPosition(1, 0), new Pokemon(PIKACHU));
        for (int i = 0; i < 31; i++) {
            pc.set(new PCPosition(i / 29, i % 29 + 1), new Pokemon(EEVEE));
        }
        PcSearchSession.syncBuiltInFilter(pc, "eevee");
        assertEquals(2, PcSearchSession.totalPages());
        assertEquals(new PCPosition(0, 2), PcSearchSession.entryAtVisualPosition(new PCPosition(0, 1)).originalPosition());

        PcSearchSession.setVirtualPage(7);
        assertEquals(1, PcSearchSession.currentVirtualPage());
        assertEquals(new PCPosition(1, 2), PcSearchSession.entryAtVisualPosition(new PCPosition(1, 0)).originalPosition());
        PcSearchSession.stepVirtualPage(-3);
        assertEquals(0, PcSearchSession.currentVirtualPage());

        // A PC change is only picked up once a sync marks the index stale and the next tick runs.
        Pokemon late = new Pokemon(EEVEE);
        pc.set(new PCPosition(1, 29), late);
        PcSearchSession.setVirtualPage(1);
        PcSearchSession.tick(pc);
        assertNull(PcSearchSession.entryAtVisualPosition(new PCPosition(1, 1)));
        PcSearchSession.onPcSyncPacket();
        PcSearchSession.tick(pc);
        assertEquals(late, PcSearchSession.entryAtVisualPosition(new PCPosition(1, 1)).pokemon());

        // After the server's close, the same text typed again starts a new search.
        PcSearchSession.onPcClosedByServer();
        assertFalse(PcSearchSession.isActive());
        PcSearchSession.syncBuiltInFilter(pc, "eevee");
        assertTrue(PcSearchSession.isActive());
    }

    @Test
    void returnPositionFallsBackToFirstFreeSlot() {
        ClientPC pc = new ClientPC(UUID.randomUUID(), 2);
        for (int slot = 0; slot < 30; slot++) {
            if (slot != 4) {
                pc.set(new PCPosition(0, slot), new Pokemon(EEVEE));
            }
        }
        UUID id = UUID.randomUUID();
        PcSearchSession.rememberReturnPosition(id, new PCPosition(1, 7));
        assertEquals(new PCPosition(1, 7), PcSearchSession.returnPositionFor(id, pc));

        // Taken meanwhile: the first free slot in box order instead.
        pc.set(new PCPosition(1, 7), new Pokemon(PIKACHU));
        assertEquals(new PCPosition(0, 4), PcSearchSession.returnPositionFor(id, pc));
        PcSearchSession.rememberReturnPosition(id, new PCPosition(5, 0));
        assertEquals(new PCPosition(0, 4), PcSearchSession.returnPositionFor(id, pc));

        ClientPC full = new ClientPC(UUID.randomUUID(), 1);
        for (int slot = 0; slot < 30; slot++) {
            full.set(new PCPosition(0, slot), new Pokemon(EEVEE));
        }
        assertNull(PcSearchSession.returnPositionFor(id, full));
    }
}
