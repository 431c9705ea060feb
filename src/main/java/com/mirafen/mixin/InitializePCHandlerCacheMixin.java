/*
 * After the client handles the PC initialize packet, reports it to PcSearchSession as a structure
 * sync. The call comes after the handler body, and a missing target does not stop loading.
 */
package com.mirafen.mixin;

import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.client.net.storage.pc.InitializePCHandler;
import com.cobblemon.mod.common.net.messages.client.storage.pc.InitializePCPacket;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = InitializePCHandler.class, remap = false)
public abstract class InitializePCHandlerCacheMixin {

    /**
     * This packet uses onPcStructureSyncPacket, unlike the move packet, which uses onPcSyncPacket.
     */
    @Inject(method = "handle", at = @At("TAIL"), require = 0)
    private void mirafen$invalidateAfterInitializePC(InitializePCPacket packet, class_310 client, CallbackInfo ci) {
        PcSearchSession.onPcStructureSyncPacket();
    }
}
