// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): using the held item on a
// block. The server's answer is played locally: a block that accepts use answers first, as when
// the player does not sneak; otherwise a held block item is placed against the hit face, or in
// the hit block's place when that block is replaceable.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_636 {
    /** One use, as the server saw it; placed is where a block went, null when none was placed. */
    public record Use(class_2338 pos, class_2350 side, class_1799 stack, class_1269 result, class_2338 placed) {
    }

    private final List<Use> uses = new ArrayList<>();

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
        class_1937 world = player.method_37908();
        class_1799 stack = player.method_5998(hand);
        class_2338 pos = hitResult.method_17777();
        class_2248 clicked = world.method_8320(pos).method_26204();
        class_1269 result = clicked.onUse();
        class_2338 placed = null;
        if (!result.method_23665()) {
            if (!stack.method_7960() && stack.method_7909() instanceof class_1747 blockItem) {
                placed = clicked.replaceable() ? pos : pos.method_10093(hitResult.method_17780());
                world.setBlock(placed, blockItem.method_7711());
                result = class_1269.field_5812;
            } else {
                result = class_1269.field_5811;
            }
        }
        uses.add(new Use(pos, hitResult.method_17780(), stack, result, placed));
        return result;
    }

    /** Host side: every use so far, oldest first. */
    public List<Use> uses() {
        return Collections.unmodifiableList(uses);
    }
}
