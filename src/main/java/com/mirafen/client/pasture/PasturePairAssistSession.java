/*
 * Holds one client-side pair-assist session as static state. After a base Pokémon is picked, it
 * keeps that base's identity and a master list of candidate partners, and it pushes a filtered
 * copy of the list into the PC search view as custom virtual results. A click on that view is then
 * turned into a queued pair. start must run first: while no session is active, the refresh methods
 * return without doing anything and chooseCandidate fails. A successful pick, or clear(true), ends
 * the session and removes the virtual results.
 */
package com.mirafen.client.pasture;

import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PasturePairAssistSession {
    /**
     * This flag gates the session: statusText, chooseCandidate and both refresh paths check it
     * before touching any other field.
     */
    private static boolean active = false;

    private static UUID basePokemonUuid = null;
    private static PCPosition basePosition = null;
    /**
     * clear restores this default, and safeName returns the same text for a null or blank name.
     */
    private static String baseSpeciesName = "Pokemon";
    private static ClientPC activePc = null;

    /**
     * This is the unfiltered master list that the IV filter is re-applied to. It is filled in
     * place by start and refreshFromUpdatedPcCache and emptied by clear.
     */
    private static final List<PcSearchResultEntry> defaultCandidates = new ArrayList<>();

    private PasturePairAssistSession() {
    }

    public static boolean isActive() {
        return active;
    }

    public static String statusText() {
        if (!active) {
            return "Pick 1";
        }

        return "Pick partner";
    }

    public static void start(
            ClientPC pc,
            UUID baseUuid,
            PCPosition basePcPosition,
            String baseName,
            List<PcSearchResultEntry> candidates
    ) {
        // In the single-list form, the same list serves as both the master set and the first
        // visible page.
        start(pc, baseUuid, basePcPosition, baseName, candidates, candidates);
    }

    public static void start(
            ClientPC pc,
            UUID baseUuid,
            PCPosition basePcPosition,
            String baseName,
            List<PcSearchResultEntry> allDefaultCandidates,
            List<PcSearchResultEntry> visibleCandidates
    ) {
        // If the PC, the base identity or the master list is missing, any earlier session ends,
        // its virtual results are left on screen, and nothing becomes active. A null
        // visibleCandidates is allowed and is shown as an empty page.
        if (pc == null || baseUuid == null || basePcPosition == null || allDefaultCandidates == null) {
            clear(false);
            return;
        }

        active = true;
        activePc = pc;
        basePokemonUuid = baseUuid;
        basePosition = basePcPosition;
        baseSpeciesName = safeName(baseName);

        // addAll copies the caller's elements, so later changes to the caller's list don't reach
        // the session.
        defaultCandidates.clear();
        defaultCandidates.addAll(allDefaultCandidates);

        // With the perfect-IV filter on, the caller's visible list is ignored and the filter runs
        // over the full master list instead, so the page only ever holds perfect entries.
        if (PasturePairFilterState.perfectIvOnly()) {
            showVisibleResults(filteredDefaultCandidates());
        } else {
            showVisibleResults(visibleCandidates);
        }
    }

    public static void refreshFilteredVirtualResults() {
        refreshVisibleResults();
    }

    /**
     * The candidate list is rebuilt for the stored PC and base UUID and then filtered again.
     * Nothing happens while no session is active.
     */
    public static void refreshFromUpdatedPcCache() {
        if (!active || activePc == null || basePokemonUuid == null) {
            return;
        }

        List<PcSearchResultEntry> rebuiltCandidates = PasturePairSelectionManager.pairAssistCandidateEntriesFor(
                activePc,
                basePokemonUuid
        );

        defaultCandidates.clear();
        defaultCandidates.addAll(rebuiltCandidates);
        refreshVisibleResults();
    }

    public static void refreshVisibleResults() {
        if (!active || activePc == null) {
            return;
        }

        showVisibleResults(filteredDefaultCandidates());
    }

    /**
     * A new list is returned on every call, in master-list order: a full copy when the filter is
     * off, otherwise only the perfect entries. For example, 5 candidates with 2 perfect give a
     * 2-entry page.
     */
    private static List<PcSearchResultEntry> filteredDefaultCandidates() {
        if (!PasturePairFilterState.perfectIvOnly()) {
            return new ArrayList<>(defaultCandidates);
        }

        List<PcSearchResultEntry> filtered = new ArrayList<>();

        for (PcSearchResultEntry entry : defaultCandidates) {
            if (PasturePairFilterState.isPerfectIv(entry)) {
                filtered.add(entry);
            }
        }

        return filtered;
    }

    private static void showVisibleResults(List<PcSearchResultEntry> visibleCandidates) {
        if (activePc == null) {
            return;
        }

        // A copy is passed, so the search view never holds the session's own list.
        PcSearchSession.showCustomVirtualResults(
                activePc,
                "Pick Partner",
                visibleCandidates == null ? List.of() : new ArrayList<>(visibleCandidates)
        );
    }

    /**
     * A click on the result page is mapped back to its entry. Failures are checked in this order:
     * no session, an empty slot or an entry without UUID or position, the base itself, and a
     * partner that fails the filter. That last case also redraws the page, so entries that no
     * longer pass the current filter disappear.
     */
    public static PasturePairSelectionManager.AutoPairResult chooseCandidate(PCPosition visualPosition) {
        if (!active) {
            return PasturePairSelectionManager.AutoPairResult.fail("Pick a Pokémon first");
        }

        PcSearchResultEntry entry = PcSearchSession.entryAtVisualPosition(visualPosition);

        if (entry == null || entry.pokemonUuid() == null || entry.originalPosition() == null) {
            return PasturePairSelectionManager.AutoPairResult.fail("Choose a partner from the result page");
        }

        if (entry.pokemonUuid().equals(basePokemonUuid)) {
            return PasturePairSelectionManager.AutoPairResult.fail("Choose a different Pokémon");
        }

        if (!PasturePairFilterState.passes(entry)) {
            refreshVisibleResults();
            return PasturePairSelectionManager.AutoPairResult.fail("Choose a 100% IV partner");
        }

        // The base and the partner are queued, each with the PC position known now as its
        // last-known position.
        PasturePairQueue.addPair(
                basePokemonUuid,
                basePosition,
                baseSpeciesName,
                entry.pokemonUuid(),
                entry.originalPosition(),
                entry.speciesName()
        );

        // The message is built before clear, because clear resets baseSpeciesName to "Pokemon".
        String message = "Pair added: " + baseSpeciesName + " + " + safeName(entry.speciesName());
        clear(true);

        return PasturePairSelectionManager.AutoPairResult.success(message);
    }

    /**
     * Virtual results are cleared only when the caller asks for it and the search view is showing
     * custom virtual results, so an ordinary search stays on screen.
     */
    public static void clear(boolean clearVirtualResults) {
        active = false;
        activePc = null;
        basePokemonUuid = null;
        basePosition = null;
        baseSpeciesName = "Pokemon";
        defaultCandidates.clear();

        if (clearVirtualResults && PcSearchSession.isCustomVirtualResults()) {
            PcSearchSession.clearGlobalSearch();
        }
    }

    private static String safeName(String value) {
        return value == null || value.isBlank() ? "Pokemon" : value;
    }
}
