package com.mirafen.client.pcsearch;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import net.minecraft.class_310;
import net.minecraft.class_342;

/**
 * Forwards the value of the PC screen's search text box to PcSearchSession
 * while the box is focused or a search session is active.
 */
public final class PcBuiltInSearchBridge {
    private PcBuiltInSearchBridge() {
    }

    /**
     * Acts only while the current screen is a PCGUI. Because && binds tighter than ||, a value is
     * forwarded when the box is focused, or whenever a session is already active, even with the
     * box unfocused.
     */
    public static void syncFromEditBox(class_342 editBox, String rawValue) {
        class_310 client = class_310.method_1551();
        if (!(client.field_1755 instanceof PCGUI pcGui)) {
            return;
        }

        boolean shouldSync = editBox != null && editBox.method_25370() || PcSearchSession.isActive();
        if (!shouldSync) {
            return;
        }

        PcSearchSession.syncBuiltInFilter(pcGui.getPc(), rawValue);
    }
}
