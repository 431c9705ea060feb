/*
 * A validated span of boxes for a sort, keeping both the 1-based numbers the user entered and the
 * 0-based indices used for PC positions. Only fromUserInput applies the rules; the record's
 * constructor accepts any values.
 */
package com.mirafen.client.pcsort;

public record PcSortRange(
        int startUserBox,
        int endUserBox,
        int startBoxIndex,
        int endBoxIndex
) {
    /**
     * Throws IllegalArgumentException when there are no boxes, start is below 1, end is before
     * start, end is past totalBoxes, or the span exceeds maxBoxes.
     */
    public static PcSortRange fromUserInput(
            int startUserBox,
            int endUserBox,
            int totalBoxes,
            int maxBoxes
    ) {
        if (totalBoxes <= 0) {
            throw new IllegalArgumentException("No PC boxes are available.");
        }

        if (startUserBox < 1) {
            throw new IllegalArgumentException("Start box must be at least 1.");
        }

        if (endUserBox < startUserBox) {
            throw new IllegalArgumentException("End box must be greater than or equal to start box.");
        }

        if (endUserBox > totalBoxes) {
            throw new IllegalArgumentException("End box cannot exceed total box count: " + totalBoxes);
        }

        // Inclusive count: boxes 3 to 5 give 3.
        int selectedBoxCount = endUserBox - startUserBox + 1;

        if (selectedBoxCount > maxBoxes) {
            throw new IllegalArgumentException(
                    "Testing limit is " + maxBoxes + " boxes. Selected: " + selectedBoxCount
            );
        }

        // Indices are the user numbers minus one, so boxes 3 to 5 become indices 2 to 4.
        return new PcSortRange(
                startUserBox,
                endUserBox,
                startUserBox - 1,
                endUserBox - 1
        );
    }

    /**
     * Inclusive count of boxes, equal to the selectedBoxCount checked when the range was built
     * from user input.
     */
    public int boxCount() {
        return endBoxIndex - startBoxIndex + 1;
    }
}
