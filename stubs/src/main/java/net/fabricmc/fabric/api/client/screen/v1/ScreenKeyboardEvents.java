// Stand-in for Fabric API's ScreenKeyboardEvents: allowKeyPress per screen, asked before the
// screen's own key press; any listener answering false cancels the press.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_437;

public final class ScreenKeyboardEvents {
    private ScreenKeyboardEvents() {
    }

    public static Event<AllowKeyPress> allowKeyPress(class_437 screen) {
        return screen.fabricEvent(AllowKeyPress.class, () -> EventFactory.createArrayBacked(AllowKeyPress.class,
                listeners -> (current, key, scancode, modifiers) -> {
                    for (AllowKeyPress listener : listeners) {
                        if (!listener.allowKeyPress(current, key, scancode, modifiers)) {
                            return false;
                        }
                    }
                    return true;
                }));
    }

    @FunctionalInterface
    public interface AllowKeyPress {
        boolean allowKeyPress(class_437 screen, int key, int scancode, int modifiers);
    }
}
