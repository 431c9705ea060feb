/*
 * Keeps one global status message with a colour and a visibility countdown. info, success and
 * error, plus the sorting and completed shortcuts, replace the message and reset the countdown to
 * 100. tick either holds it at 100 while work continues or lowers it by one per call. isVisible,
 * message and color are read back for display.
 */
package com.mirafen.client.pcmenu;

public final class PcSortStatus {
    private static final int INFO_COLOR = 0xFF67E4F2;
    private static final int SUCCESS_COLOR = 0xFF8DFF9A;
    private static final int ERROR_COLOR = 0xFFFF7B71;
    private static final int DEFAULT_VISIBLE_TICKS = 100;

    private static String message = "";
    private static int color = INFO_COLOR;
    private static int visibleTicks = 0;

    private PcSortStatus() {
    }

    public static void sorting() {
        info("Sorting...");
    }

    public static void completed() {
        success("Completed");
    }

    public static void info(String text) {
        show(text, INFO_COLOR);
    }

    public static void success(String text) {
        show(text, SUCCESS_COLOR);
    }

    public static void error(String text) {
        show(text, ERROR_COLOR);
    }

    /**
     * While keepVisible is true, the countdown stays full and an empty message is replaced by
     * "Working...". Once it is false, each call removes one tick until zero.
     */
    public static void tick(boolean keepVisible) {
        if (keepVisible) {
            if (message == null || message.isBlank()) {
                message = "Working...";
                color = INFO_COLOR;
            }
            visibleTicks = DEFAULT_VISIBLE_TICKS;
            return;
        }
        if (visibleTicks > 0) {
            visibleTicks--;
        }
    }

    public static boolean isVisible() {
        // Requires both a running countdown and non-blank text, so error(null) shows nothing.
        return visibleTicks > 0 && message != null && !message.isBlank();
    }

    public static String message() {
        return message;
    }

    public static int color() {
        return color;
    }

    private static void show(String text, int textColor) {
        // Null or blank text is stored as an empty string.
        message = text == null || text.isBlank() ? "" : text;
        color = textColor;
        visibleTicks = DEFAULT_VISIBLE_TICKS;
    }
}
