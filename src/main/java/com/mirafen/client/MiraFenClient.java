/*
 * Wires up the client side at startup. It loads saved settings and pasture pairs, registers the PC
 * screen events and a world-render highlight pass, then adds a settings key that starts out
 * unbound. On every client tick it opens the settings screen for each press of that key and
 * advances the pasture auto-place and quick-send controllers. It drives the pair queue only while
 * a PC screen is open, then advances PC sorting and release.
 */
package com.mirafen.client;

import com.mirafen.client.pasture.PastureAutoPlaceController;
import com.mirafen.client.pasture.PastureHighlightRenderer;
import com.mirafen.client.pasture.PasturePairQueue;
import com.mirafen.client.pasture.PasturePairStorage;
import com.mirafen.client.pasture.PastureQuickSendController;
import com.mirafen.client.pcmenu.PcManagerScreenEvents;
import com.mirafen.client.pcmenu.PcReleaseExecutor;
import com.mirafen.client.pcsort.PcSortExecutor;
import com.mirafen.client.screen.MiraFenSettingsScreen;
import com.mirafen.client.settings.CustomSettings;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_304;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class MiraFenClient implements ClientModInitializer {

    private static class_304 openSettingsKey;

    @Override
    public void onInitializeClient() {
        CustomSettings.load();
        PcManagerScreenEvents.register();
        PasturePairStorage.load();
        WorldRenderEvents.LAST.register(PastureHighlightRenderer::render);

        // GLFW_KEY_UNKNOWN leaves the binding unassigned until the player picks a key in the
        // controls menu.
        openSettingsKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.mirafen.open_settings",
                        GLFW.GLFW_KEY_UNKNOWN,
                        "category.mirafen"
                )
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A loop rather than a single check, so every press reported since the last tick is
            // consumed; the screen passed in is whatever was shown at that moment.
            while (openSettingsKey.method_1436()) {
                client.method_1507(new MiraFenSettingsScreen(client.field_1755));
            }

            PastureAutoPlaceController.tick(client);
            PastureQuickSendController.tick(client);

            class_437 currentScreen = client.field_1755;
            // Any other screen, or none, resets the queue's open-sync state instead of ticking the
            // queue.
            if (currentScreen instanceof PCGUI pcGui) {
                PasturePairQueue.tick(pcGui.getPc());
            } else {
                PasturePairQueue.resetOpenSyncState();
            }
            PcSortExecutor.tick(client);
            PcReleaseExecutor.tick(client);
        });
    }
}
