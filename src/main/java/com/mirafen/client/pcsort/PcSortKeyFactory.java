package com.mirafen.client.pcsort;

import com.mirafen.client.metadata.CobblemonPokemonMetadata;
import com.mirafen.client.metadata.CobblemonPokemonMetadataReader;
import com.mirafen.client.pcsearch.PcSearchResultEntry;

import java.util.UUID;

/**
 * Builds the sort key of one snapshot entry, so every field the comparator reads is fixed before
 * sorting starts and no comparison touches Cobblemon objects.
 */
public final class PcSortKeyFactory {
    private PcSortKeyFactory() {
    }

    /**
     * Level, IV total and the rarity flags come from the cached search entry when there is one,
     * so the sort agrees with what the search shows; the Pokédex number always comes from the
     * metadata reader because search entries do not carry it.
     */
    public static PcSortKey create(PcSortEntry entry, PcSearchResultEntry cached) {
        CobblemonPokemonMetadata metadata = CobblemonPokemonMetadataReader.read(entry.pokemon());
        // The comparator orders names case-insensitively and cannot take null.
        String speciesName = entry.speciesName() == null ? "" : entry.speciesName();
        UUID uuid = entry.pokemonUuid();
        String uuidText = uuid == null ? "" : uuid.toString();

        if (cached != null) {
            return new PcSortKey(
                    entry,
                    speciesName,
                    metadata.pokedexNumber(),
                    cached.level(),
                    cached.totalIv(),
                    cached.shiny(),
                    cached.legendary(),
                    cached.mythical(),
                    cached.ultraBeast(),
                    uuid,
                    uuidText
            );
        }

        return new PcSortKey(
                entry,
                speciesName,
                metadata.pokedexNumber(),
                metadata.level(),
                metadata.totalIv(),
                metadata.shiny(),
                metadata.legendary(),
                metadata.mythical(),
                metadata.ultraBeast(),
                uuid,
                uuidText
        );
    }
}
