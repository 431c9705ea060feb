/*
 * Injected at the end of Cobblemon's SetPCPokemonPacket handling, after the native handler has
 * run, to call PcSearchSession.onPcSyncPacket; require = 0 keeps loading from failing if the
 * target method is not found.
 */
package com.mirafen.mixin;

import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.client.net.storage.pc.SetPCPokemonHandler;
import com.cobblemon.mod.common.net.messages.client.storage.pc.SetPCPokemonPacket;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SetPCPokemonHandler.class, remap = false)
public abstract class SetPCPokemonHandlerCacheMixin {
    @Inject(method = "handle", at = @At("TAIL"), require = 0)
    private void mirafen$invalidateAfterSetPCPokemon(SetPCPokemonPacket packet, class_310 client, CallbackInfo ci) {
        PcSearchSession.onPcSyncPacket();
    }
}
