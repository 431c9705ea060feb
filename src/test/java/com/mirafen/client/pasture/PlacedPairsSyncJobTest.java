package com.mirafen.client.pasture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** Job 16: opening the PC with Auto ON requeues placed pairs that are back and stops Auto when all are placed. */
class PlacedPairsSyncJobTest {
    @TempDir
    static Path runDir;

    private static final Species EEVEE = new Species("Eevee", 133, 0.875F);
    private static final List<Pokemon> POKEMON = List.of(new Pokemon(EEVEE), new Pokemon(EEVEE),
            new Pokemon(EEVEE), new Pokemon(EEVEE));

    @BeforeAll
    static void boot() throws IOException {
        Path saveFile = runDir.resolve("config/mirafen/pasture_pairs.tsv");
        Files.createDirectories(saveFile.getParent());
        Files.write(saveFile, List.of(savedPlacedPair(1), savedPlacedPair(2)));
        Host.boot(runDir);
    }

    @Test
    void pairsBackInThePcWaitAgain() {
        // All four are tethered to a pasture, as the server reports them.
        UUID pastureId = UUID.randomUUID();
        Host.givePc(2);
        for (int slot = 0; slot < POKEMON.size(); slot++) {
            POKEMON.get(slot).setTetheringId(pastureId);
            Host.putInPc(0, slot, POKEMON.get(slot));
        }
        Host.openPc();
        Host.tick();
        assertTrue(Host.clickText("Pasture", false));
        Host.tick();
        assertTrue(Host.clickText("Auto", false));
        assertTrue(PasturePairQueue.autoPastureEnabled());
        // Off the button, so the next frame draws no "Auto" tooltip for clickText to find instead.
        Host.moveMouse(0, 0);
        Host.tick();
        // Every pair is placed and still in its pasture, so Auto turns itself off.
        assertFalse(PasturePairQueue.autoPastureEnabled());
        assertEquals("0 wait", waitText());

        // Pair 2 comes back from its pasture; the next opening with Auto ON queues it again.
        assertTrue(Host.clickText("Auto", false));
        Host.closeScreen();
        for (int slot = 2; slot < 4; slot++) {
            POKEMON.get(slot).setTetheringId(null);
            Host.putInPc(0, slot, POKEMON.get(slot));
        }
        Host.tick();
        Host.openPc();
        Host.tick();
        assertEquals("1 wait", waitText());
        assertEquals(PasturePairStatus.PLACED, PasturePairQueue.entryByPairNumber(1).status());
        assertEquals(PasturePairStatus.WAITING, PasturePairQueue.entryByPairNumber(2).status());
        assertTrue(PasturePairQueue.autoPastureEnabled());
    }

    /** The Queue row's count, e.g. "1 wait". */
    private static String waitText() {
        return Host.drawnTexts().stream().filter(text -> text.endsWith(" wait")).findFirst().orElse("");
    }

    private static String savedPlacedPair(int number) {
        return String.join("\t", String.valueOf(number), UUID.randomUUID().toString(),
                POKEMON.get(2 * number - 2).getUuid().toString(), "0", "0", "Eevee",
                POKEMON.get(2 * number - 1).getUuid().toString(), "0", "1", "Eevee", "PLACED", "");
    }
}
