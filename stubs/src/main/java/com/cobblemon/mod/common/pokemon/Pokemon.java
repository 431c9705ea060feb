// Stand-in for Cobblemon's Pokemon: the members MiraFen reads, with setters for the host.
// A new Pokémon has a random UUID, level 1, the species' base form and a gender that form allows.
package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

import net.minecraft.class_1799;

public class Pokemon {
    private UUID uuid = UUID.randomUUID();
    private Species species;
    private FormData form;
    private int level = 1;
    private boolean shiny;
    private Gender gender;
    private final IVs ivs = new IVs();
    private String originalTrainer;
    private String originalTrainerName;
    private class_1799 heldItem = class_1799.field_8037;
    private UUID tetheringId;

    public Pokemon(Species species) {
        this.species = species;
        this.form = species.getStandardForm();
        float maleRatio = form.getMaleRatio();
        this.gender = maleRatio < 0 ? Gender.GENDERLESS : maleRatio == 0 ? Gender.FEMALE : Gender.MALE;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Species getSpecies() {
        return species;
    }

    /** Also resets the form to the new species' base form. */
    public FormData getForm() {
        return form;
    }

    public void setForm(FormData form) {
        this.form = form;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public IVs getIvs() {
        return ivs;
    }

    /** The original trainer's id (a player UUID as text); null when unknown. */
    public String getOriginalTrainer() {
        return originalTrainer;
    }

    /** The original trainer's name; null when unknown. */
    public String getOriginalTrainerName() {
        return originalTrainerName;
    }

    public void setOriginalTrainer(String id, String name) {
        this.originalTrainer = id;
        this.originalTrainerName = name;
    }

    /** Never null: the empty stack when nothing is held. */
    public class_1799 heldItem() {
        return heldItem;
    }

    public void setHeldItem(class_1799 stack) {
        this.heldItem = stack == null ? class_1799.field_8037 : stack;
    }

    /** The pasture tether's id while the Pokémon is in a pasture, else null. */
    public UUID getTetheringId() {
        return tetheringId;
    }

    public void setTetheringId(UUID tetheringId) {
        this.tetheringId = tetheringId;
    }

    @Override
    public String toString() {
        return species.getName() + "[" + uuid + "]";
    }
}
