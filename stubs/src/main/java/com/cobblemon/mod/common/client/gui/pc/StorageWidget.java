// Stand-in for Cobblemon's StorageWidget: the PC screen's 30 box slots and 6 party slots, and the
// grab-and-drop that moves Pokémon by asking the server. The fields and methods MiraFen's mixins
// shadow or inject into keep Cobblemon's names and types.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.StorePosition;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.settings.ServerSettings;
import com.cobblemon.mod.common.client.storage.ClientBox;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.net.messages.server.storage.SwapPCPartyPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.party.MovePartyPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.party.SwapPartyPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonToPartyPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePartyPokemonToPCPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.SwapPCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_4185;

public class StorageWidget {
    /** Slots are 25 px squares, 28 px apart; offsets are from the PC panel's top left corner. */
    public static final int SLOT_SIZE = 25;
    public static final int SLOT_STEP = 28;
    public static final int BOX_X = 174;
    public static final int BOX_Y = 44;
    public static final int BOX_COLUMNS = 6;
    public static final int PARTY_X = 16;
    public static final int PARTY_Y = 27;

    // pc, party and the box slots come first: MiraFen finds the box on show by walking this
    // object's fields for PCPositions, and stops after a few hundred objects.
    private final ClientPC pc;
    private final ClientParty party;
    private final List<BoxStorageSlot> boxSlots = new ArrayList<>();
    private final List<PartyStorageSlot> partySlots = new ArrayList<>();
    public StorePosition selectedPosition;
    public GrabbedStorageSlot grabbedSlot;
    public boolean displayConfirmRelease;
    private int box;
    private final int left;
    private final int top;

    /** left, top: the PC panel's top left corner. */
    public StorageWidget(int left, int top, ClientPC pc, ClientParty party) {
        this.left = left;
        this.top = top;
        this.pc = pc;
        this.party = party;
        setupStorageSlots();
    }

    public int getBox() {
        return box;
    }

    /** Shows another box; past either end it wraps round. */
    public void setBox(int value) {
        box = Math.floorMod(value, Math.max(1, pc.getBoxes().size()));
        setupStorageSlots();
    }

    public void setupStorageSlots() {
        boxSlots.clear();
        partySlots.clear();
        for (int slot = 0; slot < ClientBox.SLOTS; slot++) {
            boxSlots.add(new BoxStorageSlot(left + BOX_X + slot % BOX_COLUMNS * SLOT_STEP,
                    top + BOX_Y + slot / BOX_COLUMNS * SLOT_STEP, this, new PCPosition(box, slot)));
        }
        for (int slot = 0; slot < ClientParty.SLOTS; slot++) {
            partySlots.add(new PartyStorageSlot(left + PARTY_X, top + PARTY_Y + slot * SLOT_STEP, this,
                    new PartyPosition(slot)));
        }
    }

    /** The shown box's slots, index = slot number. */
    public List<BoxStorageSlot> boxSlots() {
        return List.copyOf(boxSlots);
    }

    /** The party's slots, index = party slot. */
    public List<PartyStorageSlot> partySlots() {
        return List.copyOf(partySlots);
    }

    /** Every slot widget, box slots first. */
    public List<class_4185> slots() {
        List<class_4185> all = new ArrayList<>(boxSlots);
        all.addAll(partySlots);
        return all;
    }

    /**
     * First click on a Pokémon grabs it; the next click drops it: on its own slot it is put back,
     * elsewhere the server is asked to move or swap it.
     */
    public void onStorageSlotClicked(class_4185 button) {
        displayConfirmRelease = false;
        StorePosition clicked = button instanceof BoxStorageSlot slot ? slot.getPosition()
                : button instanceof PartyStorageSlot slot ? slot.getPosition() : null;
        if (clicked == null) {
            return;
        }
        Pokemon clickedPokemon = pokemonAt(clicked);
        if (grabbedSlot == null) {
            if (clickedPokemon != null) {
                selectedPosition = clicked;
                grabbedSlot = new GrabbedStorageSlot(button.method_46426(), button.method_46427(), this, clickedPokemon);
                playSound(CobblemonSounds.PC_GRAB);
            }
            return;
        }
        if (clicked.equals(selectedPosition)) {
            playSound(CobblemonSounds.PC_DROP);
            resetSelected();
            return;
        }
        Pokemon grabbed = pokemonAt(selectedPosition);
        if (grabbed == null) {
            resetSelected();
            return;
        }
        if (selectedPosition instanceof PartyPosition && clicked instanceof PCPosition && clickedPokemon == null
                && ServerSettings.preventCompletePartyDeposit && partyCount() <= 1) {
            return;
        }
        CobblemonNetwork.sendToServer(dropPacket(grabbed, selectedPosition, clickedPokemon, clicked));
        playSound(CobblemonSounds.PC_DROP);
        resetSelected();
    }

    public void resetSelected() {
        selectedPosition = null;
        grabbedSlot = null;
    }

    private void playSound(class_3414 sound) {
        CobblemonSounds.play(sound);
    }

    ClientPC pc() {
        return pc;
    }

    ClientParty party() {
        return party;
    }

    /** Whether this position's Pokémon is the one in hand, and so drawn at the cursor instead. */
    boolean isGrabbed(StorePosition position) {
        return grabbedSlot != null && position.equals(selectedPosition);
    }

    private Pokemon pokemonAt(StorePosition position) {
        if (position instanceof PCPosition pcPosition) {
            return pc.get(pcPosition);
        }
        return position instanceof PartyPosition partyPosition ? party.get(partyPosition) : null;
    }

    private int partyCount() {
        int count = 0;
        for (int slot = 0; slot < ClientParty.SLOTS; slot++) {
            count += party.get(new PartyPosition(slot)) == null ? 0 : 1;
        }
        return count;
    }

    /** A move when the target slot is empty, else a swap, by where each side lives. */
    private static NetworkPacket<?> dropPacket(Pokemon grabbed, StorePosition from, Pokemon target, StorePosition to) {
        UUID id = grabbed.getUuid();
        UUID targetId = target == null ? null : target.getUuid();
        if (from instanceof PCPosition pcFrom) {
            if (to instanceof PCPosition pcTo) {
                return target == null ? new MovePCPokemonPacket(id, pcFrom, pcTo) : new SwapPCPokemonPacket(targetId, pcTo, id, pcFrom);
            }
            PartyPosition partyTo = (PartyPosition) to;
            return target == null ? new MovePCPokemonToPartyPacket(id, pcFrom, partyTo)
                    : new SwapPCPartyPokemonPacket(targetId, partyTo, id, pcFrom);
        }
        PartyPosition partyFrom = (PartyPosition) from;
        if (to instanceof PCPosition pcTo) {
            return target == null ? new MovePartyPokemonToPCPacket(id, partyFrom, pcTo)
                    : new SwapPCPartyPokemonPacket(id, partyFrom, targetId, pcTo);
        }
        PartyPosition partyTo = (PartyPosition) to;
        return target == null ? new MovePartyPokemonPacket(id, partyFrom, partyTo)
                : new SwapPartyPokemonPacket(targetId, partyTo, id, partyFrom);
    }

    /** A slot's frame, and its Pokémon (if any) as a coloured square with its species' first letters. */
    static void drawSlot(class_332 context, int x, int y, Pokemon pokemon) {
        context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF1E2630);
        if (pokemon != null) {
            drawPokemon(context, x, y, pokemon);
        }
    }

    static void drawPokemon(class_332 context, int x, int y, Pokemon pokemon) {
        String name = pokemon.getSpecies().getName();
        context.method_25294(x + 2, y + 2, x + SLOT_SIZE - 2, y + SLOT_SIZE - 2, 0xFF404040 | name.hashCode() & 0x7F7F7F);
        String letters = name.substring(0, Math.min(2, name.length()));
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43470(letters), x + 7, y + 9, 0xFFFFFFFF, false);
    }
}
