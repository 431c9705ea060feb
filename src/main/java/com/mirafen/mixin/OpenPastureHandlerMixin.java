/*
 * Hooks the start of Cobblemon's client handling of OpenPasturePacket. Every packet first updates
 * PastureSessionState. If PastureQuickSendController is waiting for a silent open, the packet goes
 * to it and the native handler is cancelled. Otherwise, with pasture mode on, the highlight state
 * records the open, and an empty pasture can trigger the next missed pair when auto-pasture is on.
 */
package com.mirafen.mixin;

import com.mirafen.client.pasture.PastureHighlightState;
import com.mirafen.client.pasture.PastureModeState;
import com.mirafen.client.pasture.PasturePairQueue;
import com.mirafen.client.pasture.PastureQuickSendController;
import com.mirafen.client.pasture.PastureSessionState;
import com.cobblemon.mod.common.client.net.pasture.OpenPastureHandler;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OpenPastureHandler.class, remap = false)
public abstract class OpenPastureHandlerMixin {

    @Inject(
            method = "handle",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void mirafen$captureSilentPastureOpen(
            OpenPasturePacket packet,
            class_310 client,
            CallbackInfo ci
    ) {
        // Runs before any branch, so session data is refreshed for silent and manual opens alike.
        PastureSessionState.updateFrom(packet);

        if (PastureQuickSendController.isWaitingForSilentPastureOpen()) {
            PastureQuickSendController.onOpenPasturePacket(packet);
            // Cancelling at HEAD skips the whole native handle body for a silent open.
            ci.cancel();
            return;
        }

        // Normal geöffnete Pasture: Daten direkt in den Highlight-State übernehmen.
        if (PastureModeState.isEnabled()) {
            // The returned tethered count gates the auto-send below, which fires only when it is
            // exactly 0.
            int tetheredCount = PastureHighlightState.observeManualOpen(client, packet);

            // Auto-Pasture: bei leerer Pasture das nächste verpasste Paar senden.
            if (PasturePairQueue.autoPastureEnabled() && tetheredCount == 0) {
                PastureQuickSendController.trySendNextMissedPairFromManualOpen(client, packet);
            }
        }
    }
}
