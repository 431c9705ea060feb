/*
 * Sorts a chosen span of boxes in the open PC screen on the client. It snapshots every occupied
 * slot in the range, turns each into a sort key (using the current search cache when there is
 * one), orders the keys with PcSortComparator, then plans move and swap operations that pack the
 * sorted Pokémon from slot 0 of the first box onward. The plan goes to PcSortExecutor, which sends
 * it to the server over later ticks, so the PC is never changed directly here.
 */
package com.mirafen.client.pcsort;

import com.mirafen.client.metadata.CobblemonPokemonMetadataReader;
import com.mirafen.client.pcmenu.PcSortStatus;
import com.mirafen.client.pcsearch.PcSearchIndex;
import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.mirafen.client.util.PcPositions;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class PcRangeSorter {
    /**
     * Slot count assumed for each box, both when reading the snapshot and when turning a sorted
     * index into a target position.
     */
    private static final int SLOTS_PER_BOX = 30;
    /**
     * Passed to PcSortRange as the largest span allowed; wider ranges fail validation and are
     * reported as an invalid range.
     */
    private static final int MAX_BOXES_PER_RANGE = 100;

    private PcRangeSorter() {
    }

    /**
     * Box numbers are 1-based and inclusive. Each early exit reports through PcSortStatus and
     * starts nothing; only a non-empty plan reaches PcSortExecutor.
     */
    public static void sortCurrentPcRange(int startUserBox, int endUserBox, PcSortOptions sortOptions) {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;

        if (!(screen instanceof PCGUI pcGui)) {
            PcSortStatus.error("Open PC first");
            return;
        }

        // Refuses to plan while an earlier plan is still being sent, because that plan would
        // change the slots this snapshot reads.
        if (PcSortExecutor.isRunning()) {
            PcSortStatus.error("Already sorting");
            return;
        }

        ClientPC pc = pcGui.getPc();

        PcSortRange range;

        // Any validation failure ends up as the single message below, so the exception text is not
        // shown to the user.
        try {
            range = PcSortRange.fromUserInput(
                    startUserBox,
                    endUserBox,
                    pc.getBoxes().size(),
                    MAX_BOXES_PER_RANGE
            );
        } catch (IllegalArgumentException error) {
            PcSortStatus.error("Invalid range");
            return;
        }

        // Clears the PC screen's current slot selection before the moves are planned.
        pcGui.getStorage().resetSelected();

        // Without a cached index an empty index is used, so species names then come from the live
        // Pokémon.
        PcSearchIndex searchIndex = PcSearchSession.hasCurrentPcCache()
                ? PcSearchSession.currentIndexFromCurrentCache()
                : PcSearchIndex.empty();

        List<PcSortEntry> snapshot = createSnapshot(pc, range, searchIndex);

        if (snapshot.isEmpty()) {
            PcSortStatus.error("No Pokémon found");
            return;
        }

        // Keys are sorted instead of entries; each key carries its entry, so the sorted entries
        // are read back from it below.
        List<PcSortKey> keys = createSortKeys(snapshot, searchIndex);
        keys.sort(PcSortComparator.comparator(sortOptions));

        List<PcSortEntry> sorted = new ArrayList<>();

        for (PcSortKey key : keys) {
            sorted.add(key.entry());
        }

        // Skips planning when the range already holds the sorted Pokémon packed from its first
        // slot.
        if (alreadyInTargetOrder(snapshot, sorted, range)) {
            PcSortStatus.completed();
            return;
        }

        // An empty plan is also reported as completed rather than started.
        List<PcSortOperation> operations = buildOperations(snapshot, sorted, range);

        if (operations.isEmpty()) {
            PcSortStatus.completed();
            return;
        }

        PcSortStatus.sorting();
        PcSortExecutor.start(operations);
    }

    /**
     * Builds one key per snapshot entry, in snapshot order, looking up cached search data by UUID;
     * a null index is swapped for an empty one.
     */
    private static List<PcSortKey> createSortKeys(List<PcSortEntry> snapshot, PcSearchIndex searchIndex) {
        List<PcSortKey> keys = new ArrayList<>(snapshot.size());
        PcSearchIndex index = searchIndex == null ? PcSearchIndex.empty() : searchIndex;

        for (PcSortEntry entry : snapshot) {
            PcSearchResultEntry cachedEntry = index.byUuid(entry.pokemonUuid());
            keys.add(PcSortKeyFactory.create(entry, cachedEntry));
        }

        return keys;
    }

    /**
     * Reads the range box by box and slot by slot, so entries come out in slot order with empty
     * slots skipped; this order is what alreadyInTargetOrder relies on.
     */
    private static List<PcSortEntry> createSnapshot(ClientPC pc, PcSortRange range, PcSearchIndex searchIndex) {
        List<PcSortEntry> entries = new ArrayList<>();

        for (int box = range.startBoxIndex(); box <= range.endBoxIndex(); box++) {
            for (int slot = 0; slot < SLOTS_PER_BOX; slot++) {
                PCPosition position = PcPositions.of(box, slot);
                Pokemon pokemon = pc.get(position);

                if (pokemon == null) {
                    continue;
                }

                UUID uuid = pokemon.getUuid();
                // Without a UUID or cache hit, the species name falls back to the species id, or
                // "unknown" when that is blank.
                PcSearchResultEntry cachedEntry = searchIndex == null || uuid == null ? null : searchIndex.byUuid(uuid);

                entries.add(new PcSortEntry(
                        position,
                        uuid,
                        cachedEntry == null ? getSpeciesId(pokemon) : cachedEntry.speciesName(),
                        pokemon
                ));
            }
        }

        return entries;
    }

    /**
     * True only when the i-th snapshot entry has the same non-null UUID as the i-th sorted entry
     * and already sits at target slot i. For example, a range whose Pokémon are in sorted order
     * but start at slot 1 returns false, since index 0 targets slot 0.
     */
    private static boolean alreadyInTargetOrder(List<PcSortEntry> snapshot, List<PcSortEntry> sorted, PcSortRange range) {
        if (snapshot.size() != sorted.size()) {
            return false;
        }

        for (int i = 0; i < snapshot.size(); i++) {
            PcSortEntry current = snapshot.get(i);
            PcSortEntry desired = sorted.get(i);

            UUID currentUuid = current.pokemonUuid();
            UUID desiredUuid = desired.pokemonUuid();

            if (currentUuid == null || !currentUuid.equals(desiredUuid)) {
                return false;
            }

            if (!samePosition(current.position(), targetPositionAt(range, i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Simulates the PC while planning: for each sorted index i it finds where that Pokémon is now
     * and moves it into target slot i, or swaps it with whoever is there. Both maps are updated
     * after each step, so later steps see the effect of earlier ones. For example, with A at slot
     * 0, B at slot 1 and sorted order [B, A], step 0 swaps B and A, and step 1 finds A already at
     * slot 1 and adds nothing.
     */
    private static List<PcSortOperation> buildOperations(
            List<PcSortEntry> snapshot,
            List<PcSortEntry> sorted,
            PcSortRange range
    ) {
        List<PcSortOperation> operations = new ArrayList<>();

        // layout maps each position to its current occupant; currentPositionByUuid is the reverse
        // lookup. Both start from the snapshot.
        Map<PCPosition, PcSortEntry> layout = new HashMap<>();
        Map<UUID, PCPosition> currentPositionByUuid = new HashMap<>();

        for (PcSortEntry entry : snapshot) {
            layout.put(entry.position(), entry);
            currentPositionByUuid.put(entry.pokemonUuid(), entry.position());
        }

        for (int i = 0; i < sorted.size(); i++) {
            PcSortEntry desired = sorted.get(i);
            PCPosition targetPosition = targetPositionAt(range, i);

            PCPosition currentPosition = currentPositionByUuid.get(desired.pokemonUuid());

            // Pokémon already at their target need no operation.
            if (currentPosition == null || samePosition(currentPosition, targetPosition)) {
                continue;
            }

            PcSortEntry targetOccupant = layout.get(targetPosition);

            // An empty target gives a plain move, which is how gaps in the range are closed up.
            if (targetOccupant == null) {
                operations.add(PcSortOperation.move(
                        desired.pokemonUuid(),
                        currentPosition,
                        targetPosition
                ));

                // The source slot becomes empty, so a later step targeting it plans a move, not a
                // swap.
                layout.remove(currentPosition);
                layout.put(targetPosition, desired);
                currentPositionByUuid.put(desired.pokemonUuid(), targetPosition);
            } else {
                // The displaced occupant goes to the slot the desired Pokémon just left; the maps
                // below record that exchange.
                operations.add(PcSortOperation.swap(
                        desired.pokemonUuid(),
                        currentPosition,
                        targetOccupant.pokemonUuid(),
                        targetPosition
                ));

                layout.put(targetPosition, desired);
                layout.put(currentPosition, targetOccupant);

                currentPositionByUuid.put(desired.pokemonUuid(), targetPosition);
                currentPositionByUuid.put(targetOccupant.pokemonUuid(), currentPosition);
            }
        }

        return operations;
    }

    /**
     * Maps a 0-based index in the sorted list to a box and slot, filling 30 slots per box from the
     * range start. For example, index 35 with startBoxIndex 2 gives box 3, slot 5.
     */
    private static PCPosition targetPositionAt(PcSortRange range, int index) {
        int targetBox = range.startBoxIndex() + (index / SLOTS_PER_BOX);
        int targetSlot = index % SLOTS_PER_BOX;
        return PcPositions.of(targetBox, targetSlot);
    }

    private static boolean samePosition(PCPosition left, PCPosition right) {
        return left.getBox() == right.getBox()
                && left.getSlot() == right.getSlot();
    }

    /**
     * Returns "unknown" when the metadata reader gives null or a blank id.
     */
    private static String getSpeciesId(Pokemon pokemon) {
        String speciesId = CobblemonPokemonMetadataReader.speciesId(pokemon);
        return speciesId == null || speciesId.isBlank() ? "unknown" : speciesId;
    }
}
