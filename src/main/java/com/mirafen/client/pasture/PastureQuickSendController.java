/*
 * Sends a queued pair of Pokemon into a pasture in steps spread over game ticks. sendPairToHit
 * checks the pair, stores it and the target as pending, marks it placing, and calls
 * field_1761.method_2896 on the target. The server's open packet reaches onOpenPasturePacket,
 * which takes the pasture id from it and arms a one-tick delay. tick, which must be called every
 * tick, then either counts down the 25-tick open timeout or fires sendPendingPair. sendPendingPair
 * sends one PasturePokemonPacket for each Pokemon and marks the pair placed. Any failure marks the
 * pair as needing help. trySendNextMissedPairFromManualOpen is a separate, immediate path for a
 * pasture the player opened that has no tethered Pokemon. All state is static, and isBusy allows
 * only one send at a time.
 */
package com.mirafen.client.pasture;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;
import com.cobblemon.mod.common.net.messages.server.pasture.PasturePokemonPacket;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_746;

public final class PastureQuickSendController {
    /**
     * True from the interaction until the open packet arrives or the timeout runs out; while it is
     * true, tick only counts down the timeout.
     */
    private static boolean waitingForSilentPastureOpen = false;

    /**
     * -1 means idle; 1 is set once the pasture id is captured.
     */
    private static int sendDelayTicks = -1;
    /**
     * -1 unless waiting for the open packet.
     */
    private static int openTimeoutTicks = -1;

    /**
     * Taken from the open packet, and stays null until that packet arrives.
     */
    private static UUID capturedPastureId = null;

    private static PasturePairQueueEntry pendingPair = null;
    private static class_3965 pendingHit = null;

    private PastureQuickSendController() {
    }

    /**
     * A new send while any of these is set would overwrite the pending fields of the one in
     * progress.
     */
    public static boolean isBusy() {
        return waitingForSilentPastureOpen
                || sendDelayTicks >= 0
                || pendingPair != null;
    }

    public static boolean isWaitingForSilentPastureOpen() {
        return waitingForSilentPastureOpen;
    }

    public static boolean sendNextWaitingPairToLookedPasture(class_310 client) {
        // Requires field_1765 to be non-null with method_17783() equal to class_240.field_1332
        // before it is cast to class_3965.
        if (client == null || client.field_1765 == null || client.field_1765.method_17783() != class_239.class_240.field_1332) {
            message(client, "MiraFen: Look at a pasture first.");
            return false;
        }

        return sendNextWaitingPairToHit(client, (class_3965) client.field_1765);
    }

    public static boolean sendNextWaitingPairToBlock(class_310 client, class_2338 pasturePos) {
        if (pasturePos == null) {
            return false;
        }

        // Builds a class_3965 from the position alone (class_243.method_24953, field_11036,
        // false), so callers with only a block position go through the same path.
        class_3965 hit = new class_3965(
                class_243.method_24953(pasturePos),
                class_2350.field_11036,
                pasturePos,
                false
        );

        return sendNextWaitingPairToHit(client, hit);
    }

    public static boolean sendNextWaitingPairToHit(class_310 client, class_3965 hit) {
        // Pruning first keeps nextWaitingPair from choosing an entry whose Pokemon have left the
        // PC cache.
        int removed = PasturePairQueue.removePairsMissingFromCurrentPcCache();

        if (removed > 0) {
            message(
                    client,
                    removed == 1
                            ? "MiraFen: Removed missing pair."
                            : "MiraFen: Removed " + removed + " missing pairs."
            );
        }

        PasturePairQueueEntry nextPair = PasturePairQueue.nextWaitingPair();

        if (nextPair == null) {
            message(client, "MiraFen: No pair waiting.");
            return false;
        }

        return sendPairToHit(client, nextPair, hit);
    }

    public static boolean sendPairToHit(class_310 client, PasturePairQueueEntry pair, class_3965 hit) {
        if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            return false;
        }

        if (pair == null) {
            message(client, "MiraFen: No pair selected.");
            return false;
        }

        if (hit == null) {
            message(client, "MiraFen: No pasture target.");
            return false;
        }

        // Rejects the send with no message while another send is in progress.
        if (isBusy()) {
            return false;
        }

        int removed = PasturePairQueue.removePairsMissingFromCurrentPcCache();

        // Stops when pruning removed something and this pair is no longer in the cache; the next
        // check covers a pair that is missing even though pruning removed nothing, and removes it
        // by its first Pokemon's UUID.
        if (removed > 0 && !PasturePairQueue.entryExistsInCurrentPcCache(pair)) {
            message(client, "MiraFen: Pair was removed because a Pokemon is missing.");
            return false;
        }

        if (!PasturePairQueue.entryExistsInCurrentPcCache(pair)) {
            PasturePairQueue.removePairContaining(pair.firstPokemonUuid());
            message(client, "MiraFen: Pair was removed because a Pokemon is missing.");
            return false;
        }

        class_746 player = client.field_1724;

        pendingPair = pair;
        pendingHit = hit;
        capturedPastureId = null;

        // Interact with the pasture and wait for the server's open packet to learn its id.
        waitingForSilentPastureOpen = true;
        sendDelayTicks = -1;
        openTimeoutTicks = 25;

        // The pair is marked placing before the interaction, so a timeout later moves it from
        // placing to needs-help.
        PasturePairQueue.markPlacing(pair.pairNumber());

        // true here means the send has started; the pair is marked placed only later, in
        // sendPendingPair.
        client.field_1761.method_2896(player, class_1268.field_5808, hit);

        return true;
    }

    public static void onOpenPasturePacket(OpenPasturePacket packet) {
        // Packets that arrive while no quick send is waiting are ignored by this method.
        if (!waitingForSilentPastureOpen || packet == null) {
            return;
        }

        // The id is read back from PastureSessionState, so the session state reflects this pasture
        // afterward.
        PastureSessionState.updateFrom(packet);

        capturedPastureId = PastureSessionState.pastureId();

        waitingForSilentPastureOpen = false;
        openTimeoutTicks = -1;

        // The next tick call lowers this to 0 and sends.
        sendDelayTicks = 1;
    }

    public static void tick(class_310 client) {
        if (waitingForSilentPastureOpen) {
            // Starting from 25, the 25th tick call brings the counter to 0 and fails the send.
            openTimeoutTicks--;

            if (openTimeoutTicks <= 0) {
                markPendingNeedsHelp(client, "Could not open pasture");
                message(client, "MiraFen: Could not open pasture.");
                reset();
            }

            // Returns so that the send delay is never handled in the same tick as the wait.
            return;
        }

        if (sendDelayTicks < 0) {
            return;
        }

        sendDelayTicks--;

        if (sendDelayTicks > 0) {
            return;
        }

        // Set back to -1 before sending, so only pendingPair keeps isBusy true until reset clears
        // it.
        sendDelayTicks = -1;
        sendPendingPair(client);
    }

    public static void cancel(String reason) {
        // With no pending pair, markPendingNeedsHelp returns early and this only resets.
        markPendingNeedsHelp(class_310.method_1551(), reason == null ? "Cancelled" : reason);
        reset();
    }

    private static void sendPendingPair(class_310 client) {
        // The captured id can be null if the open packet carried none.
        if (capturedPastureId == null || pendingPair == null) {
            markPendingNeedsHelp(client, "No pasture link");
            message(client, "MiraFen: Could not link pasture.");
            reset();
            return;
        }

        // Checks the PC cache again, because it can change between the interaction and the send.
        int removed = PasturePairQueue.removePairsMissingFromCurrentPcCache();

        if (removed > 0 && !PasturePairQueue.entryExistsInCurrentPcCache(pendingPair)) {
            message(client, "MiraFen: Pair was removed because a Pokemon is missing.");
            reset();
            return;
        }

        if (!PasturePairQueue.entryExistsInCurrentPcCache(pendingPair)) {
            PasturePairQueue.removePairContaining(pendingPair.firstPokemonUuid());
            message(client, "MiraFen: Pair was removed because a Pokemon is missing.");
            reset();
            return;
        }

        // Two packets, one for each Pokemon, both aimed at the same captured pasture id.
        CobblemonNetwork.sendToServer(new PasturePokemonPacket(pendingPair.firstPokemonUuid(), capturedPastureId));
        CobblemonNetwork.sendToServer(new PasturePokemonPacket(pendingPair.secondPokemonUuid(), capturedPastureId));

        PasturePairQueue.markPlaced(pendingPair.pairNumber());

        message(client, "MiraFen: Sent pair #" + pendingPair.pairNumber() + ".");

        reset();
    }

    public static boolean trySendNextMissedPairFromManualOpen(class_310 client, OpenPasturePacket packet) {
        if (client == null || client.field_1687 == null || packet == null) {
            return false;
        }

        if (isBusy()) {
            return false;
        }

        // Overwrites the shared session state with this packet's data before anything is sent.
        PastureSessionState.updateFrom(packet);

        int tetheredCount = PastureSessionState.tetheredCount();

        // Only fill pastures that are empty.
        if (tetheredCount != 0) {
            return false;
        }

        int removed = PasturePairQueue.removePairsMissingFromCurrentPcCache();

        if (removed > 0) {
            message(
                    client,
                    removed == 1
                            ? "MiraFen: Removed missing pair."
                            : "MiraFen: Removed " + removed + " missing pairs."
            );
        }

        // Missed pairs are used before waiting ones; missedPair only chooses the message wording.
        PasturePairQueueEntry pair = PasturePairQueue.nextMissedPair();
        boolean missedPair = pair != null;

        if (pair == null) {
            pair = PasturePairQueue.nextWaitingPair();
        }

        if (pair == null) {
            return false;
        }

        if (!PasturePairQueue.entryExistsInCurrentPcCache(pair)) {
            PasturePairQueue.removePairContaining(pair.firstPokemonUuid());

            message(
                    client,
                    missedPair
                            ? "MiraFen: Missed pair was removed because a Pokemon is missing."
                            : "MiraFen: Waiting pair was removed because a Pokemon is missing."
            );

            return false;
        }

        UUID pastureId = PastureSessionState.pastureId();

        if (pastureId == null) {
            return false;
        }

        CobblemonNetwork.sendToServer(new PasturePokemonPacket(pair.firstPokemonUuid(), pastureId));
        CobblemonNetwork.sendToServer(new PasturePokemonPacket(pair.secondPokemonUuid(), pastureId));

        PasturePairQueue.markPlaced(pair.pairNumber());

        // Clears the highlight at the block in field_1765, if it is a class_240.field_1332 hit.
        if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332) {
            class_2338 pos = ((class_3965) client.field_1765).method_17777();
            PastureHighlightState.clear(client.field_1687.method_27983(), pos);
        }

        message(
                client,
                missedPair
                        ? "MiraFen: Sent missed pair #" + pair.pairNumber() + "."
                        : "MiraFen: Sent waiting pair #" + pair.pairNumber() + "."
        );

        return true;
    }

    /**
     * Records the reason in the queue and, when field_1687 and the target are known, marks a
     * highlight at the target position together with field_1687.method_8510().
     */
    private static void markPendingNeedsHelp(class_310 client, String reason) {
        if (pendingPair == null) {
            return;
        }

        PasturePairQueue.markNeedsHelp(pendingPair.pairNumber(), reason);

        if (client != null && client.field_1687 != null && pendingHit != null) {
            PastureHighlightState.markNeedsHelp(
                    client.field_1687.method_27983(),
                    pendingHit.method_17777(),
                    reason,
                    client.field_1687.method_8510(),
                    null
            );
        }
    }

    /**
     * Every exit path ends here, so isBusy returns false once a send finishes, fails or is
     * cancelled.
     */
    private static void reset() {
        waitingForSilentPastureOpen = false;
        sendDelayTicks = -1;
        openTimeoutTicks = -1;

        capturedPastureId = null;
        pendingPair = null;
        pendingHit = null;
    }

    private static void message(class_310 client, String text) {
        if (client != null && client.field_1724 != null) {
            // Shown through method_7353 with true, and only when field_1724 exists.
            client.field_1724.method_7353(class_2561.method_43470(text), true);
        }
    }
}
