/*
 * Draws a centred settings panel with three colour rows and three bottom buttons on every render,
 * and turns clicks on those boxes into changes to the static values in CustomSettings. The
 * constructor maps the stored colour ints onto GlowColor values held in three fields. A Change
 * click advances one field with next(), copies its int back to the static and saves at once.
 * method_25426 must run before rendering or clicks, because it sets the panel origin every other
 * method offsets from. The render path and method_25402 each compute the same box offsets on their
 * own, so a layout change has to be made in both.
 */
package com.mirafen.client.screen;

import com.mirafen.client.settings.CustomSettings;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class MiraFenSettingsScreen extends class_437 {
    /**
     * Handed to method_1507 by both the Done button and method_25419, so closing returns to
     * whatever screen opened this one.
     */
    private final class_437 parent;

    /**
     * Enum copies of the three static colour ints, kept so next() can cycle them; every change is
     * written back to CustomSettings as an int.
     */
    private CustomSettings.GlowColor perfectIvColor;
    private CustomSettings.GlowColor shinyColor;
    private CustomSettings.GlowColor shinyPerfectColor;

    /**
     * Stay zero until method_25426 runs; every rectangle and hit test is offset from these.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    public MiraFenSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("MiraFen"));
        this.parent = parent;

        // If a static int matches no palette entry, fromColor returns the default, so the row
        // shows the default while the static keeps its value until a Change click overwrites it.
        this.perfectIvColor = CustomSettings.GlowColor.fromColor(
                CustomSettings.PERFECT_IV_GLOW_COLOR,
                CustomSettings.DEFAULT_PERFECT_IV_COLOR
        );
        this.shinyColor = CustomSettings.GlowColor.fromColor(
                CustomSettings.SHINY_GLOW_COLOR,
                CustomSettings.DEFAULT_SHINY_COLOR
        );
        this.shinyPerfectColor = CustomSettings.GlowColor.fromColor(
                CustomSettings.SHINY_PERFECT_IV_GLOW_COLOR,
                CustomSettings.DEFAULT_SHINY_PERFECT_IV_COLOR
        );
    }

    @Override
    protected void method_25426() {
        this.panelWidth = 390;
        this.panelHeight = 205;
        // Integer centring: with field_22789 at 854, panelX = (854 - 390) / 2 = 232; a width below
        // 390 gives a negative origin.
        this.panelX = (this.field_22789 - this.panelWidth) / 2;
        this.panelY = (this.field_22790 - this.panelHeight) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        drawPanel(context);
        drawRows(context, mouseX, mouseY);
        drawBottomButtons(context, mouseX, mouseY);
    }

    private void drawPanel(class_332 context) {
        int x = this.panelX;
        int y = this.panelY;

        // Issued first, shifted 4 px right and down, so the body drawn next covers it except a 4
        // px strip along the right and bottom.
        context.method_25294(x + 4, y + 4, x + this.panelWidth + 4, y + this.panelHeight + 4, 0x66000000);

        context.method_25294(x, y, x + this.panelWidth, y + this.panelHeight, 0xEE101318);
        // Header band from y + 2 to y + 24; the title at y + 8 sits inside it.
        context.method_25294(x + 2, y + 2, x + this.panelWidth - 2, y + 24, 0xAA232A32);
        // Four 1 px strips on the top, bottom, left and right edges, the same pattern drawBorder
        // uses.
        context.method_25294(x, y, x + this.panelWidth, y + 1, 0xFF5E6873);
        context.method_25294(x, y + this.panelHeight - 1, x + this.panelWidth, y + this.panelHeight, 0xFF5E6873);
        context.method_25294(x, y, x + 1, y + this.panelHeight, 0xFF5E6873);
        context.method_25294(x + this.panelWidth - 1, y, x + this.panelWidth, y + this.panelHeight, 0xFF5E6873);

        // Centred on half the screen width, which is also the panel centre because method_25426
        // centres the panel.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, y + 8, 0xFFFFFFFF);

        context.method_51439(
                this.field_22793,
                class_2561.method_43470("Slot Colors"),
                x + 20,
                y + 38,
                0xFF55E6F2,
                false
        );

        context.method_25294(x + 20, y + 51, x + this.panelWidth - 20, y + 52, 0x665E6873);
    }

    private void drawRows(class_332 context, int mouseX, int mouseY) {
        // Rows are 28 px tall and start 34 px apart, at panelY + 62, 96 and 130, which leaves 6 px
        // gaps; method_25402 repeats these numbers.
        int buttonStartY = this.panelY + 62;
        int rowSpacing = 34;

        drawColorRow(context, mouseX, mouseY, buttonStartY, "Shiny", this.shinyColor);
        drawColorRow(context, mouseX, mouseY, buttonStartY + rowSpacing,
                "Perfect IV", this.perfectIvColor);
        drawColorRow(context, mouseX, mouseY, buttonStartY + rowSpacing * 2,
                "Shiny + perfect IV", this.shinyPerfectColor);
    }

    private void drawColorRow(
            class_332 context,
            int mouseX,
            int mouseY,
            int y,
            String label,
            CustomSettings.GlowColor color
    ) {
        // An 18 px inset on each side gives width 390 - 36 = 354.
        int x = this.panelX + 18;
        int width = this.panelWidth - 36;
        int height = 28;

        boolean hovered = isMouseInside(mouseX, mouseY, x, y, width, height);

        context.method_25294(
                x,
                y,
                x + width,
                y + height,
                hovered ? 0x66252B33 : 0x441B1F24
        );

        context.method_51439(
                this.field_22793,
                class_2561.method_43470(label),
                x + 10,
                y + 10,
                0xFFEFEFEF,
                false
        );

        context.method_51439(
                this.field_22793,
                class_2561.method_43470(color.label),
                x + 165,
                y + 10,
                0xFFD8D8D8,
                false
        );

        // The outline rectangle is issued first and is 1 px larger on every side, so the swatch
        // drawn over it leaves a 1 px frame.
        int swatchX = x + 255;
        int swatchY = y + 6;
        int swatchSize = 16;

        context.method_25294(
                swatchX - 1,
                swatchY - 1,
                swatchX + swatchSize + 1,
                swatchY + swatchSize + 1,
                0xFF6B7682
        );

        // Palette colours carry alpha 0xAA, so the swatch is made fully opaque: 0xAAFFF08A becomes
        // 0xFFFFF08A.
        context.method_25294(
                swatchX,
                swatchY,
                swatchX + swatchSize,
                swatchY + swatchSize,
                forceOpaque(color.color)
        );

        // buttonX = x + 354 - 76 = x + 278; at 64 px wide it ends at x + 342, 12 px short of the
        // row's right edge.
        int buttonX = x + width - 76;
        int buttonY = y + 5;
        int buttonWidth = 64;
        int buttonHeight = 18;

        boolean buttonHovered = isMouseInside(mouseX, mouseY, buttonX, buttonY, buttonWidth, buttonHeight);

        context.method_25294(
                buttonX,
                buttonY,
                buttonX + buttonWidth,
                buttonY + buttonHeight,
                buttonHovered ? 0xAA3A4652 : 0x88313A44
        );

        drawBorder(context, buttonX, buttonY, buttonWidth, buttonHeight, 0xAA6B7682);

        context.method_27534(
                this.field_22793,
                class_2561.method_43470("Change"),
                buttonX + buttonWidth / 2,
                buttonY + 5,
                0xFFFFFFFF
        );
    }

    private void drawBottomButtons(class_332 context, int mouseX, int mouseY) {
        // Bottom row starts 34 px above the panel bottom, at panelY + 171, and its 20 px height
        // ends 14 px above the edge.
        int y = this.panelY + this.panelHeight - 34;

        // The label is rebuilt from the static flag on every frame, so a toggle click shows up
        // without any extra state here.
        drawSmallButton(context, mouseX, mouseY, this.panelX + 20, y, 110, 20,
                glowToggleText());

        drawSmallButton(context, mouseX, mouseY, this.panelX + 146, y, 92, 20,
                "Defaults");

        // panelWidth - 90 with width 70 ends 20 px from the right edge, matching the 20 px left
        // inset of the toggle.
        drawSmallButton(context, mouseX, mouseY, this.panelX + this.panelWidth - 90, y, 70, 20,
                "Done");
    }

    private void drawSmallButton(class_332 context, int mouseX, int mouseY, int x, int y, int width, int height, String text) {
        boolean hovered = isMouseInside(mouseX, mouseY, x, y, width, height);

        context.method_25294(
                x,
                y,
                x + width,
                y + height,
                hovered ? 0xAA3A4652 : 0x88313A44
        );

        drawBorder(context, x, y, width, height, 0xAA6B7682);

        context.method_27534(
                this.field_22793,
                class_2561.method_43470(text),
                x + width / 2,
                y + 6,
                0xFFFFFFFF
        );
    }

    /**
     * Four 1 px strips inside the given box; corner pixels are covered twice.
     */
    private void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Tests the three Change buttons, then the toggle, Defaults and Done, and returns true on the
     * first hit; a click outside all of them goes to super.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int buttonStartY = this.panelY + 62;
        int rowSpacing = 34;

        int x = this.panelX + 18;
        int width = this.panelWidth - 36;
        int buttonX = x + width - 76;
        int buttonWidth = 64;
        int buttonHeight = 18;

        // With panelY at 100, the first Change button spans y 167 to 185, inclusive.
        if (isMouseInside(mouseX, mouseY, buttonX, buttonStartY + 5, buttonWidth, buttonHeight)) {
            // next() wraps past the last palette entry, and each click saves immediately, so the
            // file follows every step.
            this.shinyColor = this.shinyColor.next();
            CustomSettings.SHINY_GLOW_COLOR = this.shinyColor.color;
            CustomSettings.save();

            return true;
        }

        if (isMouseInside(mouseX, mouseY, buttonX, buttonStartY + rowSpacing + 5, buttonWidth, buttonHeight)) {
            this.perfectIvColor = this.perfectIvColor.next();
            CustomSettings.PERFECT_IV_GLOW_COLOR = this.perfectIvColor.color;
            CustomSettings.save();

            return true;
        }

        if (isMouseInside(mouseX, mouseY, buttonX, buttonStartY + rowSpacing * 2 + 5, buttonWidth, buttonHeight)) {
            this.shinyPerfectColor = this.shinyPerfectColor.next();
            CustomSettings.SHINY_PERFECT_IV_GLOW_COLOR = this.shinyPerfectColor.color;
            CustomSettings.save();

            return true;
        }

        int bottomY = this.panelY + this.panelHeight - 34;

        if (isMouseInside(mouseX, mouseY, this.panelX + 20, bottomY, 110, 20)) {
            CustomSettings.ENABLE_SLOT_GLOWS = !CustomSettings.ENABLE_SLOT_GLOWS;
            CustomSettings.save();

            return true;
        }

        if (isMouseInside(mouseX, mouseY, this.panelX + 146, bottomY, 92, 20)) {
            // Restores the toggles as well as the colours, since resetToDefaults resets every
            // static value.
            resetLocalColorState();
            return true;
        }

        if (isMouseInside(mouseX, mouseY, this.panelX + this.panelWidth - 90, bottomY, 70, 20)) {
            // Uses field_22787, while method_25419 reaches method_1507 through
            // class_310.method_1551(); both pass the same parent.
            this.field_22787.method_1507(this.parent);
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    private void resetLocalColorState() {
        // resetToDefaults already saves, so no save is needed here; the fields are then set to the
        // same defaults so the rows and the statics agree.
        CustomSettings.resetToDefaults();

        this.perfectIvColor = CustomSettings.DEFAULT_PERFECT_IV_COLOR;
        this.shinyColor = CustomSettings.DEFAULT_SHINY_COLOR;
        this.shinyPerfectColor = CustomSettings.DEFAULT_SHINY_PERFECT_IV_COLOR;
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private String glowToggleText() {
        return "Highlight Slots: " + (CustomSettings.ENABLE_SLOT_GLOWS ? "ON" : "OFF");
    }

    /**
     * Inclusive on all four edges, so a 64 px wide box accepts 65 integer x positions.
     */
    private static boolean isMouseInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Keeps the low 24 bits and sets alpha to 0xFF: 0xAAC9F7FF becomes 0xFFC9F7FF.
     */
    private static int forceOpaque(int color) {
        return 0xFF000000 | (color & 0x00FFFFFF);
    }
}
