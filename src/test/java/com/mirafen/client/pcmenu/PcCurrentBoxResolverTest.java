/*
 * Checks that PcCurrentBoxResolver.currentViewedBoxIndex reports the box the PC screen is showing,
 * even while a Pokémon picked up from another box stays on the cursor. It opens a four-box PC
 * through Host and compares the index after the screen is first shown and after each page step.
 */
package com.mirafen.client.pcmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class PcCurrentBoxResolverTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void reportsTheBoxShownAfterPaging() {
        Host.givePc(4);
        Host.putInPc(0, 0, new Pokemon(new Species("Abra", 63, 0.75F)));
        Host.openPc();
        Host.tick();
        assertEquals(0, PcCurrentBoxResolver.currentViewedBoxIndex(Host.pcScreen()));

        // A Pokémon held from box 1 keeps a position of box 1 on the screen while paging.
        Host.clickBoxSlot(0, false);
        // Two forward pages from index 0 reach index 2, while the held Pokémon still belongs to
        // index 0.
        Host.clickText(">", false);
        Host.clickText(">", false);
        assertEquals(2, PcCurrentBoxResolver.currentViewedBoxIndex(Host.pcScreen()));
        // Three backward pages from index 2 go to 1, then 0, then wrap to 3, the last of the four
        // boxes.
        for (int i = 0; i < 3; i++) {
            Host.clickText("<", false);
        }
        assertEquals(3, PcCurrentBoxResolver.currentViewedBoxIndex(Host.pcScreen()), "wrapped round to the last box");
    }
}
