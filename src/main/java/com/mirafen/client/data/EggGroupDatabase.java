/*
 * Loads a JSON map of species id to egg-group names from the client's resources on the first
 * lookup, and answers lookups for one species or for several candidate ids. Keys and group names
 * pass through PokemonTextNormalizer.identifier when loaded, and ids are normalized the same way
 * when looked up. An id matches a key exactly or, failing that, the longest key it strictly starts
 * with. A missing resource, an empty document or any load error caches an empty map, so loading is
 * tried once and every later lookup returns an empty list.
 */
package com.mirafen.client.data;

import com.mirafen.client.util.PokemonTextNormalizer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

public final class EggGroupDatabase {
    private static final Gson GSON = new Gson();
    private static final Type DATA_TYPE = new TypeToken<Map<String, List<String>>>() {
    }.getType();

    /**
     * Null means not loaded yet; after ensureLoaded it holds an immutable map, possibly empty, and
     * nothing here resets it.
     */
    private static Map<String, List<String>> eggGroups;

    private EggGroupDatabase() {
    }

    public static List<String> getEggGroups(String baseSpeciesId) {
        if (baseSpeciesId == null || baseSpeciesId.isBlank()) {
            return List.of();
        }

        ensureLoaded();
        if (eggGroups == null || eggGroups.isEmpty()) {
            return List.of();
        }

        // Form ids fall back to a shorter base-species key through prefix matching; an empty
        // result means no key matched.
        String normalized = resolveBaseSpeciesKey(baseSpeciesId);
        if (normalized.isBlank()) {
            return List.of();
        }
        return eggGroups.getOrDefault(normalized, List.of());
    }

    public static List<String> getEggGroupsForCandidates(Iterable<String> speciesIds) {
        if (speciesIds == null) {
            return List.of();
        }

        ensureLoaded();
        if (eggGroups == null || eggGroups.isEmpty()) {
            return List.of();
        }

        // Groups from all candidates are merged in first-seen order without repeats; for example A
        // giving [x, y] and B giving [y, z] yields [x, y, z].
        List<String> result = new ArrayList<>();
        for (String speciesId : speciesIds) {
            if (speciesId == null || speciesId.isBlank()) {
                continue;
            }

            String normalized = resolveBaseSpeciesKey(speciesId);
            if (normalized.isBlank()) {
                continue;
            }

            for (String group : eggGroups.getOrDefault(normalized, List.of())) {
                if (!result.contains(group)) {
                    result.add(group);
                }
            }
        }

        return List.copyOf(result);
    }

    /**
     * Returns the exact key if present, otherwise the longest known key that is a strict prefix
     * of the normalized id (e.g. a form id falling back to its base species).
     */
    private static String resolveBaseSpeciesKey(String speciesId) {
        String normalized = normalize(speciesId);
        if (normalized.isBlank() || eggGroups == null || eggGroups.isEmpty()) {
            return "";
        }

        if (eggGroups.containsKey(normalized)) {
            return normalized;
        }

        String bestKey = "";
        int bestLength = 0;
        for (String key : eggGroups.keySet()) {
            // Exact matches were handled above, so only keys strictly shorter than the id and
            // starting it qualify; the match is by characters, so key "ab" also matches id "abc"
            // with no separator.
            if (key == null || key.isBlank() || !normalized.startsWith(key) || normalized.length() <= key.length()) {
                continue;
            }
            // The longest prefix wins: for id "abcd" with keys "a" and "abc", "abc" is chosen; on
            // equal lengths the first key seen stays, and Map.copyOf gives no fixed iteration
            // order.
            if (key.length() > bestLength) {
                bestKey = key;
                bestLength = key.length();
            }
        }
        return bestKey;
    }

    private static void ensureLoaded() {
        if (eggGroups != null) {
            return;
        }

        // Resource in the "mirafen" namespace, read through the client's resource manager below.
        class_2960 resourcePath = class_2960.method_60655("mirafen", "data/egg_groups.json");
        try {
            Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(resourcePath);
            if (resource.isEmpty()) {
                eggGroups = Map.of();
                return;
            }

            try (InputStreamReader reader = new InputStreamReader(resource.get().method_14482(), StandardCharsets.UTF_8)) {
                // Gson returns null for an empty document, and normalizeData maps that to an empty map.
                eggGroups = normalizeData(GSON.fromJson(reader, DATA_TYPE));
            }

            if (eggGroups == null) {
                eggGroups = Map.of();
            }
        } catch (Exception error) {
            // Any failure, including malformed JSON or values that are not string lists, caches an
            // empty map, so the file is not read again.
            eggGroups = Map.of();
        }
    }

    private static Map<String, List<String>> normalizeData(Map<String, List<String>> rawData) {
        if (rawData == null || rawData.isEmpty()) {
            return Map.of();
        }

        Map<String, List<String>> normalized = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : rawData.entrySet()) {
            // Keys that normalize to the same id collapse, and the later entry overwrites the
            // earlier one.
            String species = normalize(entry.getKey());
            if (species.isBlank()) {
                continue;
            }

            List<String> groups = new ArrayList<>();
            // A null group list still records the species, with no groups.
            for (String group : entry.getValue() == null ? List.<String>of() : entry.getValue()) {
                String normalizedGroup = normalize(group);
                if (!normalizedGroup.isBlank() && !groups.contains(normalizedGroup)) {
                    groups.add(normalizedGroup);
                }
            }
            normalized.put(species, List.copyOf(groups));
        }

        return Map.copyOf(normalized);
    }

    private static String normalize(String value) {
        return PokemonTextNormalizer.identifier(value);
    }
}
