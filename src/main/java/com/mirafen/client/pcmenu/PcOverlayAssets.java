/*
 * Gathers the texture ids and tuning numbers the PC overlay draws with, as public static finals in
 * a class that cannot be instantiated. Each texture id is built by class_2960.method_60655 from
 * the namespace and a path under textures/gui, grouped by screen: the filter/sort menu, the main
 * manager panel with its widgets, and the pasture and info panels. Most textures have width and
 * height constants beside them. These fit the textureWidth and textureHeight parameters of
 * PcOverlayDraw's texture helpers, where they set the scale factor and, for fitted drawing, the
 * aspect ratio. Every float here lies between 0 and 1, the range of the alpha argument those
 * helpers take.
 */
package com.mirafen.client.pcmenu;

import net.minecraft.class_2960;

/**
 * Resource ids in the "mirafen" namespace, paired with the pixel sizes of their image files.
 */
public final class PcOverlayAssets {
    /**
     * Its pixel size is kept in PcOverlayLayoutConstants as MAIN_PANEL_TEXTURE_WIDTH and
     * MAIN_PANEL_TEXTURE_HEIGHT (1424 by 384), not in this class.
     */
    public static final class_2960 MAIN_PANEL_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/main_panel.png");

    /**
     * A single number rather than a width and height pair, unlike the other sizes here.
     */
    public static final int FILTER_PANEL_TEXTURE_SIZE = 1254;
    public static final int FILTER_ROW_TEXTURE_WIDTH = 1796;
    public static final int FILTER_ROW_TEXTURE_HEIGHT = 204;
    /**
     * The three icons differ in aspect. Shiny at 676 by 510 is about 1.33 and mythical at 606 by
     * 767 about 0.79, so fitting each into a 9 by 9 box gives 9 by 7 for shiny and 7 by 9 for
     * mythical.
     */
    public static final int SHINY_ICON_TEXTURE_WIDTH = 676;
    public static final int SHINY_ICON_TEXTURE_HEIGHT = 510;
    public static final int LEGENDARY_ICON_TEXTURE_WIDTH = 589;
    public static final int LEGENDARY_ICON_TEXTURE_HEIGHT = 445;
    public static final int MYTHICAL_ICON_TEXTURE_WIDTH = 606;
    public static final int MYTHICAL_ICON_TEXTURE_HEIGHT = 767;
    public static final int ROW_ICON_SIZE = 9;
    public static final int ROW_ICON_BOX_WIDTH = 28;
    /**
     * Alpha multipliers for the filter menu and its rows; an inactive row is drawn at 0.68, a
     * little below the 0.76 of a normal row.
     */
    public static final float FILTER_MENU_ALPHA = 0.74f;
    public static final float FILTER_ROW_ALPHA = 0.76f;
    public static final float FILTER_ROW_INACTIVE_ALPHA = 0.68f;
    public static final class_2960 FILTER_MENU_PANEL_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/filter_ui/panel_sort_by.png");
    public static final class_2960 FILTER_ROW_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/filter_ui/filter_row.png");
    public static final class_2960 FILTER_ICON_SHINY =
            class_2960.method_60655("mirafen", "textures/gui/filter_ui/filter_icon_shiny.png");
    public static final class_2960 FILTER_ICON_LEGENDARY =
            class_2960.method_60655("mirafen", "textures/gui/filter_ui/filter_icon_legendary.png");
    public static final class_2960 FILTER_ICON_MYTHICAL =
            class_2960.method_60655("mirafen", "textures/gui/filter_ui/filter_icon_mythical.png");

    public static final class_2960 MAIN_WIDGET_BLANK_ROW =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/widgets/blank_row.png");
    public static final class_2960 MAIN_WIDGET_BLANK_ROW_HALF =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/widgets/blank_row_half_width.png");
    public static final class_2960 MAIN_WIDGET_CLEAR_ICON =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/widgets/clear_icon.png");
    public static final class_2960 MAIN_WIDGET_MOVE_ICON =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/widgets/move_icon.png");
    public static final class_2960 MAIN_WIDGET_PLACE_ICON =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/widgets/place_icon.png");
    public static final class_2960 MAIN_WIDGET_RELEASE_ICON =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/widgets/release_icon.png");
    public static final class_2960 MAIN_WIDGET_SORT_RANGE_ICON =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/widgets/sort_range_icon.png");
    public static final class_2960 MAIN_WIDGET_DROPDOWN_ARROW =
            class_2960.method_60655("mirafen", "textures/gui/pc_manager/widgets/dropdown_arrow.png");

    /**
     * If an image file changes, its pair here must change with it, or drawFittedTextureWithAlpha
     * will work from a wrong aspect ratio.
     */
    public static final int MAIN_WIDGET_BLANK_ROW_TEXTURE_WIDTH = 1954;
    public static final int MAIN_WIDGET_BLANK_ROW_TEXTURE_HEIGHT = 227;
    public static final int MAIN_WIDGET_BLANK_ROW_HALF_TEXTURE_WIDTH = 1082;
    public static final int MAIN_WIDGET_BLANK_ROW_HALF_TEXTURE_HEIGHT = 223;
    public static final int MAIN_WIDGET_CLEAR_ICON_TEXTURE_WIDTH = 308;
    public static final int MAIN_WIDGET_CLEAR_ICON_TEXTURE_HEIGHT = 308;
    public static final int MAIN_WIDGET_MOVE_ICON_TEXTURE_WIDTH = 464;
    public static final int MAIN_WIDGET_MOVE_ICON_TEXTURE_HEIGHT = 627;
    public static final int MAIN_WIDGET_PLACE_ICON_TEXTURE_WIDTH = 423;
    public static final int MAIN_WIDGET_PLACE_ICON_TEXTURE_HEIGHT = 517;
    public static final int MAIN_WIDGET_RELEASE_ICON_TEXTURE_WIDTH = 680;
    public static final int MAIN_WIDGET_RELEASE_ICON_TEXTURE_HEIGHT = 786;
    public static final int MAIN_WIDGET_SORT_RANGE_ICON_TEXTURE_WIDTH = 364;
    public static final int MAIN_WIDGET_SORT_RANGE_ICON_TEXTURE_HEIGHT = 438;
    public static final int MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_WIDTH = 333;
    public static final int MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_HEIGHT = 242;

    public static final class_2960 PASTURE_EGG_ICON =
            class_2960.method_60655("mirafen", "textures/gui/info_panel/egg_icon.png");
    public static final int PASTURE_EGG_ICON_TEXTURE_WIDTH = 128;
    public static final int PASTURE_EGG_ICON_TEXTURE_HEIGHT = 128;
    public static final class_2960 PASTURE_MODE_PANEL_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/pasture/components/pasture_mode_panel.png");
    public static final int PASTURE_MODE_PANEL_TEXTURE_WIDTH = 512;
    public static final int PASTURE_MODE_PANEL_TEXTURE_HEIGHT = 420;
    public static final class_2960 PASTURE_MODE_SWITCH_PANEL_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/pasture/components/mode_switch_panel.png");
    public static final class_2960 PASTURE_PAIR_TOOLS_PANEL_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/pasture/components/pair_tools_panel.png");
    /**
     * The two pasture side panels share a width of 360 and differ only in height, 230 against 240.
     */
    public static final int PASTURE_MODE_SWITCH_PANEL_TEXTURE_WIDTH = 360;
    public static final int PASTURE_MODE_SWITCH_PANEL_TEXTURE_HEIGHT = 230;
    public static final int PASTURE_PAIR_TOOLS_PANEL_TEXTURE_WIDTH = 360;
    public static final int PASTURE_PAIR_TOOLS_PANEL_TEXTURE_HEIGHT = 240;
    /**
     * At 0.98 the pasture panels almost fully hide what lies behind them.
     */
    public static final float PASTURE_PANEL_ALPHA = 0.98f;

    private PcOverlayAssets() {
    }
}
