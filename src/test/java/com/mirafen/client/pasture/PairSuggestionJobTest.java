/*
 * Drives the PC screen through Host to check Pair Suggestion. With Pasture and then Suggestion
 * switched on, clicking a box slot either sets a status message explaining why there is no
 * partner, or replaces the slots with a page of possible partners. The Filters menu narrows that
 * page, and clicking a partner queues the pair. Each Host.tick lets a frame draw, so the next
 * clickText or drawnTexts check can see the new labels.
 */
package com.mirafen.client.pasture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mirafen.client.pcmenu.PcSortStatus;

import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 13: Pair Suggestion shows a Pokémon's possible partners as pages and queues the one picked. */
class PairSuggestionJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void suggestsPartnersFiltersThemAndQueuesThePick() {
        Pokemon male = pokemon("Eevee", 133, 0.875F, Gender.MALE);
        Pokemon rattata = pokemon("Rattata", 19, 0.5F, Gender.FEMALE);
        // The -1F ratio goes with the genderless Pokémon here, as for Mewtwo and Ditto.
        Pokemon magnemite = pokemon("Magnemite", 81, -1F, Gender.GENDERLESS);
        Pokemon mewtwo = pokemon("Mewtwo", 150, -1F, Gender.GENDERLESS);
        Pokemon perfect = pokemon("Eevee", 133, 0.875F, Gender.FEMALE);
        // Only this Eevee has every IV at 31, so it alone survives the "100% IV" filter later.
        for (Stats stat : Stats.values()) {
            perfect.getIvs().set(stat, 31);
        }
        Pokemon ditto = pokemon("Ditto", 132, -1F, Gender.GENDERLESS);
        Host.givePc(2);
        // List order fixes the slots: 0 male Eevee, 1 Rattata, 2 Magnemite, 3 Mewtwo, 4 perfect
        // Eevee.
        List<Pokemon> box = List.of(male, rattata, magnemite, mewtwo, perfect);
        for (int slot = 0; slot < box.size(); slot++) {
            Host.putInPc(0, slot, box.get(slot));
        }
        Host.openPc();
        Host.tick();
        assertTrue(Host.clickText("Pasture", false));
        Host.tick();
        assertTrue(Host.clickText("Suggestion", false));
        Host.tick();

        // Status messages are not drawn in Pasture mode, so the status line's text is read.
        Host.clickBoxSlot(2, false);
        // No Ditto is in the PC yet, so the genderless Magnemite has no partner.
        assertEquals("No partner found", PcSortStatus.message());
        Host.clickBoxSlot(3, false);
        assertEquals("Cannot pair Mewtwo", PcSortStatus.message());

        // The Ditto goes into the second box only after the Magnemite check, so that check ran
        // without it.
        Host.putInPc(1, 0, ditto);
        Host.tick();
        Host.clickBoxSlot(0, false);
        Host.tick(2);
        assertTrue(Host.drawnTexts().contains("Pick Partner 1/1"));
        // The same species comes first, then the egg-group match, then Ditto. The male Eevee
        // itself, Magnemite and Mewtwo are not offered.
        assertEquals(List.of(perfect, rattata, ditto), shownPokemon());

        assertTrue(Host.clickText("Filters", false));
        Host.tick();
        assertTrue(Host.clickText("100% IV", false));
        Host.tick();
        assertEquals(List.of(perfect), shownPokemon());

        // Slot 0 now shows the perfect Eevee, since the filtered page lists partners in slot
        // order.
        Host.clickBoxSlot(0, false);
        Host.tick(2);
        assertTrue(Host.drawnTexts().contains("1 wait"));
        PasturePairQueueEntry pair = PasturePairQueue.nextWaitingPair();
        // The Pokémon clicked first becomes the pair's first member, and the picked partner
        // becomes the second.
        assertEquals(List.of(male.getUuid(), perfect.getUuid()), List.of(pair.firstPokemonUuid(), pair.secondPokemonUuid()));
        assertTrue(Host.drawnTexts().contains("Box 1"));
    }

    private static Pokemon pokemon(String name, int dexNumber, float maleRatio, Gender gender) {
        Pokemon pokemon = new Pokemon(new Species(name, dexNumber, maleRatio));
        pokemon.setGender(gender);
        return pokemon;
    }

    /** The Pokémon the box slots show, in slot order. */
    private static List<Pokemon> shownPokemon() {
        // Empty slots give null and are dropped, so the list holds only the Pokémon shown.
        return Host.pcScreen().getStorage().boxSlots().stream()
                .map(BoxStorageSlot::getPokemon).filter(Objects::nonNull).toList();
    }
}
