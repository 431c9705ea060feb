// Stand-in for Cobblemon's BoxNameWidget: the label over the box grid. Boxes have no custom
// names here, so it always shows the default label, which MiraFen replaces during a search.
package com.cobblemon.mod.common.client.gui.pc;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public class BoxNameWidget {
    private final int centerX;
    private final int y;
    private final StorageWidget storage;

    public BoxNameWidget(int centerX, int y, StorageWidget storage) {
        this.centerX = centerX;
        this.y = y;
        this.storage = storage;
    }

    /** "Box N", N counted from 1. */
    public class_5250 defaultBoxLabel() {
        return class_2561.method_43470("Box " + (storage.getBox() + 1));
    }

    public void render(class_332 context, class_327 textRenderer) {
        context.method_27534(textRenderer, defaultBoxLabel(), centerX, y, 0xFFFFFFFF);
    }
}
