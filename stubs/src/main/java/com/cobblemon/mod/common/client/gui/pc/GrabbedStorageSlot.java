// Stand-in for Cobblemon's GrabbedStorageSlot: the Pokémon in hand, drawn at the cursor.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_332;

public class GrabbedStorageSlot {
    private final Pokemon pokemon;

    /** x, y (the slot it came from) and parent are what Cobblemon's takes; the cursor decides where it is drawn. */
    public GrabbedStorageSlot(int x, int y, StorageWidget parent, Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public void render(class_332 context, int mouseX, int mouseY) {
        int half = StorageWidget.SLOT_SIZE / 2;
        StorageWidget.drawPokemon(context, mouseX - half, mouseY - half, pokemon);
    }
}
