/*
 * Watches block-use calls on the client to report a likely new pasture position to
 * PastureAutoPlaceController. The HEAD injection records whether the clicked block was already a
 * pasture, and the RETURN injection of the same call reads that flag. A report is made only for an
 * accepted use while Quick Send is idle and auto pasture is on, with a pasture block item in hand
 * and a clicked block that was not a pasture. A block or item counts as a pasture when "pasture"
 * appears in its lowercased class name or string form.
 */
package com.mirafen.mixin;

import com.mirafen.client.pasture.PastureAutoPlaceController;
import com.mirafen.client.pasture.PasturePairQueue;
import com.mirafen.client.pasture.PastureQuickSendController;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public abstract class ClientGameModePasturePlacementMixin {
    /**
     * Written at HEAD and read at RETURN of the same call, so it is valid only between those two
     * points and is overwritten on every use.
     */
    @Unique
    private boolean mirafen$clickedPasture;

    /**
     * The clicked block is read before the use, because a placement may replace it (short grass,
     * a snow layer) with the new pasture.
     */
    @Inject(method = "method_2896", at = @At("HEAD"), require = 0)
    private void mirafen$rememberClickedBlock(class_746 player, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<class_1269> cir) {
        mirafen$clickedPasture = hitResult != null && isPastureBlockAt(player, hitResult.method_17777());
    }

    @Inject(method = "method_2896", at = @At("RETURN"), require = 0)
    private void mirafen$detectPossiblePasturePlacement(class_746 player, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<class_1269> cir) {
        if (player == null || hand == null || hitResult == null || cir == null || cir.getReturnValue() == null) return;

        // Ignore clicks while Quick Send is running.
        if (PastureQuickSendController.isBusy()) return;

        if (!PasturePairQueue.autoPastureEnabled()) return;

        class_1269 result = cir.getReturnValue();
        // A use result that fails method_23665 reports nothing.
        if (!result.method_23665()) return;

        class_1799 stack = player.method_5998(hand);
        if (!isPastureBlockItem(stack)) return;
        // A click on a block that was already a pasture is not reported as a placement, even if
        // the use succeeded.
        if (mirafen$clickedPasture) return;

        // The candidate is the clicked block when the pasture replaced it, else the clicked block
        // offset by the hit face. For example, hitting the top of a block at y=64 gives y=65.
        class_2338 clicked = hitResult.method_17777();
        class_2338 placedCandidate = isPastureBlockAt(player, clicked) ? clicked : clicked.method_10093(hitResult.method_17780());
        PastureAutoPlaceController.onPossibleBlockPlaced(placedCandidate);
    }

    /**
     * Reads the block at pos in the player's world; a missing player, world or position counts as
     * no pasture.
     */
    private static boolean isPastureBlockAt(class_746 player, class_2338 pos) {
        if (player == null || player.method_37908() == null || pos == null) return false;
        class_2248 block = player.method_37908().method_8320(pos).method_26204();
        String className = block.getClass().getName().toLowerCase();
        String description = String.valueOf(block).toLowerCase();
        return className.contains("pasture") || description.contains("pasture");
    }

    /**
     * Only block items qualify, and besides the block's class name and string form, the stack's
     * method_7922 text is also checked for "pasture".
     */
    private static boolean isPastureBlockItem(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        if (!(stack.method_7909() instanceof class_1747 blockItem)) return false;
        class_2248 block = blockItem.method_7711();
        String className = block.getClass().getName().toLowerCase();
        String description = String.valueOf(block).toLowerCase();
        String itemDescription = stack.method_7922().toLowerCase();
        return className.contains("pasture") || description.contains("pasture") || itemDescription.contains("pasture");
    }
}
