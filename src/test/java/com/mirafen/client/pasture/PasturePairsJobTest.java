/*
 * Checks hand-made pairs in Pasture mode. A pair written to the file before boot is loaded, so the
 * Queue row starts at "1 wait". Clicking two box slots queues them as a pair and saves the file.
 * Clicking any member of a queued pair removes the whole pair, and Clear empties the queue. The
 * file is re-read after each step, and no packet goes to the server.
 */
package com.mirafen.client.pasture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 12: pairs picked by hand in Pasture mode are queued, unpaired, cleared, saved and loaded. */
class PasturePairsJobTest {
    @TempDir
    static Path runDir;

    private static final Species EEVEE = new Species("Eevee", 133, 0.875F);
    private static final List<Pokemon> POKEMON = List.of(eevee(Gender.MALE), eevee(Gender.FEMALE),
            eevee(Gender.MALE), eevee(Gender.FEMALE));
    private static Path saveFile;

    @BeforeAll
    static void boot() throws IOException {
        // A pair saved by an earlier session, which the mod must load at start.
        saveFile = runDir.resolve("config/mirafen/pasture_pairs.tsv");
        Files.createDirectories(saveFile.getParent());
        // A single line with no header: pair 1 takes slots 0 and 1 of box 0 and is WAITING.
        Files.writeString(saveFile, String.join("\t", "1", UUID.randomUUID().toString(),
                POKEMON.get(0).getUuid().toString(), "0", "0", "Eevee",
                POKEMON.get(1).getUuid().toString(), "0", "1", "Eevee", "WAITING", "") + "\n");
        Host.boot(runDir);
    }

    @Test
    void clicksQueueAndUnpairPairsAndTheQueueIsSaved() throws IOException {
        Host.givePc(2);
        for (int slot = 0; slot < POKEMON.size(); slot++) {
            Host.putInPc(0, slot, POKEMON.get(slot));
        }
        Host.openPc();
        Host.tick();
        // Pasture switches Mode on by itself.
        assertTrue(Host.clickText("Pasture", false));
        Host.tick();
        assertEquals("1 wait", waitText());

        // Slots 2 and 3 hold a male and a female Eevee; the two clicks form one new pair.
        Host.clickBoxSlot(2, false);
        Host.clickBoxSlot(3, false);
        Host.tick();
        assertEquals("2 wait", waitText());
        // The saved line runs from slot 2's UUID through its box 0, slot 2 and name to slot 3's
        // UUID, which proves the field order.
        assertTrue(savedText().contains(POKEMON.get(2).getUuid() + "\t0\t2\tEevee\t" + POKEMON.get(3).getUuid()));
        assertTrue(Host.sentPackets().isEmpty());

        // A click on either Pokémon of a pair removes the whole pair.
        Host.clickBoxSlot(1, false);
        Host.tick();
        assertEquals("1 wait", waitText());
        assertFalse(savedText().contains(POKEMON.get(0).getUuid().toString()));

        assertTrue(Host.clickText("Clear", false));
        Host.tick();
        assertEquals("0 wait", waitText());
        assertFalse(savedText().contains(POKEMON.get(2).getUuid().toString()));
    }

    private static Pokemon eevee(Gender gender) {
        Pokemon pokemon = new Pokemon(EEVEE);
        pokemon.setGender(gender);
        return pokemon;
    }

    /** The Queue row's count, e.g. "2 wait". */
    private static String waitText() {
        // Empty when no drawn text ends in " wait".
        return Host.drawnTexts().stream().filter(text -> text.endsWith(" wait")).findFirst().orElse("");
    }

    private static String savedText() throws IOException {
        return Files.readString(saveFile);
    }
}
