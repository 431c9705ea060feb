/*
 * Mutable sort settings: a base mode plus an ordered list of enabled filters whose order is their
 * priority. Enabling a filter appends it and disabling removes it, so priority follows the order
 * filters were turned on. Every add is guarded by a contains check, so a filter appears at most
 * once.
 */
package com.mirafen.client.pcsort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PcSortOptions {
    /**
     * Defaults to alphabetical and never becomes null, because the setter ignores null.
     */
    private PcBaseSortMode baseSortMode = PcBaseSortMode.ALPHABETICAL;
    private final List<PcSortFilter> filterPriority = new ArrayList<>();

    public PcBaseSortMode baseSortMode() {
        return baseSortMode;
    }

    public void setBaseSortMode(PcBaseSortMode baseSortMode) {
        if (baseSortMode != null) {
            this.baseSortMode = baseSortMode;
        }
    }

    /**
     * Returns a read-only view, so callers cannot change the list through it, and it reflects
     * later toggles.
     */
    public List<PcSortFilter> filterPriority() {
        return Collections.unmodifiableList(filterPriority);
    }

    public boolean isFilterEnabled(PcSortFilter filter) {
        return filter != null && filterPriority.contains(filter);
    }

    /**
     * 1-based rank in the priority list, or 0 when the filter is not enabled; with [SHINY,
     * MYTHICAL], MYTHICAL gives 2.
     */
    public int filterPriority(PcSortFilter filter) {
        int index = filterPriority.indexOf(filter);
        return index < 0 ? 0 : index + 1;
    }

    /**
     * Turning a filter off and back on moves it to the end of the priority list.
     */
    public void toggleFilter(PcSortFilter filter) {
        if (filter == null) {
            return;
        }

        if (filterPriority.contains(filter)) {
            filterPriority.remove(filter);
        } else {
            filterPriority.add(filter);
        }
    }

    public void setFilterEnabled(PcSortFilter filter, boolean enabled) {
        if (filter == null) {
            return;
        }

        boolean currentlyEnabled = filterPriority.contains(filter);

        if (enabled && !currentlyEnabled) {
            filterPriority.add(filter);
        } else if (!enabled && currentlyEnabled) {
            filterPriority.remove(filter);
        }
    }

    public void clearFilters() {
        filterPriority.clear();
    }

    /**
     * Each shorthand pair below reads or toggles one filter through the general methods.
     */
    public boolean shinyFirst() {
        return isFilterEnabled(PcSortFilter.SHINY);
    }

    public void toggleShinyFirst() {
        toggleFilter(PcSortFilter.SHINY);
    }

    public boolean legendaryFirst() {
        return isFilterEnabled(PcSortFilter.LEGENDARY);
    }

    public void toggleLegendaryFirst() {
        toggleFilter(PcSortFilter.LEGENDARY);
    }

    public boolean mythicalFirst() {
        return isFilterEnabled(PcSortFilter.MYTHICAL);
    }

    public void toggleMythicalFirst() {
        toggleFilter(PcSortFilter.MYTHICAL);
    }

    public boolean ultraBeastFirst() {
        return isFilterEnabled(PcSortFilter.ULTRA_BEAST);
    }

    public void toggleUltraBeastFirst() {
        toggleFilter(PcSortFilter.ULTRA_BEAST);
    }

    public int activeFilterCount() {
        return filterPriority.size();
    }

    /**
     * For example, with [SHINY, LEGENDARY] this gives "Priority: Shiny, Legendary".
     */
    public String prioritySummary() {
        if (filterPriority.isEmpty()) {
            return "No filters";
        }

        StringBuilder builder = new StringBuilder("Priority: ");

        for (int i = 0; i < filterPriority.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }

            builder.append(filterPriority.get(i).displayName());
        }

        return builder.toString();
    }
}
