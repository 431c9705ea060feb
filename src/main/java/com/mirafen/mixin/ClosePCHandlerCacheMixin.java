/*
 * After the client finishes handling the server's close-PC packet, tells PcSearchSession. TAIL
 * places the call after the handler body, and require = 0 lets loading continue when the target is
 * not found.
 */
package com.mirafen.mixin;

import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.client.net.storage.pc.ClosePCHandler;
import com.cobblemon.mod.common.net.messages.client.storage.pc.ClosePCPacket;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClosePCHandler.class, remap = false)
public abstract class ClosePCHandlerCacheMixin {

    @Inject(method = "handle", at = @At("TAIL"), require = 0)
    private void mirafen$clearAfterClosePC(ClosePCPacket packet, class_310 client, CallbackInfo ci) {
        PcSearchSession.onPcClosedByServer();
    }
}
