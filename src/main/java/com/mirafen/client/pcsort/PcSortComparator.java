/*
 * Builds the ordering used for a PC sort. Keys are first grouped into priority tiers derived from
 * the enabled filters, with lower tiers first, and are then ordered within a tier by the chain of
 * fields chosen by the base sort mode. Every chain ends on uuidText, the final tie-breaker.
 */
package com.mirafen.client.pcsort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PcSortComparator {
    private PcSortComparator() {
    }

    public static Comparator<PcSortKey> comparator(PcSortOptions options) {
        // A null options object sorts as a fresh PcSortOptions would: alphabetical with no
        // filters.
        PcSortOptions activeOptions = options == null ? new PcSortOptions() : options;

        return Comparator
                .comparingInt((PcSortKey key) -> filterPriorityTier(key, activeOptions))
                .thenComparing(baseComparator(activeOptions.baseSortMode()));
    }

    /**
     * With no filters every key gets tier 0, so only the base comparator decides. Without shiny or
     * without any rare filter, the tier is the list index of the first matching filter, or the
     * list size when none match; for example, with [MYTHICAL, LEGENDARY] mythical keys get 0,
     * legendary ones 1, and the rest 2.
     */
    private static int filterPriorityTier(PcSortKey key, PcSortOptions options) {
        List<PcSortFilter> enabledFilters = options.filterPriority();
        if (enabledFilters.isEmpty()) {
            return 0;
        }

        boolean shinyEnabled = enabledFilters.contains(PcSortFilter.SHINY);
        // Rare filters keep their priority-list order here; where SHINY sits in the list has no
        // effect on the combined path below.
        List<PcSortFilter> rareFilters = enabledRareFilters(enabledFilters);

        int tier = 0;

        // With shiny and rare filters both enabled: shiny rares first, then other shinies, then non-shiny rares.
        if (shinyEnabled && !rareFilters.isEmpty()) {
            // With rare filters [LEGENDARY, MYTHICAL] and shiny enabled, the tiers come out as
            // shiny legendary 0, shiny mythical 1, other shiny 2, legendary 3, mythical 4 and
            // everything else 5.
            for (PcSortFilter rareFilter : rareFilters) {
                if (matchesFilter(key, rareFilter) && key.shiny()) {
                    return tier;
                }

                tier++;
            }

            if (key.shiny()) {
                return tier;
            }

            tier++;

            for (PcSortFilter rareFilter : rareFilters) {
                if (matchesFilter(key, rareFilter)) {
                    return tier;
                }

                tier++;
            }

            // Keys matching nothing land one past the last tier used.
            return tier;
        }

        for (PcSortFilter filter : enabledFilters) {
            if (matchesFilter(key, filter)) {
                return tier;
            }

            tier++;
        }

        return tier;
    }

    private static List<PcSortFilter> enabledRareFilters(List<PcSortFilter> enabledFilters) {
        List<PcSortFilter> rareFilters = new ArrayList<>();

        for (PcSortFilter filter : enabledFilters) {
            if (filter != null && filter.isRareCategory()) {
                rareFilters.add(filter);
            }
        }

        return rareFilters;
    }

    /**
     * A null key or filter never matches; the switch covers all four filter constants.
     */
    private static boolean matchesFilter(PcSortKey key, PcSortFilter filter) {
        if (key == null || filter == null) {
            return false;
        }

        return switch (filter) {
            case SHINY -> key.shiny();
            case LEGENDARY -> key.legendary();
            case MYTHICAL -> key.mythical();
            case ULTRA_BEAST -> key.ultraBeast();
        };
    }

    /**
     * mode must be non-null, since a switch on null throws; PcSortOptions ignores null when its
     * mode is set.
     */
    private static Comparator<PcSortKey> baseComparator(PcBaseSortMode mode) {
        return switch (mode) {
            case ALPHABETICAL -> Comparator
                    .comparing(PcSortKey::speciesName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(Comparator.comparingInt(PcSortKey::totalIv).reversed())
                    .thenComparing(Comparator.comparingInt(PcSortKey::level).reversed())
                    .thenComparingInt(PcSortKey::pokedexNumber)
                    .thenComparing(PcSortKey::uuidText);

            case POKEDEX -> Comparator
                    .comparingInt(PcSortKey::pokedexNumber)
                    .thenComparing(PcSortKey::speciesName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(Comparator.comparingInt(PcSortKey::totalIv).reversed())
                    .thenComparing(Comparator.comparingInt(PcSortKey::level).reversed())
                    .thenComparing(PcSortKey::uuidText);

            // reversed() here comes before any thenComparing call, so only the level order is
            // flipped (highest first), not the tie-breakers after it.
            case LEVEL -> Comparator
                    .comparingInt(PcSortKey::level)
                    .reversed()
                    .thenComparing(PcSortKey::speciesName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(Comparator.comparingInt(PcSortKey::totalIv).reversed())
                    .thenComparingInt(PcSortKey::pokedexNumber)
                    .thenComparing(PcSortKey::uuidText);

            // Highest total IV comes first, then species name, Pokédex number, highest level and
            // UUID text.
            case IV_PERCENT -> Comparator
                    .comparingInt(PcSortKey::totalIv)
                    .reversed()
                    .thenComparing(PcSortKey::speciesName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparingInt(PcSortKey::pokedexNumber)
                    .thenComparing(Comparator.comparingInt(PcSortKey::level).reversed())
                    .thenComparing(PcSortKey::uuidText);
        };
    }
}
