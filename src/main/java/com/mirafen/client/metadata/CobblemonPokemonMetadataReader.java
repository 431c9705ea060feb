package com.mirafen.client.metadata;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mirafen.client.data.EggGroupDatabase;
import com.mirafen.client.util.PokemonTextNormalizer;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Reads everything the PC features need from Cobblemon's Pokemon in one place, so the search
 * index, the sorter, the pasture pairing and the info panel all agree on ids, names and flags.
 */
public final class CobblemonPokemonMetadataReader {
    /**
     * Shown wherever a name is needed but there is no Pokémon or species to name.
     */
    private static final String FALLBACK_NAME = "Pokemon";
    /**
     * Cobblemon's name for a species' base form; it adds nothing to the species id.
     */
    private static final String BASE_FORM_NAME = "normal";
    /**
     * The six battle stats that have IVs, listed rather than taken from Stats.values() so a stat
     * without an IV (as Cobblemon's accuracy and evasion are) can never count towards the total.
     */
    private static final Stats[] IV_STATS = {
            Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };

    private static final CobblemonPokemonMetadata NO_POKEMON = new CobblemonPokemonMetadata(
            null, null, "", "", "", "",
            FALLBACK_NAME, PokemonTextNormalizer.identifier(FALLBACK_NAME),
            0, 0, 0,
            false, false, false, false,
            "", Set.of(), false, false, false, ""
    );

    private CobblemonPokemonMetadataReader() {
    }

    /**
     * Never null: a null Pokémon gives neutral values, so callers can read fields without checks.
     */
    public static CobblemonPokemonMetadata read(Pokemon pokemon) {
        if (pokemon == null) {
            return NO_POKEMON;
        }

        Species species = pokemon.getSpecies();
        String baseSpeciesId = baseSpeciesId(species);
        String speciesId = withForm(baseSpeciesId, pokemon.getForm());
        String normalizedBaseSpeciesId = PokemonTextNormalizer.identifier(baseSpeciesId);
        String displayName = displayName(species);
        Set<String> labels = normalizedLabels(species);
        Set<String> eggGroups = eggGroupsFor(speciesId);

        return new CobblemonPokemonMetadata(
                pokemon,
                pokemon.getUuid(),
                speciesId,
                baseSpeciesId,
                PokemonTextNormalizer.identifier(speciesId),
                normalizedBaseSpeciesId,
                displayName,
                PokemonTextNormalizer.identifier(displayName),
                species == null ? 0 : species.getNationalPokedexNumber(),
                pokemon.getLevel(),
                totalIv(pokemon),
                pokemon.getShiny(),
                labels.contains("legendary"),
                labels.contains("mythical"),
                labels.contains("ultrabeast"),
                gender(pokemon),
                eggGroups,
                normalizedBaseSpeciesId.equals("ditto"),
                // EggGroupDatabase hands back normalized group names, so "Undiscovered" is here
                // as "undiscovered".
                eggGroups.contains("undiscovered"),
                // Cobblemon keeps the pasture's id on a Pokémon only while it is tethered there.
                pokemon.getTetheringId() != null,
                heldItemId(pokemon)
        );
    }

    /**
     * Sum of the six IVs, 0 to 186; a missing IV (or IV set) counts as 0.
     */
    public static int totalIv(Pokemon pokemon) {
        IVs ivs = pokemon == null ? null : pokemon.getIvs();
        if (ivs == null) {
            return 0;
        }

        int total = 0;
        for (Stats stat : IV_STATS) {
            Integer value = ivs.get(stat);
            total += value == null ? 0 : value;
        }
        return total;
    }

    /**
     * The species id with its form, e.g. "vulpix" or "vulpix-alola"; "" without a Pokémon.
     */
    public static String speciesId(Pokemon pokemon) {
        if (pokemon == null) {
            return "";
        }
        return withForm(baseSpeciesId(pokemon.getSpecies()), pokemon.getForm());
    }

    /**
     * The gender constant's name ("MALE", "FEMALE", "GENDERLESS"), which is the text the search
     * index and the pair matcher test for; "" when unknown.
     */
    public static String gender(Pokemon pokemon) {
        Gender gender = pokemon == null ? null : pokemon.getGender();
        return gender == null ? "" : gender.name();
    }

    /**
     * Normalized egg-group names from the bundled data (e.g. "monster", "water1"), in data order.
     */
    public static Set<String> eggGroups(Pokemon pokemon) {
        if (pokemon == null) {
            return Set.of();
        }
        return eggGroupsFor(speciesId(pokemon));
    }

    /**
     * A form id such as "vulpix-alola" is not a key of the data, but speciesCandidates cuts it
     * back to "vulpix", so forms share their species' groups as breeding does.
     */
    private static Set<String> eggGroupsFor(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return Set.of();
        }
        return Collections.unmodifiableSet(new LinkedHashSet<>(
                EggGroupDatabase.getEggGroupsForCandidates(PokemonTextNormalizer.speciesCandidates(speciesId))
        ));
    }

    /**
     * Only the identifier's path: every Cobblemon species shares the "cobblemon" namespace, and
     * the sorter compares and the pairing panel prints this id as a species name, where
     * "cobblemon:" would only get in the way.
     */
    private static String baseSpeciesId(Species species) {
        class_2960 identifier = species == null ? null : species.getResourceIdentifier();
        return identifier == null ? "" : identifier.method_12832();
    }

    /**
     * The form joins with "-", so speciesCandidates can cut the id back to the species at the
     * first hyphen and the normalized id ("vulpixalola") still names the form for the search.
     */
    private static String withForm(String baseSpeciesId, FormData form) {
        String formName = form == null || form.getName() == null ? "" : form.getName().trim();
        if (baseSpeciesId.isBlank() || formName.isEmpty() || formName.equalsIgnoreCase(BASE_FORM_NAME)) {
            return baseSpeciesId;
        }
        return baseSpeciesId + "-" + formName.toLowerCase(Locale.ROOT).replaceAll("[\\s_]+", "-");
    }

    private static String displayName(Species species) {
        String name = species == null ? null : species.getName();
        return name == null || name.isBlank() ? FALLBACK_NAME : name;
    }

    /**
     * Labels are normalized before the test so "ultra_beast" and "ultra-beast" read alike.
     */
    private static Set<String> normalizedLabels(Species species) {
        Set<String> labels = species == null ? null : species.getLabels();
        if (labels == null || labels.isEmpty()) {
            return Set.of();
        }

        Set<String> normalized = new LinkedHashSet<>();
        for (String label : labels) {
            normalized.add(PokemonTextNormalizer.identifier(label));
        }
        return normalized;
    }

    /**
     * The item's registry id, e.g. "cobblemon:leftovers"; "" when the Pokémon holds nothing.
     */
    private static String heldItemId(Pokemon pokemon) {
        class_1799 stack = pokemon.heldItem();
        if (stack == null || stack.method_7960()) {
            return "";
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id == null ? "" : id.toString();
    }
}
