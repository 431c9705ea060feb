/*
 * While a PC search session is active, replaces the box widget's default label with the session's
 * prefix and a 1-based page counter; otherwise the normal label is used.
 */
package com.mirafen.mixin;

import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.client.gui.pc.BoxNameWidget;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BoxNameWidget.class, remap = false)
public abstract class BoxNameWidgetSearchMixin {

    @Inject(method = "defaultBoxLabel", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void mirafen$virtualBoxLabel(CallbackInfoReturnable<class_5250> cir) {
        if (!PcSearchSession.isActive()) return;

        // Page count is at least 1 and the current page is clamped into range, so 0 pages with
        // page 3 shows "prefix 1/1".
        int totalPages = Math.max(1, PcSearchSession.totalPages());
        int currentPage = Math.max(0, Math.min(PcSearchSession.currentVirtualPage(), totalPages - 1));
        cir.setReturnValue(class_2561.method_43470(PcSearchSession.virtualLabelPrefix() + " " + (currentPage + 1) + "/" + totalPages));
    }
}
