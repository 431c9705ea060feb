/*
 * Fixed layout numbers for the PC overlay, in a class that cannot be instantiated: sizes of the PC
 * area, the bar, the confirm box, the sort/filter menu and the pasture panels, plus text scales
 * and the main panel's opacity.
 */
package com.mirafen.client.pcmenu;

public final class PcOverlayLayoutConstants {

    public static final int PC_WIDTH = 349;
    public static final int PC_HEIGHT = 205;

    public static final int BASE_BAR_WIDTH = 356;
    public static final int BASE_BAR_HEIGHT = 96;

    public static final int BAR_MARGIN = 6;

    /**
     * Exactly four times BASE_BAR_WIDTH by BASE_BAR_HEIGHT (356 by 96), so both share an aspect of
     * about 3.71.
     */
    public static final int MAIN_PANEL_TEXTURE_WIDTH = 1424;
    public static final int MAIN_PANEL_TEXTURE_HEIGHT = 384;
    public static final float MAIN_PANEL_ALPHA = 0.80f;

    public static final int CONFIRM_WIDTH = 220;
    public static final int CONFIRM_HEIGHT = 88;

    // Core text scale
    public static final float TITLE_SCALE = 0.74f;
    public static final float BODY_SCALE = 0.72f;
    public static final float SMALL_SCALE = 0.62f;
    /**
     * Used for the label of every PcOverlayButtonRenderer style; whatever this scale, the label
     * still starts 4 pixels below the button's top.
     */
    public static final float BUTTON_SCALE = 0.68f;
    
    // Sort/filter menu
    public static final int SORT_MENU_WIDTH = 190;
    public static final int SORT_MENU_HEIGHT = 192;

    public static final int SORT_MENU_ITEM_HEIGHT = 15;
    public static final int SORT_MENU_HEADER_HEIGHT = 9;
    public static final int SORT_MENU_PADDING = 8;

    public static final int SORT_MENU_SECTION_GAP = 4;
    public static final int SORT_MENU_ROW_GAP = 2;
    public static final int SORT_MENU_ROW_X_PADDING = 14;
    public static final int SORT_MENU_BASE_START_Y = 32;

    public static final int FILTER_OPTION_COUNT = 4;
    
    // Pasture panels
    public static final int PASTURE_PANEL_WIDTH = 136;
    public static final int PASTURE_PANEL_HEIGHT = 96;

    public static final int PASTURE_PAIR_PANEL_WIDTH = 166;
    public static final int PASTURE_PAIR_PANEL_HEIGHT = 94;

    public static final int PASTURE_FILTER_PANEL_WIDTH = 152;
    public static final int PASTURE_FILTER_PANEL_HEIGHT = 66;

    public static final int PASTURE_TOGGLE_WIDTH = 92;
    public static final int PASTURE_TOGGLE_HEIGHT = 19;

    public static final int MODE_SWITCH_WIDTH = 104;
    public static final int MODE_SWITCH_BUTTON_HEIGHT = 15;
    public static final int MODE_SWITCH_GAP = 3;
    public static final int MODE_SWITCH_PANEL_HEIGHT = 61;
        
    private PcOverlayLayoutConstants() {
    }
}
