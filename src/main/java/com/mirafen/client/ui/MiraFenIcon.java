package com.mirafen.client.ui;

import net.minecraft.class_2960;

/**
 * Icon texture together with its pixel size.
 */
public record MiraFenIcon(class_2960 texture, int textureWidth, int textureHeight) {
}
