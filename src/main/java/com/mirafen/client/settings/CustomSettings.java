/*
 * Keeps the slot-glow flag, tooltip flag and three glow colours in public static fields that other
 * code reads and assigns directly, with DEFAULT_ constants as their reset values. load replaces
 * each field from its own key, falling back to the default when the key is missing or unparseable.
 * save writes all five back, turning each colour int into a constant name through
 * GlowColor.fromColor. GlowColor is the fixed palette, with a display label, an ARGB value, next()
 * for cycling and fromColor for int lookup. Because save goes through that lookup, only palette
 * colours survive a save followed by a load.
 */
package com.mirafen.client.settings;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Static holder for client options, kept in mirafen.properties in the Fabric config directory.
 * Colours live in memory as ARGB ints and on disk as GlowColor names.
 */
public final class CustomSettings {
    /**
     * Resolved during class initialisation, so the first use of this class queries FabricLoader.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("mirafen.properties");

    private static final int CONFIG_VERSION = 1;

    public static final boolean DEFAULT_ENABLE_SLOT_GLOWS = true;
    public static final boolean DEFAULT_ENABLE_TOOLTIPS = true;

    private CustomSettings() {}

    public static final GlowColor DEFAULT_PERFECT_IV_COLOR =
            GlowColor.CYAN;

    public static final GlowColor DEFAULT_SHINY_COLOR =
            GlowColor.GOLD;

    public static final GlowColor DEFAULT_SHINY_PERFECT_IV_COLOR =
            GlowColor.LIGHT_PURPLE;

    /**
     * Start at the defaults, so they hold usable values before load runs and when no file exists.
     */
    public static boolean ENABLE_SLOT_GLOWS = DEFAULT_ENABLE_SLOT_GLOWS;
    public static boolean ENABLE_TOOLTIPS = DEFAULT_ENABLE_TOOLTIPS;

    public static int PERFECT_IV_GLOW_COLOR =
            DEFAULT_PERFECT_IV_COLOR.color;

    public static int SHINY_GLOW_COLOR =
            DEFAULT_SHINY_COLOR.color;

    public static int SHINY_PERFECT_IV_GLOW_COLOR =
            DEFAULT_SHINY_PERFECT_IV_COLOR.color;

    /**
     * Resets all five values, not just the colours, then saves, so the file is overwritten with
     * defaults too.
     */
    public static void resetToDefaults() {
        ENABLE_SLOT_GLOWS = DEFAULT_ENABLE_SLOT_GLOWS;
        ENABLE_TOOLTIPS = DEFAULT_ENABLE_TOOLTIPS;

        PERFECT_IV_GLOW_COLOR = DEFAULT_PERFECT_IV_COLOR.color;
        SHINY_GLOW_COLOR = DEFAULT_SHINY_COLOR.color;
        SHINY_PERFECT_IV_GLOW_COLOR =
                DEFAULT_SHINY_PERFECT_IV_COLOR.color;

        save();
    }

    public static void load() {
        // No file: the current values stay and nothing is created; only save creates the file.
        if (!Files.exists(CONFIG_PATH)) {
            return;
        }

        Properties properties = new Properties();

        try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
            properties.load(input);
        } catch (Exception ignored) {
            // A read failure returns before any field is assigned, so every value stays as it was.
            return;
        }

        // A key missing from an otherwise readable file resets that field to its default, even if
        // it held another value before load.
        ENABLE_SLOT_GLOWS = readBoolean(
                properties,
                "enableSlotGlows",
                DEFAULT_ENABLE_SLOT_GLOWS
        );

        ENABLE_TOOLTIPS = readBoolean(
                properties,
                "enableTooltips",
                DEFAULT_ENABLE_TOOLTIPS
        );

        PERFECT_IV_GLOW_COLOR = readGlowColor(
                properties,
                "perfectIvColor",
                DEFAULT_PERFECT_IV_COLOR
        ).color;

        SHINY_GLOW_COLOR = readGlowColor(
                properties,
                "shinyColor",
                DEFAULT_SHINY_COLOR
        ).color;

        SHINY_PERFECT_IV_GLOW_COLOR = readGlowColor(
                properties,
                "shinyPerfectIvColor",
                DEFAULT_SHINY_PERFECT_IV_COLOR
        ).color;
    }

    public static void save() {
        Properties properties = new Properties();

        properties.setProperty("configVersion", Integer.toString(CONFIG_VERSION));
        properties.setProperty("enableSlotGlows", Boolean.toString(ENABLE_SLOT_GLOWS));
        properties.setProperty("enableTooltips", Boolean.toString(ENABLE_TOOLTIPS));

        // A colour int outside the palette is stored under the default's name, e.g. a
        // PERFECT_IV_GLOW_COLOR of 0xFF000000 is written as CYAN.
        properties.setProperty(
                "perfectIvColor",
                GlowColor.fromColor(
                        PERFECT_IV_GLOW_COLOR,
                        DEFAULT_PERFECT_IV_COLOR
                ).name()
        );

        properties.setProperty(
                "shinyColor",
                GlowColor.fromColor(
                        SHINY_GLOW_COLOR,
                        DEFAULT_SHINY_COLOR
                ).name()
        );

        properties.setProperty(
                "shinyPerfectIvColor",
                GlowColor.fromColor(
                        SHINY_PERFECT_IV_GLOW_COLOR,
                        DEFAULT_SHINY_PERFECT_IV_COLOR
                ).name()
        );

        try {
            // Creates the config directory if it is absent, so the first save succeeds; nothing
            // happens when it already exists.
            Files.createDirectories(CONFIG_PATH.getParent());

            // With no open options, newOutputStream truncates any existing file, so keys not set
            // above are dropped.
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(output, "MiraFen client settings");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A missing or blank value gives the fallback; otherwise parseBoolean is true only for "true"
     * in any case, so "yes" or "1" gives false rather than the fallback.
     */
    private static boolean readBoolean(Properties properties, String key, boolean fallback) {
        String value = properties.getProperty(key);

        if (value == null || value.isBlank()) {
            return fallback;
        }

        return Boolean.parseBoolean(value);
    }

    private static GlowColor readGlowColor(
            Properties properties,
            String key,
            GlowColor fallback
    ) {
        String value = properties.getProperty(key);

        if (value == null || value.isBlank()) {
            return fallback;
        }

        try {
            // Trims and upper-cases, so " gold " finds GOLD; it matches constant names, not
            // labels, so "Purple" throws inside valueOf and falls back, while "light_purple"
            // works.
            return GlowColor.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * The declaration order sets the order next() cycles through; the eight colour values are all
     * distinct, so fromColor can match at most one.
     */
    public enum GlowColor {
        CYAN("Cyan", 0xAAC9F7FF),
        BLUE("Blue", 0xAA8EC8FF),
        GREEN("Green", 0xAA9DFFB5),
        GOLD("Gold", 0xAAFFF08A),
        ORANGE("Orange", 0xAAFFC078),
        PINK("Pink", 0xAAFFB3D9),
        LIGHT_PURPLE("Purple", 0xAAE6C8FF),
        WHITE("White", 0xAAFFFFFF);

        /**
         * label is what the screen displays, while name() is what goes to disk; they differ for
         * LIGHT_PURPLE.
         */
        public final String label;
        public final int color;

        GlowColor(String label, int color) {
            this.label = label;
            this.color = color;
        }

        public GlowColor next() {
            GlowColor[] values = values();
            // Wraps at the end: WHITE has ordinal 7, and (7 + 1) % 8 = 0 gives CYAN.
            return values[(this.ordinal() + 1) % values.length];
        }

        /**
         * Compares the whole int, alpha included, so 0xFFC9F7FF does not match CYAN's 0xAAC9F7FF
         * and returns the fallback.
         */
        public static GlowColor fromColor(
                int color,
                GlowColor fallback
        ) {
            for (GlowColor value : values()) {
                if (value.color == color) {
                    return value;
                }
            }

            return fallback;
        }
    }
}
