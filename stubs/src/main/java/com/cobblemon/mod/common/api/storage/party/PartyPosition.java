// Stand-in for Cobblemon's PartyPosition: a party slot (0-5), equal by value.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.StorePosition;

public record PartyPosition(int slot) implements StorePosition {
    public int getSlot() {
        return slot;
    }
}
