package com.mirafen.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.mirafen.client.screen.MiraFenSettingsScreen;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Job 2: the settings key, and the overlay's Color button, open the settings over the current screen. */
class SettingsKeyJobTest {
    private static final String KEY = "key.mirafen.open_settings";

    @TempDir
    static Path runDir;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
    }

    @Test
    void eachPressOpensSettingsOverCurrentScreen() {
        Host.givePc(1);
        PCGUI pc = Host.openPc();
        Host.tick();

        // Two presses within one tick open two screens, the second over the first; Esc then
        // walks back screen by screen.
        Host.pressKeyBinding(KEY);
        Host.pressKeyBinding(KEY);
        Host.tick();
        assertInstanceOf(MiraFenSettingsScreen.class, Host.screen());
        Host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(MiraFenSettingsScreen.class, Host.screen());
        Host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertSame(pc, Host.screen());

        Host.tick();
        assertTrue(Host.clickText("Color", false));
        assertInstanceOf(MiraFenSettingsScreen.class, Host.screen());
        Host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertSame(pc, Host.screen());
    }
}
