package com.mirafen.client.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirafen.client.settings.CustomSettings.GlowColor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** How mirafen.properties is read back when it is missing, partial or holds bad values. */
class CustomSettingsTest {
    @TempDir
    static Path runDir;

    private static Path file;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
        file = runDir.resolve("config/mirafen.properties");
    }

    @Test
    void badOrBlankValuesFallBackKeyByKey() throws IOException {
        setAll(true, false, GlowColor.WHITE);
        // The escapes keep spaces that Properties would otherwise trim away.
        Files.writeString(file, """
                shinyColor=silver
                perfectIvColor=\\ blue\\u0020
                shinyPerfectIvColor=
                enableSlotGlows=yes
                enableTooltips=\\u0020
                """);
        CustomSettings.load();

        // Unknown and blank colours take their own key's default; a padded lower-case name matches.
        assertEquals(GlowColor.GOLD, named(CustomSettings.SHINY_GLOW_COLOR));
        assertEquals(GlowColor.BLUE, named(CustomSettings.PERFECT_IV_GLOW_COLOR));
        assertEquals(GlowColor.LIGHT_PURPLE, named(CustomSettings.SHINY_PERFECT_IV_GLOW_COLOR));
        // A word other than "true" reads as false, a blank one as the default.
        assertFalse(CustomSettings.ENABLE_SLOT_GLOWS);
        assertTrue(CustomSettings.ENABLE_TOOLTIPS);
    }

    @Test
    void saveThenLoadRoundTripsAndMissingFileKeepsValues() throws IOException {
        setAll(false, true, GlowColor.ORANGE);
        // A colour no GlowColor has is written as its key's default.
        CustomSettings.PERFECT_IV_GLOW_COLOR = 0x12345678;
        CustomSettings.save();
        setAll(true, false, GlowColor.WHITE);
        CustomSettings.load();

        assertFalse(CustomSettings.ENABLE_SLOT_GLOWS);
        assertTrue(CustomSettings.ENABLE_TOOLTIPS);
        assertEquals(GlowColor.ORANGE, named(CustomSettings.SHINY_GLOW_COLOR));
        assertEquals(GlowColor.CYAN, named(CustomSettings.PERFECT_IV_GLOW_COLOR));
        assertEquals(GlowColor.ORANGE, named(CustomSettings.SHINY_PERFECT_IV_GLOW_COLOR));

        Files.delete(file);
        setAll(true, false, GlowColor.PINK);
        CustomSettings.load();
        assertTrue(CustomSettings.ENABLE_SLOT_GLOWS);
        assertFalse(CustomSettings.ENABLE_TOOLTIPS);
        assertEquals(GlowColor.PINK, named(CustomSettings.SHINY_GLOW_COLOR));
    }

    /** The colour by name, so a failure reads "GOLD" rather than an ARGB int. */
    private static GlowColor named(int color) {
        return GlowColor.fromColor(color, null);
    }

    private static void setAll(boolean glows, boolean tooltips, GlowColor color) {
        CustomSettings.ENABLE_SLOT_GLOWS = glows;
        CustomSettings.ENABLE_TOOLTIPS = tooltips;
        CustomSettings.SHINY_GLOW_COLOR = color.color;
        CustomSettings.PERFECT_IV_GLOW_COLOR = color.color;
        CustomSettings.SHINY_PERFECT_IV_GLOW_COLOR = color.color;
    }
}
