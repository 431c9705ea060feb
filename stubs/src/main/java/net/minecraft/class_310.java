// Stand-in for Minecraft's MinecraftClient (class_310): the one client, holding what MiraFen reads
// (screen, player, world, interaction manager, crosshair target, text renderer, mouse, options,
// window, resources) and setting screens the way the game does.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public class_746 field_1724;
    public class_1937 field_1687;
    public class_636 field_1761;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729 = new class_312();
    public final class_315 field_1690;

    private final class_1041 window;
    private final class_3300 resourceManager = new class_3300();

    /** Host side: creates the client, which becomes the one method_1551 returns. */
    public class_310(class_1041 window) {
        this.window = window;
        this.field_1690 = new class_315(window.scaleFactor());
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    /** Closes the old screen, then initialises the new one at the scaled size and tells Fabric's listeners. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            int width = window.method_4486();
            int height = window.method_4502();
            screen.method_25423(this, width, height);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
        }
    }
}
