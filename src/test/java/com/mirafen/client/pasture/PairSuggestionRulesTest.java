package com.mirafen.client.pasture;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mirafen.client.pcsearch.PcSearchSession;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Who Pair Assist offers as a partner, and in what order (best score first). */
class PairSuggestionRulesTest {
    @TempDir
    static Path runDir;

    private static final Pokemon MALE_EEVEE = pokemon("Eevee", 133, 0.875F, Gender.MALE);
    private static final Pokemon NEAR_EEVEE = pokemon("Eevee", 133, 0.875F, Gender.FEMALE);
    private static final Pokemon FAR_EEVEE = pokemon("Eevee", 133, 0.875F, Gender.FEMALE);
    private static final Pokemon RATTATA = pokemon("Rattata", 19, 0.5F, Gender.FEMALE);
    private static final Pokemon DITTO = pokemon("Ditto", 132, -1F, Gender.GENDERLESS);
    private static final Pokemon MAGNEMITE = pokemon("Magnemite", 81, -1F, Gender.GENDERLESS);
    private static final Pokemon FEMALE_PICHU = pokemon("Pichu", 172, 0.5F, Gender.FEMALE);

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
        Host.givePc(3);
        // The far Eevee comes first in PC order, so only the distance penalty puts the near one first.
        Host.putInPc(0, 0, FAR_EEVEE);
        Host.putInPc(1, 0, MALE_EEVEE);
        Host.putInPc(1, 1, RATTATA);
        Host.putInPc(1, 2, DITTO);
        Host.putInPc(1, 3, NEAR_EEVEE);
        // Never partners of the male Eevee: same gender, no shared egg group, undiscovered, genderless.
        Host.putInPc(1, 4, pokemon("Eevee", 133, 0.875F, Gender.MALE));
        Host.putInPc(1, 5, pokemon("Bulbasaur", 1, 0.875F, Gender.FEMALE));
        Host.putInPc(1, 6, FEMALE_PICHU);
        Host.putInPc(1, 7, MAGNEMITE);
        Host.putInPc(1, 8, pokemon("Pichu", 172, 0.5F, Gender.MALE));
        Host.putInPc(2, 0, pokemon("Magnemite", 81, -1F, Gender.GENDERLESS));
        PastureModeState.setEnabled(true);
    }

    @Test
    void sameSpeciesBeatsEggGroupBeatsDittoAndNearerComesFirst() {
        // Scores 2997, 2970 (30 slots away), 1999 and 998: a tier outranks any distance.
        assertEquals("Pick Partner", startAt(1, 0, MALE_EEVEE));
        assertEquals(List.of(NEAR_EEVEE, FAR_EEVEE, RATTATA, DITTO), shownPartners());
    }

    @Test
    void genderlessPairOnlyWithDittoAndUndiscoveredWithNone() {
        assertEquals("Pick Partner", startAt(1, 7, MAGNEMITE));
        assertEquals(List.of(DITTO), shownPartners());

        // An undiscovered Pokémon breeds with nobody, not even a Pichu of the other gender or a
        // Ditto; a Ditto needs a partner of another species.
        assertEquals("No partner found", startAt(1, 6, FEMALE_PICHU));
        assertEquals("Cannot pair Ditto", startAt(1, 2, DITTO));
    }

    private static String startAt(int box, int slot, Pokemon picked) {
        return PasturePairSelectionManager.startPairAssist(picked, new PCPosition(box, slot), Host.pc()).message();
    }

    /** The custom result page's Pokémon, in slot order. */
    private static List<Pokemon> shownPartners() {
        List<Pokemon> shown = new ArrayList<>();
        for (int slot = 0; slot < 30; slot++) {
            Pokemon pokemon = PcSearchSession.pokemonAtVisualPosition(new PCPosition(0, slot));
            if (pokemon != null) {
                shown.add(pokemon);
            }
        }
        return shown;
    }

    private static Pokemon pokemon(String name, int dexNumber, float maleRatio, Gender gender) {
        Pokemon pokemon = new Pokemon(new Species(name, dexNumber, maleRatio));
        pokemon.setGender(gender);
        return pokemon;
    }
}
