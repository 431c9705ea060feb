/*
 * Precomputed fields the comparator orders by, carrying its source entry so sorted keys map back
 * to slots.
 */
package com.mirafen.client.pcsort;

import java.util.UUID;

public record PcSortKey(
        PcSortEntry entry,
        String speciesName,
        int pokedexNumber,
        int level,
        int totalIv,
        boolean shiny,
        boolean legendary,
        boolean mythical,
        boolean ultraBeast,
        UUID uuid,
        String uuidText
) {
}
