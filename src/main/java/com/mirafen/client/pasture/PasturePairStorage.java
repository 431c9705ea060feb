/*
 * Saves the pasture pair queue to a tab-separated text file in the Fabric config directory, and
 * loads it back. load reads every line, turns each into a PasturePairQueueEntry with decode, and
 * gives the whole list to PasturePairQueue.replaceAllFromStorage. save writes a header line, then
 * one encoded line for each queue entry. The loading flag is the state shared by the two: save
 * does nothing while a load is running. escape and unescape keep tabs and line breaks inside text
 * fields from breaking the twelve-column layout.
 */
package com.mirafen.client.pasture;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public final class PasturePairStorage {
    /**
     * Resolved once, when the class first loads, to the config directory plus
     * "mirafen/pasture_pairs.tsv".
     */
    private static final Path SAVE_FILE = FabricLoader.getInstance().getConfigDir().resolve("mirafen").resolve("pasture_pairs.tsv");

    // Set while loading so that queue updates made during the load do not write the file back.
    private static boolean loading = false;

    private PasturePairStorage() {
    }

    public static void load() {
        // With no file, load returns at once and the queue keeps whatever it already holds.
        if (!Files.exists(SAVE_FILE)) {
            return;
        }

        loading = true;

        try {
            List<String> lines = Files.readAllLines(SAVE_FILE, StandardCharsets.UTF_8);
            List<PasturePairQueueEntry> loaded = new ArrayList<>();

            for (String line : lines) {
                // The "#" test skips the header line that save writes.
                if (line == null || line.isBlank() || line.startsWith("#")) {
                    continue;
                }

                PasturePairQueueEntry entry = decode(line);

                // A malformed line is dropped on its own, so the other lines still load.
                if (entry != null) {
                    loaded.add(entry);
                }
            }

            // The queue is replaced only after every line has been read; if reading throws
            // IOException, the queue is left as it was.
            PasturePairQueue.replaceAllFromStorage(loaded);
        } catch (IOException ignored) {
        } finally {
            // The finally block clears the flag even when reading or the replace throws, so later
            // saves are never blocked for good.
            loading = false;
        }
    }

    public static void save() {
        if (loading) {
            return;
        }

        try {
            // The config subfolder may not exist before the first save.
            Files.createDirectories(SAVE_FILE.getParent());

            List<String> lines = new ArrayList<>();
            lines.add("# MiraFen pasture pairs v1");

            for (PasturePairQueueEntry entry : PasturePairQueue.entries()) {
                lines.add(encode(entry));
            }

            // Files.write with no options creates or truncates the file, so each save fully
            // rewrites it from the current queue.
            Files.write(SAVE_FILE, lines, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    /**
     * Twelve columns in a fixed order, which must match the part indexes that decode reads.
     */
    private static String encode(PasturePairQueueEntry entry) {
        return entry.pairNumber()
                + "\t" + entry.pairId()
                + "\t" + entry.firstPokemonUuid()
                + "\t" + box(entry.firstLastKnownPosition())
                + "\t" + slot(entry.firstLastKnownPosition())
                + "\t" + escape(entry.firstSpeciesName())
                + "\t" + entry.secondPokemonUuid()
                + "\t" + box(entry.secondLastKnownPosition())
                + "\t" + slot(entry.secondLastKnownPosition())
                + "\t" + escape(entry.secondSpeciesName())
                + "\t" + entry.status().name()
                + "\t" + escape(entry.failureReason());
    }

    private static PasturePairQueueEntry decode(String line) {
        try {
            // The -1 limit keeps trailing empty fields; a line ending in an empty failure reason,
            // "...\tPLACED\t", still splits into 12 parts instead of 11 and is not rejected.
            String[] parts = line.split("\t", -1);

            // Extra columns past the twelfth are ignored.
            if (parts.length < 12) {
                return null;
            }

            int pairNumber = Integer.parseInt(parts[0]);
            UUID pairId = UUID.fromString(parts[1]);
            UUID firstUuid = UUID.fromString(parts[2]);
            PCPosition firstPosition = position(parts[3], parts[4]);
            String firstName = unescape(parts[5]);
            UUID secondUuid = UUID.fromString(parts[6]);
            PCPosition secondPosition = position(parts[7], parts[8]);
            String secondName = unescape(parts[9]);
            // valueOf throws for an unknown status name, which the catch below turns into a
            // skipped line.
            PasturePairStatus status = PasturePairStatus.valueOf(parts[10]);
            String reason = unescape(parts[11]);

            return new PasturePairQueueEntry(
                    pairNumber,
                    pairId,
                    firstUuid,
                    firstPosition,
                    firstName,
                    secondUuid,
                    secondPosition,
                    secondName,
                    status,
                    reason
            );
        } catch (Exception ignored) {
            // Any parse failure (a bad number, UUID or status) gives null, and load skips that
            // line.
            return null;
        }
    }

    private static PCPosition position(String box, String slot) {
        int parsedBox = Integer.parseInt(box);
        int parsedSlot = Integer.parseInt(slot);

        return new PCPosition(parsedBox, parsedSlot);
    }

    /**
     * A null position is written as -1 in both the box and slot columns.
     */
    private static int box(PCPosition position) {
        return position == null ? -1 : position.getBox();
    }

    private static int slot(PCPosition position) {
        return position == null ? -1 : position.getSlot();
    }

    /**
     * Backslashes are doubled first, so the backslashes added for tabs and line breaks are not
     * doubled again; "a<TAB>b" becomes "a\tb" with a real backslash. A null value is written as
     * "", so it reads back as an empty string.
     */
    private static String escape(String value) {
        if (value == null) {
            return "";
        }

        return value
                .replace("\\", "\\\\")
                .replace("\t", "\\t")
                .replace("\r", "\\r")
                .replace("\n", "\\n");
    }

    /**
     * Reverses escape in a single left-to-right pass; "\\t" gives a backslash followed by "t", not
     * a tab, because the first pair is consumed before the "t" is seen.
     */
    private static String unescape(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder(value.length());
        boolean escaping = false;

        for (int i = 0; i < value.length(); i++) {
            char character = value.charAt(i);

            if (escaping) {
                switch (character) {
                    case '\\':
                        builder.append('\\');
                        break;
                    case 't':
                        builder.append('\t');
                        break;
                    case 'r':
                        builder.append('\r');
                        break;
                    case 'n':
                        builder.append('\n');
                        break;
                    // An unknown escape such as "\x" drops the backslash and keeps "x".
                    default:
                        builder.append(character);
                        break;
                }

                escaping = false;
            } else if (character == '\\') {
                escaping = true;
            } else {
                builder.append(character);
            }
        }

        // A trailing lone backslash is kept as-is.
        if (escaping) {
            builder.append('\\');
        }

        return builder.toString();
    }
}
