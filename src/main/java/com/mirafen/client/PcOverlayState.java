/*
 * Holds a single hovered Pokémon in a static field that callers set, read and clear; it draws
 * nothing and does not check which screen is open.
 */
package com.mirafen.client;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class PcOverlayState {

    private static Pokemon hoveredPokemon = null;

    private PcOverlayState() {}

    public static void clear() {
        hoveredPokemon = null;
    }

    public static void setHoveredPokemon(Pokemon pokemon) {
        hoveredPokemon = pokemon;
    }

    public static Pokemon getHoveredPokemon() {
        return hoveredPokemon;
    }
}
