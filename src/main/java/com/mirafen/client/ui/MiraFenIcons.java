package com.mirafen.client.ui;

import net.minecraft.class_2960;

/**
 * Icon textures in the mirafen namespace, each with its pixel width and height. PC_SORT is the
 * only non-square icon, at 364×438.
 */
public final class MiraFenIcons {
    public static final MiraFenIcon PC_SORT = icon("textures/gui/pc_manager/widgets/sort_range_icon.png", 364, 438);
    public static final MiraFenIcon PASTURE_EGG = icon("textures/gui/info_panel/egg_icon.png", 128, 128);
    public static final MiraFenIcon QUEUE = icon("textures/gui/pasture/icons/queue_icon.png", 128, 128);
    public static final MiraFenIcon CLEAR_QUEUE = icon("textures/gui/pasture/icons/clear_queue_icon.png", 128, 128);
    public static final MiraFenIcon AUTO_PASTURE = icon("textures/gui/pasture/icons/auto_pasture_icon.png", 128, 128);
    public static final MiraFenIcon PAIR_ASSIST = icon("textures/gui/pasture/icons/pair_assist_icon.png", 128, 128);
    public static final MiraFenIcon PAIR_OPTION = icon("textures/gui/pasture/icons/pair_option_icon.png", 128, 128);
    public static final MiraFenIcon PERFECT_IV = icon("textures/gui/pasture/icons/perfect_iv_icon.png", 128, 128);

    private MiraFenIcons() {}

    /**
     * Paths are relative to the "mirafen" namespace, e.g.
     * mirafen:textures/gui/info_panel/egg_icon.png.
     */
    private static MiraFenIcon icon(String path, int width, int height) {
        return new MiraFenIcon(class_2960.method_60655("mirafen", path), width, height);
    }
}
