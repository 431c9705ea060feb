// Stand-in for Cobblemon's FormData: a form's name ("Normal" for the base form) and male ratio.
package com.cobblemon.mod.common.pokemon;

public final class FormData {
    private final String name;
    private final float maleRatio;
    private final Species species;

    /** maleRatio: share of males (0-1), -1 for genderless. */
    public FormData(String name, float maleRatio, Species species) {
        this.name = name;
        this.maleRatio = maleRatio;
        this.species = species;
    }

    public String getName() {
        return name;
    }

    public float getMaleRatio() {
        return maleRatio;
    }

    public Species getSpecies() {
        return species;
    }
}
