/*
 * Queues block positions reported as placed while pasture mode, the pasture feature and auto
 * pasture are all on, then works through the queue from tick, one head entry per call. Each entry
 * waits a turn, then looks for a pasture block at, above or below its position and retries for a
 * limited number of turns. Once found, it asks PastureQuickSendController to send the next waiting
 * pair there, and marks the pasture in PastureHighlightState when no pair is waiting or the send
 * does not start. A missing world or player, or any of the three switches turning off, empties the
 * queue.
 */
package com.mirafen.client.pasture;

import com.mirafen.client.pcmenu.PcFeatureModeState;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class PastureAutoPlaceController {
    /**
     * Shared between onPossibleBlockPlaced, which appends, and tick, which consumes one entry per
     * call.
     */
    private static final Queue<PendingPasture> PENDING = new ArrayDeque<>();
    private static final int WAIT_TICKS_AFTER_PLACE = 1;
    private static final int MAX_AGE_TICKS = 30;

    private PastureAutoPlaceController() {
    }

    public static void onPossibleBlockPlaced(class_2338 placedPos) {
        if (placedPos == null) return;
        if (!PcFeatureModeState.isPastureMode()) return;
        if (!PastureModeState.isEnabled()) return;
        if (!PasturePairQueue.autoPastureEnabled()) return;

        PENDING.add(new PendingPasture(placedPos.method_10062(), WAIT_TICKS_AFTER_PLACE, 0));
    }

    public static void tick(class_310 client) {
        if (client == null || client.field_1687 == null || client.field_1724 == null) {
            PENDING.clear();
            return;
        }

        if (!PcFeatureModeState.isPastureMode() || !PastureModeState.isEnabled() || !PasturePairQueue.autoPastureEnabled()) {
            PENDING.clear();
            return;
        }

        if (PENDING.isEmpty()) return;
        // Nothing advances while a quick send is in progress, so entries neither wait down nor
        // age.
        if (PastureQuickSendController.isBusy()) return;

        PendingPasture pending = PENDING.peek();
        if (pending == null) return;

        // Entries still waiting are rotated to the back of the queue with one tick less to wait.
        if (pending.waitTicks() > 0) {
            // With several entries queued, each call handles only the head, so waits and ages
            // count turns rather than ticks.
            PENDING.poll();
            PENDING.add(new PendingPasture(pending.pos(), pending.waitTicks() - 1, pending.ageTicks() + 1));
            return;
        }

        class_2338 pasturePos = findPastureBlockNear(client, pending.pos());
        if (pasturePos == null) {
            // A failed search requeues with a one-turn wait, and age grows on both waiting and
            // searching turns: an entry starting at (wait 1, age 0) is searched at ages 1, 3, …,
            // 31 and dropped after the failed search at age 31.
            if (pending.ageTicks() >= MAX_AGE_TICKS) {
                PENDING.poll();
            } else {
                PENDING.poll();
                PENDING.add(new PendingPasture(pending.pos(), 1, pending.ageTicks() + 1));
            }
            return;
        }

        // Removed before sending, so a send that fails is reported and marked, not retried.
        PENDING.poll();

        if (PasturePairQueue.nextWaitingPair() == null) {
            PastureHighlightState.markNeedsHelp(client.field_1687.method_27983(), pasturePos, "No pair waiting", client.field_1687.method_8510());
            return;
        }

        boolean started = PastureQuickSendController.sendNextWaitingPairToBlock(client, pasturePos);
        if (!started) {
            PastureHighlightState.markNeedsHelp(client.field_1687.method_27983(), pasturePos, "Could not start", client.field_1687.method_8510());
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("MiraFen: Auto pasture could not start."), true);
            }
        }
    }

    private static class_2338 findPastureBlockNear(class_310 client, class_2338 center) {
        // Checked in order: the placed position, one above, one below.
        class_2338[] candidates = new class_2338[]{center, center.method_10084(), center.method_10074()};
        for (class_2338 pos : candidates) {
            if (isPastureBlock(client, pos)) {
                return normalizePasturePos(client, pos);
            }
        }

        return null;
    }

    private static class_2338 normalizePasturePos(class_310 client, class_2338 pos) {
        // With two stacked pasture blocks the lower one is returned, so sending and marking use
        // the bottom position.
        if (isPastureBlock(client, pos.method_10074())) return pos.method_10074();
        return pos;
    }

    private static boolean isPastureBlock(class_310 client, class_2338 pos) {
        if (client == null || client.field_1687 == null || pos == null) return false;
        class_2248 block = client.field_1687.method_8320(pos).method_26204();
        // Detects pastures by the word "pasture" in the block's class name or string form, so any
        // block whose names contain it counts.
        String className = block.getClass().getName().toLowerCase();
        String description = String.valueOf(block).toLowerCase();
        return className.contains("pasture") || description.contains("pasture");
    }

    private record PendingPasture(class_2338 pos, int waitTicks, int ageTicks) {
    }
}
