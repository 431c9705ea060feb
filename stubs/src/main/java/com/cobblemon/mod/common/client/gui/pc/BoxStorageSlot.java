// Stand-in for Cobblemon's BoxStorageSlot: one slot of the box on show, a button that hands its
// click to the StorageWidget. MiraFen injects into getPokemon, shouldRender and method_48579.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5250;

public class BoxStorageSlot extends class_4185 {
    private static final class_5250 NO_LABEL = class_2561.method_43470("");

    private final StorageWidget parent;
    private final PCPosition position;

    public BoxStorageSlot(int x, int y, StorageWidget parent, PCPosition position) {
        super(x, y, StorageWidget.SLOT_SIZE, StorageWidget.SLOT_SIZE, NO_LABEL, parent::onStorageSlotClicked);
        this.parent = parent;
        this.position = position;
    }

    public PCPosition getPosition() {
        return position;
    }

    public Pokemon getPokemon() {
        return parent.pc().get(position);
    }

    /** A Pokémon in hand is drawn at the cursor, not in its slot. */
    public boolean shouldRender() {
        return getPokemon() != null && !parent.isGrabbed(position);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        StorageWidget.drawSlot(context, method_46426(), method_46427(), shouldRender() ? getPokemon() : null);
    }
}
