/*
 * Sends a planned list of PC operations to the server in small batches, with all state held in
 * static fields, so only one plan runs at a time. start fills the queue and marks the run active;
 * each later tick sends up to six operations while a PC screen is still open. An empty queue ends
 * the run with the completion message, while a closed screen or a failed send ends it with an
 * error and drops whatever is left.
 */
package com.mirafen.client.pcsort;

import com.mirafen.client.pcmenu.PcSortStatus;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.class_310;

public final class PcSortExecutor {
    /**
     * Upper bound on operations sent in one call to tick; for example, 14 operations go out as 6,
     * 6 and 2 over three ticks.
     */
    private static final int OPERATIONS_PER_TICK = 6;

    private static final Queue<PcSortOperation> QUEUE = new ArrayDeque<>();

    private static boolean running = false;
    private static int totalOperations = 0;
    private static int sentOperations = 0;

    private static String runningMessage = "Sorting...";
    private static String completedMessage = "Completed";

    private PcSortExecutor() {
    }

    public static boolean isRunning() {
        return running;
    }

    public static void start(List<PcSortOperation> operations) {
        start(operations, "Sorting...", "Completed");
    }

    /**
     * Blank or null status texts are replaced by defaults. A second start while running is refused
     * and leaves the current queue untouched.
     */
    public static void start(List<PcSortOperation> operations, String runningText, String completedText) {
        if (running) {
            PcSortStatus.error("Already running");
            return;
        }

        if (operations == null || operations.isEmpty()) {
            PcSortStatus.completed();
            return;
        }

        // The queue is cleared first so nothing left from an earlier run is sent with this plan.
        QUEUE.clear();
        QUEUE.addAll(operations);

        running = true;
        totalOperations = operations.size();
        sentOperations = 0;

        runningMessage = runningText == null || runningText.isBlank()
                ? "Working..."
                : runningText;

        completedMessage = completedText == null || completedText.isBlank()
                ? "Completed"
                : completedText;

        PcSortStatus.info(runningMessage);
    }

    /**
     * Does nothing unless a run is active; progress happens only when this is called, in the order
     * the operations were planned.
     */
    public static void tick(class_310 client) {
        if (!running) {
            return;
        }

        // Stops the run as soon as the current screen is no longer a PC screen, dropping unsent
        // operations.
        if (!(client.field_1755 instanceof PCGUI)) {
            cancel("PC closed");
            return;
        }

        int sentThisTick = 0;

        // A null poll skips the entry without counting it toward the batch limit.
        while (sentThisTick < OPERATIONS_PER_TICK && !QUEUE.isEmpty()) {
            PcSortOperation operation = QUEUE.poll();

            if (operation == null) {
                continue;
            }

            try {
                operation.sendToServer();

                sentOperations++;
                sentThisTick++;
            } catch (Exception error) {
                cancel("Action failed");
                return;
            }
        }

        // Finishing happens in the same tick that sends the last batch.
        if (QUEUE.isEmpty()) {
            finish();
        }
    }

    private static void finish() {
        running = false;
        QUEUE.clear();

        PcSortStatus.info(completedMessage);
    }

    private static void cancel(String reason) {
        running = false;
        QUEUE.clear();

        PcSortStatus.error(reason);
    }
}
