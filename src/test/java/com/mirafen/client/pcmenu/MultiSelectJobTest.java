package com.mirafen.client.pcmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 5: Multi ON turns PC clicks into marks; shift-click marks a range; Clear empties it. */
class MultiSelectJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void clicksMarkInsteadOfGrabbing() {
        // Slots 0-5 filled except slot 3, so the range 1..5 holds four Pokémon.
        Host.givePc(2);
        Species abra = new Species("Abra", 63, 0.75F);
        List<Pokemon> pokemon = new ArrayList<>();
        for (int slot = 0; slot < 6; slot++) {
            pokemon.add(slot == 3 ? null : new Pokemon(abra));
            Host.putInPc(0, slot, pokemon.get(slot));
        }
        Host.openPc();
        Host.tick();

        assertTrue(Host.clickText("Multi:", false));
        Host.clickBoxSlot(1, false);
        Host.tick();
        assertTrue(Host.drawnTexts().contains("ON"));
        assertNull(Host.pcScreen().getStorage().grabbedSlot);
        assertTrue(PcSelectionManager.isSelected(pokemon.get(1).getUuid()));
        assertEquals("1", selectedCount());

        Host.clickBoxSlot(5, true);
        Host.tick();
        assertEquals("4", selectedCount());
        for (int slot : new int[] {1, 2, 4, 5}) {
            assertTrue(PcSelectionManager.isSelected(pokemon.get(slot).getUuid()), "slot " + slot);
        }
        assertTrue(Host.sentPackets().isEmpty());

        assertTrue(Host.clickText("Clear", false));
        Host.tick();
        assertEquals("0", selectedCount());
        assertTrue(PcSelectionManager.isEmpty());

        // During a search a range runs across result pages: result 29 on page 1 to result 32 on
        // page 2. More Abra fill box 0 and box 1 up to slot 9, 39 results in all.
        for (int flat = 6; flat < 40; flat++) {
            pokemon.add(new Pokemon(abra));
            Host.putInPc(flat / 30, flat % 30, pokemon.get(flat));
        }
        Host.typeInSearch("abra");
        Host.tick(2);
        Host.clickBoxSlot(28, false);
        Host.clickText(">", false);
        Host.tick();
        Host.clickBoxSlot(1, true);
        Host.tick();
        assertEquals("4", selectedCount());
        for (int flat : new int[] {29, 30, 31, 32}) {
            assertTrue(PcSelectionManager.isSelected(pokemon.get(flat).getUuid()), "result " + flat);
        }
    }

    /** The count the overlay draws right after the "Selected:" caption. */
    private static String selectedCount() {
        List<String> texts = Host.drawnTexts();
        return texts.get(texts.lastIndexOf("Selected:") + 1);
    }
}
