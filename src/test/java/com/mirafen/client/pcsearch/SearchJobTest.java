package com.mirafen.client.pcsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonToPartyPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePartyPokemonToPCPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.SwapPCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Job 9: the PC search box, its result pages and the moves made from them. */
class SearchJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void searchShowsPagesAndMovesByRealPositions() {
        // 31 Bulbasaur from PC position (0, 2) on, so result slots never equal their real ones;
        // (0, 0) stays empty, which a deposit must not pick while the remembered slot is free.
        Host.givePc(3);
        Species bulbasaur = new Species("Bulbasaur", 1, 0.875F);
        Species eevee = new Species("Eevee", 133, 0.875F);
        Host.putInPc(0, 1, new Pokemon(eevee));
        List<Pokemon> bulbs = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            bulbs.add(new Pokemon(bulbasaur));
            Host.putInPc((i + 2) / 30, (i + 2) % 30, bulbs.get(i));
        }
        Host.putInParty(0, new Pokemon(eevee));
        Host.putInParty(1, new Pokemon(eevee));
        Host.openPc();
        Host.tick();

        Host.typeInSearch("bulb");
        Host.tick(2);
        assertTrue(Host.drawnTexts().contains("Search 1/2"));
        Host.clickText(">", false);
        Host.tick();
        assertTrue(Host.drawnTexts().contains("Search 2/2"));
        assertEquals(bulbs.get(30), Host.pcScreen().getStorage().boxSlots().get(0).getPokemon());

        // Grab the last result, page back and drop it on the first: a swap of the real slots.
        Host.clickBoxSlot(0, false);
        Host.clickText("<", false);
        Host.tick();
        Host.clickBoxSlot(0, false);
        Host.clickBoxSlot(1, true);
        assertEquals(List.of(
                new SwapPCPokemonPacket(bulbs.get(0).getUuid(), new PCPosition(0, 2), bulbs.get(30).getUuid(), new PCPosition(1, 2)),
                new MovePCPokemonToPartyPacket(bulbs.get(1).getUuid(), new PCPosition(0, 3), new PartyPosition(2))),
                Host.sentPackets());

        // The server answers a few ticks later; its PC packet shrinks the results to one page.
        // The label is drawn before the overlay refreshes the results, so it shows a frame late.
        Host.tick(2);
        Host.putInPc(0, 3, null);
        Host.putInParty(2, bulbs.get(1));
        Host.tick(2);
        assertTrue(Host.drawnTexts().contains("Search 1/1"));
        assertEquals(bulbs.get(2), Host.pcScreen().getStorage().boxSlots().get(1).getPokemon());

        Host.clickPartySlot(2, true);
        assertEquals(new MovePartyPokemonToPCPacket(bulbs.get(1).getUuid(), new PartyPosition(2), new PCPosition(0, 3)),
                Host.sentPackets().get(2));

        // The slot clicks took the focus from the search box, so click into it before deleting.
        Host.click(Host.pcScreen().searchBox().method_46426() + 5, Host.pcScreen().searchBox().method_46427() + 5);
        for (int i = 0; i < "bulb".length(); i++) {
            Host.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        }
        Host.tick(2);
        assertTrue(Host.drawnTexts().contains("Box 1"));

        Host.typeInSearch("bulb");
        Host.tick(2);
        assertTrue(PcSearchSession.isActive());
        Host.closePcAsServer();
        assertFalse(PcSearchSession.isActive());
    }
}
