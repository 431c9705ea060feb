/*
 * Builds a read-only lookup over a snapshot of PC entries and answers free-text queries against
 * it. The private constructor makes one pass over the entries. It fills maps keyed by UUID,
 * species, egg group and held item, flag buckets such as shiny or male, and one space-separated
 * search string per UUID, then wraps them all unmodifiable. search splits the normalized query
 * into tokens, starts from the smallest bucket any token maps to, and keeps only entries that pass
 * matchesToken for every token. The bucket choice only narrows the starting set; matchesToken
 * decides what is returned.
 */
package com.mirafen.client.pcsearch;

import com.mirafen.client.util.PokemonTextNormalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Built once from PC data. Supports instant filter/search.
 */
public final class PcSearchIndex {
    /**
     * Divisor for turning a total IV into a whole percent; with it only a total of 186 or more
     * rounds to 100 (185 gives 99.46, which rounds to 99).
     */
    private static final int MAX_TOTAL_IV = 186;
    /**
     * Shared instance returned by empty() and by build() for null or empty input, so callers
     * always get a usable index.
     */
    private static final PcSearchIndex EMPTY = new PcSearchIndex(List.of());

    private final List<PcSearchResultEntry> all;
    private final Map<UUID, PcSearchResultEntry> byUuid;
    private final Map<String, List<PcSearchResultEntry>> bySpecies;
    private final Map<String, List<PcSearchResultEntry>> byEggGroup;
    private final Map<String, List<PcSearchResultEntry>> byHeldItem;
    /**
     * Precomputed text that free-text tokens are substring-matched against, keyed by UUID rather
     * than by entry.
     */
    private final Map<UUID, String> searchableTextByUuid;

    private final List<PcSearchResultEntry> shiny;
    private final List<PcSearchResultEntry> legendary;
    private final List<PcSearchResultEntry> mythical;
    private final List<PcSearchResultEntry> ultraBeast;
    private final List<PcSearchResultEntry> perfectIv;
    private final List<PcSearchResultEntry> male;
    private final List<PcSearchResultEntry> female;
    private final List<PcSearchResultEntry> genderless;
    private final List<PcSearchResultEntry> ditto;
    private final List<PcSearchResultEntry> undiscovered;
    private final List<PcSearchResultEntry> pastureReady;

    private PcSearchIndex(List<PcSearchResultEntry> entries) {
        // Entries that are null or have no UUID are skipped, so every list and map below holds
        // only rows with a UUID.
        List<PcSearchResultEntry> safeEntries = entries == null ? List.of() : entries;

        Map<UUID, PcSearchResultEntry> uuidMap = new HashMap<>();
        Map<String, List<PcSearchResultEntry>> speciesMap = new HashMap<>();
        Map<String, List<PcSearchResultEntry>> eggGroupMap = new HashMap<>();
        Map<String, List<PcSearchResultEntry>> heldItemMap = new HashMap<>();
        Map<UUID, String> searchTextMap = new HashMap<>();

        List<PcSearchResultEntry> shinyList = new ArrayList<>();
        List<PcSearchResultEntry> legendaryList = new ArrayList<>();
        List<PcSearchResultEntry> mythicalList = new ArrayList<>();
        List<PcSearchResultEntry> ultraList = new ArrayList<>();
        List<PcSearchResultEntry> perfectList = new ArrayList<>();
        List<PcSearchResultEntry> maleList = new ArrayList<>();
        List<PcSearchResultEntry> femaleList = new ArrayList<>();
        List<PcSearchResultEntry> genderlessList = new ArrayList<>();
        List<PcSearchResultEntry> dittoList = new ArrayList<>();
        List<PcSearchResultEntry> undiscoveredList = new ArrayList<>();
        List<PcSearchResultEntry> pastureReadyList = new ArrayList<>();
        List<PcSearchResultEntry> allList = new ArrayList<>();

        for (PcSearchResultEntry entry : safeEntries) {
            if (entry == null || entry.pokemonUuid() == null) {
                continue;
            }
            allList.add(entry);
            // A repeated UUID keeps both rows in all and the buckets, but byUuid and the search
            // text end up holding only the last one.
            uuidMap.put(entry.pokemonUuid(), entry);

            // The primary key falls back to the normalized species name when there is no
            // normalized id; an entry with neither gets no primary species key.
            String speciesKey = firstNonBlank(entry.normalizedSpeciesId(), normalize(entry.speciesName()));
            if (!speciesKey.isBlank()) {
                speciesMap.computeIfAbsent(speciesKey, ignored -> new ArrayList<>()).add(entry);
            }
            String baseSpeciesKey = entry.normalizedBaseSpeciesId();
            // An entry is filed under up to three keys (species, base species, display name); the
            // equality checks stop it being added twice to the same key's list.
            if (baseSpeciesKey != null && !baseSpeciesKey.isBlank() && !baseSpeciesKey.equals(speciesKey)) {
                speciesMap.computeIfAbsent(baseSpeciesKey, ignored -> new ArrayList<>()).add(entry);
            }
            String displayKey = entry.normalizedDisplayName();
            if (displayKey != null && !displayKey.isBlank() && !displayKey.equals(speciesKey) && !displayKey.equals(baseSpeciesKey)) {
                speciesMap.computeIfAbsent(displayKey, ignored -> new ArrayList<>()).add(entry);
            }

            Set<String> eggGroups = entry.eggGroups() == null ? Set.of() : entry.eggGroups();
            for (String group : eggGroups) {
                String eggKey = normalize(group);
                if (!eggKey.isBlank()) {
                    eggGroupMap.computeIfAbsent(eggKey, ignored -> new ArrayList<>()).add(entry);
                }
            }

            String heldItemKey = normalize(entry.heldItem());
            if (!heldItemKey.isBlank()) {
                heldItemMap.computeIfAbsent(heldItemKey, ignored -> new ArrayList<>()).add(entry);
            }

            if (entry.shiny()) {
                shinyList.add(entry);
            }
            if (entry.legendary()) {
                legendaryList.add(entry);
            }
            if (entry.mythical()) {
                mythicalList.add(entry);
            }
            if (entry.ultraBeast()) {
                ultraList.add(entry);
            }
            // Uses the same percent rule as matchesToken, so this bucket holds exactly what the
            // perfect, hundo and iv100 tokens accept.
            if (ivPercent(entry.totalIv()) == 100) {
                perfectList.add(entry);
            }
            // Only these three exact values fill gender buckets; any other or blank gender lands
            // in none of them.
            String genderKey = normalize(entry.gender());
            if (genderKey.equals("male")) {
                maleList.add(entry);
            } else if (genderKey.equals("female")) {
                femaleList.add(entry);
            } else if (genderKey.equals("genderless")) {
                genderlessList.add(entry);
            }
            if (entry.ditto()) {
                dittoList.add(entry);
            }
            if (entry.undiscovered()) {
                undiscoveredList.add(entry);
            }
            if (isPastureReady(entry)) {
                pastureReadyList.add(entry);
            }
            // Built with the same speciesKey chosen above, so the free-text fallback sees the same
            // primary key as bySpecies.
            searchTextMap.put(entry.pokemonUuid(), searchableText(entry, speciesKey));
        }

        this.all = Collections.unmodifiableList(allList);
        this.byUuid = Collections.unmodifiableMap(uuidMap);
        // Copies each bucket into its own unmodifiable list so callers cannot change the index
        // through a returned list.
        this.bySpecies = freezeListMap(speciesMap);
        this.byEggGroup = freezeListMap(eggGroupMap);
        this.byHeldItem = freezeListMap(heldItemMap);
        this.searchableTextByUuid = Collections.unmodifiableMap(searchTextMap);
        this.shiny = Collections.unmodifiableList(shinyList);
        this.legendary = Collections.unmodifiableList(legendaryList);
        this.mythical = Collections.unmodifiableList(mythicalList);
        this.ultraBeast = Collections.unmodifiableList(ultraList);
        this.perfectIv = Collections.unmodifiableList(perfectList);
        this.male = Collections.unmodifiableList(maleList);
        this.female = Collections.unmodifiableList(femaleList);
        this.genderless = Collections.unmodifiableList(genderlessList);
        this.ditto = Collections.unmodifiableList(dittoList);
        this.undiscovered = Collections.unmodifiableList(undiscoveredList);
        this.pastureReady = Collections.unmodifiableList(pastureReadyList);
    }

    public static PcSearchIndex empty() {
        return EMPTY;
    }

    /**
     * Null or empty input returns the shared EMPTY instance instead of building a new index.
     */
    public static PcSearchIndex build(List<PcSearchResultEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return EMPTY;
        }
        return new PcSearchIndex(entries);
    }

    public List<PcSearchResultEntry> all() {
        return all;
    }

    public PcSearchResultEntry byUuid(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        return byUuid.get(uuid);
    }

    /**
     * The argument is normalized the same way as the keys, so the species name, base species id
     * and display name all find the same entry.
     */
    public List<PcSearchResultEntry> bySpecies(String speciesName) {
        String key = normalize(speciesName);
        if (key.isBlank()) {
            return List.of();
        }
        return bySpecies.getOrDefault(key, List.of());
    }

    public List<PcSearchResultEntry> byEggGroup(String eggGroup) {
        String key = normalize(eggGroup);
        if (key.isBlank()) {
            return List.of();
        }
        return byEggGroup.getOrDefault(key, List.of());
    }

    public List<PcSearchResultEntry> byHeldItem(String heldItem) {
        String key = normalize(heldItem);
        if (key.isBlank()) {
            return List.of();
        }
        return byHeldItem.getOrDefault(key, List.of());
    }

    public List<PcSearchResultEntry> perfectIv() {
        return perfectIv;
    }

    /**
     * Tokens are ANDed, so "shiny egg:dragon" returns only shiny entries in that egg group.
     */
    public List<PcSearchResultEntry> search(String rawQuery) {
        String normalizedQuery = normalizeSearchQuery(rawQuery);
        if (normalizedQuery.isBlank()) {
            // A blank query returns every entry, as a fresh list the caller may change.
            return new ArrayList<>(all);
        }

        // Keyword and prefix comparisons below assume the query is already in normalized form.
        String[] tokens = normalizedQuery.split("\\s+");
        // Bucket choice is only a speed-up; the loop still tests every token against each
        // candidate.
        List<PcSearchResultEntry> base = chooseSmallestBase(tokens);
        List<PcSearchResultEntry> result = new ArrayList<>();
        for (PcSearchResultEntry entry : base) {
            if (matches(entry, tokens)) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Starts from all and swaps in a token's bucket only when it is strictly smaller; for "shiny
     * legendary" with 5 shiny and 2 legendary entries the legendary list of 2 is scanned.
     */
    private List<PcSearchResultEntry> chooseSmallestBase(String[] tokens) {
        List<PcSearchResultEntry> best = all;
        for (String token : tokens) {
            List<PcSearchResultEntry> candidate = switch (token) {
                case "shiny" -> shiny;
                case "legend", "legendary" -> legendary;
                case "mythic", "mystical", "mythical" -> mythical;
                case "ultra", "ultrabeast", "ub" -> ultraBeast;
                case "hundo", "perfect", "iv100" -> perfectIv;
                case "ditto" -> ditto;
                case "undiscovered" -> undiscovered;
                case "pastureready", "pasture-ready" -> pastureReady;
                default -> candidateForPrefixedToken(token);
            };
            // A null candidate means the token has no bucket, so best is left as it was.
            if (candidate != null && candidate.size() < best.size()) {
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Gender and egg-group tokens map to buckets; every other token returns null and does not
     * narrow the search.
     */
    private List<PcSearchResultEntry> candidateForPrefixedToken(String token) {
        String genderValue = tokenValue(token, "gender", "g");
        if (genderValue != null) {
            return switch (normalize(genderValue)) {
                case "male", "m" -> male;
                case "female", "f" -> female;
                case "genderless", "none" -> genderless;
                // An unknown gender value gives an empty bucket, so the query returns nothing.
                default -> List.of();
            };
        }
        String eggValue = tokenValue(token, "egg", "egggroup", "group");
        if (eggValue != null) {
            // An empty egg value such as "egg:" normalizes to blank and yields an empty list, so
            // the query returns nothing.
            return byEggGroup(eggValue);
        }
        String heldValue = tokenValue(token, "held", "holding", "item");
        if (heldValue != null) {
            // held items match by substring, so an exact-key bucket would drop partial matches
            return null;
        }
        return null;
    }

    /**
     * Null or blank tokens are skipped instead of failing the entry.
     */
    private boolean matches(PcSearchResultEntry entry, String[] tokens) {
        if (entry == null) {
            return false;
        }
        for (String token : tokens) {
            if (token == null || token.isBlank()) {
                continue;
            }
            if (!matchesToken(entry, token)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in a fixed order: exact keywords first, then gender, egg and held prefixes, then
     * numeric iv and level comparisons, and finally a substring search of the precomputed text.
     */
    private boolean matchesToken(PcSearchResultEntry entry, String token) {
        if (token.equals("shiny")) {
            return entry.shiny();
        }
        if (token.equals("legend") || token.equals("legendary")) {
            return entry.legendary();
        }
        if (token.equals("mythic") || token.equals("mystical") || token.equals("mythical")) {
            return entry.mythical();
        }
        if (token.equals("ultra") || token.equals("ultrabeast") || token.equals("ub")) {
            return entry.ultraBeast();
        }
        if (token.equals("hundo") || token.equals("perfect") || token.equals("iv100")) {
            return ivPercent(entry.totalIv()) == 100;
        }
        if (token.equals("ditto")) {
            return entry.ditto();
        }
        if (token.equals("undiscovered")) {
            return entry.undiscovered();
        }
        if (token.equals("pastureready") || token.equals("pasture-ready")) {
            return isPastureReady(entry);
        }

        // Short forms are expanded before comparing, so "g:f" and "gender=female" both match an
        // entry whose gender normalizes to female.
        String genderValue = tokenValue(token, "gender", "g");
        if (genderValue != null) {
            String wanted = normalize(genderValue);
            String actual = normalize(entry.gender());
            if (wanted.equals("m")) {
                wanted = "male";
            } else if (wanted.equals("f")) {
                wanted = "female";
            } else if (wanted.equals("none")) {
                wanted = "genderless";
            }
            return actual.equals(wanted);
        }

        String eggValue = tokenValue(token, "egg", "egggroup", "group");
        if (eggValue != null) {
            String wanted = normalize(eggValue);
            Set<String> eggGroups = entry.eggGroups() == null ? Set.of() : entry.eggGroups();
            for (String group : eggGroups) {
                if (normalize(group).equals(wanted)) {
                    return true;
                }
            }
            return false;
        }

        // A blank wanted value is rejected explicitly, since every string contains the empty
        // string.
        String heldValue = tokenValue(token, "held", "holding", "item");
        if (heldValue != null) {
            String wanted = normalize(heldValue);
            String heldItem = normalize(entry.heldItem());
            return !wanted.isBlank() && heldItem.contains(wanted);
        }

        // A value that is not a number makes parseTrailingInt return null, which rejects every
        // entry, so "iv>=abc" returns no results.
        if (token.startsWith("iv>=")) {
            Integer threshold = parseTrailingInt(token, "iv>=");
            if (threshold == null) {
                return false;
            }
            return ivPercent(entry.totalIv()) >= threshold;
        }
        if (token.startsWith("iv=")) {
            Integer value = parseTrailingInt(token, "iv=");
            if (value == null) {
                return false;
            }
            return ivPercent(entry.totalIv()) == value;
        }
        if (token.startsWith("level>=")) {
            Integer threshold = parseTrailingInt(token, "level>=");
            if (threshold == null) {
                return false;
            }
            return entry.level() >= threshold;
        }
        if (token.startsWith("level=")) {
            Integer value = parseTrailingInt(token, "level=");
            if (value == null) {
                return false;
            }
            return entry.level() == value;
        }
        if (token.startsWith("lv>=")) {
            Integer threshold = parseTrailingInt(token, "lv>=");
            if (threshold == null) {
                return false;
            }
            return entry.level() >= threshold;
        }
        if (token.startsWith("lv=")) {
            Integer value = parseTrailingInt(token, "lv=");
            if (value == null) {
                return false;
            }
            return entry.level() == value;
        }

        // Any other token is a substring test against the precomputed text, so "char" matches a
        // species key that contains it, and "iv5" also matches "iv50".
        String searchable = searchableTextByUuid.get(entry.pokemonUuid());
        return searchable != null && searchable.contains(token);
    }

    /**
     * Builds the free-text haystack from normalized keys, keyword aliases, iv and level values,
     * gender, egg groups and held item, each followed by a space. Prefixed forms such as "gender:"
     * and "held:" are also written, so the free-text fallback can match them.
     */
    private static String searchableText(PcSearchResultEntry entry, String speciesKey) {
        StringBuilder builder = new StringBuilder();
        appendToken(builder, speciesKey);
        appendToken(builder, entry.normalizedBaseSpeciesId());
        appendToken(builder, entry.normalizedDisplayName());
        appendToken(builder, normalize(entry.speciesName()));
        if (entry.shiny()) {
            builder.append("shiny ");
        }
        if (entry.legendary()) {
            builder.append("legend legendary ");
        }
        if (entry.mythical()) {
            builder.append("mythical mythic mystical ");
        }
        if (entry.ultraBeast()) {
            builder.append("ultra ultrabeast ub ");
        }
        int ivPercent = ivPercent(entry.totalIv());
        if (ivPercent == 100) {
            builder.append("perfect hundo iv100 ");
        }
        // A negative total gives -1 from ivPercent and writes no iv token; a total of 93 writes
        // "iv50".
        if (ivPercent >= 0) {
            builder.append("iv").append(ivPercent).append(' ');
        }
        // A negative level writes no level tokens; level 12 writes "level12 lv12".
        if (entry.level() >= 0) {
            builder.append("level").append(entry.level()).append(' ');
            builder.append("lv").append(entry.level()).append(' ');
        }
        String gender = normalize(entry.gender());
        if (!gender.isBlank()) {
            builder.append(gender).append(' ');
            builder.append("gender:").append(gender).append(' ');
        }
        Set<String> eggGroups = entry.eggGroups() == null ? Set.of() : entry.eggGroups();
        for (String group : eggGroups) {
            String normalizedGroup = normalize(group);
            if (!normalizedGroup.isBlank()) {
                builder.append(normalizedGroup).append(' ');
                builder.append("egg:").append(normalizedGroup).append(' ');
            }
        }
        if (entry.ditto()) {
            builder.append("ditto ");
        }
        if (entry.undiscovered()) {
            builder.append("undiscovered ");
        }
        if (isPastureReady(entry)) {
            builder.append("pastureready pasture-ready ");
        }
        String heldItem = normalize(entry.heldItem());
        if (!heldItem.isBlank()) {
            builder.append(heldItem).append(' ');
            builder.append("held:").append(heldItem).append(' ');
            builder.append("item:").append(heldItem).append(' ');
        }
        return builder.toString();
    }

    private static void appendToken(StringBuilder builder, String token) {
        if (builder == null || token == null || token.isBlank()) {
            return;
        }
        builder.append(token).append(' ');
    }

    /**
     * Returns "" instead of null when both values are missing, so callers can call isBlank without
     * a null check.
     */
    private static String firstNonBlank(String first, String second) {
        if (first != null && !first.isBlank()) {
            return first;
        }
        return second == null ? "" : second;
    }

    /**
     * A ditto entry counts as pasture ready whatever its gender. Any other entry needs to be male
     * or female and not undiscovered.
     */
    private static boolean isPastureReady(PcSearchResultEntry entry) {
        if (entry == null) {
            return false;
        }
        if (entry.ditto()) {
            return true;
        }
        String gender = normalize(entry.gender());
        return !entry.undiscovered() && (gender.equals("male") || gender.equals("female"));
    }

    /**
     * Accepts both ":" and "=" after each name, checked in the given order; "group:x" is not taken
     * as "g:" because the character after "g" must be a separator.
     */
    private static String tokenValue(String token, String... names) {
        if (token == null || token.isBlank() || names == null) {
            return null;
        }
        for (String name : names) {
            if (token.startsWith(name + ":")) {
                return token.substring(name.length() + 1);
            }
            if (token.startsWith(name + "=")) {
                return token.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * Each list is copied before wrapping, so later changes to the working lists cannot show
     * through.
     */
    private static Map<String, List<PcSearchResultEntry>> freezeListMap(Map<String, List<PcSearchResultEntry>> source) {
        Map<String, List<PcSearchResultEntry>> frozen = new HashMap<>();
        for (Map.Entry<String, List<PcSearchResultEntry>> entry : source.entrySet()) {
            frozen.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
        }
        return Collections.unmodifiableMap(frozen);
    }

    /**
     * Any parse failure, including an empty remainder or an out-of-range number, returns null
     * instead of throwing.
     */
    private static Integer parseTrailingInt(String value, String prefix) {
        try {
            return Integer.parseInt(value.substring(prefix.length()));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * A negative total means unknown and maps to -1, which fails every iv>= or iv= check against a
     * zero or positive value.
     */
    private static int ivPercent(int totalIv) {
        if (totalIv < 0) {
            return -1;
        }
        // Rounds to the nearest whole percent: a total of 93 gives round(9300 / 186) = 50.
        return Math.round((totalIv * 100f) / MAX_TOTAL_IV);
    }

    /**
     * The query and every stored value go through the same normalizer, so keys and tokens compare
     * on equal terms.
     */
    private static String normalizeSearchQuery(String value) {
        return PokemonTextNormalizer.searchQuery(value);
    }

    private static String normalize(String value) {
        return PokemonTextNormalizer.identifier(value);
    }
}
