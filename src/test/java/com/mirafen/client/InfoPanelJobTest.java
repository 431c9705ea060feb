package com.mirafen.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 11: hovering a PC Pokémon fills the info panel beside the PC, and it stays. */
class InfoPanelJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void hoveredPokemonStaysInThePanel() {
        Pokemon bulbasaur = new Pokemon(new Species("Bulbasaur", 1, 0.875F));
        bulbasaur.setOriginalTrainer("3f1c0a52-7d0e-4c3b-9a55-0d2b6b1e8c11", "Mira");
        Host.givePc(1);
        Host.putInPc(0, 0, bulbasaur);
        Host.openPc();
        Host.tick();
        assertTrue(panelTexts().isEmpty(), "no panel before a hover: " + panelTexts());

        Host.hoverBoxSlot(0);
        Host.tick();
        // 87.5% male rounds to 88 / 12; the groups are listed in alphabetical order.
        List<String> shown = List.of("OT:", "Mira", "88", "12", "Grass", "Monster");
        assertTrue(panelTexts().containsAll(shown), "panel: " + panelTexts());

        Host.moveMouse(5, 5);
        Host.tick();
        assertTrue(panelTexts().containsAll(shown), "panel after leaving: " + panelTexts());
    }

    /** Texts drawn right of the PC, which sits centred on the screen. */
    private static List<String> panelTexts() {
        int pcRight = (Host.SCALED_WIDTH + PCGUI.WIDTH) / 2;
        return Host.drawnTextEntries().stream().filter(t -> t.x() >= pcRight)
                .map(class_332.DrawnText::text).toList();
    }
}
