package com.mirafen.mixin;

import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.client.gui.pc.PartyStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;

import net.minecraft.class_4185;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Conservative cache invalidation for search mode.
 *
 * Marks the search stale after clicks that Cobblemon's own storage widget handles. While a search is active,
 * clicks on party slots are not marked here.
 */
@Mixin(value = StorageWidget.class, remap = false)
public abstract class StorageWidgetCacheInvalidationMixin {

    /**
     * TAIL only sees clicks that reached the end of the native handler. Clicks cancelled at HEAD
     * by the selection mixin never get here.
     */
    @Inject(method = "onStorageSlotClicked", at = @At("TAIL"), require = 0)
    private void mirafen$invalidateSearchCacheAfterNativePcAction(class_4185 button, CallbackInfo ci) {
        // During an active search, party-slot clicks that reach this point leave the search as it
        // is. Every other click marks it stale.
        if (PcSearchSession.isActive() && button instanceof PartyStorageSlot) {
            return;
        }
        PcSearchSession.requestRefresh();
    }
}
