package com.mirafen.client.pcmenu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 4: the overlay's mode switch, status line and Tips on every PC screen. */
class PcOverlayJobTest {
    private static final String TIPS_TOOLTIP = "Show help when you hover.";

    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void modeSwitchStatusAndTips() {
        Host.givePc(1);
        Host.openPc();
        Host.tick();
        assertTrue(Host.clickText("Pasture", false));
        Host.tick();
        assertTrue(texts().contains("PASTURE MODE"));
        assertFalse(texts().contains("Sort Range"));
        assertTrue(Host.clickText("PC Sort", false));
        Host.tick();
        assertTrue(texts().contains("Sort Range"));
        assertFalse(texts().contains("PASTURE MODE"));

        // A PC screen opened afresh gets the overlay too. Tips is clicked while no tooltip is up,
        // since the tooltip's own title also reads "Tips".
        Host.openPc();
        Host.tick();
        assertTrue(Host.clickText("Tips", false));
        Host.tick();
        assertTrue(texts().contains("Tooltips OFF"));
        assertFalse(texts().contains(TIPS_TOOLTIP));
        assertTrue(Host.clickText("Tips", false));
        Host.tick();
        assertTrue(texts().contains("Tooltips ON"));
        assertTrue(texts().contains(TIPS_TOOLTIP));
    }

    private static List<String> texts() {
        return Host.drawnTexts();
    }
}
