/*
 * Draws a fading colored border over a PC slot when its Pokémon is shiny, has perfect IVs, or
 * both, provided slot glows are on in CustomSettings. The two flags come first from the current PC
 * search index entry for the Pokémon's UUID, and otherwise straight from the Pokémon. getGlowColor
 * turns the flags into a configured color, and 0 means no glow. The glow is six one-pixel rings on
 * a 25-pixel square plus a faint center fill, all drawn with the depth offset applied in render.
 */
package com.mirafen.client.slot;

import com.mirafen.client.metadata.CobblemonPokemonMetadataReader;
import com.mirafen.client.pcsearch.PcSearchIndex;
import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.mirafen.client.settings.CustomSettings;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_332;

public final class PcSlotHighlighter {
    private static final int SLOT_SIZE = 25;
    /**
     * 186 is six stats at 31 each; only an exact total of 186 counts as perfect.
     */
    private static final int MAX_TOTAL_IV = 31 * 6;

    private PcSlotHighlighter() {}

    public static void render(class_332 context, Pokemon pokemon, int posX, int posY) {
        if (!CustomSettings.ENABLE_SLOT_GLOWS || pokemon == null) return;

        GlowInfo glowInfo = glowInfoFor(pokemon);
        int color = getGlowColor(glowInfo.shiny(), glowInfo.perfectIv());
        // A configured glow color of 0 also skips drawing, the same as a Pokémon that has neither
        // flag.
        if (color == 0) return;

        // These calls and the one after drawGlow bracket it with a depth offset of 950 and then
        // undo it, so the glow sits above the slot's other drawing without shifting anything drawn
        // later.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0f, 0.0f, 950.0f);

        drawGlow(context, posX, posY, color);

        context.method_51448().method_22909();
    }

    /**
     * The search index is used only when the UUID is non-null, an index exists and it has an
     * entry; any miss falls back to reading the Pokémon.
     */
    private static GlowInfo glowInfoFor(Pokemon pokemon) {
        UUID uuid = pokemon.getUuid();
        if (uuid != null) {
            PcSearchIndex index = PcSearchSession.currentIndexFromCurrentCache();
            PcSearchResultEntry cachedEntry = index == null ? null : index.byUuid(uuid);
            if (cachedEntry != null) return new GlowInfo(cachedEntry.shiny(), cachedEntry.perfectIv());
        }

        return readGlowInfo(pokemon);
    }

    public static void clearCache() {
        // No persistent Pokémon slot metadata cache.
        // Glow decisions prefer the PC Search result metadata already captured by PcSearchIndex.
    }

    private static GlowInfo readGlowInfo(Pokemon pokemon) {
        return new GlowInfo(pokemon.getShiny(), CobblemonPokemonMetadataReader.totalIv(pokemon) == MAX_TOTAL_IV);
    }

    /**
     * Both flags take precedence over either one: shiny true with perfect false gives
     * SHINY_GLOW_COLOR, and neither gives 0.
     */
    private static int getGlowColor(boolean shiny, boolean perfectIv) {
        if (shiny && perfectIv) return CustomSettings.SHINY_PERFECT_IV_GLOW_COLOR;
        if (shiny) return CustomSettings.SHINY_GLOW_COLOR;
        if (perfectIv) return CustomSettings.PERFECT_IV_GLOW_COLOR;
        return 0;
    }

    private static void drawGlow(class_332 context, int x, int y, int color) {
        int x1 = x;
        int y1 = y;
        int x2 = x + SLOT_SIZE;
        int y2 = y + SLOT_SIZE;
        // The configured alpha is dropped here because each ring sets its own alpha through
        // withAlpha.
        int rgb = color & 0x00FFFFFF;

        // Soft edge glow, strongest at the outer border and fading inward.
        drawInsetGlow(context, x1, y1, x2, y2, rgb, 0, 170);
        drawInsetGlow(context, x1, y1, x2, y2, rgb, 1, 125);
        drawInsetGlow(context, x1, y1, x2, y2, rgb, 2, 88);
        drawInsetGlow(context, x1, y1, x2, y2, rgb, 3, 58);
        drawInsetGlow(context, x1, y1, x2, y2, rgb, 4, 34);
        // The innermost ring at inset 5 runs from x+5 to x+20, so the center fill from x+6 to x+19
        // starts just inside it.
        drawInsetGlow(context, x1, y1, x2, y2, rgb, 5, 18);

        // Very faint fill over the slot center.
        context.method_25294(x1 + 6, y1 + 6, x2 - 6, y2 - 6, withAlpha(rgb, 8));
    }

    /**
     * Draws a one-pixel rectangle outline moved inward by inset on every side; an inset of 13 on a
     * 25-pixel slot gives right below left, and nothing is drawn.
     */
    private static void drawInsetGlow(class_332 context, int x1, int y1, int x2, int y2, int rgb, int inset, int alpha) {
        int color = withAlpha(rgb, alpha);

        int left = x1 + inset;
        int top = y1 + inset;
        int right = x2 - inset;
        int bottom = y2 - inset;

        if (right <= left || bottom <= top) return;

        // The top and bottom rows span the full width, and the side columns stop one pixel short
        // of each, so each corner pixel is filled once and not blended twice.
        context.method_25294(left, top, right, top + 1, color);
        context.method_25294(left, bottom - 1, right, bottom, color);
        context.method_25294(left, top + 1, left + 1, bottom - 1, color);
        context.method_25294(right - 1, top + 1, right, bottom - 1, color);
    }

    private static int withAlpha(int rgb, int alpha) {
        // Clamping keeps the shift inside the top byte; for example 300 becomes 255, giving 0xFF
        // in the alpha byte.
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    private record GlowInfo(boolean shiny, boolean perfectIv) {}
}
