/*
 * Keeps the ordered queue of Pokémon pairs for pasturing, plus an index from each Pokémon's UUID
 * to its pair number, both as static state. Pairs enter through addPair, change status through
 * markPlacing, markPlaced and markNeedsHelp, and leave through removePairContaining, PC-cache
 * cleanup or clearAll; these methods save through PasturePairStorage when they change the queue.
 * Lookups such as pairNumberFor and statusForPokemon go through the index, so it is rebuilt after
 * every bulk change to the queue. When a PC is opened, placed pairs whose two Pokémon are back
 * outside the pasture return to waiting.
 */
package com.mirafen.client.pasture;

import com.mirafen.client.pcsearch.PcSearchIndex;
import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PasturePairQueue {
    /**
     * Entries stay in insertion order, so nextWaitingPair and nextMissedPair return the earliest
     * match. A pair number is not the same as a list position.
     */
    private static final List<PasturePairQueueEntry> QUEUE = new ArrayList<>();
    /**
     * Both members of each pair map to the pair's number. addPair uses this map to reject a
     * Pokémon that is already in any pair, whatever that pair's status.
     */
    private static final Map<UUID, Integer> PAIR_NUMBER_BY_POKEMON = new LinkedHashMap<>();
    private static boolean autoPastureEnabled = false;
    /**
     * During a session this only goes up, so removing a pair leaves a gap. It goes back to 1 on
     * clear, and after a load it resumes one above the highest stored number: stored numbers 2 and
     * 5 give 6.
     */
    private static int nextPairNumber = 1;
    /**
     * The PC is compared by reference, so the same ClientPC object is synced only once until
     * resetOpenSyncState is called.
     */
    private static ClientPC lastAutoOpenSyncPc = null;

    private static final boolean SYNC_PLACED_PAIRS_ONLY_WHEN_AUTO_ENABLED = true;

    private PasturePairQueue() {
    }

    public static boolean autoPastureEnabled() {
        return autoPastureEnabled;
    }

    public static void toggleAutoPasture() {
        autoPastureEnabled = !autoPastureEnabled;
    }

    public static void setAutoPastureEnabled(boolean value) {
        autoPastureEnabled = value;
    }

    /**
     * Drops everything, including a half-built selection and any assist session, resets numbering
     * and saves the empty queue.
     */
    public static void clearAll() {
        QUEUE.clear();
        PAIR_NUMBER_BY_POKEMON.clear();
        PasturePairSelectionManager.clearBuildingOnly();
        PasturePairAssistSession.clear(true);
        nextPairNumber = 1;
        PasturePairStorage.save();
    }

    /**
     * Loading does not save back to storage. Null entries are skipped, and numbering resumes after
     * the highest stored number.
     */
    public static void replaceAllFromStorage(List<PasturePairQueueEntry> entries) {
        QUEUE.clear();
        PAIR_NUMBER_BY_POKEMON.clear();
        PasturePairSelectionManager.clearBuildingOnly();
        PasturePairAssistSession.clear(true);
        nextPairNumber = 1;

        if (entries != null) {
            for (PasturePairQueueEntry entry : entries) {
                if (entry == null) {
                    continue;
                }

                QUEUE.add(entry);
                nextPairNumber = Math.max(nextPairNumber, entry.pairNumber() + 1);
            }
        }

        rebuildPairNumberMap();
    }

    public static int waitingCount() {
        int count = 0;

        for (PasturePairQueueEntry entry : QUEUE) {
            if (entry.status() == PasturePairStatus.WAITING) {
                count++;
            }
        }

        return count;
    }

    public static int totalCount() {
        return QUEUE.size();
    }

    /**
     * The returned view reads the live queue, so it shows later changes, and any attempt to modify
     * it throws.
     */
    public static List<PasturePairQueueEntry> entries() {
        return Collections.unmodifiableList(QUEUE);
    }

    public static PasturePairQueueEntry nextWaitingPair() {
        for (PasturePairQueueEntry entry : QUEUE) {
            if (entry.status() == PasturePairStatus.WAITING) {
                return entry;
            }
        }

        return null;
    }

    public static PasturePairQueueEntry nextMissedPair() {
        for (PasturePairQueueEntry entry : QUEUE) {
            if (entry.status() == PasturePairStatus.NEEDS_HELP) {
                return entry;
            }
        }

        return null;
    }

    public static boolean hasMissedPair() {
        return nextMissedPair() != null;
    }

    public static void tick(Object pc) {
        // Intentionally a no-op.
    }

    public static void refreshStatusesFromCurrentPcCache() {
        // Intentionally a no-op.
    }

    public static void resetOpenSyncState() {
        lastAutoOpenSyncPc = null;
    }

    /**
     * The cheap checks run first, and the per-PC guard is set only when the sync will actually
     * run. Opening a PC with auto mode off, or with no placed pairs, therefore leaves the guard
     * unset.
     */
    public static void syncPlacedPairsOnPcOpen(ClientPC pc) {
        if (pc == null || QUEUE.isEmpty()) {
            return;
        }

        if (SYNC_PLACED_PAIRS_ONLY_WHEN_AUTO_ENABLED && !autoPastureEnabled) {
            return;
        }

        if (!hasPlacedPairs()) {
            return;
        }

        if (pc == lastAutoOpenSyncPc) {
            return;
        }

        lastAutoOpenSyncPc = pc;
        syncPlacedPairsFromFreshPc(pc);
    }

    private static boolean hasPlacedPairs() {
        for (PasturePairQueueEntry entry : QUEUE) {
            if (entry != null && entry.status() == PasturePairStatus.PLACED) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty queue does not count as all placed, so auto mode is not switched off when nothing
     * is queued.
     */
    private static boolean allPairsPlaced() {
        if (QUEUE.isEmpty()) {
            return false;
        }

        for (PasturePairQueueEntry entry : QUEUE) {
            if (entry == null || entry.status() != PasturePairStatus.PLACED) {
                return false;
            }
        }

        return true;
    }

    private static void disableAutoIfAllPairsPlaced() {
        if (autoPastureEnabled && allPairsPlaced()) {
            autoPastureEnabled = false;
        }
    }

    /**
     * The search index is rebuilt from this PC before the placed pairs are checked against it.
     */
    private static void syncPlacedPairsFromFreshPc(ClientPC pc) {
        if (pc == null || QUEUE.isEmpty()) {
            return;
        }

        PcSearchIndex index = PcSearchSession.forceRebuildIndex(pc);
        boolean changed = false;

        for (int i = 0; i < QUEUE.size(); i++) {
            PasturePairQueueEntry entry = QUEUE.get(i);
            if (entry == null || entry.status() != PasturePairStatus.PLACED) {
                continue;
            }

            PcSearchResultEntry first = index.byUuid(entry.firstPokemonUuid());
            PcSearchResultEntry second = index.byUuid(entry.secondPokemonUuid());

            // Reset to waiting only when both fresh PC entries are present and outside pasture.
            if (first == null || second == null || first.inPasture() || second.inPasture()) {
                continue;
            }

            // The pair goes back to WAITING with an empty failure reason.
            QUEUE.set(i, entry.withStatus(PasturePairStatus.WAITING, ""));
            changed = true;
        }

        // This runs even when nothing changed. If no pair was reset and every pair is placed, auto
        // mode turns off; after any reset, at least one pair is waiting, so auto mode stays on.
        disableAutoIfAllPairsPlaced();

        if (changed) {
            rebuildPairNumberMap();
            PasturePairStorage.save();
        }
    }

    /**
     * Without a current cache nothing is removed and 0 is returned, so a missing cache is not read
     * as missing Pokémon. Otherwise a pair is dropped when either member is absent, and the number
     * removed is returned.
     */
    public static int removePairsMissingFromCurrentPcCache() {
        if (!PcSearchSession.hasCurrentPcCache()) {
            return 0;
        }

        int before = QUEUE.size();

        QUEUE.removeIf(entry ->
                !existsInCurrentPcCache(entry.firstPokemonUuid())
                        || !existsInCurrentPcCache(entry.secondPokemonUuid()));

        int removed = before - QUEUE.size();

        if (removed > 0) {
            rebuildPairNumberMap();
            PasturePairStorage.save();
        }

        return removed;
    }

    /**
     * Here the default is the other way round: with no cache, the entry counts as still existing.
     */
    public static boolean entryExistsInCurrentPcCache(PasturePairQueueEntry entry) {
        if (entry == null) {
            return false;
        }

        if (!PcSearchSession.hasCurrentPcCache()) {
            return true;
        }

        return existsInCurrentPcCache(entry.firstPokemonUuid())
                && existsInCurrentPcCache(entry.secondPokemonUuid());
    }

    public static PasturePairQueueEntry entryByPairNumber(int pairNumber) {
        for (PasturePairQueueEntry entry : QUEUE) {
            if (entry.pairNumber() == pairNumber) {
                return entry;
            }
        }

        return null;
    }

    public static Integer pairNumberFor(UUID pokemonUuid) {
        if (pokemonUuid == null) {
            return null;
        }

        return PAIR_NUMBER_BY_POKEMON.get(pokemonUuid);
    }

    /**
     * The index gives the pair number, and the queue is then scanned for that pair in NEEDS_HELP
     * status.
     */
    public static Integer needsHelpPairNumberFor(UUID pokemonUuid) {
        if (pokemonUuid == null) {
            return null;
        }

        Integer pairNumber = PAIR_NUMBER_BY_POKEMON.get(pokemonUuid);
        if (pairNumber == null) {
            return null;
        }

        for (PasturePairQueueEntry entry : QUEUE) {
            if (entry.pairNumber() == pairNumber && entry.status() == PasturePairStatus.NEEDS_HELP) {
                return pairNumber;
            }
        }

        return null;
    }

    public static PasturePairStatus statusForPokemon(UUID pokemonUuid) {
        if (pokemonUuid == null) {
            return null;
        }

        Integer pairNumber = PAIR_NUMBER_BY_POKEMON.get(pokemonUuid);
        if (pairNumber == null) {
            return null;
        }

        for (PasturePairQueueEntry entry : QUEUE) {
            if (entry.pairNumber() == pairNumber) {
                return entry.status();
            }
        }

        return null;
    }

    /**
     * In pair-assist mode the session's text is shown. Otherwise, one Pokémon picked while the
     * next number is 3 gives "Pair 3: 1/2"; no waiting pairs gives "Pick 2"; otherwise the waiting
     * pairs are counted.
     */
    public static String statusText() {
        if (PastureModeState.isPairAssistEnabled()) {
            return PasturePairAssistSession.statusText();
        }

        int building = PasturePairSelectionManager.buildingCount();
        int waiting = waitingCount();

        if (building > 0) {
            return "Pair " + nextPairNumber + ": " + building + "/2";
        }

        if (waiting <= 0) {
            return "Pick 2";
        }

        return waiting == 1 ? "1 pair" : waiting + " pairs";
    }

    public static String nextPairPreview() {
        PasturePairQueueEntry next = nextWaitingPair();
        if (next == null) {
            return "No pair";
        }

        return "#" + next.pairNumber() + " " + next.displayName();
    }

    /**
     * Returns null and changes nothing when either UUID is null, both UUIDs are the same, or
     * either Pokémon is already in a pair. Positions may be null, and blank names become
     * "Pokemon".
     */
    public static PasturePairQueueEntry addPair(
            UUID firstPokemonUuid,
            PCPosition firstPosition,
            String firstSpeciesName,
            UUID secondPokemonUuid,
            PCPosition secondPosition,
            String secondSpeciesName
    ) {
        if (firstPokemonUuid == null
                || secondPokemonUuid == null
                || firstPokemonUuid.equals(secondPokemonUuid)) {
            return null;
        }

        if (PAIR_NUMBER_BY_POKEMON.containsKey(firstPokemonUuid)
                || PAIR_NUMBER_BY_POKEMON.containsKey(secondPokemonUuid)) {
            return null;
        }

        // Post-increment: this pair takes the current number and the counter moves on by one.
        int pairNumber = nextPairNumber++;

        PasturePairQueueEntry entry = new PasturePairQueueEntry(
                pairNumber,
                UUID.randomUUID(),
                firstPokemonUuid,
                firstPosition,
                safeName(firstSpeciesName),
                secondPokemonUuid,
                secondPosition,
                safeName(secondSpeciesName),
                PasturePairStatus.WAITING,
                ""
        );

        QUEUE.add(entry);
        PAIR_NUMBER_BY_POKEMON.put(firstPokemonUuid, pairNumber);
        PAIR_NUMBER_BY_POKEMON.put(secondPokemonUuid, pairNumber);
        PasturePairStorage.save();

        return entry;
    }

    /**
     * The whole pair goes, partner included, and the index is rebuilt so both Pokémon are free to
     * pair again.
     */
    public static void removePairContaining(UUID pokemonUuid) {
        if (pokemonUuid == null) {
            return;
        }

        Integer pairNumber = PAIR_NUMBER_BY_POKEMON.get(pokemonUuid);
        if (pairNumber == null) {
            return;
        }

        QUEUE.removeIf(entry -> entry.pairNumber() == pairNumber);
        rebuildPairNumberMap();
        PasturePairStorage.save();
    }

    public static void markNeedsHelp(int pairNumber, String reason) {
        replaceStatus(pairNumber, PasturePairStatus.NEEDS_HELP, reason);
    }

    public static void markPlacing(int pairNumber) {
        replaceStatus(pairNumber, PasturePairStatus.PLACING, "");
    }

    public static void markPlaced(int pairNumber) {
        replaceStatus(pairNumber, PasturePairStatus.PLACED, "");
    }

    /**
     * Only the first entry with this number is replaced, followed by one save. An unknown number
     * changes nothing and saves nothing.
     */
    private static void replaceStatus(int pairNumber, PasturePairStatus status, String reason) {
        for (int i = 0; i < QUEUE.size(); i++) {
            PasturePairQueueEntry entry = QUEUE.get(i);
            if (entry.pairNumber() != pairNumber) {
                continue;
            }

            QUEUE.set(i, entry.withStatus(status, reason));
            PasturePairStorage.save();
            return;
        }
    }

    /**
     * If one UUID appears in several entries, the later entry's number wins.
     */
    private static void rebuildPairNumberMap() {
        PAIR_NUMBER_BY_POKEMON.clear();

        for (PasturePairQueueEntry entry : QUEUE) {
            PAIR_NUMBER_BY_POKEMON.put(entry.firstPokemonUuid(), entry.pairNumber());
            PAIR_NUMBER_BY_POKEMON.put(entry.secondPokemonUuid(), entry.pairNumber());
        }
    }

    private static boolean existsInCurrentPcCache(UUID pokemonUuid) {
        return PcSearchSession.cachedEntryByUuidFromCurrentCache(pokemonUuid) != null;
    }

    private static String safeName(String name) {
        return name == null || name.isBlank() ? "Pokemon" : name;
    }
}
