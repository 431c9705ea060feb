/*
 * Fills box 0 with four protected Pokémon in slots 0 to 3 followed by eight plain Abra,
 * multi-selects all twelve and runs Release through its confirm dialog. After Confirm, the first
 * tick's sent packets must be exactly the first six Abra releases, with their real positions.
 * Closing the screen and ticking again must add nothing more.
 */
package com.mirafen.client.pcmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.net.messages.server.storage.pc.ReleasePCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 8: Release asks first, sends six releases a tick, spares the protected and stops with the PC. */
class ReleaseJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void confirmReleasesUnprotectedSixATick() {
        // The protected four come first in the selection, so a leak would be in the first tick.
        Host.givePc(2);
        // A shiny plus the legendary, mythical and ultra_beast labels give the four Pokémon that
        // the release must skip.
        Pokemon shiny = new Pokemon(new Species("Eevee", 133, 0.875F));
        shiny.setShiny(true);
        Host.putInPc(0, 0, shiny);
        Host.putInPc(0, 1, new Pokemon(new Species("Mewtwo", 150, -1F, "legendary")));
        Host.putInPc(0, 2, new Pokemon(new Species("Mew", 151, -1F, "mythical")));
        Host.putInPc(0, 3, new Pokemon(new Species("Nihilego", 793, -1F, "ultra_beast")));
        List<Pokemon> plain = new ArrayList<>();
        for (int slot = 4; slot < 12; slot++) {
            plain.add(new Pokemon(new Species("Abra", 63, 0.75F)));
            Host.putInPc(0, slot, plain.get(slot - 4));
        }
        Host.openPc();
        Host.tick();
        // Switching to multi-select, then clicking slot 0 and clicking slot 11 with the flag set,
        // selects slots 0 to 11, which is all twelve.
        Host.clickText("Multi:", false);
        Host.clickBoxSlot(0, false);
        Host.clickBoxSlot(11, true);
        Host.tick();

        assertTrue(Host.clickText("Release", false));
        Host.tick();
        assertTrue(Host.drawnTexts().contains("Release 12 selected Pokemon?"));
        assertTrue(Host.clickText("Cancel", false));
        Host.tick();
        assertFalse(Host.drawnTexts().contains("CONFIRM RELEASE"));

        Host.clickText("Release", false);
        Host.tick();
        assertTrue(Host.clickText("Confirm", false));
        Host.tick();
        // The 12 selected minus the 4 protected gives the 8 being released.
        assertTrue(Host.drawnTexts().contains("Releasing 8 / blocked 4"));
        List<Object> expected = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The first six Abra sit in slots 4 to 9, so the expected packets use slot 4 + i.
            expected.add(new ReleasePCPokemonPacket(plain.get(i).getUuid(), new PCPosition(0, 4 + i)));
        }
        assertEquals(expected, Host.sentPackets());

        // Leaving the PC drops the last two.
        Host.closeScreen();
        // Two more ticks would have been enough to send the Abra in slots 10 and 11, yet the
        // packet list is unchanged.
        Host.tick(2);
        assertEquals(expected, Host.sentPackets());
    }
}
