/*
 * Keeps one global on/off perfect-IV switch and the test it applies to PC search entries; the
 * pair-assist session reads it whenever it filters or validates a partner.
 */
package com.mirafen.client.pasture;

import com.mirafen.client.metadata.CobblemonPokemonMetadataReader;
import com.mirafen.client.pcsearch.PcSearchResultEntry;

public final class PasturePairFilterState {
    /**
     * Only a total of exactly 186 counts; any other total, above or below, fails.
     */
    private static final int PERFECT_TOTAL_IV = 186;
    private static boolean perfectIvOnly = false;

    private PasturePairFilterState() {
    }

    public static boolean perfectIvOnly() {
        return perfectIvOnly;
    }

    public static void togglePerfectIvOnly() {
        perfectIvOnly = !perfectIvOnly;
    }

    public static void reset() {
        perfectIvOnly = false;
    }

    public static String ivLabel() {
        return perfectIvOnly ? "100% ON" : "Any";
    }

    /**
     * The filter has only two states, so cycling the range just flips the switch.
     */
    public static void cycleIvRange() {
        togglePerfectIvOnly();
    }

    /**
     * A null entry never passes; with the filter off, every non-null entry passes.
     */
    public static boolean passes(PcSearchResultEntry entry) {
        if (entry == null) {
            return false;
        }

        if (!perfectIvOnly) {
            return true;
        }

        return isPerfectIv(entry);
    }

    public static boolean isPerfectIv(PcSearchResultEntry entry) {
        if (entry == null) {
            return false;
        }

        // When the entry carries a live Pokémon object, its total IV is read again from that
        // object; otherwise the total stored on the entry is used.
        int totalIv = entry.pokemon() == null
                ? entry.totalIv()
                : CobblemonPokemonMetadataReader.totalIv(entry.pokemon());

        return totalIv == PERFECT_TOTAL_IV;
    }
}
