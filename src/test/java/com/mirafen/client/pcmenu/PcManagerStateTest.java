/*
 * Drives PcManagerState's start and end box fields, which are static state shared by both tests. A
 * field is edited by calling beginEditingStartBox or beginEditingEndBox, clearing the buffer,
 * typing digits and then committing or cancelling. Commit clamps the typed number to the PC and
 * then adjusts the other end of the range. The first commit expectation assumes the range is still
 * 1-2, and the typing test only cancels, so it leaves the range unchanged.
 */
package com.mirafen.client.pcmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PcManagerStateTest {
    @Test
    void rangeInputTyping() {
        // With no field being edited, typing and backspace both return false, meaning the key was
        // not consumed.
        assertFalse(PcManagerState.typeRangeDigit('5'), "no field is being edited");
        assertFalse(PcManagerState.backspaceRangeInput());

        int start = PcManagerState.getStartBox();
        PcManagerState.beginEditingStartBox();
        // Clearing first makes the display start as the bare cursor "_", whatever the field held
        // before.
        PcManagerState.clearRangeInput();
        // A non-digit is swallowed (consumed, not typed).
        assertTrue(PcManagerState.typeRangeDigit('x'));
        assertEquals("_", PcManagerState.getRangeInputDisplay());
        for (char digit : "12345".toCharArray()) {
            PcManagerState.typeRangeDigit(digit);
        }
        assertEquals("1234_", PcManagerState.getRangeInputDisplay(), "four digits at most");
        PcManagerState.backspaceRangeInput();
        assertEquals("123_", PcManagerState.getRangeInputDisplay());
        PcManagerState.clearRangeInput();
        PcManagerState.typeRangeDigit('0');
        PcManagerState.typeRangeDigit('7');
        assertEquals("7_", PcManagerState.getRangeInputDisplay(), "a lone 0 is replaced");

        PcManagerState.cancelRangeEditing();
        assertFalse(PcManagerState.isEditingRange());
        // Cancelling discards the typed text and leaves the start box as it was before editing
        // began.
        assertEquals(start, PcManagerState.getStartBox());
    }

    @Test
    void commitClampsToThePcAndKeepsTheRangeOrderedAndBounded() {
        // Each commit starts from the previous one's range: 1-2, then 1-1, then 999 clamps to 150
        // and start rises to 51 (51..150 is 100 boxes), then start 5 pulls end to 104 (5+99), then
        // start 120 lifts end to 120, then end 3 lowers start to 3, then with no boxes start 9
        // becomes 1.
        assertEquals("1-2", commitEnd("", 150), "empty input keeps the value");
        assertEquals("1-1", commitEnd("0", 150));
        assertEquals("51-150", commitEnd("999", 150), "clamped to the PC, start dragged to 100 boxes");
        assertEquals("5-104", commitStart("5", 150), "end dragged to 100 boxes");
        assertEquals("120-120", commitStart("120", 150), "end dragged up to start");
        assertEquals("3-3", commitEnd("3", 150), "start dragged down to end");
        assertEquals("1-3", commitStart("9", 0), "no boxes clamps to 1");
    }

    private static String commitStart(String digits, int totalBoxes) {
        PcManagerState.beginEditingStartBox();
        return commit(digits, totalBoxes);
    }

    private static String commitEnd(String digits, int totalBoxes) {
        PcManagerState.beginEditingEndBox();
        return commit(digits, totalBoxes);
    }

    /**
     * The buffer is cleared, each character is typed and the result is committed against
     * totalBoxes, then the range is returned as "start-end".
     */
    private static String commit(String digits, int totalBoxes) {
        PcManagerState.clearRangeInput();
        for (char digit : digits.toCharArray()) {
            PcManagerState.typeRangeDigit(digit);
        }
        PcManagerState.commitRangeEditing(totalBoxes);
        return PcManagerState.getStartBox() + "-" + PcManagerState.getEndBox();
    }
}
