/*
 * Checks the ordering that PcSortComparator.comparator builds from PcSortOptions. Filters turned
 * on in the options split the keys into tiers, and the base sort mode orders keys within a tier.
 * The key helper builds PcSortKey records from letter flags. The sorted helper sorts a copy of the
 * keys and returns their species names in the resulting order.
 */
package com.mirafen.client.pcsort;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PcSortComparatorTest {
    private static final PcSortKey ABRA = key("Abra", 63, 5, 100, "");
    private static final PcSortKey SHINY_LUGIA = key("Lugia", 249, 40, 100, "SL");
    private static final PcSortKey SHINY_MEW = key("Mew", 151, 30, 100, "SM");
    private static final PcSortKey SHINY_EEVEE = key("Eevee", 133, 10, 100, "S");
    private static final PcSortKey MEWTWO = key("Mewtwo", 150, 70, 100, "L");
    private static final PcSortKey CELEBI = key("Celebi", 251, 50, 100, "M");
    private static final PcSortKey NIHILEGO = key("Nihilego", 793, 55, 100, "U");
    private static final PcSortKey[] ALL = {ABRA, SHINY_LUGIA, SHINY_MEW, SHINY_EEVEE, MEWTWO, CELEBI, NIHILEGO};

    @Test
    void filtersSortIntoTiersByPriority() {
        // With Shiny and rare filters on: shiny rares, other shinies, plain rares, the rest; rare
        // filters rank in the order they were turned on.
        PcSortOptions options = new PcSortOptions();
        options.toggleMythicalFirst();
        options.toggleShinyFirst();
        options.toggleLegendaryFirst();
        // Mythical was turned on before Legendary, so Mew leads Lugia among the shiny rares and
        // Celebi leads Mewtwo among the plain rares; Nihilego is ranked with the rest because
        // Ultra Beast is off.
        assertEquals(List.of("Mew", "Lugia", "Eevee", "Celebi", "Mewtwo", "Abra", "Nihilego"), sorted(options, ALL));

        // Turning Mythical off and on again makes it the last priority.
        options.toggleMythicalFirst();
        // After it is turned off and on again, Mythical ranks after Legendary: Lugia comes before
        // Mew, and Mewtwo before Celebi.
        options.toggleMythicalFirst();
        assertEquals(List.of("Lugia", "Mew", "Eevee", "Mewtwo", "Celebi", "Abra", "Nihilego"), sorted(options, ALL));

        PcSortOptions rareOnly = new PcSortOptions();
        rareOnly.toggleUltraBeastFirst();
        rareOnly.toggleLegendaryFirst();
        // With Shiny off, shininess is ignored. Nihilego leads, then the legendaries
        // alphabetically (Lugia, Mewtwo), then everything else alphabetically, including Eevee and
        // Mew.
        assertEquals(List.of("Nihilego", "Lugia", "Mewtwo", "Abra", "Celebi", "Eevee", "Mew"), sorted(rareOnly, ALL));

        PcSortOptions shinyOnly = new PcSortOptions();
        shinyOnly.toggleShinyFirst();
        // With only Shiny on, the rare flags are ignored: the shinies come first alphabetically,
        // then the rest.
        assertEquals(List.of("Eevee", "Lugia", "Mew", "Abra", "Celebi", "Mewtwo", "Nihilego"), sorted(shinyOnly, ALL));
    }

    @Test
    void baseOrders() {
        // "abra" and "Abra" tie on name (case is ignored), Pokédex number and IVs; level breaks it.
        PcSortKey bulbasaur = key("bulbasaur", 1, 20, 100, "");
        PcSortKey abraLow = key("Abra", 63, 5, 150, "");
        PcSortKey abraHigh = key("abra", 63, 40, 150, "");
        PcSortKey zubat = key("Zubat", 41, 40, 186, "");
        PcSortKey[] keys = {bulbasaur, abraLow, abraHigh, zubat};
        PcSortOptions options = new PcSortOptions();

        // The higher level comes first in the tie, so abra at level 40 comes before Abra at level
        // 5.
        assertEquals(List.of("abra", "Abra", "bulbasaur", "Zubat"), sorted(options, keys));
        options.setBaseSortMode(PcBaseSortMode.POKEDEX);
        // Pokédex numbers 1, 41 and 63 decide the order, and the two Abra still tie-break by
        // level.
        assertEquals(List.of("bulbasaur", "Zubat", "abra", "Abra"), sorted(options, keys));
        options.setBaseSortMode(PcBaseSortMode.LEVEL);
        // Levels run highest first: abra and Zubat both have 40 and are split by name, then
        // bulbasaur at 20, then Abra at 5.
        assertEquals(List.of("abra", "Zubat", "bulbasaur", "Abra"), sorted(options, keys));
        options.setBaseSortMode(PcBaseSortMode.IV_PERCENT);
        // IV totals run highest first: Zubat at 186, then the two Abra at 150 split by level, then
        // bulbasaur at 100.
        assertEquals(List.of("Zubat", "abra", "Abra", "bulbasaur"), sorted(options, keys));
    }

    /** flags: S shiny, L legendary, M mythical, U ultra beast. */
    private static PcSortKey key(String name, int dexNumber, int level, int totalIv, String flags) {
        // The same random UUID fills both the uuid and its string field.
        UUID uuid = UUID.randomUUID();
        return new PcSortKey(null, name, dexNumber, level, totalIv, flags.contains("S"), flags.contains("L"),
                flags.contains("M"), flags.contains("U"), uuid, uuid.toString());
    }

    private static List<String> sorted(PcSortOptions options, PcSortKey... keys) {
        List<PcSortKey> list = new ArrayList<>(List.of(keys));
        list.sort(PcSortComparator.comparator(options));
        return list.stream().map(PcSortKey::speciesName).toList();
    }
}
