/*
 * Boots the host in a temporary run directory and checks that the mirafen test command replies
 * with exactly one message.
 */
package com.mirafen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 1: the command registered at start answers the player. */
class CommandJobTest {
    @TempDir
    static Path runDir;

    @Test
    void mirafenTestReportsRunning() {
        Host.boot(runDir);

        assertEquals(List.of("MiraFen is running!"), Host.runCommand("/mirafen test"));
    }
}
