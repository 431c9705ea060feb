package com.mirafen.client.pcsort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.storage.pc.SwapPCPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Job 7: the sort dropdown, the box range fields and Sort Range's move and swap packets. */
class SortRangeJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void sortRangePacksTheRangeInChosenOrder() {
        // Boxes 3-4 hold the Pokémon to sort, scattered; boxes 1-2 (the default range) are empty.
        Host.givePc(5);
        Pokemon zubat = pokemon("Zubat", 41, 5, false);
        Pokemon mewtwo = pokemon("Mewtwo", 150, 70, false, "legendary");
        Pokemon abra = pokemon("Abra", 63, 30, false);
        Pokemon eevee = pokemon("Eevee", 133, 10, true);
        Pokemon mew = pokemon("Mew", 151, 60, false, "mythical");
        Pokemon lugia = pokemon("Lugia", 249, 40, true, "legendary");
        Pokemon bulbasaur = pokemon("Bulbasaur", 1, 20, false);
        Pokemon onix = pokemon("Onix", 95, 20, false);
        Host.putInPc(2, 3, zubat);
        Host.putInPc(2, 7, mewtwo);
        Host.putInPc(2, 29, abra);
        Host.putInPc(3, 0, eevee);
        Host.putInPc(3, 4, mew);
        Host.putInPc(3, 12, lugia);
        Host.putInPc(3, 20, bulbasaur);
        Host.putInPc(4, 0, onix);
        Host.openPc();
        Host.tick();

        Host.clickText("Sort Range", false);
        Host.tick();
        assertTrue(Host.drawnTexts().contains("No Pokémon found"));

        // Level order with Legendary and Shiny first. The menu closes when a field is clicked.
        assertTrue(Host.clickText("Alphabetical", false));
        Host.tick();
        assertTrue(Host.clickText("Level", false));
        assertTrue(Host.clickText("Legendary", false));
        assertTrue(Host.clickText("Shiny", false));
        Host.tick();

        assertTrue(Host.clickText("2", false));
        keys(GLFW.GLFW_KEY_DELETE, GLFW.GLFW_KEY_4, GLFW.GLFW_KEY_ENTER);
        Host.tick();
        assertTrue(Host.clickText("1", false));
        keys(GLFW.GLFW_KEY_2, GLFW.GLFW_KEY_ESCAPE);
        Host.tick();
        assertEquals("1 to 4", drawnRange());
        Host.clickText("1", false);
        keys(GLFW.GLFW_KEY_BACKSPACE, GLFW.GLFW_KEY_3, GLFW.GLFW_KEY_ENTER);
        Host.tick();
        assertEquals("3 to 4", drawnRange());

        Host.clickText("Sort Range", false);
        Host.tick(3);
        // Play the server's answers: a move only into an empty slot, a swap as the first Pokémon
        // moving onto the second's slot.
        for (NetworkPacket<?> packet : Host.sentPackets()) {
            if (packet instanceof MovePCPokemonPacket move) {
                assertNull(Host.pc().get(move.newPosition()));
                Host.movePcPokemon(move.pokemonID(), move.newPosition().getBox(), move.newPosition().getSlot());
            } else if (packet instanceof SwapPCPokemonPacket swap) {
                Host.movePcPokemon(swap.pokemon1ID(), swap.position2().getBox(), swap.position2().getSlot());
            }
        }
        // Shiny legendary, other shiny, legendary, then the rest; each tier by level, highest first.
        List<Pokemon> expected = new ArrayList<>(Arrays.asList(lugia, eevee, mewtwo, mew, abra, bulbasaur, zubat));
        List<Pokemon> range = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            range.add(Host.pc().get(new PCPosition(2 + i / 30, i % 30)));
            if (i >= expected.size()) {
                expected.add(null);
            }
        }
        assertEquals(expected, range);
        assertSame(onix, Host.pc().get(new PCPosition(4, 0)));

        int sent = Host.sentPackets().size();
        Host.tick();
        Host.clickText("Sort Range", false);
        Host.tick();
        assertEquals(sent, Host.sentPackets().size());
        assertTrue(Host.drawnTexts().contains("Completed"));

        // The same range on a smaller PC reaches past its last box.
        Host.givePc(2);
        Host.openPc();
        Host.tick();
        Host.clickText("Sort Range", false);
        Host.tick();
        assertTrue(Host.drawnTexts().contains("Invalid range"));
    }

    private static Pokemon pokemon(String name, int dexNumber, int level, boolean shiny, String... labels) {
        Pokemon pokemon = new Pokemon(new Species(name, dexNumber, 0.5F, labels));
        pokemon.setLevel(level);
        pokemon.setShiny(shiny);
        return pokemon;
    }

    private static void keys(int... keyCodes) {
        for (int keyCode : keyCodes) {
            Host.pressKey(keyCode);
        }
    }

    /** The start and end box fields as drawn either side of "to". */
    private static String drawnRange() {
        List<String> texts = Host.drawnTexts();
        return texts.get(texts.indexOf("to") - 1) + " to " + texts.get(texts.lastIndexOf("to") + 1);
    }
}
