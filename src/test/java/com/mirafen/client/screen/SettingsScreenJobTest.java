/*
 * Writes a properties file into config before Host boots, then opens MiraFenSettingsScreen over a
 * PC screen with its key binding. It clicks each row's Change button, the slot-glow toggle and
 * Defaults in turn. After each click it checks both the drawn colour names and the file on disk,
 * which must be rewritten immediately. Finally it checks that Done and Escape both return to the
 * same PCGUI instance.
 */
package com.mirafen.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Job 3: the settings screen steps, toggles, resets and saves the glow settings. */
class SettingsScreenJobTest {
    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() throws IOException {
        // Saved before start, so the screen must show these rather than the defaults.
        Files.createDirectories(runDir.resolve("config"));
        // The keys written here are the same four that assertSaved reads back.
        Files.writeString(runDir.resolve("config/mirafen.properties"),
                "shinyColor=PINK\nperfectIvColor=WHITE\nshinyPerfectIvColor=GREEN\nenableSlotGlows=false\n");
        Host.boot(runDir);
    }

    @Test
    void changesAreShownSavedAndLeaveToParent() throws IOException {
        Host.givePc(1);
        PCGUI pc = Host.openPc();
        openSettings();
        assertRows("Pink", "White", "Green");
        // enableSlotGlows=false from the file is shown as OFF.
        assertTrue(Host.drawnTexts().contains("Highlight Slots: OFF"));

        // The rows' Change buttons are drawn top to bottom: Shiny, Perfect IV, Shiny + perfect IV.
        // Each click is saved at once; White wraps round to Cyan.
        String[][] savedAfter = {{"LIGHT_PURPLE", "WHITE", "GREEN", "false"},
                {"LIGHT_PURPLE", "CYAN", "GREEN", "false"}, {"LIGHT_PURPLE", "CYAN", "GOLD", "false"}};
        // Each click moves one row to its next colour, and the file is checked after each click.
        // Pink becomes LIGHT_PURPLE, drawn as "Purple"; White becomes CYAN; Green becomes GOLD.
        // Each saved array therefore differs from the previous one in a single value.
        for (int row = 0; row < 3; row++) {
            clickChange(row);
            Host.tick();
            assertSaved(savedAfter[row]);
        }
        assertRows("Purple", "Cyan", "Gold");

        assertTrue(Host.clickText("Highlight Slots: OFF", false));
        Host.tick();
        assertTrue(Host.drawnTexts().contains("Highlight Slots: ON"));
        // The toggle is written as the string "true" as soon as it is clicked.
        assertSaved("LIGHT_PURPLE", "CYAN", "GOLD", "true");

        assertTrue(Host.clickText("Highlight Slots: ON", false));
        // Clicking the toggle again turns the glows off, and Defaults then switches them back on.
        // Defaults also resets the colours to GOLD, CYAN and LIGHT_PURPLE, and both results are
        // saved.
        assertTrue(Host.clickText("Defaults", false));
        Host.tick();
        assertRows("Gold", "Cyan", "Purple");
        assertTrue(Host.drawnTexts().contains("Highlight Slots: ON"));
        assertSaved("GOLD", "CYAN", "LIGHT_PURPLE", "true");

        assertTrue(Host.clickText("Done", false));
        // Done returns to the very PCGUI the settings screen was opened from, not a new one.
        assertSame(pc, Host.screen());
        openSettings();
        // Escape leads back to the same parent as Done.
        Host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertSame(pc, Host.screen());
    }

    private static void openSettings() {
        Host.pressKeyBinding("key.mirafen.open_settings");
        Host.tick();
        assertInstanceOf(MiraFenSettingsScreen.class, Host.screen());
    }

    private static void clickChange(int row) {
        // The Change labels are collected in draw order, and the chosen one is clicked at the
        // centre of its text bounds.
        List<class_332.DrawnText> buttons = Host.drawnTextEntries().stream()
                .filter(text -> text.text().equals("Change")).toList();
        class_332.DrawnText button = buttons.get(row);
        Host.click(button.x() + button.width() / 2.0, button.y() + button.height() / 2.0);
    }

    /** The colour names drawn right after each row's label. */
    private static void assertRows(String shiny, String perfectIv, String both) {
        List<String> texts = Host.drawnTexts();
        // indexOf finds the first exact match, so "Shiny" and "Shiny + perfect IV" are two
        // separate labels.
        assertEquals(List.of(shiny, perfectIv, both), List.of(
                texts.get(texts.indexOf("Shiny") + 1),
                texts.get(texts.indexOf("Perfect IV") + 1),
                texts.get(texts.indexOf("Shiny + perfect IV") + 1)));
    }

    /** Shiny, perfect IV and both colour names, then the glow switch, as the file holds them. */
    private static void assertSaved(String... expected) throws IOException {
        Properties saved = new Properties();
        // The file is read afresh on every check, so a value held only in memory would not pass.
        try (Reader reader = Files.newBufferedReader(runDir.resolve("config/mirafen.properties"))) {
            saved.load(reader);
        }
        assertEquals(List.of(expected), List.of(saved.getProperty("shinyColor"),
                saved.getProperty("perfectIvColor"), saved.getProperty("shinyPerfectIvColor"),
                saved.getProperty("enableSlotGlows")));
    }
}
