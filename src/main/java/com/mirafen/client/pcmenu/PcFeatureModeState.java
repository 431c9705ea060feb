/*
 * Holds the overlay's one active feature, PC sorting or pasture, in a static field that starts at
 * PC_SORT. Asking for the mode already active does nothing. Entering sort mode turns pasture mode
 * off and cancels box-range editing. Entering pasture mode clears release confirmation, turns off
 * multi-select (which also clears the selection), and cancels any move selection before enabling
 * pasture mode.
 */
package com.mirafen.client.pcmenu;

import com.mirafen.client.pasture.PastureModeState;

public final class PcFeatureModeState {
    public enum Mode {
        PC_SORT,
        PASTURE
    }

    private static Mode mode = Mode.PC_SORT;

    private PcFeatureModeState() {
    }

    public static Mode mode() {
        return mode;
    }

    public static boolean isPcSortMode() {
        return mode == Mode.PC_SORT;
    }

    public static boolean isPastureMode() {
        return mode == Mode.PASTURE;
    }

    public static void setPcSortMode() {
        if (mode == Mode.PC_SORT) {
            return;
        }
        mode = Mode.PC_SORT;
        PastureModeState.setEnabled(false);
        PcManagerState.cancelRangeEditing();
    }

    public static void setPastureMode() {
        if (mode == Mode.PASTURE) {
            return;
        }
        mode = Mode.PASTURE;
        PcManagerState.setConfirmingRelease(false);
        PcManagerState.setMultiSelectEnabled(false);
        PcMoveSelectionManager.cancel();
        PastureModeState.setEnabled(true);
    }

    public static void toggle() {
        if (isPcSortMode()) {
            setPastureMode();
        } else {
            setPcSortMode();
        }
    }
}
