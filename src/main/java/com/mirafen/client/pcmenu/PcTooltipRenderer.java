/*
 * Draws a tooltip box for a TooltipInfo when tooltips are enabled in CustomSettings. It sizes the
 * box from the measured width of the title and lines, moves it back inside the screen, and draws
 * it raised in depth so it covers other content.
 */
package com.mirafen.client.pcmenu;

import com.mirafen.client.settings.CustomSettings;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class PcTooltipRenderer {
    private PcTooltipRenderer() {
    }

    public static void render(class_332 context, int mouseX, int mouseY, TooltipInfo tooltip) {
        if (!CustomSettings.ENABLE_TOOLTIPS || tooltip == null) {
            return;
        }

        class_310 minecraft = class_310.method_1551();
        int screenWidth = minecraft.method_22683().method_4486();
        int screenHeight = minecraft.method_22683().method_4502();

        int padding = 6;
        int lineGap = 2;
        int titleWidth = minecraft.field_1772.method_1727(tooltip.title());
        int maxWidth = titleWidth;

        for (String line : tooltip.lines()) {
            maxWidth = Math.max(maxWidth, minecraft.field_1772.method_1727(line));
        }

        // Width is the widest line plus padding, capped at screen width minus 8. Text is not
        // wrapped to fit the cap.
        int tooltipWidth = Math.min(screenWidth - 8, maxWidth + padding * 2);
        // Height is 12 padding + 10 title + 2 gap + 11 per line. Example: 3 lines give 12 + 10 + 2
        // + 33 = 57.
        int tooltipHeight = padding * 2 + 10 + lineGap + tooltip.lines().size() * (9 + lineGap);

        int x = tooltip.x();
        int y = tooltip.y();

        if (x + tooltipWidth > screenWidth - 4) {
            // On right overflow the box flips to the left of the cursor, 10 px away, but never
            // left of x = 4.
            x = Math.max(4, mouseX - tooltipWidth - 10);
        }

        if (y + tooltipHeight > screenHeight - 4) {
            y = Math.max(4, screenHeight - tooltipHeight - 4);
        }

        // Pushes the matrix and translates by 4000 in z so the box draws above screen content. The
        // pop at the end must stay paired with this push.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0f, 0.0f, 4000.0f);

        // The shadow is the same rectangle offset 3 px right and down, drawn before the
        // background.
        context.method_25294(x + 3, y + 3, x + tooltipWidth + 3, y + tooltipHeight + 3, 0x88000000);
        context.method_25294(x, y, x + tooltipWidth, y + tooltipHeight, 0xF02C2F33);
        PcOverlayDraw.borderRect(context, x, y, tooltipWidth, tooltipHeight, 0xFF8D9296, 0xFF151719);

        context.method_51439(minecraft.field_1772, class_2561.method_43470(tooltip.title()), x + padding, y + 4, 0xFFFFFFFF, false);

        // Lines start 18 px below the top and step 11 px, matching the 9 + 2 used in the height.
        int textY = y + 18;
        for (String line : tooltip.lines()) {
            context.method_51439(minecraft.field_1772, class_2561.method_43470(line), x + padding, textY, 0xFFE0E3E6, false);
            textY += 11;
        }

        context.method_51448().method_22909();
    }

    public record TooltipInfo(int x, int y, String title, List<String> lines) {
    }
}
