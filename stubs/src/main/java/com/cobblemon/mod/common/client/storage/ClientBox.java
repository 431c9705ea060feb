// Stand-in for Cobblemon's ClientBox: the client's copy of one PC box of 30 slots.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class ClientBox {
    public static final int SLOTS = 30;

    private final Pokemon[] slots = new Pokemon[SLOTS];

    /** Null when the slot is empty or out of range. */
    public Pokemon get(int slot) {
        return slot >= 0 && slot < SLOTS ? slots[slot] : null;
    }

    /** Null empties the slot. */
    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
    }
}
