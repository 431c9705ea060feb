/*
 * Called during world rendering with a Fabric WorldRenderContext, and only while pasture mode and
 * the pasture feature are on. It draws a reddish outline, two blocks tall, for each mark in the
 * player's dimension within 48 blocks. It collects stale marks in a list and clears them from
 * PastureHighlightState after the loop.
 */
package com.mirafen.client.pasture;

import com.mirafen.client.pcmenu.PcFeatureModeState;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;

/**
 * Outlines pastures marked as needing help in the current dimension. Marks whose position and the
 * block above are loaded and no longer pasture blocks are removed.
 */
public final class PastureHighlightRenderer {
    /**
     * Squared so it can be compared with a squared distance without a square root: 48 blocks.
     */
    private static final double MAX_RENDER_DISTANCE_SQ = 48.0D * 48.0D;

    private PastureHighlightRenderer() {
    }

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null || client.field_1724 == null) return;
        if (!PcFeatureModeState.isPastureMode() || !PastureModeState.isEnabled()) return;
        if (PastureHighlightState.isEmpty()) return;

        class_243 cameraPos = context.camera().method_19326();
        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        if (matrices == null || consumers == null) return;

        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        // Removal waits until after the loop because all() returns the live map view, and removing
        // during iteration would break the loop.
        List<PastureHighlightState.HighlightedPasture> stale = new ArrayList<>();

        for (PastureHighlightState.HighlightedPasture highlighted : PastureHighlightState.all()) {
            if (highlighted == null) continue;
            if (!highlighted.dimension().equals(client.field_1687.method_27983())) continue;

            class_2338 pos = highlighted.pos();
            // The stale check runs before the distance filter, so marks far from the player are
            // still cleared. A mark in a chunk the client has not loaded stays: that chunk reads as air.
            if (client.field_1687.method_8477(pos) && !isPastureBlock(client, pos) && !isPastureBlock(client, pos.method_10084())) {
                stale.add(highlighted);
                continue;
            }

            // Distance is measured from the player's block position, not from the camera.
            if (client.field_1724.method_24515().method_10262(pos) > MAX_RENDER_DISTANCE_SQ) {
                continue;
            }

            // Spans the block and the one above, grown by 0.025 on every side so the lines sit
            // just outside the faces, then shifted by the negative camera position to
            // camera-relative coordinates; pos (10, 64, -3) gives (9.975, 63.975, -3.025) to
            // (11.025, 66.025, -1.975) before the shift.
            class_238 box = new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                    pos.method_10263() + 1.0D, pos.method_10264() + 2.0D, pos.method_10260() + 1.0D)
                    .method_1014(0.025D)
                    .method_989(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);
            // RGBA color 1.0, 0.25, 0.25, alpha 0.9.
            class_761.method_22982(matrices, lines, box, 1.0F, 0.25F, 0.25F, 0.9F);
        }

        for (PastureHighlightState.HighlightedPasture highlighted : stale) {
            PastureHighlightState.clear(highlighted.dimension(), highlighted.pos());
        }
    }

    private static boolean isPastureBlock(class_310 client, class_2338 pos) {
        if (client == null || client.field_1687 == null || pos == null) return false;
        class_2248 block = client.field_1687.method_8320(pos).method_26204();
        // Same name test as the auto-place controller, covering class name and string form;
        // PastureHighlightState's own check uses only the class name.
        String className = block.getClass().getName().toLowerCase();
        String description = String.valueOf(block).toLowerCase();
        return className.contains("pasture") || description.contains("pasture");
    }
}
