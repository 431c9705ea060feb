/*
 * Intercepts PC storage widget clicks and routes them by mode in a fixed order: pasture mode, then
 * an active search without multi-select, then multi-select; when none applies the click returns
 * uncancelled and the native handler runs. Search clicks reuse the widget's shadowed
 * selectedPosition and grabbedSlot as pick-up state, map visual slots to real PC positions through
 * PcSearchSession, send Cobblemon move or swap packets and finish with resetSelected. Party
 * deposits go to a remembered return position and are refused when none exists, or when the party
 * holds at most one Pokémon and the server setting forbids complete-party deposits.
 */
package com.mirafen.mixin;

import com.mirafen.client.pasture.PastureModeState;
import com.mirafen.client.pasture.PasturePairAssistSession;
import com.mirafen.client.pasture.PasturePairSelectionManager;
import com.mirafen.client.pcmenu.PcFeatureModeState;
import com.mirafen.client.pcmenu.PcManagerState;
import com.mirafen.client.pcmenu.PcSelectionManager;
import com.mirafen.client.pcmenu.PcSortStatus;
import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.StorePosition;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.GrabbedStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PartyStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.settings.ServerSettings;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.net.messages.server.storage.SwapPCPartyPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.party.MovePartyPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.party.SwapPartyPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonToPartyPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePartyPokemonToPCPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.SwapPCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_3414;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * PC click injection for MiraFen.
 *
 * Rules:
 * - Multi Select mode: click marks without swapping, shift-click selects a range from the anchor.
 * - Pasture Mode + Pair Assist: click starts/chooses a pair.
 * - Pasture Mode without Pair Assist: click toggles the pair highlight.
 * - Search Mode: clicks act on the real PC positions of the search result entries.
 * - Normal Mode: Cobblemon's native selection/swap logic stays untouched.
 */
@Mixin(value = StorageWidget.class, remap = false)
public abstract class StorageWidgetSelectionMixin {
    /**
     * Bounds the scans in firstEmptyPartySlot and partyHasOnlyOnePokemon, which probe positions 0
     * through 5 only.
     */
    private static final int PARTY_SLOTS = 6;

    @Shadow @Final private ClientPC pc;
    @Shadow @Final private ClientParty party;
    /**
     * selectedPosition and grabbedSlot together form the widget's pick-up state; the search
     * handlers write both directly, treat a null grabbedSlot as nothing held and clear both
     * through resetSelected.
     */
    @Shadow public StorePosition selectedPosition;
    @Shadow public GrabbedStorageSlot grabbedSlot;
    @Shadow public boolean displayConfirmRelease;

    @Shadow private void playSound(class_3414 sound) {
    }

    @Shadow public abstract void resetSelected();

    @Inject(method = "onStorageSlotClicked", at = @At("HEAD"), cancellable = true, require = 0)
    private void mirafen$handleMiraFenPcClick(class_4185 button, CallbackInfo ci) {
        boolean searchActive = PcSearchSession.isActive();
        // Checked first, so pasture mode overrides search and multi-select; only BoxStorageSlot
        // clicks are consumed, any other button returns uncancelled to the native handler.
        if (PcFeatureModeState.isPastureMode() && PastureModeState.isEnabled()) {
            if (button instanceof BoxStorageSlot slot) {
                Pokemon clickedPokemon = slot.getPokemon();
                PCPosition visualPosition = slot.getPosition();
                // Empty box slots do nothing here but are still cancelled below, so they cannot
                // start a native pick-up while pasture mode is on.
                if (clickedPokemon != null && visualPosition != null) {
                    if (PastureModeState.isPairAssistEnabled()) {
                        PasturePairSelectionManager.AutoPairResult result;
                        // A running assist session makes the click choose a candidate; otherwise a
                        // new session starts from the clicked Pokémon. Either way the result
                        // message goes to PcSortStatus.
                        if (PasturePairAssistSession.isActive()) {
                            result = PasturePairSelectionManager.choosePairAssistCandidate(visualPosition);
                        } else {
                            result = PasturePairSelectionManager.startPairAssist(clickedPokemon, visualPosition, pc);
                        }
                        PcSortStatus.info(result.message());
                    } else {
                        PasturePairSelectionManager.toggle(clickedPokemon, visualPosition);
                    }
                }
                ci.cancel();
                return;
            }
            return;
        }

        boolean multiSelectEnabled = PcManagerState.isMultiSelectEnabled();
        // Box and party slot clicks are fully replaced by the search handlers; any other button
        // falls through uncancelled.
        if (searchActive && !multiSelectEnabled) {
            if (button instanceof BoxStorageSlot slot) {
                handleNormalVirtualSearchClick(slot);
                ci.cancel();
                return;
            }

            if (button instanceof PartyStorageSlot partySlot) {
                handlePartyClickDuringSearch(partySlot);
                ci.cancel();
                return;
            }
            return;
        }

        if (!multiSelectEnabled) {
            return;
        }

        // The click is cancelled whatever was clicked, so party slots and empty box slots do
        // nothing; only occupied box slots change the selection.
        if (button instanceof BoxStorageSlot slot) {
            Pokemon clickedPokemon = slot.getPokemon();
            PCPosition visualPosition = slot.getPosition();
            if (clickedPokemon != null && visualPosition != null) {
                // With class_437.method_25442() true and an anchor set, selectRange covers anchor
                // to clicked slot; without an anchor it falls back to a toggle. The clicked slot
                // always becomes the new anchor, so a range click from slot 3 to slot 8 leaves the
                // anchor at 8.
                if (class_437.method_25442() && PcSelectionManager.getAnchorPosition() != null) {
                    PcSelectionManager.selectRange(pc, PcSelectionManager.getAnchorPosition(), visualPosition);
                    PcSelectionManager.setAnchorPosition(visualPosition);
                } else {
                    PcSelectionManager.toggle(clickedPokemon.getUuid(), visualPosition, clickedPokemon);
                    PcSelectionManager.setAnchorPosition(visualPosition);
                }
            }
        }

        ci.cancel();
    }

    @Inject(method = "resetSelected", at = @At("TAIL"), require = 0)
    private void mirafen$refreshSearchAfterResetSelected(CallbackInfo ci) {
    }

    /**
     * Maps the clicked visual slot to its result entry; everything below uses the entry's real PC
     * position, so packets target where the Pokémon actually lives, not where the page shows it.
     */
    private void handleNormalVirtualSearchClick(BoxStorageSlot slot) {
        PCPosition visualPosition = slot.getPosition();
        if (visualPosition == null) {
            return;
        }

        PcSearchResultEntry clickedEntry = PcSearchSession.entryAtVisualPosition(visualPosition);
        // No entry means an empty result cell, which can only serve as a drop target for a Pokémon
        // held from the party.
        if (clickedEntry == null) {
            handleEmptyVirtualSearchSlotClick();
            return;
        }

        PCPosition clickedOriginalPosition = clickedEntry.originalPosition();
        Pokemon clickedPokemon = clickedEntry.pokemon();
        if (clickedOriginalPosition == null || clickedPokemon == null) {
            return;
        }

        // Cleared on every handled click, including those that end in an early return below.
        displayConfirmRelease = false;

        // Clicking the entry whose real position is already selected cancels the pick-up; the drop
        // sound plays only if something was grabbed.
        if (selectedPosition instanceof PCPosition selectedPcPosition
                && samePosition(selectedPcPosition, clickedOriginalPosition)) {
            if (grabbedSlot != null) {
                playSound(CobblemonSounds.PC_DROP);
            }
            resetSelected();
            return;
        }

        if (grabbedSlot == null) {
            // Recorded before the branch so both the direct party move and the plain grab leave a
            // return position for later returnPositionFor lookups.
            PcSearchSession.rememberReturnPosition(clickedPokemon.getUuid(), clickedOriginalPosition);

            // Shift-Klick auf der Search-Ergebnisseite sendet das Pokémon in die erste freie Party-Zelle.
            if (class_437.method_25442()) {
                int firstEmptyPartySlot = firstEmptyPartySlot();
                // -1 means all six party positions are occupied; nothing is sent or grabbed and
                // the click just ends.
                if (firstEmptyPartySlot != -1) {
                    CobblemonNetwork.sendToServer(new MovePCPokemonToPartyPacket(
                            clickedPokemon.getUuid(),
                            clickedOriginalPosition,
                            new PartyPosition(firstEmptyPartySlot)
                    ));
                    // The Pokémon leaves the PC, so the result pages no longer match and must be
                    // rebuilt.
                    PcSearchSession.requestRefresh();
                    playSound(CobblemonSounds.PC_DROP);
                }
                return;
            }

            // Grab the entry behind this slot with its real PC position.
            selectedPosition = clickedOriginalPosition;
            // Built from this slot's method_46426 and method_46427 values and the entry's Pokémon,
            // while selectedPosition holds the real position, so later checks and packets use
            // actual PC coordinates.
            grabbedSlot = new GrabbedStorageSlot(
                    slot.method_46426(),
                    slot.method_46427(),
                    (StorageWidget)(Object)this,
                    clickedPokemon
            );
            playSound(CobblemonSounds.PC_GRAB);
            return;
        }

        // Resolved again from pc or party rather than grabbedSlot, so a position that no longer
        // holds a Pokémon just resets the pick-up.
        Pokemon selectedPokemon = selectedPokemon();
        if (selectedPokemon == null) {
            resetSelected();
            return;
        }

        // PC-to-PC swap between two real positions; the clicked Pokémon's UUID and position go
        // first, the held one second.
        if (selectedPosition instanceof PCPosition selectedBoxPosition) {
            CobblemonNetwork.sendToServer(new SwapPCPokemonPacket(
                    clickedPokemon.getUuid(),
                    clickedOriginalPosition,
                    selectedPokemon.getUuid(),
                    selectedBoxPosition
            ));
            PcSearchSession.requestRefresh();
            playSound(CobblemonSounds.PC_DROP);
            resetSelected();
            return;
        }

        // The held party Pokémon goes to the clicked PC position, so its return position is
        // forgotten; the clicked Pokémon moves into the party.
        if (selectedPosition instanceof PartyPosition selectedPartyPosition) {
            CobblemonNetwork.sendToServer(new SwapPCPartyPokemonPacket(
                    selectedPokemon.getUuid(),
                    selectedPartyPosition,
                    clickedPokemon.getUuid(),
                    clickedOriginalPosition
            ));
            PcSearchSession.forgetReturnPosition(selectedPokemon.getUuid());
            PcSearchSession.requestRefresh();
            playSound(CobblemonSounds.PC_DROP);
            resetSelected();
        }
    }

    /**
     * Mirrors the box handler, but party positions are already real, so no mapping is needed and
     * PartyPosition.equals detects a repeat click.
     */
    private void handlePartyClickDuringSearch(PartyStorageSlot slot) {
        if (slot == null) {
            return;
        }
        PartyPosition clickedPartyPosition = slot.getPosition();
        if (clickedPartyPosition == null) {
            return;
        }

        Pokemon clickedPokemon = party.get(clickedPartyPosition);
        displayConfirmRelease = false;

        if (selectedPosition instanceof PartyPosition selectedPartyPosition
                && selectedPartyPosition.equals(clickedPartyPosition)) {
            if (grabbedSlot != null) {
                playSound(CobblemonSounds.PC_DROP);
            }
            resetSelected();
            return;
        }

        if (grabbedSlot == null) {
            // An empty party slot with nothing held has nothing to pick up; the click is consumed
            // without effect.
            if (clickedPokemon == null) {
                return;
            }

            // Shift-Klick auf ein Party-Pokémon während der Suche: sofort in eine sichere PC-Position einlagern.
            if (class_437.method_25442()) {
                movePartyPokemonToSafePcPosition(clickedPokemon, clickedPartyPosition);
                return;
            }

            selectedPosition = clickedPartyPosition;
            grabbedSlot = new GrabbedStorageSlot(
                    slot.method_46426(),
                    slot.method_46427(),
                    (StorageWidget)(Object)this,
                    clickedPokemon
            );
            playSound(CobblemonSounds.PC_GRAB);
            return;
        }

        Pokemon selectedPokemon = selectedPokemon();
        if (selectedPokemon == null) {
            resetSelected();
            return;
        }

        // A held PC Pokémon swaps with an occupied party slot or moves into an empty one; the PC
        // changes either way, hence the refresh.
        if (selectedPosition instanceof PCPosition selectedPcPosition) {
            if (clickedPokemon != null) {
                CobblemonNetwork.sendToServer(new SwapPCPartyPokemonPacket(
                        clickedPokemon.getUuid(),
                        clickedPartyPosition,
                        selectedPokemon.getUuid(),
                        selectedPcPosition
                ));
            } else {
                CobblemonNetwork.sendToServer(new MovePCPokemonToPartyPacket(
                        selectedPokemon.getUuid(),
                        selectedPcPosition,
                        clickedPartyPosition
                ));
            }
            PcSearchSession.requestRefresh();
            playSound(CobblemonSounds.PC_DROP);
            resetSelected();
            return;
        }

        // Party-to-party rearrangement leaves the PC untouched, so no search refresh is requested
        // here.
        if (selectedPosition instanceof PartyPosition selectedPartyPosition) {
            if (clickedPokemon != null) {
                CobblemonNetwork.sendToServer(new SwapPartyPokemonPacket(
                        clickedPokemon.getUuid(),
                        clickedPartyPosition,
                        selectedPokemon.getUuid(),
                        selectedPartyPosition
                ));
            } else {
                CobblemonNetwork.sendToServer(new MovePartyPokemonPacket(
                        selectedPokemon.getUuid(),
                        selectedPartyPosition,
                        clickedPartyPosition
                ));
            }
            playSound(CobblemonSounds.PC_DROP);
            resetSelected();
        }
    }

    /**
     * Called without any pick-up, yet ends in resetSelected, which also drops any held selection.
     */
    private void movePartyPokemonToSafePcPosition(Pokemon selectedPokemon, PartyPosition selectedPartyPosition) {
        if (selectedPokemon == null || selectedPartyPosition == null) {
            return;
        }

        // With the setting on and at most one Pokémon in the party, nothing moves; an empty party
        // counts too.
        if (shouldPreventCompletePartyDeposit() && partyHasOnlyOnePokemon()) {
            return;
        }

        PCPosition targetPosition = PcSearchSession.returnPositionFor(selectedPokemon.getUuid(), pc);

        if (targetPosition == null) {
            // Kein Fallback: ohne sichere PC-Position wird nichts verschoben.
            return;
        }

        CobblemonNetwork.sendToServer(new MovePartyPokemonToPCPacket(
                selectedPokemon.getUuid(),
                selectedPartyPosition,
                targetPosition
        ));
        // Dropped after sending so the same return position is not reused for a later deposit.
        PcSearchSession.forgetReturnPosition(selectedPokemon.getUuid());
        PcSearchSession.requestRefresh();
        playSound(CobblemonSounds.PC_DROP);
        resetSelected();
    }

    /**
     * Only a Pokémon held from the party can be dropped on an empty cell; a held PC Pokémon stays
     * held and the click does nothing. The target is the remembered return position, since an
     * empty result cell has no real PC position behind it.
     */
    private void handleEmptyVirtualSearchSlotClick() {
        if (grabbedSlot == null) {
            return;
        }

        if (selectedPosition instanceof PartyPosition selectedPartyPosition) {
            Pokemon selectedPokemon = selectedPokemon();
            if (selectedPokemon == null) {
                resetSelected();
                return;
            }

            if (shouldPreventCompletePartyDeposit() && partyHasOnlyOnePokemon()) {
                return;
            }

            PCPosition targetPosition = PcSearchSession.returnPositionFor(selectedPokemon.getUuid(), pc);

            if (targetPosition == null) {
                return;
            }

            CobblemonNetwork.sendToServer(new MovePartyPokemonToPCPacket(
                    selectedPokemon.getUuid(),
                    selectedPartyPosition,
                    targetPosition
            ));
            PcSearchSession.forgetReturnPosition(selectedPokemon.getUuid());
            PcSearchSession.requestRefresh();
            playSound(CobblemonSounds.PC_DROP);
            resetSelected();
        }
    }

    /**
     * Null when nothing is selected or the stored position holds no Pokémon in the client pc or
     * party.
     */
    private Pokemon selectedPokemon() {
        if (selectedPosition instanceof PCPosition pcPosition) {
            return pc.get(pcPosition);
        }
        if (selectedPosition instanceof PartyPosition partyPosition) {
            return party.get(partyPosition);
        }
        return null;
    }

    /**
     * Scans upward and returns the lowest empty index: with 0 and 1 occupied and 2 empty it
     * returns 2; with all six occupied it returns -1.
     */
    private int firstEmptyPartySlot() {
        for (int slot = 0; slot < PARTY_SLOTS; slot++) {
            if (party.get(new PartyPosition(slot)) == null) {
                return slot;
            }
        }
        return -1;
    }

    private boolean partyHasOnlyOnePokemon() {
        int count = 0;

        for (int slot = 0; slot < PARTY_SLOTS; slot++) {
            if (party.get(new PartyPosition(slot)) != null) {
                count++;
            }
        }

        return count <= 1;
    }

    /**
     * Any exception or non-Boolean value yields true, so the deposit guard stays on unless the
     * setting reads as an explicit false.
     */
    private boolean shouldPreventCompletePartyDeposit() {
        // Read from ServerSettings via reflection; falls back to the safe default: preventing complete-party deposit is enabled.
        try {
            Object value = readServerSettingsValue("getPreventCompletePartyDeposit", "preventCompletePartyDeposit");
            if (value instanceof Boolean bool) {
                return bool;
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    /**
     * For each name it tries a public method, a declared method, a public field, then a declared
     * field, returning the first read that succeeds. Reads use a null receiver, so instance
     * members throw and are skipped. A successful read of null returns null at once without trying
     * later names; no match at all also returns null.
     */
    private Object readServerSettingsValue(String... candidateNames) {
        for (String name : candidateNames) {
            try {
                Method method = ServerSettings.class.getMethod(name);
                method.setAccessible(true);
                return method.invoke(null);
            } catch (Exception ignored) {
            }

            try {
                Method method = ServerSettings.class.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(null);
            } catch (Exception ignored) {
            }

            try {
                Field field = ServerSettings.class.getField(name);
                field.setAccessible(true);
                return field.get(null);
            } catch (Exception ignored) {
            }

            try {
                Field field = ServerSettings.class.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(null);
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Null on either side yields false; otherwise box and slot numbers must both match.
     */
    private static boolean samePosition(PCPosition first, PCPosition second) {
        if (first == null || second == null) {
            return false;
        }

        return first.getBox() == second.getBox() && first.getSlot() == second.getSlot();
    }
}
