// Stand-in for Minecraft's ClientPlayerEntity (class_746): held stacks, a block position, and the
// chat and action-bar messages it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class class_746 {
    /** A message as shown to the player; actionBar is the overlay line above the hotbar. */
    public record Message(String text, boolean actionBar) {
    }

    private final class_1937 world;
    private final Map<class_1268, class_1799> held = new EnumMap<>(class_1268.class);
    private final List<Message> messages = new ArrayList<>();
    private class_2338 blockPos = class_2338.field_10980;

    public class_746(class_1937 world) {
        this.world = world;
    }

    /** The stack in hand, empty when nothing is held. */
    public class_1799 method_5998(class_1268 hand) {
        return held.getOrDefault(hand, class_1799.field_8037);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message == null ? "" : message.getString(), overlay));
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return blockPos;
    }

    /** Host side. */
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        held.put(hand, stack == null ? class_1799.field_8037 : stack);
    }

    /** Host side. */
    public void setBlockPos(class_2338 pos) {
        this.blockPos = pos;
    }

    /** Host side: every message so far, oldest first. */
    public List<Message> messages() {
        return Collections.unmodifiableList(messages);
    }
}
