package com.mirafen.client.pasture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.net.messages.server.pasture.PasturePokemonPacket;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_761;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.PastureBlock;

/** Job 14 (and issue 6): with Auto ON, a pasture block placed in the world gets the next waiting pair. */
class AutoPastureJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void placingAPastureSendsTheNextWaitingPair() {
        Species eevee = new Species("Eevee", 133, 0.875F);
        List<UUID> ids = new ArrayList<>();
        Host.givePc(2);
        for (int slot = 0; slot < 6; slot++) {
            Pokemon pokemon = new Pokemon(eevee);
            pokemon.setGender(slot % 2 == 0 ? Gender.MALE : Gender.FEMALE);
            ids.add(pokemon.getUuid());
            Host.putInPc(0, slot, pokemon);
        }
        Host.openPc();
        Host.tick();
        assertTrue(Host.clickText("Pasture", false));
        Host.tick();
        for (int slot = 0; slot < 6; slot++) {
            Host.clickBoxSlot(slot, false);
        }
        Host.tick();
        assertTrue(Host.clickText("Auto", false));
        Host.closeScreen();
        Host.tick();

        class_2338 pasture = new class_2338(2, 64, 0);
        Host.hold(new class_1799(Host.blockItem(new PastureBlock())));
        Host.aimAt(pasture.method_10074(), class_2350.field_11036);
        Host.useHeldItem();
        Host.tick(4);
        // The mod opened the pasture without its screen and sent pair 1 to the server's pasture.
        assertNull(Host.screen());
        assertEquals(ids.subList(0, 2), Host.sentPackets().stream()
                .map(packet -> ((PasturePokemonPacket) packet).pokemonId()).toList());
        assertEquals(ids.subList(0, 2), Host.tetheredAt(pasture));
        assertEquals(PasturePairStatus.PLACED, PasturePairQueue.entryByPairNumber(1).status());
        assertTrue(Host.outlineBoxes().isEmpty());

        // A block the mod takes for a pasture but no server pasture answers for: the open times out.
        class_2338 silent = new class_2338(-2, 64, 0);
        Host.hold(new class_1799(Host.blockItem(new class_2248(class_2960.method_60655("othermod", "pasture")))));
        Host.aimAt(silent.method_10074(), class_2350.field_11036);
        Host.useHeldItem();
        Host.tick(30);
        assertEquals(2, Host.sentPackets().size());
        assertEquals(PasturePairStatus.NEEDS_HELP, PasturePairQueue.entryByPairNumber(2).status());
        assertEquals(1, Host.outlineBoxes().size());
        assertTrue(outlines(Host.outlineBoxes().get(0), silent));

        // The marked pasture's chunk unloads and loads again: its mark is kept, not taken as stale.
        Host.client().field_1687.setChunkLoaded(silent, false);
        Host.tick();
        Host.client().field_1687.setChunkLoaded(silent, true);
        Host.tick();
        assertEquals(1, Host.outlineBoxes().size());

        // Placed on the side of short grass, the pasture takes the grass's place and gets pair 3.
        class_2338 grass = new class_2338(4, 64, 0);
        Host.setBlock(grass, new class_2248(class_2960.method_60655("minecraft", "short_grass"), true));
        Host.hold(new class_1799(Host.blockItem(new PastureBlock())));
        Host.aimAt(grass, class_2350.field_11043);
        Host.useHeldItem();
        Host.tick(4);
        assertEquals(ids.subList(4, 6), Host.tetheredAt(grass));
        assertEquals(PasturePairStatus.PLACED, PasturePairQueue.entryByPairNumber(3).status());
    }

    /** Whether the camera-relative box starts at pos: the player stands at 0,64,0, the camera is at (0.5, 65.5, 0.5). */
    private static boolean outlines(class_761.OutlineBox outline, class_2338 pos) {
        return Math.round(outline.box().minX + 0.5) == pos.method_10263()
                && Math.round(outline.box().minY + 65.5) == pos.method_10264()
                && Math.round(outline.box().minZ + 0.5) == pos.method_10260();
    }
}
