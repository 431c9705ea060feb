/*
 * Keeps the overlay's client-side UI state in static fields shared by all callers: visibility,
 * multi-select, release confirmation, sort options, a one-based inclusive box range, and search
 * text. Range and search editing exclude each other through their begin methods. Typed range
 * digits stay in a text buffer and change the range only on commit, which clamps the value and
 * keeps the range ordered and within MAX_BOX_RANGE boxes. Most editing methods return false when
 * no matching edit is active, so callers can tell whether input was consumed.
 */
package com.mirafen.client.pcmenu;

import com.mirafen.client.pcsort.PcBaseSortMode;
import com.mirafen.client.pcsort.PcSortFilter;
import com.mirafen.client.pcsort.PcSortOptions;

public final class PcManagerState {
    /**
     * Largest inclusive span, endBox - startBox + 1, that a commit leaves in place.
     */
    public static final int MAX_BOX_RANGE = 100;

    private static boolean visible = true;
    private static boolean multiSelectEnabled = false;
    private static boolean confirmingRelease = false;

    private static final PcSortOptions sortOptions = new PcSortOptions();

    /**
     * One-based and inclusive, so the default range covers boxes 1 and 2.
     */
    private static int startBox = 1;
    private static int endBox = 2;
    private static RangeEditField editingRangeField = RangeEditField.NONE;
    private static String rangeInput = "";
    private static boolean editingSearch = false;
    private static String searchInput = "";

    private PcManagerState() {
    }

    public static boolean isVisible() {
        return visible;
    }

    /**
     * Hiding the overlay also drops multi-select, release confirmation and any range or search
     * edit in progress.
     */
    public static void setVisible(boolean value) {
        visible = value;
        if (!visible) {
            multiSelectEnabled = false;
            confirmingRelease = false;
            cancelRangeEditing();
            cancelSearchEditing();
        }
    }

    public static boolean isMultiSelectEnabled() {
        return multiSelectEnabled;
    }

    public static void toggleMultiSelect() {
        setMultiSelectEnabled(!multiSelectEnabled);
    }

    /**
     * Turning multi-select off also drops a pending release confirmation and empties the
     * selection.
     */
    public static void setMultiSelectEnabled(boolean value) {
        multiSelectEnabled = value;
        if (!multiSelectEnabled) {
            confirmingRelease = false;
            PcSelectionManager.clear();
        }
    }

    public static boolean isConfirmingRelease() {
        return confirmingRelease;
    }

    public static void setConfirmingRelease(boolean value) {
        confirmingRelease = value;
    }

    public static PcSortOptions getSortOptions() {
        return sortOptions;
    }

    public static PcBaseSortMode getBaseSortMode() {
        return sortOptions.baseSortMode();
    }

    /**
     * Names come out in ordinal order, so position i here matches the index used by
     * getBaseSortModeIndex and setBaseSortModeIndex.
     */
    public static String[] getBaseSortModeNames() {
        PcBaseSortMode[] modes = PcBaseSortMode.values();
        String[] names = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
            names[i] = modes[i].name();
        }
        return names;
    }

    public static int getBaseSortModeIndex() {
        return sortOptions.baseSortMode().ordinal();
    }

    /**
     * Out-of-range indices are ignored and leave the current mode unchanged.
     */
    public static void setBaseSortModeIndex(int index) {
        PcBaseSortMode[] modes = PcBaseSortMode.values();
        if (index < 0 || index >= modes.length) {
            return;
        }
        sortOptions.setBaseSortMode(modes[index]);
    }

    public static void toggleSortFilter(PcSortFilter filter) {
        sortOptions.toggleFilter(filter);
    }

    public static boolean isSortFilterEnabled(PcSortFilter filter) {
        return sortOptions.isFilterEnabled(filter);
    }

    public static int getSortFilterPriority(PcSortFilter filter) {
        return sortOptions.filterPriority(filter);
    }

    public static String getSortFilterPrioritySummary() {
        return sortOptions.prioritySummary();
    }

    public static void toggleShinyFirst() {
        sortOptions.toggleShinyFirst();
    }

    public static void toggleLegendaryFirst() {
        sortOptions.toggleLegendaryFirst();
    }

    public static void toggleMythicalFirst() {
        sortOptions.toggleMythicalFirst();
    }

    public static void toggleUltraBeastFirst() {
        sortOptions.toggleUltraBeastFirst();
    }

    public static int getStartBox() {
        return startBox;
    }

    public static int getEndBox() {
        return endBox;
    }

    public static boolean isEditingRange() {
        return editingRangeField != RangeEditField.NONE;
    }

    public static boolean isEditingStartBox() {
        return editingRangeField == RangeEditField.START;
    }

    public static boolean isEditingEndBox() {
        return editingRangeField == RangeEditField.END;
    }

    /**
     * The trailing underscore acts as a text cursor.
     */
    public static String getRangeInputDisplay() {
        if (rangeInput.isBlank()) {
            return "_";
        }
        return rangeInput + "_";
    }

    /**
     * Seeds the buffer with the current value and stops search editing, while keeping the search
     * text.
     */
    public static void beginEditingStartBox() {
        editingSearch = false;
        editingRangeField = RangeEditField.START;
        rangeInput = String.valueOf(startBox);
    }

    public static void beginEditingEndBox() {
        editingSearch = false;
        editingRangeField = RangeEditField.END;
        rangeInput = String.valueOf(endBox);
    }

    /**
     * Returns true for any key while editing, even rejected ones, so non-digits are swallowed
     * rather than passed on. Input is capped at four digits, and a lone "0" is replaced, so typing
     * 5 after "0" gives "5", not "05".
     */
    public static boolean typeRangeDigit(char character) {
        if (!isEditingRange()) {
            return false;
        }
        if (!Character.isDigit(character)) {
            return true;
        }
        if (rangeInput.length() >= 4) {
            return true;
        }
        if (rangeInput.equals("0")) {
            rangeInput = String.valueOf(character);
        } else {
            rangeInput += character;
        }
        return true;
    }

    public static boolean backspaceRangeInput() {
        if (!isEditingRange()) {
            return false;
        }
        if (!rangeInput.isEmpty()) {
            rangeInput = rangeInput.substring(0, rangeInput.length() - 1);
        }
        return true;
    }

    public static boolean clearRangeInput() {
        if (!isEditingRange()) {
            return false;
        }
        rangeInput = "";
        return true;
    }

    public static boolean cancelRangeEditing() {
        if (!isEditingRange()) {
            return false;
        }
        editingRangeField = RangeEditField.NONE;
        rangeInput = "";
        return true;
    }

    /**
     * An empty or unparseable buffer, such as after clearRangeInput, keeps the field's previous
     * value. With 300 boxes, end 250 and a new start of 120, the span of 131 is over the limit, so
     * end becomes min(300, 219) = 219. With start 10 and a new end of 200, start becomes 101.
     */
    public static boolean commitRangeEditing(int totalBoxes) {
        if (!isEditingRange()) {
            return false;
        }

        int parsedValue;
        try {
            parsedValue = Integer.parseInt(rangeInput);
        } catch (NumberFormatException error) {
            parsedValue = editingRangeField == RangeEditField.START ? startBox : endBox;
        }

        // The Math.max keeps the clamp range valid when totalBoxes is 0.
        int clampedValue = clamp(parsedValue, 1, Math.max(1, totalBoxes));

        if (editingRangeField == RangeEditField.START) {
            startBox = clampedValue;
            if (endBox < startBox) {
                endBox = startBox;
            }
            if ((endBox - startBox + 1) > MAX_BOX_RANGE) {
                endBox = Math.min(totalBoxes, startBox + MAX_BOX_RANGE - 1);
            }
        } else if (editingRangeField == RangeEditField.END) {
            endBox = clampedValue;
            if (startBox > endBox) {
                startBox = endBox;
            }
            if ((endBox - startBox + 1) > MAX_BOX_RANGE) {
                startBox = Math.max(1, endBox - MAX_BOX_RANGE + 1);
            }
        }

        editingRangeField = RangeEditField.NONE;
        rangeInput = "";
        return true;
    }

    public static boolean isEditingSearch() {
        return editingSearch;
    }

    /**
     * Cancels any range edit first, and keeps the existing search text so typing appends to it.
     */
    public static void beginEditingSearch() {
        cancelRangeEditing();
        editingSearch = true;
    }

    public static boolean cancelSearchEditing() {
        if (!editingSearch) {
            return false;
        }
        editingSearch = false;
        return true;
    }

    public static String getSearchInput() {
        return searchInput;
    }

    /**
     * Shows a placeholder when idle and empty, and a cursor while editing.
     */
    public static String getSearchInputDisplay() {
        if (searchInput.isBlank()) {
            return editingSearch ? "_" : "Find...";
        }
        return editingSearch ? searchInput + "_" : searchInput;
    }

    /**
     * Control characters are swallowed without being added, and text stops growing at 32 UTF-16
     * units.
     */
    public static boolean typeSearchCharacter(char character) {
        if (!editingSearch) {
            return false;
        }
        if (Character.isISOControl(character)) {
            return true;
        }
        if (searchInput.length() >= 32) {
            return true;
        }
        searchInput += character;
        return true;
    }

    public static boolean backspaceSearchInput() {
        if (!editingSearch) {
            return false;
        }
        if (!searchInput.isEmpty()) {
            searchInput = searchInput.substring(0, searchInput.length() - 1);
        }
        return true;
    }

    /**
     * Works whether or not search editing is active, always ends it, and always returns true.
     */
    public static boolean clearSearchInput() {
        searchInput = "";
        editingSearch = false;
        return true;
    }

    public static boolean finishSearchEditing() {
        if (!editingSearch) {
            return false;
        }
        editingSearch = false;
        return true;
    }

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    private enum RangeEditField {
        NONE,
        START,
        END
    }
}
