// Stand-in for Cobblemon's PC Search: the PC screen's own filter, built from the search box
// text. A Pokémon passes when its species name contains the text (any case).
package com.cobblemon.mod.common.api.storage.pc.search;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;

public record Search(String text) {
    public static Search of(String text) {
        return new Search(text == null ? "" : text.trim().toLowerCase(Locale.ROOT));
    }

    public boolean passes(Pokemon pokemon) {
        return text.isEmpty() || pokemon.getSpecies().getName().toLowerCase(Locale.ROOT).contains(text);
    }
}
