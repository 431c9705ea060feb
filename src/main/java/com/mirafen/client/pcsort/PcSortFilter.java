/*
 * The four traits a sort can put first, each with a badge and a display name. isRareCategory
 * separates the three rare traits from shiny, which PcSortComparator uses to build its tiers, and
 * the static lookups turn a menu index or typed text into a filter.
 */
package com.mirafen.client.pcsort;

import java.util.Locale;

public enum PcSortFilter {
    SHINY("Sh", "Shiny"),
    LEGENDARY("L", "Legendary"),
    MYTHICAL("M", "Mythical"),
    ULTRA_BEAST("UB", "Ultra Beast");

    private final String badge;
    private final String displayName;

    PcSortFilter(String badge, String displayName) {
        this.badge = badge;
        this.displayName = displayName;
    }

    public String badge() {
        return badge;
    }

    public String displayName() {
        return displayName;
    }

    public boolean isRareCategory() {
        return this == LEGENDARY
                || this == MYTHICAL
                || this == ULTRA_BEAST;
    }

    /**
     * Indices outside 0 to 3 give null.
     */
    public static PcSortFilter fromMenuIndex(int index) {
        return switch (index) {
            case 0 -> SHINY;
            case 1 -> LEGENDARY;
            case 2 -> MYTHICAL;
            case 3 -> ULTRA_BEAST;
            default -> null;
        };
    }

    public static PcSortFilter fromName(String value) {
        if (value == null) {
            return null;
        }

        // Lowercases the text and strips spaces, underscores and hyphens, so "Ultra-Beast" and
        // "ultra_beast" both become "ultrabeast". Text matching none of the accepted spellings
        // gives null.
        String normalized = value
                .toLowerCase(Locale.ROOT)
                .replace(" ", "")
                .replace("_", "")
                .replace("-", "")
                .trim();

        return switch (normalized) {
            case "shiny" -> SHINY;
            case "legendary", "legend" -> LEGENDARY;
            case "mythical", "mystical", "mythic" -> MYTHICAL;
            case "ultrabeast", "ultra", "ub" -> ULTRA_BEAST;
            default -> null;
        };
    }
}
