// Stand-in for Cobblemon's Species: name, National Pokédex number, labels and its base form.
package com.cobblemon.mod.common.pokemon;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2960;

public final class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final Set<String> labels;
    private final FormData standardForm;

    /**
     * maleRatio is the base form's share of males (0-1), -1 for a genderless species; labels are
     * e.g. "legendary", "mythical", "ultra_beast".
     */
    public Species(String name, int nationalPokedexNumber, float maleRatio, String... labels) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.labels = Set.of(labels);
        this.standardForm = new FormData("Normal", maleRatio, this);
    }

    /** Display name, e.g. "Bulbasaur". */
    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public Set<String> getLabels() {
        return labels;
    }

    /** cobblemon:<name in lower case without spaces or marks>, e.g. cobblemon:mrmime. */
    public class_2960 getResourceIdentifier() {
        return class_2960.method_60655("cobblemon", name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""));
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    @Override
    public String toString() {
        return name;
    }
}
