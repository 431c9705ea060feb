/*
 * Checks Move and Place for ten Abra carried from the first box to the second, which has only
 * eight free slots. Place refuses while search text is present and sends nothing. Once the search
 * is cleared and the second box is on screen, it sends at most six move packets per tick. Eight
 * moves go out in all and two Pokémon stay carried.
 */
package com.mirafen.client.pcmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonPacket;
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

/** Job 6: Move picks up the selection, Place moves it into the free slots of the box on screen. */
class MovePlaceJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void placeFillsFreeSlotsOfShownBoxSixATick() {
        // Ten to carry from box 1; box 2 has only slots 22-29 free, so two must stay carried.
        Host.givePc(3);
        Species abra = new Species("Abra", 63, 0.75F);
        List<Pokemon> carried = new ArrayList<>();
        for (int slot = 0; slot < 10; slot++) {
            carried.add(new Pokemon(abra));
            Host.putInPc(0, slot, carried.get(slot));
        }
        for (int slot = 0; slot < 22; slot++) {
            Host.putInPc(1, slot, new Pokemon(abra));
        }
        Host.openPc();
        Host.tick();
        // Multi on, a click on slot 0 and a shift-click on slot 9 select all ten.
        Host.clickText("Multi:", false);
        Host.clickBoxSlot(0, false);
        Host.clickBoxSlot(9, true);
        Host.tick();
        assertTrue(Host.clickText("Move", false));
        // Pages on from the first box to the second.
        Host.clickText(">", false);
        Host.tick();
        assertTrue(Host.drawnTexts().contains("Moving:"));

        Host.typeInSearch("abra");
        Host.tick(2);
        assertTrue(Host.clickText("Place", false));
        Host.tick();
        assertTrue(Host.drawnTexts().contains("Clear search first"));
        assertTrue(Host.sentPackets().isEmpty());
        // Four backspaces empty the "abra" search text.
        for (int i = 0; i < "abra".length(); i++) {
            Host.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        }
        Host.tick(2);
        assertTrue(Host.drawnTexts().contains("Box 2"));

        Host.clickText("Place", false);
        Host.tick();
        // The first tick sends only six of the eight moves; the next tick sends the other two.
        assertEquals(6, Host.sentPackets().size());
        Host.tick();
        List<Object> expected = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Box 0 slot i goes to box 1 slot 22 + i, in selection order.
            expected.add(new MovePCPokemonPacket(carried.get(i).getUuid(), new PCPosition(0, i), new PCPosition(1, 22 + i)));
        }
        assertEquals(expected, Host.sentPackets());
        List<String> texts = Host.drawnTexts();
        // The value drawn right after "Moving:" is the count still carried.
        assertEquals("2", texts.get(texts.lastIndexOf("Moving:") + 1));
    }
}
