/*
 * While a search is active, each setBox call is cancelled and replaced: the requested value
 * becomes a one-page step relative to the current box, applied to PcSearchSession's virtual page,
 * clamped, copied into the shadowed box field, and the slots are rebuilt. Without a search setBox
 * runs unchanged.
 */
package com.mirafen.mixin;

import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While a search is active, {@code setBox} pages through the virtual search result pages
 * instead of the real PC boxes.
 */
@Mixin(value = StorageWidget.class, remap = false)
public abstract class StorageWidgetVirtualSearchPageMixin {
    @Shadow(remap = false) @Final private ClientPC pc;
    @Shadow(remap = false) private int box;
    @Shadow(remap = false) public abstract void setupStorageSlots();

    @Inject(method = "setBox", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void mirafen$useVirtualSearchPages(int value, CallbackInfo ci) {
        if (!PcSearchSession.isActive()) {
            return;
        }

        // Pages are capped by the real box count, or by the page count itself when pc is null, and
        // never fall below 1. Example: 5 result pages and 3 boxes give 3 virtual pages; 0 reported
        // pages gives 1.
        int totalPages = Math.max(1, PcSearchSession.totalPages());
        int realBoxCount = pc == null ? totalPages : Math.max(1, pc.getBoxes().size());
        int maxVirtualPages = Math.max(1, Math.min(totalPages, realBoxCount));

        if (maxVirtualPages <= 1) {
            PcSearchSession.setVirtualPage(0);
            box = 0;
            setupStorageSlots();
            ci.cancel();
            return;
        }

        // Only the direction counts: value 7 with box 2 still steps one page forward.
        if (value > box) {
            PcSearchSession.stepVirtualPage(1);
        } else if (value < box) {
            PcSearchSession.stepVirtualPage(-1);
        } else {
            PcSearchSession.setVirtualPage(value);
        }
        // Only the upper end is clamped here. Example: with 3 virtual pages, a page of 3 after
        // stepping becomes 2.
        PcSearchSession.setVirtualPage(Math.min(PcSearchSession.currentVirtualPage(), maxVirtualPages - 1));

        // box holds the virtual page index, so the next setBox comparison above steps from it.
        box = PcSearchSession.currentVirtualPage();
        setupStorageSlots();
        ci.cancel();
    }
}
