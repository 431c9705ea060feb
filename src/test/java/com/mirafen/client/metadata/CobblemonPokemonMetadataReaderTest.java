/*
 * Reads Pokémon through CobblemonPokemonMetadataReader and checks each derived field: ids, name,
 * IV total, gender, held item, rarity flags and egg groups, including a regional form that takes
 * its species' groups.
 */
package com.mirafen.client.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Reading stand-in Pokémon; the egg-group data comes through the booted client's resources. */
class CobblemonPokemonMetadataReaderTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void readsSpeciesIvTotalLabelsAndEggGroups() {
        Pokemon bulbasaur = new Pokemon(new Species("Bulbasaur", 1, 0.875F));
        // Indexed by each stat's ordinal, so the order of Stats decides which IV each stat gets.
        int[] ivs = {31, 20, 10, 0, 5, 1};
        for (Stats stat : Stats.values()) {
            bulbasaur.getIvs().set(stat, ivs[stat.ordinal()]);
        }
        bulbasaur.setHeldItem(new class_1799(class_7923.field_41178.register(
                class_2960.method_60655("cobblemon", "leftovers"), new class_1792())));
        CobblemonPokemonMetadata read = CobblemonPokemonMetadataReader.read(bulbasaur);
        assertEquals("bulbasaur", read.speciesId());
        assertEquals("Bulbasaur", read.displayName());
        // Only the six battle stats are summed: 31 + 20 + 10 + 0 + 5 + 1 = 67.
        assertEquals(67, read.totalIv());
        // List.copyOf keeps the set's iteration order, so this also checks that the groups keep
        // data order.
        assertEquals(List.of("monster", "grass"), List.copyOf(read.eggGroups()));
        assertEquals("MALE", read.gender());
        assertEquals("cobblemon:leftovers", read.heldItem());
        assertFalse(read.legendary() || read.mythical() || read.ultraBeast() || read.undiscovered());

        // The label "ultra_beast" is normalized before the flag test; undiscovered comes from the
        // species' egg groups, not from a label.
        CobblemonPokemonMetadata nihilego = CobblemonPokemonMetadataReader.read(
                new Pokemon(new Species("Nihilego", 793, -1F, "ultra_beast")));
        assertTrue(nihilego.ultraBeast() && nihilego.undiscovered());
        assertTrue(CobblemonPokemonMetadataReader.read(new Pokemon(new Species("Mewtwo", 150, -1F, "legendary"))).legendary());
        assertTrue(CobblemonPokemonMetadataReader.read(new Pokemon(new Species("Mew", 151, -1F, "mythical"))).mythical());
        // Ditto carries no label here; the flag is read from its normalized base species id.
        assertTrue(CobblemonPokemonMetadataReader.read(new Pokemon(new Species("Ditto", 132, -1F))).ditto());
    }

    @Test
    void formFallsBackToItsSpeciesEggGroups() {
        Species vulpix = new Species("Vulpix", 37, 0.25F);
        Pokemon alolan = new Pokemon(vulpix);
        alolan.setForm(new FormData("Alola", 0.25F, vulpix));
        CobblemonPokemonMetadata read = CobblemonPokemonMetadataReader.read(alolan);
        // The form name "Alola" is lowercased and joined to the species id with a hyphen.
        assertEquals("vulpix-alola", read.speciesId());
        assertEquals("vulpix", read.baseSpeciesId());
        // The form id is cut back to "vulpix" before the lookup, so these are the species' groups.
        assertEquals(List.of("field"), List.copyOf(read.eggGroups()));
    }
}
