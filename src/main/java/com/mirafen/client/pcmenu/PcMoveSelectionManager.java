/*
 * Keeps a client-side list of carried PC Pokémon taken from the current selection, and turns it
 * into move operations into one target box. beginFromSelection reads UUIDs and positions by
 * reflection from whatever PcSelectionManager returns, then stores them in a shared static list.
 * placeIntoBox looks each carried Pokémon up again by UUID, pairs it with an empty slot of the
 * target box and hands the moves to PcSortExecutor. placeIntoBox does nothing until
 * beginFromSelection has filled the list, and cancel empties it. Outcomes are reported only
 * through PcSortStatus messages.
 */
package com.mirafen.client.pcmenu;

import com.mirafen.client.pcsort.PcSortExecutor;
import com.mirafen.client.pcsort.PcSortOperation;
import com.mirafen.client.util.PcPositions;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PcMoveSelectionManager {
    /**
     * Both slot scans treat every box as having exactly this many slots, indexed 0 to 29, and
     * never look past them.
     */
    private static final int SLOTS_PER_BOX = 30;
    /**
     * Carry state shared by the whole client, kept in pick order. Empty target slots are handed
     * out in this order, and after a partial placement the list holds only what could not be
     * placed.
     */
    private static final List<PendingMovePokemon> pendingPokemon = new ArrayList<>();

    private PcMoveSelectionManager() {
    }

    public static boolean isCarrying() {
        return !pendingPokemon.isEmpty();
    }

    public static int count() {
        return pendingPokemon.size();
    }

    public static void cancel() {
        pendingPokemon.clear();
        PcSortStatus.info("Move cleared");
    }

    /**
     * Replaces the carry list with the part of the selection that can be resolved. With a null pc,
     * an element must supply its own position or it is dropped.
     */
    public static void beginFromSelection(ClientPC pc) {
        if (PcSelectionManager.isEmpty()) {
            PcSortStatus.error("No selection");
            return;
        }

        Object selectedObject = PcSelectionManager.selectedPokemon();
        if (!(selectedObject instanceof Iterable<?> selectedPokemon)) {
            PcSortStatus.error("No selection");
            return;
        }

        // Keyed by UUID so a Pokémon listed twice is carried once, and linked so iteration keeps
        // the selection order.
        Map<UUID, PendingMovePokemon> uniquePending = new LinkedHashMap<>();

        // An element's UUID comes from the element itself or, failing that, from its nested
        // pokemon value; an element that yields neither is skipped.
        for (Object selected : selectedPokemon) {
            UUID uuid = readUuid(selected);
            if (uuid == null) {
                Object pokemonObject = readValue(selected, "pokemon", "getPokemon");
                uuid = readUuid(pokemonObject);
            }

            if (uuid == null) {
                continue;
            }

            PCPosition position = readPosition(selected);
            if (position == null && pc != null) {
                position = findCurrentPosition(pc, uuid);
            }
            if (position == null) {
                continue;
            }

            // putIfAbsent keeps the first entry for a repeated UUID, along with its first-seen
            // position.
            uniquePending.putIfAbsent(uuid, new PendingMovePokemon(uuid, position));
        }

        // Returning here leaves any earlier carry list untouched; only a pick that resolves at
        // least one Pokémon replaces it.
        if (uniquePending.isEmpty()) {
            PcSortStatus.error("Could not move selection");
            return;
        }

        pendingPokemon.clear();
        pendingPokemon.addAll(uniquePending.values());
        PcSortStatus.info("Picked " + pendingPokemon.size());
    }

    /**
     * Example: carrying five, none already in the target box, and the box has three empty slots.
     * The first three go into those slots in ascending slot order, the other two stay carried, and
     * the message reads "Moved 3, left 2".
     */
    public static void placeIntoBox(ClientPC pc, int targetBoxIndex) {
        if (!isCarrying()) {
            PcSortStatus.error("Nothing to place");
            return;
        }

        if (pc == null || targetBoxIndex < 0 || targetBoxIndex >= pc.getBoxes().size()) {
            PcSortStatus.error("Invalid target box");
            return;
        }

        List<PCPosition> emptyTargets = emptySlotsInBox(pc, targetBoxIndex);
        if (emptyTargets.isEmpty()) {
            PcSortStatus.error("No room in this box");
            return;
        }

        List<PcSortOperation> operations = new ArrayList<>();
        List<PendingMovePokemon> remaining = new ArrayList<>();

        int targetIndex = 0;
        int moved = 0;
        int skipped = 0;

        for (PendingMovePokemon pending : pendingPokemon) {
            // Positions are looked up again because the PC may have changed since the pick. A
            // Pokémon no longer found counts as skipped and is not kept in remaining, so it drops
            // out once any move is planned.
            PCPosition currentPosition = findCurrentPosition(pc, pending.uuid());
            if (currentPosition == null) {
                skipped++;
                continue;
            }

            // A Pokémon already in the target box stays carried and gets no move.
            if (currentPosition.getBox() == targetBoxIndex) {
                remaining.add(pending);
                skipped++;
                continue;
            }

            // Once the empty slots run out, the rest stay carried for a later placement into
            // another box.
            if (targetIndex >= emptyTargets.size()) {
                remaining.add(pending);
                skipped++;
                continue;
            }

            PCPosition targetPosition = emptyTargets.get(targetIndex++);
            operations.add(PcSortOperation.move(pending.uuid(), currentPosition, targetPosition));
            moved++;
        }

        // When nothing can move, the carry list is left exactly as it was, including entries no
        // longer found in the PC.
        if (operations.isEmpty()) {
            if (skipped > 0) {
                PcSortStatus.error("Choose another box");
            } else {
                PcSortStatus.error("No room in this box");
            }
            return;
        }

        pendingPokemon.clear();
        pendingPokemon.addAll(remaining);

        if (pendingPokemon.isEmpty()) {
            // The selection itself is cleared only when no carried Pokémon is left.
            PcSelectionManager.clear();
        }

        String completedMessage = pendingPokemon.isEmpty()
            ? "Moved " + moved
            : "Moved " + moved + ", left " + pendingPokemon.size();

        PcSortExecutor.start(operations, "Moving...", completedMessage);
    }

    /**
     * Returns the box's empty slots in ascending slot order; a slot counts as empty when pc.get
     * returns null for it.
     */
    private static List<PCPosition> emptySlotsInBox(ClientPC pc, int boxIndex) {
        List<PCPosition> emptySlots = new ArrayList<>();

        for (int slot = 0; slot < SLOTS_PER_BOX; slot++) {
            PCPosition position = PcPositions.of(boxIndex, slot);
            if (pc.get(position) == null) {
                emptySlots.add(position);
            }
        }

        return emptySlots;
    }

    /**
     * Scans boxes in order and slots 0 to 29 within each, returning the first slot holding this
     * UUID, or null. One call costs up to box count times 30 lookups.
     */
    private static PCPosition findCurrentPosition(ClientPC pc, UUID uuid) {
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            for (int slot = 0; slot < SLOTS_PER_BOX; slot++) {
                PCPosition position = PcPositions.of(box, slot);
                Pokemon pokemon = pc.get(position);
                if (pokemon != null && uuid.equals(pokemon.getUuid())) {
                    return position;
                }
            }
        }

        return null;
    }

    /**
     * A UUID value is returned as is. A String is parsed, and a malformed one yields null. Any
     * other type yields null.
     */
    private static UUID readUuid(Object target) {
        Object value = readValue(
            target,
            "pokemonID",
            "pokemonId",
            "pokemonUUID",
            "pokemonUuid",
            "uuid",
            "id",
            "getPokemonID",
            "getPokemonId",
            "getPokemonUUID",
            "getPokemonUuid",
            "getUuid",
            "getId"
        );

        if (value instanceof UUID uuid) {
            return uuid;
        }

        if (value instanceof String stringValue) {
            try {
                return UUID.fromString(stringValue);
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }

        return null;
    }

    /**
     * Only a value already of type PCPosition is accepted; anything else, null included, gives
     * null.
     */
    private static PCPosition readPosition(Object target) {
        Object value = readValue(
            target,
            "position",
            "pcPosition",
            "sourcePosition",
            "getPosition",
            "getPcPosition",
            "getSourcePosition"
        );

        if (value instanceof PCPosition position) {
            return position;
        }

        return null;
    }

    /**
     * For each name in turn, tries a public method (inherited ones included), then a method
     * declared on the class, then a declared field, then a public field. It returns the first that
     * succeeds. A member that exists but yields null ends the search with null, so later names are
     * not tried. Every reflective failure is swallowed, and a null target gives null.
     */
    private static Object readValue(Object target, String... names) {
        if (target == null) {
            return null;
        }

        for (String name : names) {
            try {
                Method method = target.getClass().getMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Exception ignored) {
            }

            try {
                Method method = target.getClass().getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Exception ignored) {
            }

            try {
                Field field = target.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception ignored) {
            }

            try {
                Field field = target.getClass().getField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * originalPosition is recorded at pick time; placeIntoBox works from the UUID and a fresh
     * lookup instead.
     */
    private record PendingMovePokemon(UUID uuid, PCPosition originalPosition) {
    }
}
