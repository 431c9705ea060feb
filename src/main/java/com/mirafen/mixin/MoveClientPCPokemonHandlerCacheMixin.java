/*
 * After the client handles a PC Pokémon move packet, calls PcSearchSession.onPcSyncPacket. The
 * call comes after the handler body, and a missing target does not stop loading.
 */
package com.mirafen.mixin;

import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.client.net.storage.pc.MoveClientPCPokemonHandler;
import com.cobblemon.mod.common.net.messages.client.storage.pc.MoveClientPCPokemonPacket;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MoveClientPCPokemonHandler.class, remap = false)
public abstract class MoveClientPCPokemonHandlerCacheMixin {

    /**
     * Moves report through onPcSyncPacket, not through the structure-sync call used for the
     * initialize packet.
     */
    @Inject(method = "handle", at = @At("TAIL"), require = 0)
    private void mirafen$invalidateAfterMoveClientPCPokemon(MoveClientPCPokemonPacket packet, class_310 client, CallbackInfo ci) {
        PcSearchSession.onPcSyncPacket();
    }
}
