/*
 * Draws the PC sort popup and maps pointer positions on it back to option indices. render paints a
 * panel texture, one row per base sort mode from PcManagerState, a "FILTER PRIORITY" header, then
 * the filter rows, whose on/off state and priority also come from PcManagerState. baseOptionAt and
 * filterOptionAt rebuild the same geometry through menuBounds, baseStartY and filterStartY. Click
 * areas match what is drawn only while the 17 px row step, the 28 px width inset and the gap
 * constants stay the same in every one of these methods.
 */
package com.mirafen.client.pcmenu;

import com.mirafen.client.pcsort.PcSortFilter;

import net.minecraft.class_332;

public final class PcSortMenuRenderer {
    private PcSortMenuRenderer() {
    }

    /**
     * Paints the panel first, then each row's background before its content, so labels land on top
     * of the row art. Hover is tested per row against the same rectangle the hit-test methods use.
     */
    public static void render(class_332 context, int mouseX, int mouseY, UiRect section, boolean sortMenuOpen) {
        UiRect menu = menuBounds(section);

        drawFilterMenuTexture(context, menu);

        int rowX = menu.x() + PcOverlayLayoutConstants.SORT_MENU_ROW_X_PADDING;
        // Same 28 px inset as in baseOptionAt and filterOptionAt; change all three together.
        int rowWidth = menu.width() - 28;
        int y = baseStartY(menu);
        String[] baseModes = PcManagerState.getBaseSortModeNames();
        int selectedBaseIndex = PcManagerState.getBaseSortModeIndex();
        for (int i = 0; i < baseModes.length; i++) {
            boolean hovered = UiRect.contains(mouseX, mouseY, rowX, y, rowWidth, PcOverlayLayoutConstants.SORT_MENU_ITEM_HEIGHT);
            boolean selected = i == selectedBaseIndex;
            drawReusableMenuRow(context, rowX, y, rowWidth, PcOverlayLayoutConstants.SORT_MENU_ITEM_HEIGHT, hovered, selected);
            drawBaseSortRowContent(context, rowX, y, rowWidth, baseModes[i], selected);
            // Rows step by a fixed 17 rather than by SORT_MENU_ITEM_HEIGHT. filterStartY and both
            // hit-test methods assume the same 17.
            y += 17;
        }

        // headerY plus header height and row gap must come out equal to filterStartY, or filter
        // clicks land on the wrong row.
        int headerY = y + PcOverlayLayoutConstants.SORT_MENU_SECTION_GAP;
        PcOverlayDraw.drawCenteredBubbleText(context, "FILTER PRIORITY", menu.x() + menu.width() / 2, headerY + 1, 0xFFF5F7F8, 0.54f);
        y = headerY + PcOverlayLayoutConstants.SORT_MENU_HEADER_HEIGHT + PcOverlayLayoutConstants.SORT_MENU_ROW_GAP;

        for (int i = 0; i < PcOverlayLayoutConstants.FILTER_OPTION_COUNT; i++) {
            boolean hovered = UiRect.contains(mouseX, mouseY, rowX, y, rowWidth, PcOverlayLayoutConstants.SORT_MENU_ITEM_HEIGHT);
            // Filter rows count as active when the option is switched on, while base rows are
            // active only when they are the selected mode.
            boolean enabled = filterEnabled(i);
            drawReusableMenuRow(context, rowX, y, rowWidth, PcOverlayLayoutConstants.SORT_MENU_ITEM_HEIGHT, hovered, enabled);
            drawFilterRowContent(context, rowX, y, rowWidth, i, enabled);
            y += 17;
        }
    }

    /**
     * Centres a fixed-size menu on the section, then clamps it. Example: a section at x=100 with
     * width 40 has centre 120, so x = 25. An x below 2 becomes 2. A right edge past 354 pins x to
     * 164, and this second check wins if both apply.
     */
    public static UiRect menuBounds(UiRect sortSection) {
        int x = sortSection.x() + sortSection.width() / 2 - 95;
        if (x < 2) {
            x = 2;
        }
        if (x + PcOverlayLayoutConstants.SORT_MENU_WIDTH > 354) {
            x = 164;
        }

        // Places the menu above the section, with its bottom edge 6 px over the section's top.
        int y = sortSection.y() - PcOverlayLayoutConstants.SORT_MENU_HEIGHT - 6;
        return new UiRect(x, y, PcOverlayLayoutConstants.SORT_MENU_WIDTH, PcOverlayLayoutConstants.SORT_MENU_HEIGHT);
    }

    /**
     * Returns the index of the base-mode row under the point, or -1 for gaps between rows and for
     * points outside. The point must be in the same coordinate space as section.
     */
    public static int baseOptionAt(UiRect section, double localX, double localY) {
        UiRect menu = menuBounds(section);
        String[] baseModes = PcManagerState.getBaseSortModeNames();
        int rowX = menu.x() + PcOverlayLayoutConstants.SORT_MENU_ROW_X_PADDING;
        int rowWidth = menu.width() - 28;
        int y = baseStartY(menu);
        for (int i = 0; i < baseModes.length; i++) {
            if (UiRect.contains(localX, localY, rowX, y, rowWidth, PcOverlayLayoutConstants.SORT_MENU_ITEM_HEIGHT)) {
                return i;
            }
            y += 17;
        }
        return -1;
    }

    /**
     * Same row test as baseOptionAt, but it starts at filterStartY and covers FILTER_OPTION_COUNT
     * rows.
     */
    public static int filterOptionAt(UiRect section, double localX, double localY) {
        UiRect menu = menuBounds(section);
        int rowX = menu.x() + PcOverlayLayoutConstants.SORT_MENU_ROW_X_PADDING;
        int rowWidth = menu.width() - 28;
        int y = filterStartY(menu);
        for (int i = 0; i < PcOverlayLayoutConstants.FILTER_OPTION_COUNT; i++) {
            if (UiRect.contains(localX, localY, rowX, y, rowWidth, PcOverlayLayoutConstants.SORT_MENU_ITEM_HEIGHT)) {
                return i;
            }
            y += 17;
        }
        return -1;
    }

    /**
     * Indices 0 to 3 follow the same order as filterBadge, filterEnabled and
     * PcSortFilter.fromMenuIndex. Any other index yields an empty label.
     */
    public static String filterLabel(int index) {
        return switch (index) {
            case 0 -> "Shiny";
            case 1 -> "Legendary";
            case 2 -> "Mythical";
            case 3 -> "Ultra Beast";
            default -> "";
        };
    }

    public static String filterBadge(int index) {
        return switch (index) {
            case 0 -> "Sh";
            case 1 -> "L";
            case 2 -> "M";
            case 3 -> "UB";
            default -> "";
        };
    }

    /**
     * Comparisons call equals on the literal, so null is accepted. A null or unrecognised mode
     * name falls through to the alphabetical badge.
     */
    public static String baseSortBadge(String modeName) {
        if ("POKEDEX".equals(modeName)) {
            return "#";
        }
        if ("LEVEL".equals(modeName)) {
            return "Lv";
        }
        if ("IV_PERCENT".equals(modeName)) {
            return "IV";
        }
        return "A-Z";
    }

    /**
     * Uses the same fallback as baseSortBadge: any name not matched is labelled Alphabetical.
     */
    public static String baseSortLabel(String modeName) {
        if ("POKEDEX".equals(modeName)) {
            return "Pokedex";
        }
        if ("LEVEL".equals(modeName)) {
            return "Level";
        }
        if ("IV_PERCENT".equals(modeName)) {
            return "IV %";
        }
        return "Alphabetical";
    }

    private static int baseStartY(UiRect menu) {
        return menu.y() + PcOverlayLayoutConstants.SORT_MENU_BASE_START_Y;
    }

    /**
     * Works out without drawing where render places the first filter row. Example: with 3 base
     * modes it is baseStartY + 51 + section gap + header height + row gap.
     */
    private static int filterStartY(UiRect menu) {
        String[] baseModes = PcManagerState.getBaseSortModeNames();
        return baseStartY(menu)
                + baseModes.length * 17
                + PcOverlayLayoutConstants.SORT_MENU_SECTION_GAP
                + PcOverlayLayoutConstants.SORT_MENU_HEADER_HEIGHT
                + PcOverlayLayoutConstants.SORT_MENU_ROW_GAP;
    }

    private static void drawFilterMenuTexture(class_332 context, UiRect menu) {
        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                PcOverlayAssets.FILTER_MENU_PANEL_TEXTURE,
                menu.x(),
                menu.y(),
                menu.width(),
                menu.height(),
                PcOverlayAssets.FILTER_PANEL_TEXTURE_SIZE,
                PcOverlayAssets.FILTER_PANEL_TEXTURE_SIZE,
                PcOverlayAssets.FILTER_MENU_ALPHA
        );
    }

    /**
     * Always draws the row texture, using the lower alpha when inactive. Hover adds a faint white
     * fill. Active rows get a cyan border and a 1 px underline 3 px above the bottom. A grey
     * border appears only for rows that are hovered but not active.
     */
    private static void drawReusableMenuRow(class_332 context, int x, int y, int width, int height, boolean hovered, boolean active) {
        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                PcOverlayAssets.FILTER_ROW_TEXTURE,
                x,
                y,
                width,
                height,
                PcOverlayAssets.FILTER_ROW_TEXTURE_WIDTH,
                PcOverlayAssets.FILTER_ROW_TEXTURE_HEIGHT,
                active ? PcOverlayAssets.FILTER_ROW_ALPHA : PcOverlayAssets.FILTER_ROW_INACTIVE_ALPHA
        );

        if (hovered) {
            context.method_25294(x, y, x + width, y + height, 0x14FFFFFF);
        }
        if (active) {
            PcOverlayDraw.borderRect(context, x, y, width, height, 0xFF67E4F2, 0xFF1D2528);
            context.method_25294(x + 2, y + height - 3, x + width - 2, y + height - 2, 0x6667E4F2);
        } else if (hovered) {
            PcOverlayDraw.borderRect(context, x, y, width, height, 0xFF9AA1A4, 0xFF2D3134);
        }
    }

    private static void drawBaseSortRowContent(class_332 context, int rowX, int y, int rowWidth, String modeName, boolean selected) {
        int iconCenterX = rowX + 14;
        int textX = rowX + PcOverlayAssets.ROW_ICON_BOX_WIDTH + 6;
        int textY = y + 4;
        // The badge is centred 14 px into the row; the label starts after the icon box plus 6 px.
        PcOverlayDraw.drawCenteredBubbleText(context, baseSortBadge(modeName), iconCenterX, y + 4, 0xFF67E4F2, 0.62f);
        PcOverlayDraw.drawBubbleText(context, baseSortLabel(modeName), textX, textY, selected ? 0xFFFFFFFF : 0xFFF4F6F7, 0.62f);
        if (selected) {
            // The chevron marks only the selected mode and sits 16 px in from the row's right
            // edge.
            PcOverlayDraw.drawBubbleText(context, "›", rowX + rowWidth - 16, y + 3, 0xFF67E4F2, 0.78f);
        }
    }

    /**
     * Draws the icon and label for every row. Only enabled rows add the priority tag and the 2 px
     * cyan bar on the left edge.
     */
    private static void drawFilterRowContent(class_332 context, int rowX, int y, int rowWidth, int index, boolean enabled) {
        int iconCenterX = rowX + 14;
        int iconY = y + 3;
        int textX = rowX + PcOverlayAssets.ROW_ICON_BOX_WIDTH + 6;
        int textY = y + 4;
        PcFilterIconRenderer.render(context, index, iconCenterX, iconY, enabled);
        PcOverlayDraw.drawBubbleText(context, filterLabel(index), textX, textY, enabled ? 0xFFFFFFFF : 0xFFF4F6F7, 0.62f);

        if (enabled) {
            int priority = filterPriority(index);
            // A priority of 0, which is also returned when the index has no PcSortFilter, draws no
            // tag.
            if (priority > 0) {
                PcOverlayDraw.drawBubbleText(context, "P" + priority, rowX + rowWidth - 32, y + 4, 0xFFBDF8FF, 0.62f);
            }
            context.method_25294(rowX + 2, y + 2, rowX + 4, y + PcOverlayLayoutConstants.SORT_MENU_ITEM_HEIGHT - 2, 0xFF67E4F2);
        }
    }

    private static int filterPriority(int index) {
        PcSortFilter filter = PcSortFilter.fromMenuIndex(index);
        return filter == null ? 0 : PcManagerState.getSortFilterPriority(filter);
    }

    /**
     * Maps each menu index to its flag in the current sort options. Out-of-range indices count as
     * disabled.
     */
    private static boolean filterEnabled(int index) {
        return switch (index) {
            case 0 -> PcManagerState.getSortOptions().shinyFirst();
            case 1 -> PcManagerState.getSortOptions().legendaryFirst();
            case 2 -> PcManagerState.getSortOptions().mythicalFirst();
            case 3 -> PcManagerState.getSortOptions().ultraBeastFirst();
            default -> false;
        };
    }
}
