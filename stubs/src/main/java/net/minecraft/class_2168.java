// Stand-in for Minecraft's ServerCommandSource (class_2168): collects the feedback sent to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class class_2168 {
    private final List<String> feedback = new ArrayList<>();

    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        feedback.add(feedbackSupplier.get().getString());
    }

    /** Host side: the feedback so far, oldest first. */
    public List<String> feedback() {
        return Collections.unmodifiableList(feedback);
    }
}
