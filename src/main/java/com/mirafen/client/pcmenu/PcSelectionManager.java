/*
 * Tracks which PC Pokemon are selected, keyed by UUID, plus an anchor and a last-clicked position
 * used for range selection. Selection calls take a visual position, the slot as displayed. While a
 * search session is active, that position is resolved through PcSearchSession to the result
 * entry's UUID and original PC position; otherwise the visual position itself is stored. Range
 * selection walks flat indexes (box times 30 plus slot) over either the PC or the search results.
 * All state is static and shared.
 */
package com.mirafen.client.pcmenu;

import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.mirafen.client.util.PcPositions;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PcSelectionManager {
    /**
     * Insertion order makes selectedPokemon return Pokemon in the order they were selected; keying
     * by UUID means selecting the same Pokemon twice keeps one entry.
     */
    private static final Map<UUID, SelectedPokemon> SELECTED_BY_UUID = new LinkedHashMap<>();
    /**
     * Start of a range. The first selection made while this is null sets it, and it returns to
     * null when toggle or unselect empties the map.
     */
    private static PCPosition anchorPosition = null;
    private static PCPosition lastVisualPosition = null;

    private PcSelectionManager() { }

    public static boolean isEmpty() {
        return SELECTED_BY_UUID.isEmpty();
    }

    public static int count() {
        return SELECTED_BY_UUID.size();
    }

    public static void clear() {
        SELECTED_BY_UUID.clear();
        anchorPosition = null;
        lastVisualPosition = null;
    }

    public static List<SelectedPokemon> selectedPokemon() {
        // Returns a new list on each call, so callers can iterate it while the selection changes.
        return new ArrayList<>(SELECTED_BY_UUID.values());
    }

    public static List<SelectedPokemon> getSelectedPokemon() {
        return selectedPokemon();
    }

    public static PCPosition getAnchorPosition() {
        return anchorPosition;
    }

    /**
     * Moves both the anchor and the last position, so the next range starts here.
     */
    public static void setAnchorPosition(PCPosition position) {
        anchorPosition = position;
        lastVisualPosition = position;
    }

    public static PCPosition lastVisualPosition() {
        return lastVisualPosition;
    }

    public static PCPosition getLastVisualPosition() {
        return lastVisualPosition;
    }

    public static void setLastVisualPosition(PCPosition position) {
        lastVisualPosition = position;
    }

    public static boolean isSelected(UUID uuid) {
        return uuid != null && SELECTED_BY_UUID.containsKey(uuid);
    }

    /**
     * During a search, the shown slot is mapped back to the original Pokemon's UUID. Otherwise the
     * stored positions are scanned for a matching box and slot, one pass over the selection.
     */
    public static boolean isSelected(PCPosition visualPosition) {
        if (visualPosition == null) {
            return false;
        }
        if (PcSearchSession.isActive()) {
            UUID searchUuid = PcSearchSession.resolveOriginalUuid(visualPosition);
            return searchUuid != null && SELECTED_BY_UUID.containsKey(searchUuid);
        }
        for (SelectedPokemon selected : SELECTED_BY_UUID.values()) {
            if (samePosition(selected.position(), visualPosition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The UUID check runs first, so a Pokemon still counts as selected when its stored position no
     * longer matches the given slot.
     */
    public static boolean isSelected(Pokemon pokemon, PCPosition visualPosition) {
        if (pokemon != null && isSelected(pokemon.getUuid())) {
            return true;
        }
        return isSelected(visualPosition);
    }

    public static boolean toggle(UUID pokemonUuid, PCPosition visualPosition) {
        return toggle(pokemonUuid, visualPosition, null);
    }

    /**
     * Returns true when the Pokemon ends up selected, and false when it was removed or could not
     * be resolved. The anchor and last position update even on removal, and removing the only
     * selected Pokemon resets the anchor to null. Example: on an empty selection, clicking slot 3
     * anchors at 3 and selects it; clicking it again removes it and clears the anchor.
     */
    public static boolean toggle(UUID pokemonUuid, PCPosition visualPosition, Pokemon visiblePokemon) {
        ResolvedSelection resolved = resolveSelection(pokemonUuid, visiblePokemon, visualPosition);
        if (resolved == null) {
            return false;
        }

        lastVisualPosition = visualPosition;
        if (anchorPosition == null) {
            anchorPosition = visualPosition;
        }

        if (SELECTED_BY_UUID.containsKey(resolved.uuid())) {
            SELECTED_BY_UUID.remove(resolved.uuid());
            if (SELECTED_BY_UUID.isEmpty()) {
                anchorPosition = null;
            }
            return false;
        }

        SELECTED_BY_UUID.put(resolved.uuid(), new SelectedPokemon(resolved.uuid(), resolved.position(), resolved.pokemon()));
        return true;
    }

    public static boolean toggle(Pokemon pokemon, PCPosition visualPosition) {
        UUID uuid = pokemon == null ? null : pokemon.getUuid();
        return toggle(uuid, visualPosition, pokemon);
    }

    public static boolean toggle(PCPosition visualPosition, Pokemon pokemon) {
        return toggle(pokemon, visualPosition);
    }

    public static void toggleSelection(Pokemon pokemon, PCPosition visualPosition) {
        toggle(pokemon, visualPosition);
    }

    public static void toggleSelection(PCPosition visualPosition, Pokemon pokemon) {
        toggle(pokemon, visualPosition);
    }

    public static void select(UUID pokemonUuid, PCPosition visualPosition) {
        select(pokemonUuid, visualPosition, null);
    }

    /**
     * Unlike toggle, an already selected Pokemon is overwritten with a new entry holding the newly
     * resolved position and Pokemon.
     */
    public static void select(UUID pokemonUuid, PCPosition visualPosition, Pokemon visiblePokemon) {
        ResolvedSelection resolved = resolveSelection(pokemonUuid, visiblePokemon, visualPosition);
        if (resolved == null) {
            return;
        }
        lastVisualPosition = visualPosition;
        if (anchorPosition == null) {
            anchorPosition = visualPosition;
        }
        SELECTED_BY_UUID.put(resolved.uuid(), new SelectedPokemon(resolved.uuid(), resolved.position(), resolved.pokemon()));
    }

    public static void select(Pokemon pokemon, PCPosition visualPosition) {
        UUID uuid = pokemon == null ? null : pokemon.getUuid();
        select(uuid, visualPosition, pokemon);
    }

    public static void select(PCPosition visualPosition, Pokemon pokemon) {
        select(pokemon, visualPosition);
    }

    public static void selectPokemon(Pokemon pokemon, PCPosition visualPosition) {
        select(pokemon, visualPosition);
    }

    /**
     * Only the anchor is reset when the selection empties; the last visual position is kept.
     */
    public static void unselect(UUID pokemonUuid) {
        if (pokemonUuid == null) {
            return;
        }
        SELECTED_BY_UUID.remove(pokemonUuid);
        if (SELECTED_BY_UUID.isEmpty()) {
            anchorPosition = null;
        }
    }

    /**
     * Outside a search, only the first entry whose stored position matches the slot is removed.
     */
    public static void unselect(PCPosition visualPosition) {
        if (visualPosition == null) {
            return;
        }
        if (PcSearchSession.isActive()) {
            UUID searchUuid = PcSearchSession.resolveOriginalUuid(visualPosition);
            if (searchUuid != null) {
                unselect(searchUuid);
            }
            return;
        }
        UUID uuidToRemove = null;
        for (SelectedPokemon selected : SELECTED_BY_UUID.values()) {
            if (samePosition(selected.position(), visualPosition)) {
                uuidToRemove = selected.pokemonUuid();
                break;
            }
        }
        if (uuidToRemove != null) {
            unselect(uuidToRemove);
        }
    }

    public static void remove(PCPosition visualPosition) {
        unselect(visualPosition);
    }

    /**
     * Adds every occupied slot between the two positions inclusive, in either order, and never
     * deselects. Example: box 0 slot 28 to box 1 slot 4 gives flat indexes 28 to 34, covering
     * slots 28 and 29 of box 0 and slots 0 to 4 of box 1. Afterwards the anchor is the start and
     * the last position is the end.
     */
    public static void selectRange(ClientPC pc, PCPosition startVisualPosition, PCPosition endVisualPosition) {
        if (startVisualPosition == null || endVisualPosition == null) {
            return;
        }
        if (PcSearchSession.isActive()) {
            selectSearchRange(startVisualPosition, endVisualPosition);
            anchorPosition = startVisualPosition;
            lastVisualPosition = endVisualPosition;
            return;
        }
        // Outside a search, the PC contents are needed to find occupied slots, so a null PC leaves
        // the selection untouched.
        if (pc == null) {
            return;
        }

        int startFlat = toFlatIndex(startVisualPosition);
        int endFlat = toFlatIndex(endVisualPosition);
        int min = Math.min(startFlat, endFlat);
        int max = Math.max(startFlat, endFlat);
        for (int flat = min; flat <= max; flat++) {
            PCPosition position = fromFlatIndex(flat);
            Pokemon pokemon = pc.get(position);
            if (pokemon != null) {
                select(pokemon.getUuid(), position, pokemon);
            }
        }
        anchorPosition = startVisualPosition;
        lastVisualPosition = endVisualPosition;
    }

    public static void selectRange(PCPosition startVisualPosition, PCPosition endVisualPosition, ClientPC pc) {
        selectRange(pc, startVisualPosition, endVisualPosition);
    }

    private static void selectSearchRange(PCPosition startVisualPosition, PCPosition endVisualPosition) {
        // The end is the slot just clicked on the page shown. The widget's box follows the page
        // while paging, so the start lies as many pages away as its box differs, and the range
        // runs over result indexes across pages.
        int endIndex = PcSearchSession.currentVirtualPage() * 30 + endVisualPosition.getSlot();
        // Example: on virtual page 2, with the end at box 2 slot 5 and the start at box 1 slot 20,
        // endIndex is 65 and startIndex is 65 + 50 - 65 = 50, so result indexes 50 to 65 are
        // selected.
        int startIndex = endIndex + toFlatIndex(startVisualPosition) - toFlatIndex(endVisualPosition);
        for (int index = Math.min(startIndex, endIndex); index <= Math.max(startIndex, endIndex); index++) {
            PcSearchResultEntry entry = PcSearchSession.entryAtResultIndex(index);
            if (entry != null) {
                // Stores the entry's original PC position rather than the shown slot, so the
                // position later used for release packets is where the Pokemon actually sits.
                SELECTED_BY_UUID.put(entry.pokemonUuid(), new SelectedPokemon(entry.pokemonUuid(), entry.originalPosition(), entry.pokemon()));
            }
        }
    }

    /**
     * During a search, the UUID argument and visible Pokemon are ignored in favour of the result
     * entry at that slot. Otherwise the given UUID wins over the visible Pokemon's, and the visual
     * position is stored as is. Returns null when no position is given or no UUID can be found.
     */
    private static ResolvedSelection resolveSelection(UUID fallbackUuid, Pokemon visiblePokemon, PCPosition visualPosition) {
        if (visualPosition == null) {
            return null;
        }
        if (PcSearchSession.isActive()) {
            PcSearchResultEntry entry = PcSearchSession.entryAtVisualPosition(visualPosition);
            if (entry == null) {
                return null;
            }
            return new ResolvedSelection(entry.pokemonUuid(), entry.originalPosition(), entry.pokemon());
        }
        UUID uuid = fallbackUuid;
        if (uuid == null && visiblePokemon != null) {
            uuid = visiblePokemon.getUuid();
        }
        if (uuid == null) {
            return null;
        }
        return new ResolvedSelection(uuid, visualPosition, visiblePokemon);
    }

    /**
     * Uses 30 slots per box: box 2 slot 7 maps to 67, and fromFlatIndex(67) gives back box 2 slot
     * 7.
     */
    private static int toFlatIndex(PCPosition position) {
        return position.getBox() * 30 + position.getSlot();
    }

    private static PCPosition fromFlatIndex(int flatIndex) {
        int box = flatIndex / 30;
        int slot = flatIndex % 30;
        return PcPositions.of(box, slot);
    }

    private static boolean samePosition(PCPosition first, PCPosition second) {
        if (first == null || second == null) {
            return false;
        }
        return first.getBox() == second.getBox() && first.getSlot() == second.getSlot();
    }

    public record SelectedPokemon(UUID pokemonUuid, PCPosition position, Pokemon pokemon) { }

    private record ResolvedSelection(UUID uuid, PCPosition position, Pokemon pokemon) { }
}
