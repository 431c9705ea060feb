// Stand-in for Cobblemon's PC screen (PCGUI): a 349x205 panel centred on screen with the party
// column on the left, the search box, the box name between two arrows, and the box grid.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class PCGUI extends class_437 {
    public static final int WIDTH = 349;
    public static final int HEIGHT = 205;

    // pc, party and storage come first: MiraFen finds the box on show by walking this screen's
    // fields for PCPositions, and stops after a few hundred objects.
    private final ClientPC pc;
    private final ClientParty party;
    private StorageWidget storage;
    private BoxNameWidget boxNameWidget;
    private class_342 searchWidget;
    /** Pokémon that fail it are dimmed; follows the search box's text. */
    private Search search = Search.of("");
    private class_4185 previousBoxButton;
    private class_4185 nextBoxButton;

    public PCGUI(ClientPC pc, ClientParty party) {
        super(class_2561.method_43470("PC"));
        this.pc = pc;
        this.party = party;
    }

    public ClientPC getPc() {
        return pc;
    }

    public StorageWidget getStorage() {
        return storage;
    }

    /** Host side: the search text box. */
    public class_342 searchBox() {
        return searchWidget;
    }

    /** Host side: top left corner {x, y} of box slot 0-29 of the box on show. */
    public int[] boxSlotPosition(int slot) {
        class_4185 widget = storage.boxSlots().get(slot);
        return new int[] {widget.method_46426(), widget.method_46427()};
    }

    /** Host side: top left corner {x, y} of party slot 0-5. */
    public int[] partySlotPosition(int slot) {
        class_4185 widget = storage.partySlots().get(slot);
        return new int[] {widget.method_46426(), widget.method_46427()};
    }

    @Override
    protected void method_25426() {
        int left = left();
        int top = top();
        storage = new StorageWidget(left, top, pc, party);
        boxNameWidget = new BoxNameWidget(left + 256, top + 27, storage);
        searchWidget = new class_342(field_22793, left + 52, top + 24, 110, 14, class_2561.method_43470("Search"));
        previousBoxButton = new class_4185(left + 174, top + 24, 14, 14, class_2561.method_43470("<"),
                button -> storage.setBox(storage.getBox() - 1));
        nextBoxButton = new class_4185(left + 325, top + 24, 14, 14, class_2561.method_43470(">"),
                button -> storage.setBox(storage.getBox() + 1));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(left(), top(), left() + WIDTH, top() + HEIGHT, 0xFF56677A);
        searchWidget.method_25394(context, mouseX, mouseY, delta);
        boxNameWidget.render(context, field_22793);
        for (class_4185 arrow : new class_4185[] {previousBoxButton, nextBoxButton}) {
            arrow.method_25394(context, mouseX, mouseY, delta);
            context.method_51439(field_22793, arrow.method_25369(), arrow.method_46426() + 4, arrow.method_46427() + 3, 0xFFFFFFFF, false);
        }
        for (class_4185 slot : storage.slots()) {
            slot.method_25394(context, mouseX, mouseY, delta);
        }
        for (BoxStorageSlot slot : storage.boxSlots()) {
            if (slot.shouldRender() && !search.passes(slot.getPokemon())) {
                int x = slot.method_46426();
                int y = slot.method_46427();
                context.method_25294(x, y, x + StorageWidget.SLOT_SIZE, y + StorageWidget.SLOT_SIZE, 0xB0000000);
            }
        }
        if (storage.grabbedSlot != null) {
            storage.grabbedSlot.render(context, mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (searchWidget.method_25402(mouseX, mouseY, button)
                || previousBoxButton.method_25402(mouseX, mouseY, button)
                || nextBoxButton.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        for (class_4185 slot : storage.slots()) {
            if (slot.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (searchWidget.method_25404(keyCode, scanCode, modifiers)) {
            search = Search.of(searchWidget.method_1882());
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (searchWidget.method_25400(chr, modifiers)) {
            search = Search.of(searchWidget.method_1882());
            return true;
        }
        return false;
    }

    /** The PC is used while the world runs on. */
    @Override
    public boolean method_25421() {
        return false;
    }

    private int left() {
        return (field_22789 - WIDTH) / 2;
    }

    private int top() {
        return (field_22790 - HEIGHT) / 2;
    }
}
