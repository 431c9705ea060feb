/*
 * Releases a batch of selected Pokemon over several client ticks. start filters the selection into
 * a shared static queue and sets the running flag. tick, called on each client tick, drains up to
 * six entries per call and sends one release packet per entry. The batch ends through finish once
 * the queue is empty, or through cancel if the PC screen closes or a send throws. Status text
 * reports progress and outcome.
 */
package com.mirafen.client.pcmenu;

import com.mirafen.client.pcmenu.PcSelectionManager.SelectedPokemon;
import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.net.messages.server.storage.pc.ReleasePCPokemonPacket;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.class_310;

public final class PcReleaseExecutor {
    /**
     * Caps packets per tick: a batch of 14 goes out as 6, 6 and 2 over three ticks, and finish
     * runs on the third.
     */
    private static final int RELEASES_PER_TICK = 6;
    private static final Queue<SelectedPokemon> QUEUE = new ArrayDeque<>();
    private static boolean running = false;
    private static int total = 0;
    private static int sent = 0;

    private PcReleaseExecutor() {
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Refuses to start while a batch runs, or on a null or empty list. Protected or unresolvable
     * entries are skipped and counted; if none remain, the confirm popup is closed and an error is
     * shown instead of starting.
     */
    public static void start(List<SelectedPokemon> selectedPokemon) {
        if (running) {
            PcSortStatus.error("Release already running");
            return;
        }
        if (selectedPokemon == null || selectedPokemon.isEmpty()) {
            PcSortStatus.error("No selection");
            return;
        }

        ClientPC pc = currentPc();
        int blocked = 0;
        QUEUE.clear();
        for (SelectedPokemon selected : selectedPokemon) {
            if (isProtectedFromBulkRelease(pc, selected)) {
                blocked++;
                continue;
            }
            QUEUE.add(selected);
        }

        if (QUEUE.isEmpty()) {
            PcManagerState.setConfirmingRelease(false);
            PcSortStatus.error(blocked > 0 ? "Protected Pokemon blocked" : "No releasable Pokemon");
            return;
        }

        running = true;
        total = QUEUE.size();
        sent = 0;
        // The selection is cleared as soon as work is queued; the queue keeps its own references
        // to the entries.
        PcSelectionManager.clear();
        PcManagerState.setConfirmingRelease(false);
        if (blocked > 0) {
            PcSortStatus.info("Releasing " + total + " / blocked " + blocked);
        } else {
            PcSortStatus.info("Releasing " + total);
        }
    }

    public static void tick(class_310 client) {
        if (!running) {
            return;
        }
        // Stops the batch once the current screen is no longer the PC GUI, dropping anything still
        // queued.
        if (!(client.field_1755 instanceof PCGUI)) {
            cancel("PC closed");
            return;
        }

        int sentThisTick = 0;
        while (sentThisTick < RELEASES_PER_TICK && !QUEUE.isEmpty()) {
            SelectedPokemon selected = QUEUE.poll();
            if (selected == null) {
                continue;
            }
            try {
                CobblemonNetwork.sendToServer(new ReleasePCPokemonPacket(selected.pokemonUuid(), selected.position()));
                sent++;
                sentThisTick++;
            } catch (Exception ignored) {
                cancel("Release failed");
                return;
            }
        }

        if (QUEUE.isEmpty()) {
            finish();
        }
    }

    private static ClientPC currentPc() {
        if (class_310.method_1551().field_1755 instanceof PCGUI pcGui) {
            return pcGui.getPc();
        }
        return null;
    }

    /**
     * Null entries and entries with no cached search entry count as protected. Only Pokemon found
     * in the cache that are not shiny, legendary, mythical or ultra beast get queued.
     */
    private static boolean isProtectedFromBulkRelease(ClientPC pc, SelectedPokemon selected) {
        if (selected == null) {
            return true;
        }

        PcSearchResultEntry entry = PcSearchSession.cachedEntryByUuid(pc, selected.pokemonUuid());
        if (entry == null) {
            return true;
        }

        return entry.shiny() || entry.legendary() || entry.mythical() || entry.ultraBeast();
    }

    private static void finish() {
        running = false;
        QUEUE.clear();
        // Reports how many packets were sent, not how many releases the server carried out.
        PcSortStatus.info("Released " + sent);
    }

    private static void cancel(String reason) {
        running = false;
        QUEUE.clear();
        PcSortStatus.error(reason);
    }
}
