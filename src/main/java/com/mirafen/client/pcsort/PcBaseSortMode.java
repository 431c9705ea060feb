/*
 * Lists the four base orderings a sort can use, each with a short badge and a longer display name;
 * PcSortComparator picks its comparator chain by this value.
 */
package com.mirafen.client.pcsort;

public enum PcBaseSortMode {
    ALPHABETICAL("A-Z", "Alphabetical"),
    POKEDEX("#", "Pokedex"),
    LEVEL("Lv", "Level"),
    IV_PERCENT("IV", "IV %");

    private final String badge;
    private final String displayName;

    PcBaseSortMode(String badge, String displayName) {
        this.badge = badge;
        this.displayName = displayName;
    }

    public String badge() {
        return badge;
    }

    public String displayName() {
        return displayName;
    }
}
