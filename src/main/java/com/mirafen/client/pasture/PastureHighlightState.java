/*
 * Keeps the pastures marked as needing help, keyed by dimension and position, and is read and
 * changed by the auto-place controller, the renderer and manual pasture opening. Marking, clearing
 * and lookup all cover a five-block vertical window around a position, so either block of a
 * pasture reaches the same entry. observeManualOpen takes the block under the crosshair, feeds the
 * packet to PastureSessionState and counts tethered Pokémon: two or more clears the mark, zero or
 * one sets it. The count comes from PastureSessionState when it has one, otherwise from
 * collection-valued members found by reflection.
 */
package com.mirafen.client.pasture;

import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_5321;

public final class PastureHighlightState {
    /**
     * Insertion-ordered map from "dimension id|packed position" to its mark.
     */
    private static final Map<String, HighlightedPasture> NEEDS_HELP = new LinkedHashMap<>();

    private PastureHighlightState() {
    }

    public static void markNeedsHelp(class_5321<class_1937> dimension, class_2338 pos, String reason, long tick) {
        markNeedsHelp(dimension, pos, reason, tick, null);
    }

    public static void markNeedsHelp(class_5321<class_1937> dimension, class_2338 pos, String reason, long tick, Integer pairNumber) {
        if (dimension == null || pos == null) return;
        class_2338 basePos = normalizeBasePos(pos);
        // Clearing the window first keeps one entry per pasture: marking y=65 after y=64 replaces
        // the earlier mark.
        clearNearby(dimension, basePos);
        // A null or blank reason becomes "Needs pair"; pairNumber may be null, as the
        // four-argument overload passes.
        NEEDS_HELP.put(key(dimension, basePos), new HighlightedPasture(dimension, basePos.method_10062(), reason == null || reason.isBlank() ? "Needs pair" : reason, tick, pairNumber));
    }

    public static void clear(class_5321<class_1937> dimension, class_2338 pos) {
        if (dimension == null || pos == null) return;
        clearNearby(dimension, normalizeBasePos(pos));
    }

    public static Collection<HighlightedPasture> all() {
        // Live view of the map, so callers must not mark or clear while iterating it.
        return NEEDS_HELP.values();
    }

    public static boolean isEmpty() {
        return NEEDS_HELP.isEmpty();
    }

    public static Integer pairNumberFor(class_5321<class_1937> dimension, class_2338 pos) {
        HighlightedPasture highlighted = highlightedFor(dimension, pos);
        return highlighted == null ? null : highlighted.pairNumber();
    }

    public static Integer pairNumberForLookedPasture(class_310 client) {
        if (client == null || client.field_1687 == null || client.field_1765 == null) {
            return null;
        }

        // Only block hits are considered; entity hits and misses give null.
        if (client.field_1765.method_17783() != class_239.class_240.field_1332) {
            return null;
        }

        class_2338 pos = normalizeBasePos(client.field_1687, ((class_3965) client.field_1765).method_17777());
        return pairNumberFor(client.field_1687.method_27983(), pos);
    }

    public static int observeManualOpen(class_310 client, Object openPasturePacket) {
        if (client == null || client.field_1687 == null || client.field_1765 == null) {
            return -1;
        }

        if (client.field_1765.method_17783() != class_239.class_240.field_1332) {
            return -1;
        }

        class_2338 pos = normalizeBasePos(client.field_1687, ((class_3965) client.field_1765).method_17777());
        // Session state is updated before counting, so countFrom below can use this packet's data.
        if (openPasturePacket instanceof OpenPasturePacket packet) {
            PastureSessionState.updateFrom(packet);
        }
        int tetheredCount = readTetheredCount(openPasturePacket);

        // A count of -1 (unknown) leaves any existing mark unchanged.
        if (tetheredCount >= 2) {
            clear(client.field_1687.method_27983(), pos);
        } else if (tetheredCount >= 0) {
            markNeedsHelp(client.field_1687.method_27983(), pos, "Needs pair", client.field_1687.method_8510());
        }

        return tetheredCount;
    }

    /**
     * Counts the tethered Pokémon in a pasture packet, falling back to reflective lookup of
     * collection-valued members when the session state cannot provide the count.
     */
    public static int readTetheredCount(Object packet) {
        if (packet == null) {
            return -1;
        }

        if (packet instanceof OpenPasturePacket openPasturePacket) {
            int sessionCount = PastureSessionState.countFrom(openPasturePacket);
            if (sessionCount >= 0) {
                return sessionCount;
            }
        }

        // getMethods lists public methods including inherited ones, in no fixed order; the first
        // qualifying no-argument method that returns a Collection supplies the count.
        for (Method method : packet.getClass().getMethods()) {
            if (method.getParameterCount() != 0) {
                continue;
            }

            String name = method.getName().toLowerCase();
            if (!name.contains("tether") && !name.contains("pokemon")) {
                continue;
            }

            try {
                Object value = method.invoke(packet);
                if (value instanceof Collection<?> collection) {
                    return collection.size();
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        // getDeclaredFields covers only this class's own fields, not those of superclasses.
        for (Field field : packet.getClass().getDeclaredFields()) {
            String name = field.getName().toLowerCase();
            if (!name.contains("tether") && !name.contains("pokemon")) {
                continue;
            }

            try {
                field.setAccessible(true);
                Object value = field.get(packet);
                if (value instanceof Collection<?> collection) {
                    return collection.size();
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }

        // -1 means no source yielded a count.
        return -1;
    }

    private static HighlightedPasture highlightedFor(class_5321<class_1937> dimension, class_2338 pos) {
        if (dimension == null || pos == null) {
            return null;
        }

        class_2338 basePos = normalizeBasePos(pos);
        // Candidates are tried in order: the position, one up, one down, two up, two down.
        for (class_2338 candidate : nearbyKeys(basePos)) {
            HighlightedPasture highlighted = NEEDS_HELP.get(key(dimension, candidate));
            if (highlighted != null) {
                return highlighted;
            }
        }

        return null;
    }

    private static void clearNearby(class_5321<class_1937> dimension, class_2338 pos) {
        for (class_2338 candidate : nearbyKeys(pos)) {
            NEEDS_HELP.remove(key(dimension, candidate));
        }
    }

    // The pasture block spans more than one block vertically, so nearby vertical positions share an entry.
    private static List<class_2338> nearbyKeys(class_2338 pos) {
        List<class_2338> candidates = new ArrayList<>();
        candidates.add(pos);
        candidates.add(pos.method_10084());
        candidates.add(pos.method_10074());
        candidates.add(pos.method_10086(2));
        candidates.add(pos.method_10087(2));
        return candidates;
    }

    private static String key(class_5321<class_1937> dimension, class_2338 pos) {
        // The dimension id plus the packed position gives one string key per block per dimension.
        return String.valueOf(dimension.method_29177()) + "|" + pos.method_10063();
    }

    private static class_2338 normalizeBasePos(class_2338 pos) {
        // A null position maps to a fixed fallback position; other positions are returned
        // unchanged.
        return pos == null ? class_2338.field_10980 : pos;
    }

    private static class_2338 normalizeBasePos(class_1937 world, class_2338 pos) {
        if (pos == null) {
            return class_2338.field_10980;
        }

        if (world == null) {
            return normalizeBasePos(pos);
        }

        try {
            boolean currentPasture = isPastureBlock(world, pos);
            boolean belowPasture = isPastureBlock(world, pos.method_10074());
            // Aiming at the top of two stacked pasture blocks (y=65 above y=64) gives 64; aiming
            // at a lone pasture block gives that block; aiming above a pasture gives the block
            // below.
            if (currentPasture && belowPasture) {
                return pos.method_10074();
            }
            if (currentPasture) {
                return pos;
            }
            if (belowPasture) {
                return pos.method_10074();
            }
            return pos;
        } catch (RuntimeException ignored) {
            return pos;
        }
    }

    private static boolean isPastureBlock(class_1937 world, class_2338 pos) {
        // Unloaded positions count as not pasture.
        if (world == null || pos == null || !world.method_8477(pos)) {
            return false;
        }

        String blockName = world.method_8320(pos).method_26204().getClass().getName().toLowerCase();
        return blockName.contains("pasture");
    }

    public record HighlightedPasture(class_5321<class_1937> dimension, class_2338 pos, String reason, long markedTick, Integer pairNumber) {
    }
}
