package com.mirafen.client.pasture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.net.pasture.OpenPastureHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 15: a pasture opened by hand in pasture mode is marked or cleared, and with Auto ON filled. */
class ManualPastureOpenJobTest {
    @TempDir
    static Path runDir;

    private static final Species EEVEE = new Species("Eevee", 133, 0.875F);
    private static final List<Pokemon> POKEMON = List.of(new Pokemon(EEVEE), new Pokemon(EEVEE),
            new Pokemon(EEVEE), new Pokemon(EEVEE));

    @BeforeAll
    static void boot() throws IOException {
        // Pair 1 waits; pair 2 was missed by an earlier auto placement and goes first.
        Path saveFile = runDir.resolve("config/mirafen/pasture_pairs.tsv");
        Files.createDirectories(saveFile.getParent());
        Files.write(saveFile, List.of(savedPair(1, "WAITING"), savedPair(2, "NEEDS_HELP")));
        Host.boot(runDir);
    }

    @Test
    void openingAPastureMarksClearsAndFillsIt() {
        Host.givePc(2);
        for (int slot = 0; slot < POKEMON.size(); slot++) {
            Host.putInPc(0, slot, POKEMON.get(slot));
        }
        Host.openPc();
        Host.tick();
        assertTrue(Host.clickText("Pasture", false));
        Host.closeScreen();
        Host.hold(class_1799.field_8037);

        // One tethered Pokémon: the pasture needs a pair and is outlined; its screen still opens.
        class_2338 pasture = new class_2338(2, 64, 0);
        Host.addServerPasture(pasture, UUID.randomUUID());
        openByHand(pasture);
        assertInstanceOf(OpenPastureHandler.PastureScreen.class, Host.screen());
        assertEquals(1, Host.outlineBoxes().size());

        // Two tethered now: opening it again clears the mark.
        Host.addServerPasture(pasture, UUID.randomUUID(), UUID.randomUUID());
        openByHand(pasture);
        assertTrue(Host.outlineBoxes().isEmpty());

        Host.openPc();
        Host.tick();
        assertTrue(Host.clickText("Auto", false));
        Host.closeScreen();
        class_2338 empty = new class_2338(-2, 64, 0);
        Host.addServerPasture(empty);
        openByHand(empty);
        Host.tick();
        assertEquals(List.of(POKEMON.get(2).getUuid(), POKEMON.get(3).getUuid()), Host.tetheredAt(empty));
        assertEquals(PasturePairStatus.PLACED, PasturePairQueue.entryByPairNumber(2).status());
        assertEquals(PasturePairStatus.WAITING, PasturePairQueue.entryByPairNumber(1).status());
        assertTrue(Host.outlineBoxes().isEmpty());
    }

    /** Right-clicks the pasture with an empty hand; the server's open answer arrives on the tick. */
    private static void openByHand(class_2338 pasture) {
        Host.closeScreen();
        Host.aimAt(pasture, class_2350.field_11036);
        Host.useHeldItem();
        Host.tick();
    }

    private static String savedPair(int number, String status) {
        Pokemon first = POKEMON.get(2 * number - 2);
        Pokemon second = POKEMON.get(2 * number - 1);
        return String.join("\t", String.valueOf(number), UUID.randomUUID().toString(),
                first.getUuid().toString(), "0", "0", "Eevee", second.getUuid().toString(), "0", "1", "Eevee",
                status, "");
    }
}
