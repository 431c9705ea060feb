/*
 * Pairs Pokémon for the pasture queue, either by hand or through Pair Assist. In manual mode,
 * toggle adds clicked Pokémon to a pending pick, and a second pick commits both to
 * PasturePairQueue as one pair. Pair Assist reads one picked Pokémon's gender, egg groups and
 * Ditto/undiscovered flags. It ranks unpaired PC Pokémon as partners using a cached index keyed by
 * PC and search-cache revision, then hands the ranked list to PasturePairAssistSession. While PC
 * search is active, clicks are resolved through PcSearchSession, so stored positions are real PC
 * slots and not on-screen ones. All state is static and shared by every caller.
 */
package com.mirafen.client.pasture;

import com.mirafen.client.metadata.CobblemonPokemonMetadata;
import com.mirafen.client.metadata.CobblemonPokemonMetadataReader;
import com.mirafen.client.pcsearch.PcSearchIndex;
import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.mirafen.client.util.PokemonTextNormalizer;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PasturePairSelectionManager {
    /**
     * Holds the pending manual pick: after any toggle call returns it has at most one entry,
     * because a second pick is committed and cleared at once.
     */
    private static final List<PendingPick> BUILDING_PAIR = new ArrayList<>(2);
    /**
     * Used to flatten box and slot into one linear index for distance scoring, e.g. box 2 slot 5
     * gives 2*30+5 = 65.
     */
    private static final int SLOTS_PER_BOX = 30;

    private PasturePairSelectionManager() {
    }

    public static int buildingCount() {
        return BUILDING_PAIR.size();
    }

    /**
     * Drops only the pending pick; pairs already saved in PasturePairQueue stay.
     */
    public static void clearBuildingOnly() {
        BUILDING_PAIR.clear();
    }

    public static boolean isBuilding(UUID pokemonUuid) {
        if (pokemonUuid == null) {
            return false;
        }

        for (PendingPick pick : BUILDING_PAIR) {
            if (pokemonUuid.equals(pick.pokemonUuid())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A saved pair's number wins; a Pokémon still pending shows one more than the queue's total
     * count, e.g. 5 when 4 pairs are queued; otherwise null means no badge.
     */
    public static Integer badgeNumberFor(UUID pokemonUuid) {
        Integer savedPair = PasturePairQueue.pairNumberFor(pokemonUuid);

        if (savedPair != null) {
            return savedPair;
        }

        if (isBuilding(pokemonUuid)) {
            return PasturePairQueue.totalCount() + 1;
        }

        return null;
    }

    /**
     * Returns true whenever the selection changed. A Pokémon in a saved pair removes that whole
     * pair, one already pending is un-picked, and anything else is added. It returns false when
     * pasture mode is off, an argument or UUID is null, or the pick can't be resolved.
     */
    public static boolean toggle(Pokemon visiblePokemon, PCPosition visualPosition) {
        if (!PastureModeState.isEnabled() || visiblePokemon == null || visualPosition == null) {
            return false;
        }

        UUID uuid = visiblePokemon.getUuid();

        if (uuid == null) {
            return false;
        }

        // The saved queue is checked before the pending list, so clicking a queued Pokémon unpairs
        // it instead of starting a second pair with it.
        Integer existingPair = PasturePairQueue.pairNumberFor(uuid);

        if (existingPair != null) {
            PasturePairQueue.removePairContaining(uuid);
            return true;
        }

        for (int i = 0; i < BUILDING_PAIR.size(); i++) {
            if (uuid.equals(BUILDING_PAIR.get(i).pokemonUuid())) {
                BUILDING_PAIR.remove(i);
                return true;
            }
        }

        // The stored UUID and position come from the resolved pick, which during search is the
        // search entry's original PC slot.
        ResolvedPick resolved = resolvePick(visiblePokemon, visualPosition);

        if (resolved == null) {
            return false;
        }

        BUILDING_PAIR.add(new PendingPick(
                resolved.pokemonUuid(),
                resolved.position(),
                resolved.speciesName()
        ));

        // The pair is committed in pick order: the first click becomes the first member.
        if (BUILDING_PAIR.size() >= 2) {
            PendingPick first = BUILDING_PAIR.get(0);
            PendingPick second = BUILDING_PAIR.get(1);

            PasturePairQueue.addPair(
                    first.pokemonUuid(),
                    first.position(),
                    first.speciesName(),
                    second.pokemonUuid(),
                    second.position(),
                    second.speciesName()
            );

            BUILDING_PAIR.clear();
        }

        return true;
    }

    /**
     * Only an unavailable mode or null inputs, an unreadable Pokémon or an already-paired Pokémon
     * return fail. The "Cannot pair" and "No partner found" outcomes return success with a
     * message, after clearing the pending pick and any assist session and flashing the picked
     * UUID.
     */
    public static AutoPairResult startPairAssist(
            Pokemon visiblePokemon,
            PCPosition visualPosition,
            ClientPC pc
    ) {
        if (!PastureModeState.isEnabled() || visiblePokemon == null || visualPosition == null || pc == null) {
            return AutoPairResult.fail("Pair Assist unavailable");
        }

        ResolvedPick picked = resolvePick(visiblePokemon, visualPosition);

        if (picked == null || picked.pokemon() == null || picked.pokemonUuid() == null) {
            return AutoPairResult.fail("Could not read Pokémon");
        }

        if (PasturePairQueue.pairNumberFor(picked.pokemonUuid()) != null) {
            return AutoPairResult.fail("Already paired");
        }

        PokemonInfo pickedInfo = infoFrom(
                picked.pokemon(),
                picked.pokemonUuid(),
                picked.position(),
                picked.speciesName()
        );

        // Rejects a Pokémon that can neither use a Ditto (it is a Ditto or undiscovered) nor has a
        // male or female gender. A genderless Pokémon that is not undiscovered still passes, since
        // it can pair with a Ditto.
        if (!pickedInfo.breedableWithDitto() && !pickedInfo.hasNormalGender()) {
            BUILDING_PAIR.clear();
            PasturePairAssistSession.clear(true);
            PasturePairAssistFeedback.flash(pickedInfo.uuid());
            return AutoPairResult.success("Cannot pair " + pickedInfo.speciesName());
        }

        // The list comes back best score first, and that order is passed unchanged to the session.
        List<PairCandidate> defaultCandidates = findCandidates(pickedInfo, pc);
        if (defaultCandidates.isEmpty()) {
            BUILDING_PAIR.clear();
            PasturePairAssistSession.clear(true);
            PasturePairAssistFeedback.flash(pickedInfo.uuid());
            return AutoPairResult.success("No partner found");
        }

        List<PcSearchResultEntry> candidateEntries = new ArrayList<>();
        for (PairCandidate candidate : defaultCandidates) {
            candidateEntries.add(candidate.entry());
        }

        // Any half-built manual pick is dropped before the assist session starts.
        BUILDING_PAIR.clear();
        PasturePairAssistSession.start(
                pc,
                pickedInfo.uuid(),
                pickedInfo.position(),
                pickedInfo.speciesName(),
                candidateEntries
        );
        // On success the feedback flash is cleared, while the failure branches above flash the
        // picked UUID instead.
        PasturePairAssistFeedback.clear();

        return AutoPairResult.success("Pick Partner");
    }

    public static AutoPairResult choosePairAssistCandidate(PCPosition visualPosition) {
        return PasturePairAssistSession.chooseCandidate(visualPosition);
    }

    public static AutoPairResult autoPair(
            Pokemon visiblePokemon,
            PCPosition visualPosition,
            ClientPC pc
    ) {
        // Failures pass through unchanged; on success only the message is carried over.
        AutoPairResult started = startPairAssist(visiblePokemon, visualPosition, pc);
        if (!started.success()) {
            return started;
        }

        // Auto-pair only enters the Pair Assist state; the player then picks the partner.
        return AutoPairResult.success(started.message());
    }

    private static List<PairCandidate> findCandidates(PokemonInfo pickedInfo, ClientPC pc) {
        return PairAssistIndex.candidatesFor(pickedInfo, pc);
    }

    /**
     * Looks the base Pokémon up in the current search index by UUID, so its original PC position
     * and entry data are used. An empty list is returned when the base is null or no longer found.
     */
    public static List<PcSearchResultEntry> pairAssistCandidateEntriesFor(ClientPC pc, UUID basePokemonUuid) {
        if (pc == null || basePokemonUuid == null) {
            return List.of();
        }

        // Rebuilds the assist candidate list from the still-selected first Pokémon.
        PcSearchResultEntry baseEntry = PcSearchSession.currentIndex(pc).byUuid(basePokemonUuid);
        if (baseEntry == null || baseEntry.pokemon() == null || baseEntry.originalPosition() == null) {
            return List.of();
        }

        // This overload prefers the entry's own gender and egg-group data before falling back to
        // metadata.
        PokemonInfo pickedInfo = infoFrom(baseEntry);
        List<PairCandidate> candidates = findCandidates(pickedInfo, pc);

        List<PcSearchResultEntry> entries = new ArrayList<>();
        for (PairCandidate candidate : candidates) {
            if (candidate != null && candidate.entry() != null) {
                entries.add(candidate.entry());
            }
        }

        return entries;
    }

    /**
     * When the perfect-IV filter is off, the same list instance comes back. Otherwise a new list
     * keeps only candidates whose entry passes isPerfectIv, in the original order.
     */
    private static List<PairCandidate> applyPairAssistDisplayFilter(List<PairCandidate> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return List.of();
        }

        if (!PasturePairFilterState.perfectIvOnly()) {
            return candidates;
        }

        List<PairCandidate> filtered = new ArrayList<>();

        for (PairCandidate candidate : candidates) {
            if (candidate != null
                    && candidate.entry() != null
                    && PasturePairFilterState.isPerfectIv(candidate.entry())) {
                filtered.add(candidate);
            }
        }

        return filtered;
    }

    /**
     * Buckets every PC search entry by gender and species, by gender and egg group, and into a
     * separate Ditto list. A lookup then touches only possibly compatible Pokémon instead of
     * scanning the whole PC.
     */
    private static final class PairAssistIndex {
        private static ClientPC indexedPc = null;
        /**
         * With indexedPc starting null, the first call with any non-null PC always rebuilds.
         */
        private static long indexedRevision = Long.MIN_VALUE;

        private static final Map<String, List<PairCandidateSeed>> maleBySpecies = new HashMap<>();
        private static final Map<String, List<PairCandidateSeed>> femaleBySpecies = new HashMap<>();
        private static final Map<String, List<PairCandidateSeed>> maleByEggGroup = new HashMap<>();
        private static final Map<String, List<PairCandidateSeed>> femaleByEggGroup = new HashMap<>();
        /**
         * Dittos live only here; they are never placed in the gender maps.
         */
        private static final List<PairCandidateSeed> dittos = new ArrayList<>();

        /**
         * Gathers candidates in three passes, from opposite-gender same-species, then
         * opposite-gender shared egg groups, then Dittos, and sorts them. A genderless or unknown
         * pick skips the first two passes, so only Dittos can match it.
         */
        static List<PairCandidate> candidatesFor(PokemonInfo pickedInfo, ClientPC pc) {
            if (pickedInfo == null || pc == null) {
                return List.of();
            }

            ensureIndex(pc);

            LinkedHashMap<UUID, PairCandidate> merged = new LinkedHashMap<>();

            // A null bucket, from a gender that is neither male nor female or an absent species,
            // is ignored by addCandidates.
            List<PairCandidateSeed> sameSpecies = pickedInfo.gender() == PokemonGender.MALE
                    ? femaleBySpecies.get(pickedInfo.normalizedSpeciesName())
                    : pickedInfo.gender() == PokemonGender.FEMALE
                    ? maleBySpecies.get(pickedInfo.normalizedSpeciesName())
                    : null;

            addCandidates(merged, pickedInfo, sameSpecies);

            if (pickedInfo.gender() == PokemonGender.MALE || pickedInfo.gender() == PokemonGender.FEMALE) {
                for (String group : pickedInfo.eggGroups()) {
                    // These two groups are never indexed (see the build loop), so looking them up
                    // would find nothing.
                    if (group.equals("ditto") || group.equals("undiscovered")) {
                        continue;
                    }

                    List<PairCandidateSeed> compatible = pickedInfo.gender() == PokemonGender.MALE
                            ? femaleByEggGroup.get(group)
                            : maleByEggGroup.get(group);
                    addCandidates(merged, pickedInfo, compatible);
                }
            }

            addCandidates(merged, pickedInfo, dittos);

            List<PairCandidate> candidates = new ArrayList<>(merged.values());
            // Score tiers never overlap because the distance penalty is capped at 999. A
            // same-species partner at worst scores 3000-999 = 2001, still above the best egg-group
            // score of 2000. The sort is stable, so equal scores keep merge order.
            candidates.sort(Comparator.comparingInt(PairCandidate::score).reversed());
            return candidates;
        }

        /**
         * Rebuilds only when the PC instance or PcSearchSession's cache revision differs from the
         * last build. A rebuild clears all five collections first. Entries missing a Pokémon, UUID
         * or original position are skipped.
         */
        private static void ensureIndex(ClientPC pc) {
            PcSearchIndex sharedIndex = PcSearchSession.currentIndex(pc);
            long revision = PcSearchSession.cacheRevision();
            List<PcSearchResultEntry> entries = sharedIndex.all();

            if (pc == indexedPc && indexedRevision == revision) {
                return;
            }

            indexedPc = pc;
            indexedRevision = revision;
            maleBySpecies.clear();
            femaleBySpecies.clear();
            maleByEggGroup.clear();
            femaleByEggGroup.clear();
            dittos.clear();

            for (PcSearchResultEntry entry : entries) {
                if (entry == null || entry.pokemon() == null || entry.pokemonUuid() == null || entry.originalPosition() == null) {
                    continue;
                }

                PokemonInfo info = infoFrom(entry);
                PairCandidateSeed seed = new PairCandidateSeed(entry, info);

                // The Ditto check comes first, so a Ditto with male or female gender text goes
                // only to the Ditto list.
                if (info.ditto()) {
                    dittos.add(seed);
                    continue;
                }

                // Non-Ditto entries with genderless or unknown gender fall through both branches
                // and are never indexed, so they can't be offered as partners.
                if (info.gender() == PokemonGender.MALE) {
                    add(maleBySpecies, info.normalizedSpeciesName(), seed);
                    for (String group : info.eggGroups()) {
                        if (!group.equals("ditto") && !group.equals("undiscovered")) {
                            add(maleByEggGroup, group, seed);
                        }
                    }
                } else if (info.gender() == PokemonGender.FEMALE) {
                    add(femaleBySpecies, info.normalizedSpeciesName(), seed);
                    for (String group : info.eggGroups()) {
                        if (!group.equals("ditto") && !group.equals("undiscovered")) {
                            add(femaleByEggGroup, group, seed);
                        }
                    }
                }
            }
        }

        /**
         * Null or blank keys are skipped, so entries without a species name or group don't share
         * one bucket.
         */
        private static void add(Map<String, List<PairCandidateSeed>> map, String key, PairCandidateSeed seed) {
            if (key == null || key.isBlank() || seed == null) {
                return;
            }

            map.computeIfAbsent(key, ignored -> new ArrayList<>()).add(seed);
        }

        /**
         * Skips the picked Pokémon itself and anything already in a saved pair. Seeds are scored
         * individually, and scoreCandidate may reject one, e.g. an egg-group match flagged
         * undiscovered.
         */
        private static void addCandidates(
                LinkedHashMap<UUID, PairCandidate> merged,
                PokemonInfo pickedInfo,
                List<PairCandidateSeed> seeds
        ) {
            if (merged == null || pickedInfo == null || seeds == null || seeds.isEmpty()) {
                return;
            }

            for (PairCandidateSeed seed : seeds) {
                if (seed == null || seed.entry() == null || seed.info() == null || seed.entry().pokemonUuid() == null) {
                    continue;
                }
                if (seed.entry().pokemonUuid().equals(pickedInfo.uuid())) {
                    continue;
                }
                if (PasturePairQueue.pairNumberFor(seed.entry().pokemonUuid()) != null) {
                    continue;
                }

                PairCandidate candidate = scoreCandidate(pickedInfo, seed.info(), seed.entry());
                if (candidate != null) {
                    // The first score kept for a UUID wins; scoring doesn't depend on which bucket
                    // found the seed, so later duplicates would score the same.
                    merged.putIfAbsent(seed.entry().pokemonUuid(), candidate);
                }
            }
        }
    }

    /**
     * Tries same species (3000), then egg group (2000), then Ditto (1000), and the first match
     * decides. Each base loses the slot distance, capped at 999. E.g. picked at box 0 slot 4 and a
     * same-species partner at box 1 slot 2 give 4 and 32, distance 28, score 2972.
     */
    private static PairCandidate scoreCandidate(
            PokemonInfo picked,
            PokemonInfo candidate,
            PcSearchResultEntry entry
    ) {
        if (picked == null || candidate == null) {
            return null;
        }

        int distancePenalty = Math.min(999, distance(picked.position(), candidate.position()));

        if (isValidSameSpeciesPair(picked, candidate)) {
            return new PairCandidate(entry, candidate, 3000 - distancePenalty, "Same Pokémon");
        }

        if (isValidEggGroupPair(picked, candidate)) {
            return new PairCandidate(entry, candidate, 2000 - distancePenalty, "Egg group");
        }

        if (isValidDittoPair(picked, candidate)) {
            return new PairCandidate(entry, candidate, 1000 - distancePenalty, "Ditto backup");
        }

        return null;
    }

    /**
     * Needs the same normalized species, male with female, and neither side undiscovered.
     */
    private static boolean isValidSameSpeciesPair(PokemonInfo first, PokemonInfo second) {
        return first.normalizedSpeciesName().equals(second.normalizedSpeciesName())
                && oppositeGender(first.gender(), second.gender())
                && !first.undiscovered()
                && !second.undiscovered();
    }

    /**
     * Scans only the first Pokémon's groups and needs one shared group other than ditto or
     * undiscovered.
     */
    private static boolean isValidEggGroupPair(PokemonInfo first, PokemonInfo second) {
        if (!oppositeGender(first.gender(), second.gender()) || first.undiscovered() || second.undiscovered()) {
            return false;
        }

        for (String group : first.eggGroups()) {
            if (group.equals("ditto") || group.equals("undiscovered")) {
                continue;
            }
            if (second.eggGroups().contains(group)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Exactly one side must be a Ditto and the other must be neither Ditto nor undiscovered;
     * gender is not checked, so a genderless Pokémon qualifies.
     */
    private static boolean isValidDittoPair(PokemonInfo first, PokemonInfo second) {
        if (first.ditto() && second.ditto()) {
            return false;
        }

        if (first.ditto()) {
            return second.breedableWithDitto();
        }

        if (second.ditto()) {
            return first.breedableWithDitto();
        }

        return false;
    }

    private static boolean oppositeGender(PokemonGender first, PokemonGender second) {
        return (first == PokemonGender.MALE && second == PokemonGender.FEMALE)
                || (first == PokemonGender.FEMALE && second == PokemonGender.MALE);
    }

    /**
     * A missing position costs the maximum penalty of 999.
     */
    private static int distance(PCPosition first, PCPosition second) {
        if (first == null || second == null) {
            return 999;
        }

        return Math.abs(flatIndex(first) - flatIndex(second));
    }

    private static int flatIndex(PCPosition position) {
        return (position.getBox() * SLOTS_PER_BOX) + position.getSlot();
    }

    /**
     * Defaults to the clicked Pokémon and its on-screen position. While search is active and an
     * entry sits at that visual slot, all four values are replaced by the entry's data so they
     * refer to the real PC slot. Returns null only when the UUID or position is missing.
     */
    private static ResolvedPick resolvePick(Pokemon visiblePokemon, PCPosition visualPosition) {
        UUID uuid = visiblePokemon.getUuid();
        Pokemon pokemon = visiblePokemon;
        PCPosition position = visualPosition;
        String speciesName = speciesName(visiblePokemon);

        if (PcSearchSession.isActive()) {
            PcSearchResultEntry entry = PcSearchSession.entryAtVisualPosition(visualPosition);

            if (entry != null && entry.pokemon() != null && entry.originalPosition() != null) {
                uuid = entry.pokemonUuid();
                pokemon = entry.pokemon();
                position = entry.originalPosition();
                speciesName = entry.speciesName();
            }
        }

        if (uuid == null || position == null) {
            return null;
        }

        return new ResolvedPick(
                uuid,
                pokemon,
                position,
                speciesName
        );
    }

    /**
     * A null entry yields a placeholder with unknown gender and no egg groups. Otherwise the
     * entry's species name, egg groups and gender take priority over the Pokémon's metadata.
     * Gender falls back to metadata when the entry's text reads as unknown.
     */
    private static PokemonInfo infoFrom(PcSearchResultEntry entry) {
        if (entry == null) {
            return new PokemonInfo(
                    null,
                    null,
                    null,
                    "Pokemon",
                    "pokemon",
                    PokemonGender.UNKNOWN,
                    Set.of(),
                    false,
                    false
            );
        }

        CobblemonPokemonMetadata metadata = CobblemonPokemonMetadataReader.read(entry.pokemon());
        String speciesName = entry.speciesName() != null && !entry.speciesName().isBlank()
                ? prettyName(entry.speciesName())
                : metadata.displayName();
        String normalizedSpeciesName = normalize(speciesName);
        Set<String> eggGroups = entry.eggGroups() != null && !entry.eggGroups().isEmpty()
                ? new HashSet<>(entry.eggGroups())
                : new HashSet<>(metadata.eggGroups());
        // Any single source is enough to mark a Pokémon as a Ditto or undiscovered; the flags are
        // ORed, never overridden.
        boolean ditto = entry.ditto()
                || metadata.ditto()
                || normalizedSpeciesName.equals("ditto")
                || eggGroups.contains("ditto");
        boolean undiscovered = entry.undiscovered()
                || metadata.undiscovered()
                || eggGroups.contains("undiscovered");

        PokemonGender gender = genderFromText(entry.gender());
        if (gender == PokemonGender.UNKNOWN) {
            gender = genderFromText(metadata.gender());
        }

        return new PokemonInfo(
                entry.pokemonUuid(),
                entry.pokemon(),
                entry.originalPosition(),
                speciesName,
                normalizedSpeciesName,
                gender,
                eggGroups,
                ditto,
                undiscovered
        );
    }

    /**
     * Used for the clicked Pokémon, which has no search entry: apart from the visible name,
     * everything comes from metadata.
     */
    private static PokemonInfo infoFrom(
            Pokemon pokemon,
            UUID uuid,
            PCPosition position,
            String visibleSpeciesName
    ) {
        CobblemonPokemonMetadata metadata = CobblemonPokemonMetadataReader.read(pokemon);
        String speciesName = visibleSpeciesName != null && !visibleSpeciesName.isBlank()
                ? prettyName(visibleSpeciesName)
                : metadata.displayName();
        String normalizedSpeciesName = normalize(speciesName);
        Set<String> eggGroups = new HashSet<>(metadata.eggGroups());
        boolean ditto = metadata.ditto() || normalizedSpeciesName.equals("ditto") || eggGroups.contains("ditto");
        boolean undiscovered = metadata.undiscovered() || eggGroups.contains("undiscovered");

        return new PokemonInfo(
                uuid,
                pokemon,
                position,
                speciesName,
                normalizedSpeciesName,
                genderFromText(metadata.gender()),
                eggGroups,
                ditto,
                undiscovered
        );
    }

    /**
     * Case-insensitive via upper-casing. FEMALE is tested before MALE because "FEMALE" contains
     * "MALE", so "female" maps to FEMALE and "Male" to MALE; unmatched text gives UNKNOWN.
     */
    private static PokemonGender genderFromText(String value) {
        if (value == null || value.isBlank()) {
            return PokemonGender.UNKNOWN;
        }

        String text = value.trim().toUpperCase(Locale.ROOT);
        if (text.contains("FEMALE")) {
            return PokemonGender.FEMALE;
        }
        if (text.contains("MALE")) {
            return PokemonGender.MALE;
        }
        if (text.contains("GENDERLESS") || text.contains("NONE") || text.contains("UNKNOWN")) {
            return PokemonGender.GENDERLESS;
        }

        return PokemonGender.UNKNOWN;
    }

    private static String speciesName(Pokemon pokemon) {
        return CobblemonPokemonMetadataReader.read(pokemon).displayName();
    }

    /**
     * Lower-cases the name, turns underscores and hyphens into spaces and capitalises each word,
     * e.g. "mr_mime" becomes "Mr Mime"; blank input gives "Pokemon".
     */
    private static String prettyName(String raw) {
        if (raw == null || raw.isBlank()) {
            return "Pokemon";
        }

        String value = raw.toLowerCase(Locale.ROOT).replace('_', ' ').replace('-', ' ');
        StringBuilder builder = new StringBuilder(value.length());
        boolean upperNext = true;

        for (int i = 0; i < value.length(); i++) {
            char character = value.charAt(i);

            if (Character.isWhitespace(character)) {
                builder.append(character);
                upperNext = true;
            } else if (upperNext) {
                builder.append(Character.toUpperCase(character));
                upperNext = false;
            } else {
                builder.append(character);
            }
        }

        return builder.toString();
    }

    /**
     * All species comparisons and Ditto-name checks compare this normalized form.
     */
    private static String normalize(String value) {
        return PokemonTextNormalizer.identifier(value);
    }

    /**
     * GENDERLESS comes from explicit text, UNKNOWN from absent or unreadable text; neither can
     * form a same-species or egg-group pair.
     */
    private enum PokemonGender {
        MALE,
        FEMALE,
        GENDERLESS,
        UNKNOWN
    }

    private record PendingPick(
            UUID pokemonUuid,
            PCPosition position,
            String speciesName
    ) {
    }

    private record ResolvedPick(
            UUID pokemonUuid,
            Pokemon pokemon,
            PCPosition position,
            String speciesName
    ) {
    }

    /**
     * Holds the merged breeding facts for one Pokémon; it is built only by the infoFrom overloads,
     * which never leave eggGroups null.
     */
    private record PokemonInfo(
            UUID uuid,
            Pokemon pokemon,
            PCPosition position,
            String speciesName,
            String normalizedSpeciesName,
            PokemonGender gender,
            Set<String> eggGroups,
            boolean ditto,
            boolean undiscovered
    ) {
        boolean hasNormalGender() {
            return gender == PokemonGender.MALE || gender == PokemonGender.FEMALE;
        }

        /**
         * Ignores gender, so a genderless non-Ditto, non-undiscovered Pokémon counts as
         * Ditto-breedable.
         */
        boolean breedableWithDitto() {
            return !ditto && !undiscovered;
        }
    }

    /**
     * A higher score is the better partner; label names the matching tier.
     */
    private record PairCandidate(
            PcSearchResultEntry entry,
            PokemonInfo partner,
            int score,
            String label
    ) {
    }

    private record PairCandidateSeed(PcSearchResultEntry entry, PokemonInfo info) {
    }

    /**
     * Blank or null messages fall back to a default per outcome.
     */
    public record AutoPairResult(boolean success, String message) {
        public static AutoPairResult success(String message) {
            return new AutoPairResult(true, message == null || message.isBlank() ? "Pair added" : message);
        }

        public static AutoPairResult fail(String message) {
            return new AutoPairResult(false, message == null || message.isBlank() ? "No pair found" : message);
        }
    }
}
