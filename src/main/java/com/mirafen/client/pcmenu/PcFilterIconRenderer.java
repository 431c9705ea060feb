/*
 * Draws the small icon shown beside a sort filter row, chosen by the row's index.
 */
package com.mirafen.client.pcmenu;

import net.minecraft.class_332;

public final class PcFilterIconRenderer {
    private PcFilterIconRenderer() {
    }

    /**
     * Indices 0 to 2 draw a square texture of ROW_ICON_SIZE whose left edge is 4 pixels left of
     * iconCenterX, at full alpha when enabled and 0.88 when not. Index 3 draws the text "UB"
     * centered, 2 pixels lower, at 0.62 scale, with a different color when disabled. Any other
     * index draws nothing.
     */
    public static void render(class_332 context, int index, int iconCenterX, int iconY, boolean enabled) {
        int iconX = iconCenterX - 4;
        switch (index) {
            case 0 -> PcOverlayDraw.drawScaledTextureWithAlpha(context, PcOverlayAssets.FILTER_ICON_SHINY, iconX, iconY, PcOverlayAssets.ROW_ICON_SIZE, PcOverlayAssets.ROW_ICON_SIZE, PcOverlayAssets.SHINY_ICON_TEXTURE_WIDTH, PcOverlayAssets.SHINY_ICON_TEXTURE_HEIGHT, enabled ? 1.0F : 0.88F);
            case 1 -> PcOverlayDraw.drawScaledTextureWithAlpha(context, PcOverlayAssets.FILTER_ICON_LEGENDARY, iconX, iconY, PcOverlayAssets.ROW_ICON_SIZE, PcOverlayAssets.ROW_ICON_SIZE, PcOverlayAssets.LEGENDARY_ICON_TEXTURE_WIDTH, PcOverlayAssets.LEGENDARY_ICON_TEXTURE_HEIGHT, enabled ? 1.0F : 0.88F);
            case 2 -> PcOverlayDraw.drawScaledTextureWithAlpha(context, PcOverlayAssets.FILTER_ICON_MYTHICAL, iconX, iconY, PcOverlayAssets.ROW_ICON_SIZE, PcOverlayAssets.ROW_ICON_SIZE, PcOverlayAssets.MYTHICAL_ICON_TEXTURE_WIDTH, PcOverlayAssets.MYTHICAL_ICON_TEXTURE_HEIGHT, enabled ? 1.0F : 0.88F);
            case 3 -> PcOverlayDraw.drawCenteredBubbleText(context, "UB", iconCenterX, iconY + 2, enabled ? 0xFF67E4F2 : 0xFF9BE9EF, 0.62F);
            default -> {
            }
        }
    }
}
