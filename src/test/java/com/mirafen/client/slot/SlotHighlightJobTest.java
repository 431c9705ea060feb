package com.mirafen.client.slot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 10: the marks the mod draws over PC slots, read from rendered frames. */
class SlotHighlightJobTest {
    private static final UUID MISSED_A = UUID.fromString("00000000-0000-4000-8000-0000000000a1");
    private static final UUID MISSED_B = UUID.fromString("00000000-0000-4000-8000-0000000000b2");
    /** The stand-in slot's frame colour (StorageWidget.drawSlot), under a glow's outer ring. */
    private static final int SLOT_FRAME = 0x1E2630;

    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() throws IOException {
        // A pair the auto pasture could not place, saved by an earlier session.
        Path pairs = runDir.resolve("config/mirafen/pasture_pairs.tsv");
        Files.createDirectories(pairs.getParent());
        Files.writeString(pairs, String.join("\t", "1", UUID.randomUUID().toString(), MISSED_A.toString(), "0", "3",
                "Pikachu", MISSED_B.toString(), "0", "4", "Pikachu", "NEEDS_HELP", "no pasture") + "\n");
        Host.boot(runDir);
    }

    @Test
    void slotsShowGlowsSelectionAndPairMarks() {
        Species pikachu = new Species("Pikachu", 25, 0.5F);
        Pokemon shiny = new Pokemon(new Species("Eevee", 133, 0.875F));
        shiny.setShiny(true);
        Pokemon perfect = new Pokemon(new Species("Bulbasaur", 1, 0.875F));
        for (Stats stat : Stats.values()) {
            perfect.getIvs().set(stat, 31);
        }
        Host.givePc(1);
        Host.putInPc(0, 0, shiny);
        Host.putInPc(0, 1, perfect);
        Host.putInPc(0, 2, new Pokemon(pikachu));
        Host.putInPc(0, 3, withUuid(new Pokemon(pikachu), MISSED_A));
        Host.putInPc(0, 4, withUuid(new Pokemon(pikachu), MISSED_B));
        Host.putInPc(0, 5, new Pokemon(pikachu));
        Host.putInPc(0, 6, new Pokemon(pikachu));
        Host.putInPc(0, 7, new Pokemon(new Species("Mewtwo", 150, -1F, "legendary")));
        Host.openPc();
        Host.tick();

        // Shiny steps from Gold to Orange, Perfect IV from Cyan to Blue.
        Host.pressKeyBinding("key.mirafen.open_settings");
        Host.tick();
        clickNth("Change", 0);
        clickNth("Change", 1);
        Host.clickText("Done", false);
        Host.tick();
        BufferedImage frame = Host.renderFrame();
        assertColor(ring(0xFFC078), topEdge(frame, 0));
        assertColor(ring(0x8EC8FF), topEdge(frame, 1));

        Host.clickText("Multi:", false);
        Host.clickBoxSlot(2, false);
        Host.tick();
        assertTrue(drawnInSlot("x", 2), "selected mark");

        Host.clickText("Pasture", false);
        Host.tick();
        Host.clickBoxSlot(5, false);
        Host.clickBoxSlot(6, false);
        Host.clickText("Suggestion", false);
        // Mewtwo has no egg group to breed in, so it can have no partner.
        Host.clickBoxSlot(7, false);
        Host.tick();
        assertTrue(drawnInSlot("P2", 5) && drawnInSlot("P2", 6), "pair badge");
        // The missed pair keeps its number, framed in red instead of the badge's green.
        assertTrue(drawnInSlot("P1", 3) && drawnInSlot("P1", 4), "missed pair's number");
        assertColor(0xFF7070, topEdge(Host.renderFrame(), 3));
        assertTrue(drawnInSlot("!", 7), "warning");
    }

    private static Pokemon withUuid(Pokemon pokemon, UUID uuid) {
        pokemon.setUuid(uuid);
        return pokemon;
    }

    /** Clicks the n-th drawing of a caption in the last frame (Host.clickText takes the last). */
    private static void clickNth(String label, int n) {
        class_332.DrawnText text = Host.drawnTextEntries().stream().filter(t -> t.text().equals(label)).toList().get(n);
        Host.click(text.x() + text.width() / 2.0, text.y() + text.height() / 2.0);
    }

    /** The outer ring of a glow: the colour at alpha 170 over the slot's frame. */
    private static int ring(int rgb) {
        int result = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int mixed = Math.round((((rgb >> shift) & 0xFF) * 170 + ((SLOT_FRAME >> shift) & 0xFF) * 85) / 255F);
            result |= mixed << shift;
        }
        return result;
    }

    /** The RGB of the middle of a box slot's top edge. */
    private static int topEdge(BufferedImage frame, int slot) {
        int[] at = Host.pcScreen().boxSlotPosition(slot);
        int scale = Host.FRAME_PIXEL_SCALE;
        return frame.getRGB((at[0] + StorageWidget.SLOT_SIZE / 2) * scale + 1, at[1] * scale + 1) & 0xFFFFFF;
    }

    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
            assertTrue(difference <= 2, String.format("expected %06X, got %06X", expected, actual));
        }
    }

    private static boolean drawnInSlot(String label, int slot) {
        int[] at = Host.pcScreen().boxSlotPosition(slot);
        return Host.drawnTextEntries().stream().anyMatch(t -> t.text().equals(label)
                && t.x() >= at[0] && t.x() < at[0] + StorageWidget.SLOT_SIZE
                && t.y() >= at[1] && t.y() < at[1] + StorageWidget.SLOT_SIZE);
    }
}
