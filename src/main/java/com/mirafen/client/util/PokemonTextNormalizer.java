/*
 * Turns Pokémon-related strings into comparison keys and display text. identifier gives a compact
 * key with no namespaces or separators, and searchQuery keeps single spaces between words.
 * speciesCandidates builds several identifier keys for one species string by cutting at delimiters
 * and stripping form and region suffixes. titleCase and eggGroupDisplayName produce readable
 * labels, and every method returns "" or "?" instead of failing on null.
 */
package com.mirafen.client.util;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Pokémon-specific text normalization helpers.
 */
public final class PokemonTextNormalizer {
    /**
     * stripKnownFormSuffixes removes the first entry in this order that ends the string, then
     * starts again, so "vulpixalolan" skips "alola", which it does not end with, and matches
     * "alolan", giving "vulpix".
     */
    private static final String[] FORM_SUFFIXES = new String[] {
            "alola", "alolan", "galar", "galarian", "hisui", "hisuian", "paldea", "paldean",
            "mega", "gmax", "gigantamax", "primal", "origin", "therian", "incarnate",
            "east", "west", "north", "south", "pink", "blue", "red", "orange", "yellow", "white",
            "black", "sea", "stripe", "striped", "form", "forme", "normal"
    };

    private PokemonTextNormalizer() {}

    /** Compact identifier key: lowercase, namespaces and separators removed. */
    public static String identifier(String value) {
        if (value == null) return "";
        // Namespace and egg-group prefixes are removed before ":", "_" and "." are, or they would
        // no longer match: "cobblemon:egg_group.water_1" becomes "egg_group.water_1", then
        // "water_1", then "water1".
        return value.toLowerCase(Locale.ROOT)
                .replace("minecraft:", "")
                .replace("cobblemon:", "")
                .replace("egg_group.", "")
                .replace("egg_group", "")
                .replace("egggroup.", "")
                .replace("egggroup", "")
                .replace(" ", "")
                .replace("_", "")
                .replace("-", "")
                .replace(":", "")
                .replace("'", "")
                .replace(".", "")
                .replace("[", "")
                .replace("]", "")
                .trim();
    }

    /** Search key that keeps single spaces between words. */
    public static String searchQuery(String value) {
        if (value == null) return "";
        // Aliases are replaced before "_" and "-" are deleted. Those characters are removed, not
        // turned into spaces, so "Ultra-Beast" gives "ultrabeast"; runs of whitespace then
        // collapse to one space.
        return value.toLowerCase(Locale.ROOT)
                .replace("ultra beast", "ultrabeast")
                .replace("ultra_beast", "ultrabeast")
                .replace("ultra-beast", "ultrabeast")
                .replace("mystical", "mythical")
                .replace("_", "")
                .replace("-", "")
                .replace("'", "")
                .replace(".", "")
                .trim()
                .replaceAll("\\s+", " ");
    }

    /**
     * Species lookup keys: the full identifier plus variants cut at the first delimiter and with
     * known form/region suffixes stripped.
     */
    public static Set<String> speciesCandidates(String value) {
        // Insertion order keeps the full identifier first and the set drops duplicates:
        // "cobblemon:raichu-alola" gives "raichualola", then "raichu" from the "-" cut, and the
        // later variants repeat those two.
        String normalized = identifier(value);
        if (normalized.isBlank()) return Set.of();

        Set<String> candidates = new LinkedHashSet<>();
        candidates.add(normalized);

        String raw = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        int colon = raw.lastIndexOf(':');
        // The text after the last colon is used only when something follows it; "raichu:" is left
        // whole.
        if (colon >= 0 && colon + 1 < raw.length()) raw = raw.substring(colon + 1);

        addCandidate(candidates, firstDelimitedPart(raw, "-"));
        addCandidate(candidates, firstDelimitedPart(raw, "_"));
        addCandidate(candidates, stripKnownFormSuffixes(normalized));
        addCandidate(candidates, stripKnownFormSuffixes(firstDelimitedPart(raw, "-")));
        addCandidate(candidates, stripKnownFormSuffixes(firstDelimitedPart(raw, "_")));
        return candidates;
    }

    public static String eggGroupDisplayName(String value) {
        // Matching on the identifier lets "human_like", "Human-Like" and "egg_group.humanlike" all
        // reach "Human-Like"; unmatched values are title-cased from the original text.
        return switch (identifier(value)) {
            case "humanlike", "humanshape" -> "Human-Like";
            case "water1" -> "Water 1";
            case "water2" -> "Water 2";
            case "water3" -> "Water 3";
            case "ground" -> "Field";
            case "noundiscovered" -> "Undiscovered";
            default -> titleCase(value);
        };
    }

    /**
     * "cobblemon:water_1" becomes "water 1" and then "Water 1"; null, blank or nothing left after
     * cleanup gives "?".
     */
    public static String titleCase(String value) {
        if (value == null || value.isBlank()) return "?";
        String text = value;
        int colonIndex = text.lastIndexOf(':');
        if (colonIndex >= 0 && colonIndex + 1 < text.length()) text = text.substring(colonIndex + 1);
        text = text.replace("_", " ").replace("-", " ").replace("[", "").replace("]", "").trim().toLowerCase(Locale.ROOT);
        if (text.isBlank()) return "?";

        String[] parts = text.split("\\s+");
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (part.isBlank()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) result.append(part.substring(1));
        }
        return result.isEmpty() ? "?" : result.toString();
    }

    private static void addCandidate(Set<String> candidates, String value) {
        if (candidates == null || value == null || value.isBlank()) return;
        String normalized = identifier(value);
        if (!normalized.isBlank()) candidates.add(normalized);
    }

    private static String firstDelimitedPart(String raw, String delimiter) {
        if (raw == null || delimiter == null || delimiter.isEmpty()) return raw;
        int index = raw.indexOf(delimiter);
        // A delimiter that is absent or sits at index 0 returns the whole string, so "-foo" is not
        // cut down to an empty string.
        return index <= 0 ? raw : raw.substring(0, index);
    }

    private static String stripKnownFormSuffixes(String value) {
        String normalized = identifier(value);
        if (normalized.isBlank()) return "";

        boolean changed;
        do {
            changed = false;
            for (String suffix : FORM_SUFFIXES) {
                // The length check stops a suffix from erasing the whole word, so "normal" stays
                // "normal"; stacked suffixes come off one per pass, "meowthgalarform" to
                // "meowthgalar" to "meowth".
                if (normalized.endsWith(suffix) && normalized.length() > suffix.length()) {
                    normalized = normalized.substring(0, normalized.length() - suffix.length());
                    changed = true;
                    break;
                }
            }
        } while (changed);
        return normalized;
    }
}
