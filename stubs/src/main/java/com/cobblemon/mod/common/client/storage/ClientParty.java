// Stand-in for Cobblemon's ClientParty: the client's copy of the party's six slots.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class ClientParty {
    public static final int SLOTS = 6;

    private final Pokemon[] slots = new Pokemon[SLOTS];

    /** Null when the slot is empty or out of range. */
    public Pokemon get(PartyPosition position) {
        int slot = position.getSlot();
        return slot >= 0 && slot < SLOTS ? slots[slot] : null;
    }

    /** Null empties the slot. */
    public void set(PartyPosition position, Pokemon pokemon) {
        slots[position.getSlot()] = pokemon;
    }
}
