// Stand-in for Fabric API's ScreenMouseEvents: allowMouseClick per screen, asked before the
// screen's own click; any listener answering false cancels the click.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private ScreenMouseEvents() {
    }

    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return screen.fabricEvent(AllowMouseClick.class, () -> EventFactory.createArrayBacked(AllowMouseClick.class,
                listeners -> (current, mouseX, mouseY, button) -> {
                    for (AllowMouseClick listener : listeners) {
                        if (!listener.allowMouseClick(current, mouseX, mouseY, button)) {
                            return false;
                        }
                    }
                    return true;
                }));
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }
}
