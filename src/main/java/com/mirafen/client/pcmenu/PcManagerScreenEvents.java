/*
 * Attaches the PC overlay to Cobblemon's PC screen through Fabric screen events. register is
 * guarded by a static flag so repeated calls add the global hook only once. Each time any screen
 * finishes init and turns out to be a PCGUI, per-screen callbacks are added for drawing the
 * overlay after the screen renders, for offering clicks to the overlay first, and for routing key
 * presses to it while a box-range field is being edited.
 */
package com.mirafen.client.pcmenu;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;

public final class PcManagerScreenEvents {
    private static boolean registered = false;

    private PcManagerScreenEvents() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        // AFTER_INIT fires on every screen init, and the hooks below are bound to that screen
        // instance.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof PCGUI)) {
                return;
            }

            ScreenEvents.afterRender(screen).register((currentScreen, context, mouseX, mouseY, tickDelta) -> {
                if (currentScreen instanceof PCGUI pcGui) {
                    PcManagerOverlay.render(pcGui, context, mouseX, mouseY);
                }
            });

            ScreenMouseEvents.allowMouseClick(screen).register((currentScreen, mouseX, mouseY, button) -> {
                if (currentScreen instanceof PCGUI pcGui) {
                    boolean handled = PcManagerOverlay.handleClick(pcGui, mouseX, mouseY, button);
                    // Returning false from an allow callback cancels the event, so a click the
                    // overlay handled never reaches the PC screen itself.
                    return !handled;
                }
                return true;
            });

            ScreenKeyboardEvents.allowKeyPress(screen).register((currentScreen, keyCode, scanCode, modifiers) -> {
                if (currentScreen instanceof PCGUI pcGui) {
                    // Outside range editing every key passes straight to the screen; search typing
                    // is not routed through this hook.
                    if (!PcManagerState.isEditingRange()) {
                        return true;
                    }

                    boolean handled = PcManagerOverlay.handleKeyPressed(pcGui, keyCode, scanCode, modifiers);
                    return !handled;
                }
                return true;
            });
        });
    }
}
