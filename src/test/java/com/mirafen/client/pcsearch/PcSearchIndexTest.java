/*
 * Builds one PcSearchIndex from six hand-made entries and checks which entries a query returns.
 * The index is shared by all three tests. Results come back in the order the entries were built.
 * The entry helper turns flag words into the boolean fields of PcSearchResultEntry. The tests
 * cover bare keywords, field-prefixed tokens, iv and level comparisons, partial names and queries
 * of several tokens.
 */
package com.mirafen.client.pcsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.mirafen.client.util.PokemonTextNormalizer;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The query language of PcSearchIndex.search, on entries made here. */
class PcSearchIndexTest {
    private static final PcSearchIndex INDEX = PcSearchIndex.build(List.of(
            // IV totals: 186 is 100 %, 185 rounds to 99 %, 150 to 81 %, 100 to 54 %, 93 to 50 %.
            entry("Bulbasaur", "MALE", 10, 186, "cobblemon:leftovers", Set.of("monster", "grass")),
            entry("Mewtwo", "GENDERLESS", 70, 93, "", Set.of("undiscovered"), "legendary", "undiscovered"),
            entry("Mew", "GENDERLESS", 50, 100, "", Set.of("undiscovered"), "mythical", "undiscovered", "shiny"),
            entry("Nihilego", "GENDERLESS", 55, 150, "cobblemon:sitrus_berry", Set.of("undiscovered"), "ultrabeast", "undiscovered"),
            entry("Ditto", "GENDERLESS", 30, 0, "", Set.of("ditto"), "ditto"),
            entry("Eevee", "FEMALE", 25, 185, "cobblemon:oran_berry", Set.of("field"), "shiny")));

    @Test
    void keywordsPickTheirFlag() {
        // Results keep build order: Mew comes before Eevee because it was listed first.
        assertEquals(List.of("Mew", "Eevee"), names("shiny"));
        assertEquals(List.of("Mewtwo"), names("legendary"));
        assertEquals(List.of("Mew"), names("Mythical"));
        assertEquals(List.of("Nihilego"), names("ultra beast"));
        // Only the 186 total counts as perfect; Eevee at 185 rounds to 99 % and is excluded.
        assertEquals(List.of("Bulbasaur"), names("perfect"));
        assertEquals(List.of("Ditto"), names("ditto"));
        // This matches the undiscovered flag set on Mewtwo, Mew and Nihilego.
        assertEquals(List.of("Mewtwo", "Mew", "Nihilego"), names("undiscovered"));
        // Male or female and breedable, or a Ditto.
        assertEquals(List.of("Bulbasaur", "Ditto", "Eevee"), names("pastureready"));
    }

    @Test
    void prefixedTokensFilterByTheirField() {
        assertEquals(List.of("Eevee"), names("gender:f"));
        assertEquals(List.of("Bulbasaur"), names("gender:m"));
        // "unknown" matches none of the three GENDERLESS entries.
        assertEquals(List.of(), names("gender:unknown"));
        assertEquals(List.of("Bulbasaur"), names("egg:grass"));
        // The held item matches on part of its id: sitrus_berry and oran_berry pass, leftovers and
        // the empty items do not.
        assertEquals(List.of("Nihilego", "Eevee"), names("held:berry"));
        // Comparisons use the rounded percent: 100, 81 and 99 pass, while Mew at 54 and the two
        // lower totals do not.
        assertEquals(List.of("Bulbasaur", "Nihilego", "Eevee"), names("iv>=81"));
        assertEquals(List.of("Mewtwo"), names("iv=50"));
        assertEquals(List.of("Mewtwo", "Mew", "Nihilego"), names("level>=50"));
        // lv is accepted in place of level.
        assertEquals(List.of("Eevee"), names("lv=25"));
    }

    @Test
    void freeTextMatchesPartsAndAllTokensMustMatch() {
        // mew matches part of both Mewtwo and Mew.
        assertEquals(List.of("Mewtwo", "Mew"), names("mew"));
        assertEquals(List.of("Bulbasaur"), names("bulb"));
        assertEquals(List.of("Eevee"), names("shiny gender:female"));
        // Every token must match: shiny gives Mew and Eevee, undiscovered keeps Mew, and lv50 with
        // no operator is taken as level 50, which Mew has.
        assertEquals(List.of("Mew"), names("shiny undiscovered lv50"));
        // No entry is both shiny and legendary, so the list is empty.
        assertEquals(List.of(), names("shiny legendary"));
    }

    private static List<String> names(String query) {
        return INDEX.search(query).stream().map(PcSearchResultEntry::speciesName).toList();
    }

    /** flags: shiny, legendary, mythical, ultrabeast, ditto, undiscovered. */
    private static PcSearchResultEntry entry(String name, String gender, int level, int totalIv, String heldItem,
                                             Set<String> eggGroups, String... flags) {
        Set<String> flag = Set.of(flags);
        String id = PokemonTextNormalizer.identifier(name);
        // All four identifier fields get the same normalized name, and every entry shares position
        // (0, 0), because the tests compare results by species name only.
        return new PcSearchResultEntry(null, UUID.randomUUID(), new PCPosition(0, 0), name, id, id, id, id,
                level, totalIv, flag.contains("shiny"), flag.contains("legendary"), flag.contains("mythical"),
                flag.contains("ultrabeast"), gender, eggGroups, flag.contains("ditto"), flag.contains("undiscovered"),
                false, heldItem);
    }
}
