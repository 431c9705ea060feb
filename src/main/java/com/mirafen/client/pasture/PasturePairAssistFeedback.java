/*
 * Remembers one Pokémon UUID whose warning should flash for 24 world ticks; a new flash replaces
 * the previous one. shouldRender answers for one UUID at a time, clears the flash once it has
 * expired and shows it only while pasture mode is on.
 */
package com.mirafen.client.pasture;

import java.util.UUID;

import net.minecraft.class_310;

public final class PasturePairAssistFeedback {
    private static final int FLASH_TICKS = 24;

    private static UUID warningUuid = null;
    private static long expiresAtTick = -1L;

    private PasturePairAssistFeedback() {
    }

    public static void flash(UUID pokemonUuid) {
        if (pokemonUuid == null) return;
        warningUuid = pokemonUuid;
        expiresAtTick = currentTick() + FLASH_TICKS;
    }

    public static boolean shouldRender(UUID pokemonUuid) {
        if (pokemonUuid == null || warningUuid == null || !warningUuid.equals(pokemonUuid)) return false;
        // A flash at tick 100 expires at 124 and still renders at 124; the first check after that
        // clears it.
        if (currentTick() > expiresAtTick) {
            clear();
            return false;
        }
        return PastureModeState.isEnabled();
    }

    public static void clear() {
        warningUuid = null;
        expiresAtTick = -1L;
    }

    private static long currentTick() {
        class_310 client = class_310.method_1551();
        // Without a world the tick reads 0, so a flash set then expires at tick 24.
        return client == null || client.field_1687 == null ? 0L : client.field_1687.method_8510();
    }
}
