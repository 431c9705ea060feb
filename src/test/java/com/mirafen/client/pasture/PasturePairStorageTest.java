/*
 * Checks the pair queue's save file at config/mirafen/pasture_pairs.tsv under the run directory. A
 * queue whose names and help note hold tabs, newlines and backslashes must come back unchanged
 * after a save and reload. Lines the loader cannot read must be dropped. Each line has twelve
 * tab-separated fields: the pair number, a UUID, then each Pokémon's UUID, box, slot and name,
 * then a status and a last text field.
 */
package com.mirafen.client.pasture;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The pair queue's file: one escaped line per pair, and lines it cannot read are left out. */
class PasturePairStorageTest {
    @TempDir
    static Path runDir;

    private static Path saveFile;

    @BeforeAll
    static void boot() {
        Host.boot(runDir);
        saveFile = runDir.resolve("config/mirafen/pasture_pairs.tsv");
    }

    @Test
    void tabsNewlinesAndBackslashesComeBack() throws IOException {
        PasturePairQueue.clearAll();
        PasturePairQueue.addPair(UUID.randomUUID(), new PCPosition(0, 1), "Mr.\tMime\\",
                UUID.randomUUID(), new PCPosition(2, 29), "Line\nBreak\\t\r");
        // Pair number 1 exists because clearAll ran just before it.
        PasturePairQueue.markNeedsHelp(1, "C:\\pasture\\n\t\"lost\"\n");
        // The header and one line: nothing inside the names broke the line.
        assertEquals(2, Files.readAllLines(saveFile).size());

        List<PasturePairQueueEntry> saved = List.copyOf(PasturePairQueue.entries());
        // Emptying the queue in memory means load must rebuild every entry from the file alone.
        PasturePairQueue.replaceAllFromStorage(List.of());
        PasturePairStorage.load();
        assertEquals(saved, PasturePairQueue.entries());
    }

    @Test
    void unreadableLinesAreSkipped() throws IOException {
        String good = line("7", UUID.randomUUID().toString(), "PLACED");
        // Only the "7" line is whole and valid. The header and the "#"-prefixed line are comments,
        // one line is too short, one has a bad UUID, and one has an unknown status.
        Files.write(saveFile, List.of(
                "# MiraFen pasture pairs v1",
                "#" + line("8", UUID.randomUUID().toString(), "WAITING"),
                good,
                "9\t" + UUID.randomUUID() + "\tshort",
                line("10", "not-a-uuid", "WAITING"),
                line("11", UUID.randomUUID().toString(), "LOST")));
        PasturePairStorage.load();
        assertEquals(1, PasturePairQueue.totalCount());
        assertEquals(PasturePairStatus.PLACED, PasturePairQueue.entryByPairNumber(7).status());
    }

    private static String line(String number, String firstUuid, String status) {
        return String.join("\t", number, UUID.randomUUID().toString(), firstUuid, "0", "0", "Eevee",
                UUID.randomUUID().toString(), "0", "1", "Eevee", status, "");
    }
}
