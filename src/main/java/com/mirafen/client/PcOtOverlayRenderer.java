/*
 * Draws a translucent info panel beside the Cobblemon PC screen showing a Pokémon's original
 * trainer, its gender ratio or gender, and up to two egg groups. renderInfoPanel only records the
 * latest non-null hovered Pokémon, and renderRetainedInfoPanel later draws whatever was recorded,
 * so the panel stays up after the cursor leaves a slot. Both share static state tied to the
 * identity of the open PC screen, and that state is cleared when another screen is shown or a new
 * PC screen instance appears. resolveSafePanelPosition picks a spot, then drawPanel lays out text
 * and icons in base panel units under one matrix scale.
 */
package com.mirafen.client;

import com.mirafen.client.metadata.CobblemonPokemonMetadataReader;
import com.mirafen.client.pcsearch.PcSearchIndex;
import com.mirafen.client.pcsearch.PcSearchResultEntry;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.mirafen.client.util.PokemonTextNormalizer;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

// Uses cached Pokémon metadata and shared PC normalizers for overlay labels.
public final class PcOtOverlayRenderer {

    private PcOtOverlayRenderer() {}

    /**
     * Edge length of the hover box tested by isMouseOverSlot, in scaled GUI units.
     */
    private static final int SLOT_SIZE = 25;

    /**
     * Fixed PC dimensions; drawInfoPanel centres a box of this size on screen to find where the PC
     * sits, without asking the PC screen for its bounds.
     */
    private static final int PC_WIDTH = 349;
    private static final int PC_HEIGHT = 205;

    /**
     * The panel layout is authored in 168x126 base units and drawn at two thirds size; PANEL_WIDTH
     * and PANEL_HEIGHT are the on-screen size used for placement, round(112.0)=112 and
     * round(84.0)=84.
     */
    private static final int PANEL_BASE_WIDTH = 168;
    private static final int PANEL_BASE_HEIGHT = 126;
    private static final float PANEL_RENDER_SCALE = 2.0F / 3.0F;

    private static final int PANEL_WIDTH = Math.round(PANEL_BASE_WIDTH * PANEL_RENDER_SCALE);
    private static final int PANEL_HEIGHT = Math.round(PANEL_BASE_HEIGHT * PANEL_RENDER_SCALE);
    private static final int PANEL_MARGIN = 6;

    /**
     * Pixel size of the panel texture; drawing it at 168x126 gives a uniform 0.25 scale (168/672
     * and 126/504).
     */
    private static final int INFO_PANEL_TEXTURE_WIDTH = 672;
    private static final int INFO_PANEL_TEXTURE_HEIGHT = 504;

    /**
     * Icon textures are 128 pixels square and are shrunk to 11 units for the egg and 10 for the
     * gender symbols.
     */
    private static final int ICON_TEXTURE_SIZE = 128;
    private static final int EGG_ICON_SIZE = 11;
    private static final int GENDER_ICON_SIZE = 10;

    /**
     * Kept between frames so the panel can go on showing the last hovered Pokémon after the cursor
     * moves off; lastPcScreen holds the identity of the PC screen this applies to.
     */
    private static Pokemon lastHoveredPokemon = null;
    private static Object lastPcScreen = null;

    private static final class_2960 INFO_PANEL_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/info_panel/info_panel.png");

    private static final class_2960 EGG_ICON_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/info_panel/egg_icon.png");

    private static final class_2960 MALE_ICON_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/info_panel/male_icon.png");

    private static final class_2960 FEMALE_ICON_TEXTURE =
            class_2960.method_60655("mirafen", "textures/gui/info_panel/female_icon.png");

    /**
     * Records the hovered Pokémon without drawing anything; a null argument keeps the previous
     * one, so the panel drawn by renderRetainedInfoPanel persists until the screen changes.
     */
    public static void renderInfoPanel(class_332 context, Pokemon pokemon) {
        if (!isOnPcScreen()) {
            clearLastHoveredPokemon();
            return;
        }

        updatePcScreenCache();

        if (pokemon != null) {
            lastHoveredPokemon = pokemon;
        }
    }

    /**
     * Draws the panel for the Pokémon recorded by renderInfoPanel, after the screen check, so a
     * Pokémon kept from an earlier PC screen instance is never drawn.
     */
    public static void renderRetainedInfoPanel(class_332 context) {
        if (!isOnPcScreen()) {
            clearLastHoveredPokemon();
            return;
        }

        updatePcScreenCache();

        if (lastHoveredPokemon == null) {
            return;
        }

        drawInfoPanel(context, lastHoveredPokemon);
    }

    public static void clearLastHoveredPokemon() {
        lastHoveredPokemon = null;
        lastPcScreen = null;
        clearInfoCache();
    }

    public static void clearInfoCache() {
    }

    /**
     * Converts the raw cursor position to scaled GUI units by multiplying by the ratio of the two
     * window sizes read here. The bounds are inclusive, so the box spans 26 positions and its far
     * edge overlaps a neighbouring slot that starts 25 units later.
     */
    public static boolean isMouseOverSlot(int posX, int posY) {
        class_310 client = class_310.method_1551();

        double mouseX = client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480();
        double mouseY = client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507();

        return mouseX >= posX
                && mouseX <= posX + SLOT_SIZE
                && mouseY >= posY
                && mouseY <= posY + SLOT_SIZE;
    }

    private static boolean isOnPcScreen() {
        return class_310.method_1551().field_1755 instanceof PCGUI;
    }

    /**
     * A different screen object than last time means the PC screen was replaced, so the retained
     * Pokémon is dropped instead of carrying over.
     */
    private static void updatePcScreenCache() {
        class_310 client = class_310.method_1551();

        if (!(client.field_1755 instanceof PCGUI)) {
            clearLastHoveredPokemon();
            return;
        }

        if (client.field_1755 != lastPcScreen) {
            lastPcScreen = client.field_1755;
            lastHoveredPokemon = null;
            clearInfoCache();
        }
    }

    private static void drawInfoPanel(class_332 context, Pokemon pokemon) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || pokemon == null) {
            return;
        }

        InfoPanelMetadata metadata = metadataFor(pokemon);

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // Assumes the PC is centred: on a 640x360 scaled screen, pcX=(640-349)/2=145,
        // pcY=(360-205)/2=77, pcRight=494 and pcBottom=282.
        int pcX = (screenWidth - PC_WIDTH) / 2;
        int pcY = (screenHeight - PC_HEIGHT) / 2;
        int pcRight = pcX + PC_WIDTH;
        int pcBottom = pcY + PC_HEIGHT;

        PanelPosition position = resolveSafePanelPosition(
                screenWidth,
                screenHeight,
                pcX,
                pcY,
                pcRight,
                pcBottom
        );
        // No spot fits on screen, so nothing is drawn this frame.
        if (position == null) {
            return;
        }

        // Depth 1000 lifts the panel above drawing at lower depth. The translate and scale hold
        // only until the pop at the end, so drawPanel can work in base units from (0,0); the final
        // scale is 2/3 at full size or 1/3 in mini mode.
        context.method_51448().method_22903();
        context.method_51448().method_46416(position.x(), position.y(), 1000.0F);
        float finalScale = PANEL_RENDER_SCALE * position.scale();
        context.method_51448().method_22905(finalScale, finalScale, 1.0F);

        drawPanel(
                context,
                0,
                0,
                pokemon,
                metadata
        );

        context.method_51448().method_22909();
    }

    /**
     * Tries spots in order: right of the PC at full size; then, if the configured GUI scale is 5
     * or more, the half-size panel on the right, above and below; otherwise the full-size panel
     * above and then below. Returns null when none fits. At 640x360,
     * rightSpace=640-494-12=134>=112, so x=500 and y=77+20=97, which lies inside [6, 270].
     */
    private static PanelPosition resolveSafePanelPosition(
            int screenWidth,
            int screenHeight,
            int pcX,
            int pcY,
            int pcRight,
            int pcBottom
    ) {
        int margin = PANEL_MARGIN;
        int configuredGuiScale = class_310.method_1551().field_1690.method_42474().method_41753();

        // The margin is subtracted twice: once for the gap between PC and panel, once for the gap
        // at the screen edge.
        int rightSpace = screenWidth - pcRight - margin * 2;
        if (rightSpace >= PANEL_WIDTH) {
            int x = pcRight + margin;
            int y = pcY + 20;
            y = clamp(y, margin, screenHeight - PANEL_HEIGHT - margin);
            return new PanelPosition(x, y, 1.0F);
        }

        // A case where nothing fits is 480x270, with pcY=32, pcRight=414, pcBottom=237 and
        // rightSpace=54. Below scale 5, the spot above is 32-84-6=-58 and the spot below needs
        // 243+84=327<=264, so the result is null. At 5 or more the 56x42 mini panel also fails,
        // since 54<56, -16<6 and 285>264.
        if (configuredGuiScale >= 5) {
            float miniScale = 0.50F;
            // Half of 112x84 rounds to 56x42; the placement checks use this visual size, while the
            // 0.5 scale itself is applied later in drawInfoPanel.
            int miniVisualWidth = Math.round(PANEL_WIDTH * miniScale);
            int miniVisualHeight = Math.round(PANEL_HEIGHT * miniScale);

            if (rightSpace >= miniVisualWidth) {
                int x = pcRight + margin;
                int y = pcY + 20;
                y = clamp(y, margin, screenHeight - miniVisualHeight - margin);
                return new PanelPosition(x, y, miniScale);
            }

            int aboveY = pcY - miniVisualHeight - margin;
            if (aboveY >= margin) {
                // Right-aligns the panel with the PC's right edge, and clamp keeps it inside the
                // margins; on a screen narrower than the panel plus margins, clamp returns the
                // lower bound.
                int x = clamp(pcRight - miniVisualWidth, margin, screenWidth - miniVisualWidth - margin);
                return new PanelPosition(x, aboveY, miniScale);
            }

            int belowY = pcBottom + margin;
            if (belowY + miniVisualHeight <= screenHeight - margin) {
                int x = clamp(pcRight - miniVisualWidth, margin, screenWidth - miniVisualWidth - margin);
                return new PanelPosition(x, belowY, miniScale);
            }

            return null;
        }

        int aboveY = pcY - PANEL_HEIGHT - margin;
        if (aboveY >= margin) {
            int x = clamp(pcRight - PANEL_WIDTH, margin, screenWidth - PANEL_WIDTH - margin);
            return new PanelPosition(x, aboveY, 1.0F);
        }

        int belowY = pcBottom + margin;
        if (belowY + PANEL_HEIGHT <= screenHeight - margin) {
            int x = clamp(pcRight - PANEL_WIDTH, margin, screenWidth - PANEL_WIDTH - margin);
            return new PanelPosition(x, belowY, 1.0F);
        }

        return null;
    }

    /**
     * Coordinates are in base units (168x126) and are shrunk by the caller's matrix scale. The
     * background is drawn at 68% opacity, followed by three rows: OT at y+40, gender at y+62 and
     * egg groups at y+88, with a second egg line ten units lower.
     */
    private static void drawPanel(
            class_332 context,
            int x,
            int y,
            Pokemon pokemon,
            InfoPanelMetadata metadata
    ) {
        drawScaledTextureWithAlpha(
                context,
                INFO_PANEL_TEXTURE,
                x,
                y,
                PANEL_BASE_WIDTH,
                PANEL_BASE_HEIGHT,
                INFO_PANEL_TEXTURE_WIDTH,
                INFO_PANEL_TEXTURE_HEIGHT,
                0.68F
        );

        String otDisplay = metadata.otDisplay();
        List<String> eggGroups = metadata.eggGroups();

        int labelColor = 0xFFFFC857;
        int valueColor = 0xFFF4F4F4;
        int cyanLabel = 0xFF55E6F2;

        // Values start 62 units in and end 12 units before the right edge, which leaves 94 base
        // units for truncation.
        int labelX = x + 12;
        int valueX = x + 62;
        int valueRight = x + PANEL_BASE_WIDTH - 12;

        int otY = y + 40;
        int genderY = y + 62;
        int eggY = y + 88;

        // Egg row pieces: the word "Egg" at 12, the icon at 35 raised 3 units to sit on the text
        // line, and the colon at 35+11+3=49.
        int eggLabelX = labelX;
        int eggIconX = eggLabelX + 23;
        int eggIconY = eggY - 3;
        int eggColonX = eggIconX + EGG_ICON_SIZE + 3;
        int eggValueX = valueX;
        int eggFirstY = eggY;
        int eggSecondY = eggY + 10;

        drawText(context, "OT:", labelX, otY, labelColor);
        drawText(context, fitTextToWidth(otDisplay, valueRight - valueX), valueX, otY, valueColor);

        drawText(context, "Gender:", labelX, genderY, cyanLabel);
        drawGenderValue(context, pokemon, valueX, genderY, valueRight, valueColor);

        drawText(context, "Egg", eggLabelX, eggY, labelColor);
        drawScaledTexture(
                context,
                EGG_ICON_TEXTURE,
                eggIconX,
                eggIconY,
                EGG_ICON_SIZE,
                EGG_ICON_SIZE,
                ICON_TEXTURE_SIZE,
                ICON_TEXTURE_SIZE
        );
        drawText(context, ":", eggColonX, eggY, labelColor);

        drawEggGroupLines(
                context,
                eggGroups,
                eggValueX,
                eggFirstY,
                eggSecondY,
                valueRight,
                valueColor
        );
    }

    /**
     * Shows at most the first two groups, each trimmed to the available width, and does not draw
     * later entries; a null or empty list shows "?".
     */
    private static void drawEggGroupLines(
            class_332 context,
            List<String> eggGroups,
            int x,
            int firstY,
            int secondY,
            int right,
            int valueColor
    ) {
        if (eggGroups == null || eggGroups.isEmpty()) {
            drawText(context, "?", x, firstY, valueColor);
            return;
        }

        drawText(context, fitTextToWidth(eggGroups.get(0), right - x), x, firstY, valueColor);

        if (eggGroups.size() > 1) {
            drawText(context, fitTextToWidth(eggGroups.get(1), right - x), x, secondY, valueColor);
        }
    }

    /**
     * With a species form present, shows the ratio from getMaleRatio; without one, falls back to
     * the gender token read for the Pokémon.
     */
    private static void drawGenderValue(
            class_332 context,
            Pokemon pokemon,
            int x,
            int y,
            int right,
            int valueColor
    ) {
        if (pokemon == null || pokemon.getForm() == null) {
            String formattedGender = formatToken(CobblemonPokemonMetadataReader.gender(pokemon));
            String lowered = formattedGender.toLowerCase(Locale.ROOT);
            // "female" contains "male", so the male match has to exclude it, and the female check
            // comes second.
            if (lowered.contains("male") && !lowered.contains("female")) {
                drawScaledTexture(
                        context,
                        MALE_ICON_TEXTURE,
                        x,
                        y - 3,
                        GENDER_ICON_SIZE,
                        GENDER_ICON_SIZE,
                        ICON_TEXTURE_SIZE,
                        ICON_TEXTURE_SIZE
                );
                drawText(context, "Male", x + GENDER_ICON_SIZE + 4, y, valueColor);
                return;
            }
            if (lowered.contains("female")) {
                drawScaledTexture(
                        context,
                        FEMALE_ICON_TEXTURE,
                        x,
                        y - 3,
                        GENDER_ICON_SIZE,
                        GENDER_ICON_SIZE,
                        ICON_TEXTURE_SIZE,
                        ICON_TEXTURE_SIZE
                );
                drawText(context, "Female", x + GENDER_ICON_SIZE + 4, y, valueColor);
                return;
            }
            drawText(context, fitTextToWidth(formattedGender, right - x), x, y, valueColor);
            return;
        }

        float maleRatio = pokemon.getForm().getMaleRatio();

        // A ratio outside 0..1, such as a negative value, is shown as Genderless.
        if (maleRatio < 0.0F || maleRatio > 1.0F) {
            drawText(context, fitTextToWidth("Genderless", right - x), x, y, valueColor);
            return;
        }

        // The two percentages always sum to 100. A ratio of 0.875 gives 88 and 12, drawn as 88,
        // male icon, "/", 12, female icon. A ratio of 0.995 rounds to 100, so only "100%" with the
        // male icon appears.
        int malePercent = Math.round(maleRatio * 100.0F);
        int femalePercent = 100 - malePercent;

        if (malePercent == 100) {
            int afterText = drawTextAndReturnEnd(context, "100%", x, y, valueColor);
            drawScaledTexture(
                    context,
                    MALE_ICON_TEXTURE,
                    afterText + 3,
                    y - 3,
                    GENDER_ICON_SIZE,
                    GENDER_ICON_SIZE,
                    ICON_TEXTURE_SIZE,
                    ICON_TEXTURE_SIZE
            );
            return;
        }

        if (femalePercent == 100) {
            int afterText = drawTextAndReturnEnd(context, "100%", x, y, valueColor);
            drawScaledTexture(
                    context,
                    FEMALE_ICON_TEXTURE,
                    afterText + 3,
                    y - 3,
                    GENDER_ICON_SIZE,
                    GENDER_ICON_SIZE,
                    ICON_TEXTURE_SIZE,
                    ICON_TEXTURE_SIZE
            );
            return;
        }

        // The cursor advances by each text's measured width plus fixed gaps: 2 before each icon,
        // the icon width plus 3 after the male icon, and 3 after the slash.
        int cursor = x;

        cursor = drawTextAndReturnEnd(
                context,
                String.valueOf(malePercent),
                cursor,
                y,
                valueColor
        );

        cursor += 2;

        drawScaledTexture(
                context,
                MALE_ICON_TEXTURE,
                cursor,
                y - 3,
                GENDER_ICON_SIZE,
                GENDER_ICON_SIZE,
                ICON_TEXTURE_SIZE,
                ICON_TEXTURE_SIZE
        );

        cursor += GENDER_ICON_SIZE + 3;

        cursor = drawTextAndReturnEnd(
                context,
                "/",
                cursor,
                y,
                0xFFBFC6C9
        );

        cursor += 3;

        cursor = drawTextAndReturnEnd(
                context,
                String.valueOf(femalePercent),
                cursor,
                y,
                valueColor
        );

        cursor += 2;

        drawScaledTexture(
                context,
                FEMALE_ICON_TEXTURE,
                cursor,
                y - 3,
                GENDER_ICON_SIZE,
                GENDER_ICON_SIZE,
                ICON_TEXTURE_SIZE,
                ICON_TEXTURE_SIZE
        );
    }

    /**
     * Scales the matrix so the whole texture, drawn at its native size, covers drawWidth by
     * drawHeight; a 128-pixel icon drawn at 11 units gets a scale of 11/128.
     */
    private static void drawScaledTexture(
            class_332 context,
            class_2960 texture,
            int x,
            int y,
            int drawWidth,
            int drawHeight,
            int textureWidth,
            int textureHeight
    ) {
        context.method_51448().method_22903();

        context.method_51448().method_46416(x, y, 0.0F);

        context.method_51448().method_22905(
                (float) drawWidth / textureWidth,
                (float) drawHeight / textureHeight,
                1.0F
        );

        context.method_25290(
                texture,
                0,
                0,
                0.0F,
                0.0F,
                textureWidth,
                textureHeight,
                textureWidth,
                textureHeight
        );

        context.method_51448().method_22909();
    }

    private static void drawText(class_332 context, String text, int x, int y, int color) {
        class_310 client = class_310.method_1551();
        context.method_51439(client.field_1772, class_2561.method_43470(text), x, y, color, true);
    }

    /**
     * Returns the x just past the drawn text, measured with the same font, so callers can place
     * the next piece right after it.
     */
    private static int drawTextAndReturnEnd(
            class_332 context,
            String text,
            int x,
            int y,
            int color
    ) {
        drawText(context, text, x, y, color);
        return x + class_310.method_1551().field_1772.method_1727(text);
    }

    /**
     * A null Pokémon gets placeholder values instead of a metadata read.
     */
    private static InfoPanelMetadata metadataFor(Pokemon pokemon) {
        if (pokemon == null) {
            return new InfoPanelMetadata("Unknown", List.of("?"));
        }

        return readInfoPanelMetadata(pokemon);
    }

    /**
     * A blank OT becomes "Unknown" and an empty group list becomes "?", so drawPanel always has
     * text for both rows; the list is copied into an unmodifiable one.
     */
    private static InfoPanelMetadata readInfoPanelMetadata(Pokemon pokemon) {
        String otDisplay = getOtDisplayName(pokemon);

        if (otDisplay == null || otDisplay.isBlank()) {
            otDisplay = "Unknown";
        }

        List<String> eggGroups = cachedEggGroupLines(pokemon);
        if (eggGroups == null || eggGroups.isEmpty()) {
            eggGroups = List.of("?");
        }

        return new InfoPanelMetadata(otDisplay, List.copyOf(eggGroups));
    }

    /**
     * Prefers the egg groups stored in the current PC search index entry for this UUID. It reads
     * them from the Pokémon's metadata only when there is no index, no entry or no usable group.
     */
    private static List<String> cachedEggGroupLines(Pokemon pokemon) {
        UUID uuid = pokemon == null ? null : pokemon.getUuid();
        if (uuid != null) {
            PcSearchIndex index =
                    PcSearchSession.currentIndexFromCurrentCache();
            PcSearchResultEntry entry =
                    index == null ? null : index.byUuid(uuid);
            List<String> cachedLines = eggGroupLinesFromSearchEntry(entry);
            if (!cachedLines.isEmpty()) {
                return cachedLines;
            }
        }
        return getEggGroupLines(pokemon);
    }

    /**
     * Drops groups whose display name is "?" or blank and sorts the rest alphabetically; an empty
     * result tells the caller to fall back.
     */
    private static List<String> eggGroupLinesFromSearchEntry(PcSearchResultEntry entry) {
        if (entry == null || entry.eggGroups() == null || entry.eggGroups().isEmpty()) {
            return List.of();
        }
        List<String> lines = new ArrayList<>();
        for (String group : entry.eggGroups()) {
            String formatted = formatEggGroup(group);
            if (!formatted.equals("?") && !formatted.isBlank()) {
                lines.add(formatted);
            }
        }
        Collections.sort(lines);
        return lines;
    }

    /**
     * Prefers the stored trainer name, then the raw original trainer value; returns null when both
     * are missing or blank.
     */
    private static String getOtDisplayName(Pokemon pokemon) {
        String cachedName = pokemon.getOriginalTrainerName();
        if (cachedName != null && !cachedName.isBlank()) {
            return cachedName;
        }
        String rawTrainer = pokemon.getOriginalTrainer();
        if (rawTrainer != null && !rawTrainer.isBlank()) {
            return rawTrainer;
        }
        return null;
    }

    /**
     * Uses the same filtering and sorting as the search-entry path, but yields ["?"] instead of an
     * empty list.
     */
    private static List<String> getEggGroupLines(Pokemon pokemon) {
        List<String> lines = new ArrayList<>();

        for (String group : CobblemonPokemonMetadataReader.eggGroups(pokemon)) {
            String formatted = formatEggGroup(group);
            if (!formatted.equals("?") && !formatted.isBlank()) {
                lines.add(formatted);
            }
        }

        Collections.sort(lines);

        if (lines.isEmpty()) {
            return List.of("?");
        }

        return lines;
    }

    private static String formatEggGroup(String value) {
        return PokemonTextNormalizer.eggGroupDisplayName(value);
    }

    /**
     * Keeps the text after the last colon, turns underscores and hyphens into spaces, removes
     * brackets and title-cases each word, so "ns:some_value" becomes "Some Value". A trailing
     * colon leaves the text whole; null or blank input gives "?".
     */
    private static String formatToken(Object value) {
        if (value == null) {
            return "?";
        }

        String text = value.toString();

        int colonIndex = text.lastIndexOf(':');
        if (colonIndex >= 0 && colonIndex + 1 < text.length()) {
            text = text.substring(colonIndex + 1);
        }

        text = text.replace("_", " ")
                .replace("-", " ")
                .replace("[", "")
                .replace("]", "")
                .trim()
                .toLowerCase(Locale.ROOT);

        if (text.isBlank()) {
            return "?";
        }

        String[] parts = text.split("\\s+");
        StringBuilder result = new StringBuilder();

        for (String part : parts) {
            if (part.isBlank()) {
                continue;
            }

            if (!result.isEmpty()) {
                result.append(" ");
            }

            result.append(Character.toUpperCase(part.charAt(0)));

            if (part.length() > 1) {
                result.append(part.substring(1));
            }
        }

        return result.toString();
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it adds characters one at a time while
     * the prefix plus "..." stays within maxWidth, then appends "...". If not even one character
     * fits, only "..." is returned, which can still exceed maxWidth; null or blank input yields
     * "?".
     */
    private static String fitTextToWidth(String text, int maxWidth) {
        if (text == null || text.isBlank()) {
            return "?";
        }

        class_310 client = class_310.method_1551();

        if (client.field_1772.method_1727(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int ellipsisWidth = client.field_1772.method_1727(ellipsis);

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            String next = result.toString() + text.charAt(i);

            if (client.field_1772.method_1727(next) + ellipsisWidth > maxWidth) {
                break;
            }

            result.append(text.charAt(i));
        }

        if (result.isEmpty()) {
            return ellipsis;
        }

        return result + ellipsis;
    }

    /**
     * When max is below min, the result is min.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * InfoPanelMetadata bundles the two display values; PanelPosition holds the top-left corner in
     * scaled GUI units and an extra scale of 1 or 0.5.
     */
    private record InfoPanelMetadata(String otDisplay, List<String> eggGroups) {}

    private record PanelPosition(int x, int y, float scale) {}

    /**
     * Uses the same scaling as drawScaledTexture, but with blending on and the shader alpha
     * lowered. The shader colour is reset to opaque white and blending is turned off afterwards,
     * so later draws are not faded.
     */
    private static void drawScaledTextureWithAlpha(
            class_332 context,
            class_2960 texture,
            int x,
            int y,
            int drawWidth,
            int drawHeight,
            int textureWidth,
            int textureHeight,
            float alpha
    ) {
        context.method_51448().method_22903();

        context.method_51448().method_46416(x, y, 0.0F);

        context.method_51448().method_22905(
                (float) drawWidth / textureWidth,
                (float) drawHeight / textureHeight,
                1.0F
        );

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);

        context.method_25290(
                texture,
                0,
                0,
                0.0F,
                0.0F,
                textureWidth,
                textureHeight,
                textureWidth,
                textureHeight
        );

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        context.method_51448().method_22909();
    }
}
