/*
 * Keeps a static snapshot of the most recent pasture-open packet: the PC and pasture ids, the
 * limit, the tethered count and Pokemon ids, a computed canSendMore flag, and a permission flag
 * read by reflection. updateFrom overwrites all of these from one packet, and clear resets them to
 * -1, null or false. The getters return whatever was loaded last, so callers must call updateFrom
 * before they read. countFrom reads a packet without touching the stored state.
 */
package com.mirafen.client.pasture;

import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class PastureSessionState {
    private static UUID pcId = null;
    private static UUID pastureId = null;

    /**
     * -1 means unknown; canSendMore treats any negative limit as no limit at all.
     */
    private static int limit = -1;
    private static int tetheredCount = -1;

    private static boolean canSendMore = false;
    private static boolean canUnpastureOthers = false;

    private static Object permissions = null;

    private static final List<UUID> tetheredPokemonIds = new ArrayList<>();

    private PastureSessionState() {
    }

    public static void updateFrom(OpenPasturePacket packet) {
        // A null packet clears the state, so no data from a previous pasture is left behind.
        if (packet == null) {
            clear();
            return;
        }

        pcId = packet.getPcId();
        pastureId = packet.getPastureId();
        limit = packet.getLimit();

        permissions = packet.getPermissions();

        // The list is emptied before it is refilled, so ids from the previous pasture do not
        // remain.
        tetheredPokemonIds.clear();

        List<OpenPasturePacket.PasturePokemonDataDTO> tetheredPokemon = packet.getTetheredPokemon();

        if (tetheredPokemon != null) {
            for (OpenPasturePacket.PasturePokemonDataDTO dto : tetheredPokemon) {
                // Null entries and null ids are left out of the id list but still counted by
                // size() below; three DTOs, one with a null id, give a count of 3 and two ids.
                if (dto == null) {
                    continue;
                }

                UUID pokemonId = dto.getPokemonId();

                if (pokemonId != null) {
                    tetheredPokemonIds.add(pokemonId);
                }
            }

            tetheredCount = tetheredPokemon.size();
        } else {
            tetheredCount = 0;
        }

        // A limit of 2 with 2 tethered gives false; a limit of -1 gives true whatever the count.
        canSendMore = limit < 0 || tetheredCount < limit;

        // The permissions object is reached through several possible member names; the first
        // Boolean found wins, and if none is found the flag is false.
        canUnpastureOthers = readBoolean(
                permissions,
                "getCanUnpastureOthers",
                "canUnpastureOthers",
                "canUnpastureOtherPlayers",
                "getCanUnpastureOtherPlayers",
                "unpastureOthers",
                "getUnpastureOthers"
        );
    }

    public static void clear() {
        pcId = null;
        pastureId = null;

        limit = -1;
        tetheredCount = -1;

        canSendMore = false;
        canUnpastureOthers = false;

        permissions = null;

        tetheredPokemonIds.clear();
    }

    public static UUID pcId() {
        return pcId;
    }

    public static UUID pastureId() {
        return pastureId;
    }

    public static int limit() {
        return limit;
    }

    public static int tetheredCount() {
        return tetheredCount;
    }

    public static boolean canSendMore() {
        return canSendMore;
    }

    public static boolean canUnpastureOthers() {
        return canUnpastureOthers;
    }

    public static List<UUID> tetheredPokemonIds() {
        // A fresh copy, so later updates do not change a list already handed out and callers
        // cannot change the stored one.
        return Collections.unmodifiableList(new ArrayList<>(tetheredPokemonIds));
    }

    public static boolean isCurrentPasture(UUID testPastureId) {
        return testPastureId != null && testPastureId.equals(pastureId);
    }

    public static int countFrom(OpenPasturePacket packet) {
        // -1 for a missing packet or list, distinct from 0 for an empty pasture.
        if (packet == null || packet.getTetheredPokemon() == null) {
            return -1;
        }

        return packet.getTetheredPokemon().size();
    }

    // Tries each name as a public method, declared method, public field and declared field, returning the first boolean found.
    private static boolean readBoolean(Object target, String... names) {
        // Each lookup has its own catch, so a missing member, a failed setAccessible or a value
        // that is not a Boolean just moves on to the next lookup or name.
        if (target == null || names == null) {
            return false;
        }

        Class<?> type = target.getClass();

        for (String name : names) {
            try {
                Method method = type.getMethod(name);
                method.setAccessible(true);

                Object value = method.invoke(target);

                if (value instanceof Boolean bool) {
                    return bool;
                }
            } catch (Exception ignored) {
            }

            try {
                Method method = type.getDeclaredMethod(name);
                method.setAccessible(true);

                Object value = method.invoke(target);

                if (value instanceof Boolean bool) {
                    return bool;
                }
            } catch (Exception ignored) {
            }

            try {
                Field field = type.getField(name);
                field.setAccessible(true);

                Object value = field.get(target);

                if (value instanceof Boolean bool) {
                    return bool;
                }
            } catch (Exception ignored) {
            }

            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);

                Object value = field.get(target);

                if (value instanceof Boolean bool) {
                    return bool;
                }
            } catch (Exception ignored) {
            }
        }

        return false;
    }
}
