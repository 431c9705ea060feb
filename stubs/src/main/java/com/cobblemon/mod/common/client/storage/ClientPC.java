// Stand-in for Cobblemon's ClientPC: the client's copy of a PC, filled by the PC packets.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ClientPC {
    private final UUID uuid;
    private final List<ClientBox> boxes = new ArrayList<>();

    public ClientPC(UUID uuid, int boxCount) {
        this.uuid = uuid;
        for (int i = 0; i < boxCount; i++) {
            boxes.add(new ClientBox());
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<ClientBox> getBoxes() {
        return boxes;
    }

    /** Null when the slot is empty or the position is out of range. */
    public Pokemon get(PCPosition position) {
        int box = position.getBox();
        return box >= 0 && box < boxes.size() ? boxes.get(box).get(position.getSlot()) : null;
    }

    /** Null empties the slot. */
    public void set(PCPosition position, Pokemon pokemon) {
        boxes.get(position.getBox()).set(position.getSlot(), pokemon);
    }

    /** Where the Pokémon with this UUID is, or null. */
    public PCPosition positionOf(UUID pokemonId) {
        for (int box = 0; box < boxes.size(); box++) {
            for (int slot = 0; slot < ClientBox.SLOTS; slot++) {
                Pokemon pokemon = boxes.get(box).get(slot);
                if (pokemon != null && pokemon.getUuid().equals(pokemonId)) {
                    return new PCPosition(box, slot);
                }
            }
        }
        return null;
    }
}
