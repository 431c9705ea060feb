/*
 * Holds three client-wide switches: pasture mode enabled, panel visible and pair assist. Turning
 * pair assist on also turns the mode on, and turning the mode off also turns pair assist off and
 * resets the pair filter, the selection and the assist session.
 */
package com.mirafen.client.pasture;

public final class PastureModeState {
    private static boolean enabled = false;
    private static boolean panelVisible = false;
    private static boolean pairAssistEnabled = false;

    private PastureModeState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isPanelVisible() {
        return panelVisible;
    }

    public static void togglePanelVisible() {
        panelVisible = !panelVisible;
    }

    public static boolean isPairAssistEnabled() {
        return pairAssistEnabled;
    }

    public static void togglePairAssist() {
        setPairAssistEnabled(!pairAssistEnabled);
    }

    public static void setPairAssistEnabled(boolean value) {
        // Turning pair assist on forces the mode on; turning it off leaves the mode as it is.
        if (value && !enabled) {
            enabled = true;
        }
        pairAssistEnabled = value;
        if (pairAssistEnabled) {
            // Runs on every call with true, even if pair assist was already on.
            PasturePairSelectionManager.clearBuildingOnly();
        } else {
            PasturePairFilterState.reset();
            PasturePairAssistSession.clear(true);
        }
    }

    public static void setPanelVisible(boolean value) {
        panelVisible = value;
    }

    public static void toggle() {
        setEnabled(!enabled);
    }

    public static void setEnabled(boolean value) {
        // Same-value calls return early, so the resets below run only on an actual change to off;
        // turning on changes nothing else.
        if (enabled == value) return;
        enabled = value;
        if (!enabled) {
            // Set directly instead of through setPairAssistEnabled(false), and unlike that path
            // this also clears the building-only selection.
            pairAssistEnabled = false;
            PasturePairFilterState.reset();
            PasturePairSelectionManager.clearBuildingOnly();
            PasturePairAssistSession.clear(true);
        }
    }
}
