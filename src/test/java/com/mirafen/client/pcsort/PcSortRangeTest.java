/*
 * PcSortRange.fromUserInput takes a start box, an end box, the PC's box count and a span limit. It
 * returns a record with the one-based boxes and zero-based indexes, or throws
 * IllegalArgumentException.
 */
package com.mirafen.client.pcsort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PcSortRangeTest {
    @Test
    void fromUserInputTakesOnlyRangesInsideThePc() {
        // User boxes are one-based, indexes zero-based; a span of exactly the limit is allowed.
        assertEquals(new PcSortRange(3, 5, 2, 4), PcSortRange.fromUserInput(3, 5, 10, 100));
        assertEquals(new PcSortRange(1, 100, 0, 99), PcSortRange.fromUserInput(1, 100, 150, 100));

        // Rejected inputs: a PC with no boxes, a start of 0, a start after the end, an end past
        // box 10, and a span of 101 boxes.
        assertThrows(IllegalArgumentException.class, () -> PcSortRange.fromUserInput(1, 1, 0, 100));
        assertThrows(IllegalArgumentException.class, () -> PcSortRange.fromUserInput(0, 2, 10, 100));
        assertThrows(IllegalArgumentException.class, () -> PcSortRange.fromUserInput(5, 4, 10, 100));
        assertThrows(IllegalArgumentException.class, () -> PcSortRange.fromUserInput(1, 11, 10, 100));
        assertThrows(IllegalArgumentException.class, () -> PcSortRange.fromUserInput(1, 101, 150, 100));
    }
}
