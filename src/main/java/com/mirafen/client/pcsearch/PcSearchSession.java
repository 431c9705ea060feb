package com.mirafen.client.pcsearch;

import com.mirafen.client.metadata.CobblemonPokemonMetadata;
import com.mirafen.client.metadata.CobblemonPokemonMetadataReader;
import com.mirafen.client.pasture.PasturePairAssistSession;
import com.mirafen.client.util.PcPositions;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The PC's search index cache and the result pages shown in place of the real boxes. All state is
 * static because there is one PC screen, one search box and one set of result pages at a time.
 */
public final class PcSearchSession {
    /**
     * One result page fills one box, so a page's slot numbers are the box's slot numbers.
     */
    private static final int SLOTS_PER_PAGE = 30;
    private static final String SEARCH_LABEL = "Search";

    /**
     * TYPED results come from the search box's query and are re-run on a new index; CUSTOM results
     * are lists handed in by pair suggestion, which alone knows how to rebuild them.
     */
    private enum Mode { NONE, TYPED, CUSTOM }

    private static PcSearchIndex cachedIndex = null;
    /**
     * Compared by identity: an index describes the one ClientPC it was walked from.
     */
    private static ClientPC cachedPc = null;
    private static boolean stale = false;
    private static long revision = 0;

    private static Mode mode = Mode.NONE;
    private static String label = "";
    private static String query = "";
    private static List<PcSearchResultEntry> results = List.of();
    /**
     * The index revision the shown results were taken from. Any build, whoever asked for it, makes
     * them out of date, so tick() compares this instead of watching only its own rebuilds.
     */
    private static long resultsRevision = -1;
    private static int page = 0;
    /**
     * Starts as "" so an empty search box on the first frame changes nothing.
     */
    private static String lastSyncedText = "";

    /**
     * Where a Pokémon taken out of the results came from, so a deposit from the party can put it
     * back there instead of into some other box.
     */
    private static final Map<UUID, PCPosition> RETURN_POSITIONS = new HashMap<>();

    private PcSearchSession() {
    }

    // ---- PC index ----

    public static PcSearchIndex currentIndex(ClientPC pc) {
        if (pc == null) {
            return PcSearchIndex.empty();
        }
        return isFresh(pc) ? cachedIndex : forceRebuildIndex(pc);
    }

    public static PcSearchIndex forceRebuildIndex(ClientPC pc) {
        if (pc == null) {
            return PcSearchIndex.empty();
        }
        List<PcSearchResultEntry> entries = new ArrayList<>();
        int boxes = pc.getBoxes().size();
        for (int box = 0; box < boxes; box++) {
            for (int slot = 0; slot < SLOTS_PER_PAGE; slot++) {
                PCPosition position = PcPositions.of(box, slot);
                Pokemon pokemon = pc.get(position);
                if (pokemon != null) {
                    entries.add(entryFor(CobblemonPokemonMetadataReader.read(pokemon), position));
                }
            }
        }
        cachedIndex = PcSearchIndex.build(entries);
        cachedPc = pc;
        stale = false;
        revision++;
        return cachedIndex;
    }

    /**
     * The species name is the display name, which is what status lines and pair messages print.
     */
    private static PcSearchResultEntry entryFor(CobblemonPokemonMetadata metadata, PCPosition position) {
        return new PcSearchResultEntry(
                metadata.pokemon(),
                metadata.uuid(),
                position,
                metadata.displayName(),
                metadata.baseSpeciesId(),
                metadata.normalizedSpeciesId(),
                metadata.normalizedBaseSpeciesId(),
                metadata.normalizedDisplayName(),
                metadata.level(),
                metadata.totalIv(),
                metadata.shiny(),
                metadata.legendary(),
                metadata.mythical(),
                metadata.ultraBeast(),
                metadata.gender(),
                metadata.eggGroups(),
                metadata.ditto(),
                metadata.undiscovered(),
                metadata.inPasture(),
                metadata.heldItem()
        );
    }

    private static boolean isFresh(ClientPC pc) {
        return cachedIndex != null && cachedPc == pc && !stale;
    }

    public static long cacheRevision() {
        return revision;
    }

    public static boolean hasCurrentPcCache() {
        return cachedIndex != null;
    }

    public static PcSearchIndex currentIndexFromCurrentCache() {
        return cachedIndex;
    }

    /**
     * Builds the index when needed, so a caller deciding something about a Pokémon (such as whether
     * it may be released) never gets null just because no search ran yet.
     */
    public static PcSearchResultEntry cachedEntryByUuid(ClientPC pc, UUID uuid) {
        return uuid == null ? null : currentIndex(pc).byUuid(uuid);
    }

    public static PcSearchResultEntry cachedEntryByUuidFromCurrentCache(UUID uuid) {
        return cachedIndex == null ? null : cachedIndex.byUuid(uuid);
    }

    // ---- Typed search and custom results ----

    /**
     * Called every frame, so only a change of text acts; otherwise results shown by pair suggestion
     * would be replaced by the unchanged box text on the next frame.
     */
    public static void syncBuiltInFilter(ClientPC pc, String text) {
        String value = text == null ? "" : text;
        if (value.equals(lastSyncedText)) {
            return;
        }
        lastSyncedText = value;
        if (value.isBlank()) {
            if (mode == Mode.TYPED) {
                clearGlobalSearch();
            }
            return;
        }
        query = value;
        show(Mode.TYPED, SEARCH_LABEL, currentIndex(pc).search(value));
    }

    /**
     * The pc is not needed: the entries already carry their real positions.
     */
    public static void showCustomVirtualResults(ClientPC pc, String customLabel, List<PcSearchResultEntry> entries) {
        show(Mode.CUSTOM, customLabel == null ? "" : customLabel, entries == null ? List.of() : entries);
    }

    private static void show(Mode newMode, String newLabel, List<PcSearchResultEntry> entries) {
        mode = newMode;
        label = newLabel;
        // Copied so a caller reusing its list cannot change the pages under the player.
        results = new ArrayList<>(entries);
        resultsRevision = revision;
        page = 0;
    }

    public static boolean isCustomVirtualResults() {
        return mode == Mode.CUSTOM;
    }

    /**
     * Leaves lastSyncedText alone, so text still in the box does not start the search again on the
     * next frame; only a new edit does.
     */
    public static void clearGlobalSearch() {
        mode = Mode.NONE;
        label = "";
        query = "";
        results = List.of();
        page = 0;
    }

    // ---- Pages ----

    public static boolean isActive() {
        return mode != Mode.NONE;
    }

    /**
     * Never below 1, so an empty result list still has a page to show.
     */
    public static int totalPages() {
        return Math.max(1, (results.size() + SLOTS_PER_PAGE - 1) / SLOTS_PER_PAGE);
    }

    public static int currentVirtualPage() {
        return page;
    }

    public static void setVirtualPage(int value) {
        page = Math.max(0, Math.min(value, totalPages() - 1));
    }

    public static void stepVirtualPage(int delta) {
        setVirtualPage(page + delta);
    }

    /**
     * Only the slot is read; the box of a visual position is whatever box the widget believes it
     * shows, and the page is the session's.
     */
    public static PcSearchResultEntry entryAtVisualPosition(PCPosition visualPosition) {
        if (!isActive() || visualPosition == null) {
            return null;
        }
        int slot = visualPosition.getSlot();
        if (slot < 0 || slot >= SLOTS_PER_PAGE) {
            return null;
        }
        return entryAtResultIndex(page * SLOTS_PER_PAGE + slot);
    }

    /**
     * By index into all result pages, for ranges that cross pages.
     */
    public static PcSearchResultEntry entryAtResultIndex(int index) {
        return isActive() && index >= 0 && index < results.size() ? results.get(index) : null;
    }

    public static Pokemon pokemonAtVisualPosition(PCPosition visualPosition) {
        PcSearchResultEntry entry = entryAtVisualPosition(visualPosition);
        return entry == null ? null : entry.pokemon();
    }

    public static UUID resolveOriginalUuid(PCPosition visualPosition) {
        PcSearchResultEntry entry = entryAtVisualPosition(visualPosition);
        return entry == null ? null : entry.pokemonUuid();
    }

    public static String virtualLabelPrefix() {
        return label;
    }

    // ---- Refresh ----

    public static void requestRefresh() {
        stale = true;
    }

    public static void onPcSyncPacket() {
        stale = true;
    }

    /**
     * A new box layout makes every cached position meaningless, so the index is dropped rather
     * than marked stale.
     */
    public static void onPcStructureSyncPacket() {
        cachedIndex = null;
        cachedPc = null;
        stale = false;
    }

    public static void onPcClosedByServer() {
        clearGlobalSearch();
        onPcStructureSyncPacket();
        RETURN_POSITIONS.clear();
        lastSyncedText = "";
    }

    /**
     * An out-of-date index is only rebuilt when one is kept or results are shown; otherwise the
     * next currentIndex call builds it anyway. The page is restored after a custom refresh, which
     * would otherwise send the player back to page 1 on every PC packet.
     */
    public static void tick(ClientPC pc) {
        if (pc != null && (cachedIndex != null || isActive()) && !isFresh(pc)) {
            forceRebuildIndex(pc);
        }
        if (mode == Mode.TYPED && resultsRevision != revision && cachedIndex != null) {
            results = cachedIndex.search(query);
            resultsRevision = revision;
        } else if (mode == Mode.CUSTOM && resultsRevision != revision) {
            int keptPage = page;
            // Set first: the assist session may have ended and show nothing new, and this must
            // not ask it again every frame.
            resultsRevision = revision;
            PasturePairAssistSession.refreshFromUpdatedPcCache();
            page = keptPage;
        }
        setVirtualPage(page);
    }

    // ---- Return positions ----

    public static void rememberReturnPosition(UUID uuid, PCPosition position) {
        if (uuid != null && position != null) {
            RETURN_POSITIONS.put(uuid, position);
        }
    }

    public static void forgetReturnPosition(UUID uuid) {
        if (uuid != null) {
            RETURN_POSITIONS.remove(uuid);
        }
    }

    /**
     * The remembered slot only counts while it is still empty, so a deposit never lands on a
     * Pokémon that moved in meanwhile; otherwise the first free slot in box order is used.
     */
    public static PCPosition returnPositionFor(UUID uuid, ClientPC pc) {
        if (pc == null) {
            return null;
        }
        int boxes = pc.getBoxes().size();
        PCPosition remembered = uuid == null ? null : RETURN_POSITIONS.get(uuid);
        if (remembered != null && remembered.getBox() >= 0 && remembered.getBox() < boxes
                && remembered.getSlot() >= 0 && remembered.getSlot() < SLOTS_PER_PAGE
                && pc.get(remembered) == null) {
            return remembered;
        }
        for (int box = 0; box < boxes; box++) {
            for (int slot = 0; slot < SLOTS_PER_PAGE; slot++) {
                PCPosition position = PcPositions.of(box, slot);
                if (pc.get(position) == null) {
                    return position;
                }
            }
        }
        return null;
    }
}
