/*
 * Draws a control layer over the Cobblemon PC screen and turns mouse and key input on it into
 * calls on the shared PC, selection, sort and pasture state classes. render runs each frame: it
 * refreshes search and sort status, then draws the mode switch plus either the pasture panels or
 * the sort bar with its release confirmation. Each handle method recomputes the same bounds as its
 * draw method from bottomBarVisualBounds and uiScale. It then converts the mouse into unscaled
 * panel-local units by subtracting the panel corner and dividing by the scale. The static fields
 * sortMenuOpen, pasturePairOptionsOpen and pendingTooltip carry state between drawing and input
 * handling.
 */
package com.mirafen.client.pcmenu;

import com.mirafen.client.PcOtOverlayRenderer;
import com.mirafen.client.pasture.PastureModeState;
import com.mirafen.client.pasture.PasturePairAssistSession;
import com.mirafen.client.pasture.PasturePairFilterState;
import com.mirafen.client.pasture.PasturePairQueue;
import com.mirafen.client.pcsearch.PcBuiltInSearchSync;
import com.mirafen.client.pcsearch.PcSearchSession;
import com.mirafen.client.pcsort.PcRangeSorter;
import com.mirafen.client.pcsort.PcSortExecutor;
import com.mirafen.client.screen.MiraFenSettingsScreen;
import com.mirafen.client.settings.CustomSettings;
import com.mirafen.client.ui.MiraFenIcon;
import com.mirafen.client.ui.MiraFenIcons;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.lwjgl.glfw.GLFW;

/**
 * Overlay drawn over the Cobblemon PC: mode switch, the PC sort bar and the pasture pair tools.
 */
public final class PcManagerOverlay {
    /**
     * Whether the sort mode dropdown is open. It is set only by clicks on the sort box, and many
     * other clicks, mode switches and Escape clear it.
     */
    private static boolean sortMenuOpen = false;
    /**
     * Whether the pasture filter panel is drawn and gets clicks. It is closed on every mode switch
     * and whenever pair suggestion is off.
     */
    private static boolean pasturePairOptionsOpen = false;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MAIN_BAR = 1;
    private static final int DRAG_PASTURE_UI = 2;

    private static int dragTarget = DRAG_NONE;
    private static double dragMouseStartX = 0.0D;
    private static double dragMouseStartY = 0.0D;
    private static int dragMainStartOffsetX = 0;
    private static int dragMainStartOffsetY = 0;
    private static int dragPastureStartOffsetX = 0;
    private static int dragPastureStartOffsetY = 0;

    /**
     * Added to the bar's centred x and below-PC y in bottomBarVisualBounds before the screen
     * clamp, so every panel placed relative to the bar moves with it.
     */
    private static int mainBarOffsetX = 0;
    private static int mainBarOffsetY = 0;
    /**
     * Added to the pasture toggle's position in pastureToggleBounds before clamping, the same way
     * mainBarOffsetX and mainBarOffsetY shift the bar.
     */
    private static int pastureUiOffsetX = 0;
    private static int pastureUiOffsetY = 0;

    /**
     * Tooltip chosen during the current frame's drawing. It is reset at the start of render and
     * drawn once at the end. When several hovered areas set it in one frame, the last one drawn
     * wins.
     */
    private static PcTooltipRenderer.TooltipInfo pendingTooltip = null;

    private PcManagerOverlay() {
    }

    /**
     * Frame entry point. Status, search and pasture sync calls come before any drawing so the
     * panels show this frame's state. The mode switch is always drawn. Pasture mode draws only the
     * pasture panels, and the other mode draws the bottom bar and, while a release is pending, the
     * confirm popup first.
     */
    public static void render(PCGUI pcGui, class_332 context, int mouseX, int mouseY) {
        // Cleared first so a tooltip from an area no longer hovered does not persist;
        // setTooltipIfHovered may set it again during the draw calls below.
        pendingTooltip = null;

        // The manager is forced visible on every frame this overlay renders, so hiding it
        // elsewhere lasts only until the next frame here.
        if (!PcManagerState.isVisible()) {
            PcManagerState.setVisible(true);
        }

        PcBuiltInSearchSync.sync(pcGui);
        PcSortStatus.tick(PcSortExecutor.isRunning());
        PcSearchSession.tick(pcGui.getPc());
        drawModeSwitchPanel(context, mouseX, mouseY);

        if (PcFeatureModeState.isPastureMode()) {
            // Runs on every frame while pasture mode is active, not only when the PC first opens.
            PasturePairQueue.syncPlacedPairsOnPcOpen(pcGui.getPc());
            drawPastureSidePanel(context, mouseX, mouseY);
            drawPasturePairPanel(context, mouseX, mouseY);

            if (pasturePairOptionsOpen) {
                drawPastureFilterPanel(context, mouseX, mouseY);
            }
        } else {
            // The popup is drawn before the bottom bar in this method.
            if (PcManagerState.isConfirmingRelease()) {
                drawConfirmPopup(context, mouseX, mouseY);
            }

            drawBottomBar(context, mouseX, mouseY);
        }

        // The retained info panel and then the tooltip come after all panels, so the tooltip is
        // drawn after everything else this method draws.
        PcOtOverlayRenderer.renderRetainedInfoPanel(context);
        PcTooltipRenderer.render(context, mouseX, mouseY, pendingTooltip);
    }

    /**
     * Routes a click to the mode switch, then to the pasture panels or to the sort bar controls,
     * and returns true when the overlay took the click. Most branches commit any open range field
     * first with the PC's box count, so a half-typed start or end box is applied before the next
     * action.
     */
    public static boolean handleClick(PCGUI pcGui, double mouseX, double mouseY, int button) {
        // With no GUI or PC the box count falls back to 100, so range commits still have an upper
        // limit.
        int totalBoxes = pcGui != null && pcGui.getPc() != null ? pcGui.getPc().getBoxes().size() : 100;

        // handleModeSwitchClick reports true for any point inside the switch panel, even between
        // buttons, so the whole panel absorbs clicks.
        if (handleModeSwitchClick(mouseX, mouseY)) {
            PcManagerState.commitRangeEditing(totalBoxes);
            return true;
        }

        // Pasture mode checks the filter panel first because it is placed to the right of the pair
        // panel. A click on none of the three pasture panels returns false and goes on to the PC.
        if (PcFeatureModeState.isPastureMode()) {
            if (pasturePairOptionsOpen && handlePastureFilterPanelClick(mouseX, mouseY)) {
                return true;
            }

            if (handlePasturePairPanelClick(mouseX, mouseY)) {
                return true;
            }

            if (handlePastureSidePanelClick(mouseX, mouseY)) {
                return true;
            }

            return false;
        }

        // While a release is awaiting confirmation, every click outside the mode switch goes to
        // the popup and is consumed, so bar buttons cannot run behind it.
        if (PcManagerState.isConfirmingRelease()) {
            handleConfirmClick(mouseX, mouseY);
            return true;
        }

        Bounds bar = bottomBarVisualBounds();
        float scale = uiScale();
        // Converts to bar-local units. For example, with bar.x() at 100 and scale 0.75, a mouse x
        // of 160 gives a local x of 80.
        double localX = (mouseX - bar.x()) / scale;
        double localY = (mouseY - bar.y()) / scale;

        Bounds select = sectionBounds(0);
        Bounds sort = sectionBounds(1);
        Bounds range = sectionBounds(2);

        // The open menu is tested before the bar bounds check, so menu hits are handled whether or
        // not they lie inside the bar rectangle.
        if (sortMenuOpen) {
            Bounds menu = sortMenuBounds(sort);

            int baseIndex = sortMenuBaseOptionAt(sort, localX, localY);
            if (baseIndex >= 0) {
                PcManagerState.commitRangeEditing(totalBoxes);
                PcManagerState.setBaseSortModeIndex(baseIndex);
                return true;
            }

            int filterIndex = sortMenuFilterOptionAt(sort, localX, localY);
            if (filterIndex >= 0) {
                PcManagerState.commitRangeEditing(totalBoxes);
                toggleFilterOption(filterIndex);
                return true;
            }

            // The sort box itself is excluded from click-away closing. Otherwise the menu would
            // close here and then be reopened by the toggle further down.
            boolean clickedSortBox = inside(localX, localY, sort.x() + 10, sort.y() + 25, sort.width() - 20, 19);
            boolean clickedMenu = insideBounds(localX, localY, menu);

            // Clicks on the menu's background, not on an option, are swallowed so they cannot
            // reach the PC underneath.
            if (clickedMenu) {
                return true;
            }

            if (!clickedSortBox) {
                sortMenuOpen = false;
            }
        }

        // Outside the bar the range field is still committed, and false lets the PC handle the
        // click.
        if (!inside(mouseX, mouseY, bar.x(), bar.y(), bar.width(), bar.height())) {
            PcManagerState.commitRangeEditing(totalBoxes);
            return false;
        }

        if (inside(localX, localY, select.x() + 10, select.y() + 24, select.width() - 20, 18)) {
            PcManagerState.commitRangeEditing(totalBoxes);
            sortMenuOpen = false;
            PcManagerState.toggleMultiSelect();
            return true;
        }

        // Clear button. Any carried Pokemon are put back through cancel before the selection is
        // emptied, so a carry never outlives its selection.
        if (inside(localX, localY, select.x() + 10, select.y() + 63, 43, 19)) {
            PcManagerState.commitRangeEditing(totalBoxes);
            sortMenuOpen = false;

            if (PcMoveSelectionManager.isCarrying()) {
                PcMoveSelectionManager.cancel();
            }

            PcSelectionManager.clear();
            return true;
        }

        // Move and Place share one button. Without a carry it starts one from the current
        // selection, and with one it places into the box currently shown in the PC. It is refused
        // while a search is active.
        if (inside(localX, localY, select.x() + 57, select.y() + 63, 43, 19)) {
            PcManagerState.commitRangeEditing(totalBoxes);
            sortMenuOpen = false;

            if (PcSearchSession.isActive()) {
                PcSortStatus.error("Clear search first");
                return true;
            }

            if (PcMoveSelectionManager.isCarrying()) {
                int targetBox = currentViewedBoxIndex(pcGui);
                PcMoveSelectionManager.placeIntoBox(pcGui.getPc(), targetBox);
            } else {
                PcMoveSelectionManager.beginFromSelection(pcGui.getPc());
            }

            return true;
        }

        if (inside(localX, localY, sort.x() + 10, sort.y() + 25, sort.width() - 20, 19)) {
            PcManagerState.commitRangeEditing(totalBoxes);
            sortMenuOpen = !sortMenuOpen;
            return true;
        }

        // Start and end box fields. The current edit is committed before a new one starts, so
        // switching from one field to the other keeps the typed value.
        if (inside(localX, localY, range.x() + 12, range.y() + 25, 38, 19)) {
            sortMenuOpen = false;
            PcManagerState.commitRangeEditing(totalBoxes);
            PcManagerState.beginEditingStartBox();
            return true;
        }

        if (inside(localX, localY, range.x() + 64, range.y() + 25, 38, 19)) {
            sortMenuOpen = false;
            PcManagerState.commitRangeEditing(totalBoxes);
            PcManagerState.beginEditingEndBox();
            return true;
        }

        // Sort Range empties the selection before sorting the stored start and end boxes with the
        // stored sort options.
        if (inside(localX, localY, sort.x() + 13, sort.y() + 63, sort.width() - 26, 19)) {
            sortMenuOpen = false;
            PcManagerState.commitRangeEditing(totalBoxes);
            PcSelectionManager.clear();
            PcRangeSorter.sortCurrentPcRange(
                    PcManagerState.getStartBox(),
                    PcManagerState.getEndBox(),
                    PcManagerState.getSortOptions()
            );
            return true;
        }

        // Release only opens the confirmation, and the actual release starts in
        // handleConfirmClick. It is refused while Pokemon are being carried or when nothing is
        // selected.
        if (inside(localX, localY, range.x() + 13, range.y() + 63, range.width() - 26, 19)) {
            PcManagerState.commitRangeEditing(totalBoxes);
            sortMenuOpen = false;
            if (PcMoveSelectionManager.isCarrying()) {
                PcSortStatus.error("Place move first");
                return true;
            }

            if (PcSelectionManager.isEmpty()) {
                PcSortStatus.error("No selection");
            } else {
                PcManagerState.setConfirmingRelease(true);
            }
            return true;
        }

        // A click inside the bar that hits no control still commits the range and is consumed.
        PcManagerState.commitRangeEditing(totalBoxes);
        return true;
    }

    /**
     * Returns false, so drag events are not reported as handled here.
     */
    public static boolean handleMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /**
     * Returns false, so release events are not reported as handled here.
     */
    public static boolean handleMouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    /**
     * Every typed character goes to typeRangeDigit, whose result becomes this method's result.
     */
    public static boolean handleCharTyped(char character, int modifiers) {
        return PcManagerState.typeRangeDigit(character);
    }

    /**
     * Escape closes an open sort menu before anything else. Other keys matter only while a range
     * field is being edited, and then every key is reported as handled, so the PC screen sees none
     * of them. This path reads the PC's box count directly and needs a non-null PC.
     */
    public static boolean handleKeyPressed(PCGUI pcGui, int keyCode, int scanCode, int modifiers) {
        if (sortMenuOpen && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            sortMenuOpen = false;
            return true;
        }

        if (!PcManagerState.isEditingRange()) {
            return false;
        }

        int totalBoxes = pcGui.getPc().getBoxes().size();

        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            return PcManagerState.backspaceRangeInput();
        }

        if (keyCode == GLFW.GLFW_KEY_DELETE) {
            return PcManagerState.clearRangeInput();
        }

        // Both the main Enter key and the keypad Enter key commit the edit.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            return PcManagerState.commitRangeEditing(totalBoxes);
        }

        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            return PcManagerState.cancelRangeEditing();
        }

        // Digit keys are mapped here as well as through handleCharTyped, and both paths call
        // typeRangeDigit.
        Character digit = digitFromKeyCode(keyCode);
        if (digit != null) {
            return PcManagerState.typeRangeDigit(digit);
        }

        // Swallow other keys while a range field is being edited.
        return true;
    }

    /**
     * Maps a GLFW key code to its digit character using the contiguous GLFW ranges for the top-row
     * and keypad digits. For example, GLFW_KEY_KP_7 is GLFW_KEY_KP_0 plus 7, which gives '0' + 7 =
     * '7'. Any other key gives null.
     */
    private static Character digitFromKeyCode(int keyCode) {
        if (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9) {
            return (char) ('0' + (keyCode - GLFW.GLFW_KEY_0));
        }

        if (keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9) {
            return (char) ('0' + (keyCode - GLFW.GLFW_KEY_KP_0));
        }

        return null;
    }

    /**
     * Draws the sort bar in bar-local units. bar.x(), bar.y() and scale are handed to the calls
     * below, so the section methods use the same unscaled coordinates that handleClick tests
     * against. The depth value of 1200 is lower than the mode switch's 1210.
     */
    private static void drawBottomBar(class_332 context, int mouseX, int mouseY) {
        Bounds bar = bottomBarVisualBounds();
        float scale = uiScale();

        // Mouse converted the same way as in handleClick, then rounded to int for the hover tests.
        int localMouseX = Math.round((mouseX - bar.x()) / scale);
        int localMouseY = Math.round((mouseY - bar.y()) / scale);

        context.method_51448().method_22903();
        context.method_51448().method_46416(bar.x(), bar.y(), 1200.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);

        drawMainPanelTexture(context);

        Bounds select = sectionBounds(0);
        Bounds sort = sectionBounds(1);
        Bounds range = sectionBounds(2);

        drawSelectSection(context, localMouseX, localMouseY, select);
        drawSortSection(context, localMouseX, localMouseY, sort);
        drawRangeSection(context, localMouseX, localMouseY, range);

        // The menu is drawn last inside the scaled block, after all three sections.
        if (sortMenuOpen) {
            drawSortMenu(context, localMouseX, localMouseY, sort);
        }

        context.method_51448().method_22909();
    }

    /**
     * Select section: a Multi toggle row, a Selected or Moving count row, and Clear and Move or
     * Place buttons. rowX and rowW inset 10 units from each side of the section.
     */
    private static void drawSelectSection(class_332 context, int mouseX, int mouseY, Bounds section) {
        int rowX = section.x() + 10;
        int rowW = section.width() - 20;

        int multiY = section.y() + 24;
        int multiH = 18;
        boolean multiHovered = inside(mouseX, mouseY, rowX, multiY, rowW, multiH);
        // The row stays highlighted while multi-select is on, not only on hover.
        drawMainWidgetRow(context, rowX, multiY, rowW, multiH, false, PcManagerState.isMultiSelectEnabled() || multiHovered);
        if (multiHovered) {
            context.method_25294(rowX + 1, multiY + 1, rowX + rowW - 1, multiY + multiH - 1, 285212671);
        }
        PcOverlayDraw.drawBubbleText(context, "Multi:", rowX + 12, section.y() + 30, -723209, 0.64F);
        PcOverlayDraw.drawBubbleText(
                context,
                PcManagerState.isMultiSelectEnabled() ? "ON" : "OFF",
                rowX + rowW - 45,
                section.y() + 30,
                PcManagerState.isMultiSelectEnabled() ? -7536742 : -2498847,
                0.64F
        );
        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW,
                rowX + rowW - 16,
                multiY + 6,
                8,
                6,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_WIDTH,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_HEIGHT,
                PcManagerState.isMultiSelectEnabled() || multiHovered ? 1.0F : 0.78F
        );

        drawMainWidgetRow(context, rowX, section.y() + 44, rowW, 16, false, false);
        PcOverlayDraw.drawBubbleText(
                context,
                PcMoveSelectionManager.isCarrying() ? "Moving:" : "Selected:",
                rowX + 12,
                section.y() + 48,
                -723209,
                0.60F
        );
        // The count shows carried Pokemon during a move and selected Pokemon otherwise, each in
        // its own colour.
        PcOverlayDraw.drawBubbleText(
                context,
                PcMoveSelectionManager.isCarrying() ? String.valueOf(PcMoveSelectionManager.count()) : String.valueOf(PcSelectionManager.count()),
                rowX + rowW - 27,
                section.y() + 48,
                PcMoveSelectionManager.isCarrying() ? -9968398 : -33935,
                0.60F
        );

        int actionY = section.y() + 63;
        int actionH = 19;
        int actionGap = 4;
        // Two buttons split the row with a 4 unit gap. For example, a row width of 92 gives
        // buttons 44 wide, with the right one starting 48 units in.
        int actionW = (rowW - actionGap) / 2;

        int leftActionX = rowX;
        int rightActionX = rowX + actionW + actionGap;

        drawMainWidgetButton(context, mouseX, mouseY, leftActionX, actionY, actionW, actionH, "Clear", PcOverlayAssets.MAIN_WIDGET_CLEAR_ICON, PcOverlayAssets.MAIN_WIDGET_CLEAR_ICON_TEXTURE_WIDTH, PcOverlayAssets.MAIN_WIDGET_CLEAR_ICON_TEXTURE_HEIGHT, false);
        boolean carrying = PcMoveSelectionManager.isCarrying();
        // The right button switches label, icon and highlight when a carry is in progress.
        drawMainWidgetButton(
                context,
                mouseX,
                mouseY,
                rightActionX,
                actionY,
                actionW,
                actionH,
                carrying ? "Place" : "Move",
                carrying ? PcOverlayAssets.MAIN_WIDGET_PLACE_ICON : PcOverlayAssets.MAIN_WIDGET_MOVE_ICON,
                carrying ? PcOverlayAssets.MAIN_WIDGET_PLACE_ICON_TEXTURE_WIDTH : PcOverlayAssets.MAIN_WIDGET_MOVE_ICON_TEXTURE_WIDTH,
                carrying ? PcOverlayAssets.MAIN_WIDGET_PLACE_ICON_TEXTURE_HEIGHT : PcOverlayAssets.MAIN_WIDGET_MOVE_ICON_TEXTURE_HEIGHT,
                carrying
        );
    }


    /**
     * Draws the mode switch panel at its own corner and scale, with a depth of 1210, above the
     * bar's 1200. It has two mode buttons stacked with MODE_SWITCH_GAP, then a row of two
     * half-width utility buttons. Each control also offers a tooltip.
     */
    private static void drawModeSwitchPanel(class_332 context, int mouseX, int mouseY) {
        Bounds panel = modeSwitchBounds();
        float scale = uiScale();

        context.method_51448().method_22903();
        context.method_51448().method_46416(panel.x(), panel.y(), 1210.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);

        int localMouseX = Math.round((mouseX - panel.x()) / scale);
        int localMouseY = Math.round((mouseY - panel.y()) / scale);

        PcOverlayDraw.drawScaledTextureWithAlpha(context, PcOverlayAssets.PASTURE_MODE_SWITCH_PANEL_TEXTURE, 0, 0, 112, PcOverlayLayoutConstants.MODE_SWITCH_PANEL_HEIGHT, PcOverlayAssets.PASTURE_MODE_SWITCH_PANEL_TEXTURE_WIDTH, PcOverlayAssets.PASTURE_MODE_SWITCH_PANEL_TEXTURE_HEIGHT, 0.92F);

        int buttonX = 4;
        int buttonY = 5;
        drawModeSwitchButton(context, localMouseX, localMouseY, buttonX, buttonY, "PC Sort", MiraFenIcons.PC_SORT, PcFeatureModeState.isPcSortMode());
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, buttonX, buttonY, PcOverlayLayoutConstants.MODE_SWITCH_WIDTH, PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT,
                "PC Sort",
                "Normal PC tools.",
                "Sort, move, and release Pokemon.");

        // The second button sits one button height plus one gap below the first.
        // handleModeSwitchClick tests it at a fixed local y of 23.
        int pairButtonY = buttonY + PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT + PcOverlayLayoutConstants.MODE_SWITCH_GAP;
        drawModeSwitchButton(context, localMouseX, localMouseY, buttonX, pairButtonY, "Pasture", MiraFenIcons.PASTURE_EGG, PcFeatureModeState.isPastureMode());
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, buttonX, pairButtonY, PcOverlayLayoutConstants.MODE_SWITCH_WIDTH, PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT,
                "Pasture Pairs",
                "Switch to pair tools.",
                "Suggestions are not default pairs.");

        int utilityY = pairButtonY + PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT + PcOverlayLayoutConstants.MODE_SWITCH_GAP;
        int utilityGap = 4;
        int utilityW = (PcOverlayLayoutConstants.MODE_SWITCH_WIDTH - utilityGap) / 2;
        int rightUtilityX = buttonX + utilityW + utilityGap;

        drawTextOnlyWidgetButton(context, localMouseX, localMouseY, buttonX, utilityY, utilityW, 15, "Color", false);
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, buttonX, utilityY, utilityW, 15,
                "Colors",
                "Change slot glow colors.",
                "Shiny, 100%, and both.");
        // The Tips button is drawn as active when tooltips are turned off.
        drawTextOnlyWidgetButton(context, localMouseX, localMouseY, rightUtilityX, utilityY, utilityW, 15, "Tips", !CustomSettings.ENABLE_TOOLTIPS);
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, rightUtilityX, utilityY, utilityW, 15,
                "Tips",
                "Show help when you hover.",
                "Click to turn tips off.");

        context.method_51448().method_22909();
    }

    /**
     * A mode button is highlighted when it is the current mode or hovered. The icon is 9 units
     * square and vertically centred: (button height − 9) / 2 from the top.
     */
    private static void drawModeSwitchButton(class_332 context, int mouseX, int mouseY, int x, int y, String label, MiraFenIcon icon, boolean active) {
        boolean hovered = inside(mouseX, mouseY, x, y, PcOverlayLayoutConstants.MODE_SWITCH_WIDTH, PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT);
        drawMainWidgetRow(context, x, y, PcOverlayLayoutConstants.MODE_SWITCH_WIDTH, PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT, false, active || hovered);
        if (hovered) {
            context.method_25294(x + 1, y + 1, x + PcOverlayLayoutConstants.MODE_SWITCH_WIDTH - 1, y + PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT - 1, 285212671);
        }

        int iconSize = 9;
        int iconX = x + 5;
        int iconY = y + (PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT - iconSize) / 2;
        drawIcon(context, icon, iconX, iconY, iconSize, iconSize, active ? 0.92F : 0.78F);

        PcOverlayDraw.drawBubbleText(
                context,
                label,
                x + 18,
                y + 4,
                active ? -723209 : -2498847,
                0.53F
        );
    }

    /**
     * The narrow half-width texture and the smaller 0.47 text scale are used when the button is at
     * most 55 units wide. Active buttons get a different hover fill.
     */
    private static void drawTextOnlyWidgetButton(class_332 context, int mouseX, int mouseY, int x, int y, int width, int height, String label, boolean active) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, height);
        drawMainWidgetRow(context, x, y, width, height, width <= 55, active || hovered);
        if (hovered) {
            context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, active ? 419396465 : 285212671);
        }

        PcOverlayDraw.drawCenteredBubbleText(
                context,
                label,
                x + width / 2,
                y + 4,
                active ? -10543 : -723209,
                width <= 55 ? 0.47F : 0.52F
        );
    }

    /**
     * Hit-tests the mode switch in the same local units used for drawing. Any click inside the
     * panel returns true even when it misses every button. Switching mode closes both the sort
     * menu and the pasture filter panel.
     */
    private static boolean handleModeSwitchClick(double mouseX, double mouseY) {
        Bounds panel = modeSwitchBounds();
        if (!inside(mouseX, mouseY, panel.x(), panel.y(), panel.width(), panel.height())) {
            return false;
        }

        float scale = uiScale();
        double localX = (mouseX - panel.x()) / scale;
        double localY = (mouseY - panel.y()) / scale;

        if (inside(localX, localY, 4, 5, PcOverlayLayoutConstants.MODE_SWITCH_WIDTH, PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT)) {
            sortMenuOpen = false;
            pasturePairOptionsOpen = false;
            PcFeatureModeState.setPcSortMode();
            PcSortStatus.info("PC Sort");
            return true;
        }

        int pairButtonY = 23;
        if (inside(localX, localY, 4, pairButtonY, PcOverlayLayoutConstants.MODE_SWITCH_WIDTH, PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT)) {
            sortMenuOpen = false;
            pasturePairOptionsOpen = false;
            PcFeatureModeState.setPastureMode();
            PcSortStatus.info("Pasture Pairs");
            return true;
        }

        int utilityY = pairButtonY + PcOverlayLayoutConstants.MODE_SWITCH_BUTTON_HEIGHT + PcOverlayLayoutConstants.MODE_SWITCH_GAP;
        int utilityGap = 4;
        int utilityW = (PcOverlayLayoutConstants.MODE_SWITCH_WIDTH - utilityGap) / 2;
        int rightUtilityX = 4 + utilityW + utilityGap;

        // The Color button opens the settings screen.
        if (inside(localX, localY, 4, utilityY, utilityW, 15)) {
            class_310 minecraft = class_310.method_1551();
            // The current screen is passed as the parent, so closing settings returns to it.
            minecraft.method_1507(new MiraFenSettingsScreen(minecraft.field_1755));
            return true;
        }

        if (inside(localX, localY, rightUtilityX, utilityY, utilityW, 15)) {
            // Flips the global tooltip setting directly. setTooltipIfHovered reads it on the next
            // frame.
            CustomSettings.ENABLE_TOOLTIPS = !CustomSettings.ENABLE_TOOLTIPS;
            PcSortStatus.info(CustomSettings.ENABLE_TOOLTIPS ? "Tooltips ON" : "Tooltips OFF");
            return true;
        }

        return true;
    }

    /**
     * Draws a small tab labelled Pasture Pairs, positioned by pastureToggleBounds. Its hover fill
     * and the text centre use fixed local coordinates, and an underline marks pasture mode as
     * enabled.
     */
    private static void drawPastureFloatingToggle(class_332 context, int mouseX, int mouseY) {
        Bounds tab = pastureToggleBounds();
        float scale = uiScale();

        context.method_51448().method_22903();
        context.method_51448().method_46416(tab.x(), tab.y(), 0.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);

        int localMouseX = Math.round((mouseX - tab.x()) / scale);
        int localMouseY = Math.round((mouseY - tab.y()) / scale);
        boolean hovered = inside(localMouseX, localMouseY, 0, 0, PcOverlayLayoutConstants.PASTURE_TOGGLE_WIDTH, PcOverlayLayoutConstants.PASTURE_TOGGLE_HEIGHT);
        // The tab is highlighted when the pasture panel is visible or pasture mode is enabled.
        boolean active = PastureModeState.isPanelVisible() || PastureModeState.isEnabled();
        drawMainWidgetRow(context, 0, 0, PcOverlayLayoutConstants.PASTURE_TOGGLE_WIDTH, PcOverlayLayoutConstants.PASTURE_TOGGLE_HEIGHT, false, active || hovered);
        if (hovered) {
            context.method_25294(1, 1, 91, 18, 318767103);
        }

        PcOverlayDraw.drawCenteredBubbleText(
                context,
                "Pasture Pairs",
                46,
                7,
                PastureModeState.isEnabled() ? -7536742 : -723209,
                0.55F
        );

        if (PastureModeState.isEnabled()) {
            context.method_25294(8, 15, 84, 16, -1433600102);
        }

        context.method_51448().method_22909();
    }

    /**
     * Draws the pasture side panel: a Mode toggle row at local y 21, a Queue count row at 43, and
     * Clear and Auto buttons at 66. handlePastureSidePanelClick uses the same positions. The panel
     * texture is slightly more opaque while pasture mode is on.
     */
    private static void drawPastureSidePanel(class_332 context, int mouseX, int mouseY) {
        Bounds panel = pastureSidePanelBounds();
        float scale = uiScale();

        context.method_51448().method_22903();
        context.method_51448().method_46416(panel.x(), panel.y(), 0.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);

        int localMouseX = Math.round((mouseX - panel.x()) / scale);
        int localMouseY = Math.round((mouseY - panel.y()) / scale);

        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                PcOverlayAssets.PASTURE_MODE_PANEL_TEXTURE,
                0,
                0,
                PcOverlayLayoutConstants.PASTURE_PANEL_WIDTH,
                PcOverlayLayoutConstants.PASTURE_PANEL_HEIGHT,
                PcOverlayAssets.PASTURE_MODE_PANEL_TEXTURE_WIDTH,
                PcOverlayAssets.PASTURE_MODE_PANEL_TEXTURE_HEIGHT,
                PastureModeState.isEnabled() ? 0.98F : 0.92F
        );

        int rowX = 10;
        // Rows fill the panel minus a 10 unit margin on each side.
        int rowW = PcOverlayLayoutConstants.PASTURE_PANEL_WIDTH - rowX * 2;
        int rowH = 17;

        PcOverlayDraw.drawCenteredBubbleText(
                context,
                "PASTURE MODE",
                PcOverlayLayoutConstants.PASTURE_PANEL_WIDTH / 2,
                8,
                -458753,
                0.64F
        );

        int modeY = 21;
        boolean modeHovered = inside(localMouseX, localMouseY, rowX, modeY, rowW, rowH);
        drawMainWidgetRow(context, rowX, modeY, rowW, rowH, false, PastureModeState.isEnabled() || modeHovered);
        drawIcon(context, MiraFenIcons.PASTURE_EGG, rowX + 5, modeY + 3, 10, 10, PastureModeState.isEnabled() ? 0.92F : 0.76F);
        PcOverlayDraw.drawBubbleText(context, "Mode", rowX + 20, modeY + 5, -458753, 0.60F);
        PcOverlayDraw.drawBubbleText(
                context,
                PastureModeState.isEnabled() ? "ON" : "OFF",
                rowX + rowW - 30,
                modeY + 5,
                PastureModeState.isEnabled() ? -7536742 : -1512209,
                0.60F
        );
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, rowX, modeY, rowW, rowH,
                "Pasture Mode",
                "Turn this ON to make pairs.",
                "Pick two Pokemon to queue.");

        int gap = 4;
        int buttonH = 17;
        int buttonW = (rowW - gap) / 2;
        int rightButtonX = rowX + buttonW + gap;

        // The queue row has no click branch in handlePastureSidePanelClick. A click there only
        // reaches that method's final return true.
        int queueY = 43;
        boolean queueHovered = inside(localMouseX, localMouseY, rowX, queueY, rowW, rowH);
        drawMainWidgetRow(context, rowX, queueY, rowW, rowH, false, queueHovered);
        drawIcon(context, MiraFenIcons.QUEUE, rowX + 5, queueY + 3, 10, 10, 0.82F);
        PcOverlayDraw.drawBubbleText(context, "Queue", rowX + 20, queueY + 5, -458753, 0.58F);
        PcOverlayDraw.drawBubbleText(
                context,
                PasturePairQueue.waitingCount() + " wait",
                rowX + rowW - 50,
                queueY + 5,
                PasturePairQueue.waitingCount() > 0 ? -7536742 : -1512209,
                0.56F
        );
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, rowX, queueY, rowW, rowH,
                "Queue",
                "Pairs waiting to be sent.",
                "Clear does not delete Pokemon.");

        int buttonY = 66;
        drawMainWidgetButton(context, localMouseX, localMouseY, rowX, buttonY, buttonW, buttonH, "Clear", MiraFenIcons.CLEAR_QUEUE, false);
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, rowX, buttonY, buttonW, buttonH,
                "Clear",
                "Clears the waiting list.",
                "Your Pokemon stay safe.");
        drawMainWidgetButton(context, localMouseX, localMouseY, rightButtonX, buttonY, buttonW, buttonH, "Auto", MiraFenIcons.AUTO_PASTURE, PasturePairQueue.autoPastureEnabled());
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, rightButtonX, buttonY, buttonW, buttonH,
                "Auto",
                "When you place a pasture,",
                "it sends 1 queued pair there.",
                "Turn OFF to place pairs yourself.");
        // A thin line along the Auto button's bottom edge marks auto pasture as on, in addition to
        // the button's active state.
        if (PasturePairQueue.autoPastureEnabled()) {
            context.method_25294(rightButtonX + 2, buttonY + buttonH - 4, rightButtonX + buttonW - 2, buttonY + buttonH - 3, -1433600102);
        }

        context.method_51448().method_22909();
    }

    /**
     * Draws the pair suggestion panel: an on/off row at local y 27 and a Filters row at 52. The
     * Filters row stays dimmed until pair suggestion is on.
     */
    private static void drawPasturePairPanel(class_332 context, int mouseX, int mouseY) {
        Bounds panel = pasturePairPanelBounds();
        float scale = uiScale();

        context.method_51448().method_22903();
        context.method_51448().method_46416(panel.x(), panel.y(), 0.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);

        int localMouseX = Math.round((mouseX - panel.x()) / scale);
        int localMouseY = Math.round((mouseY - panel.y()) / scale);

        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                PcOverlayAssets.PASTURE_PAIR_TOOLS_PANEL_TEXTURE,
                0,
                0,
                PcOverlayLayoutConstants.PASTURE_PAIR_PANEL_WIDTH,
                PcOverlayLayoutConstants.PASTURE_PAIR_PANEL_HEIGHT,
                PcOverlayAssets.PASTURE_PAIR_TOOLS_PANEL_TEXTURE_WIDTH,
                PcOverlayAssets.PASTURE_PAIR_TOOLS_PANEL_TEXTURE_HEIGHT,
                0.97F
        );

        int rowX = 13;
        int rowW = 140;
        int rowH = 19;

        PcOverlayDraw.drawCenteredBubbleText(context, "Pair Suggestion", PcOverlayLayoutConstants.PASTURE_PAIR_PANEL_WIDTH / 2, 10, -723209, 0.58F);

        boolean pairHovered = inside(localMouseX, localMouseY, rowX, 27, rowW, rowH);
        drawMainWidgetRow(context, rowX, 27, rowW, rowH, false, PastureModeState.isPairAssistEnabled() || pairHovered);
        drawIcon(context, MiraFenIcons.PAIR_ASSIST, rowX + 5, 31, 11, 11, PastureModeState.isPairAssistEnabled() ? 0.92F : 0.78F);
        PcOverlayDraw.drawBubbleText(context, "Suggestion", rowX + 21, 33, -723209, 0.56F);
        PcOverlayDraw.drawBubbleText(
                context,
                PastureModeState.isPairAssistEnabled() ? "ON" : "OFF",
                rowX + rowW - 35,
                33,
                PastureModeState.isPairAssistEnabled() ? -7536742 : -2498847,
                0.56F
        );
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, rowX, 27, rowW, rowH,
                "Pair Suggestion",
                "Shows a good partner.",
                "Click it to start suggestions.",
                "You still choose the pair.");

        boolean optionHovered = inside(localMouseX, localMouseY, rowX, 52, rowW, rowH);
        // The Filters row is highlighted only while suggestion is on and the filter panel is open
        // or hovered.
        drawMainWidgetRow(context, rowX, 52, rowW, rowH, false, PastureModeState.isPairAssistEnabled() && (pasturePairOptionsOpen || optionHovered));
        drawIcon(context, MiraFenIcons.PAIR_OPTION, rowX + 5, 56, 11, 11, PastureModeState.isPairAssistEnabled() ? 0.84F : 0.50F);
        PcOverlayDraw.drawBubbleText(context, "Filters", rowX + 21, 58, PastureModeState.isPairAssistEnabled() ? -723209 : -4669244, 0.56F);
        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW,
                rowX + rowW - 11,
                58,
                9,
                7,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_WIDTH,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_HEIGHT,
                pasturePairOptionsOpen ? 1.0F : 0.94F
        );
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, rowX, 52, rowW, rowH,
                "Filters",
                "Choose what can show.",
                "Example: only 100% IV.");

        PcOverlayDraw.drawCenteredBubbleText(context, "Suggestion only", PcOverlayLayoutConstants.PASTURE_PAIR_PANEL_WIDTH / 2, 78, -4327169, 0.46F);

        context.method_51448().method_22909();
    }

    /**
     * Handles clicks on the pair suggestion panel. Any click inside closes the sort menu and drops
     * an unfinished range edit without applying it, and the click is consumed even between rows.
     */
    private static boolean handlePasturePairPanelClick(double mouseX, double mouseY) {
        Bounds panel = pasturePairPanelBounds();
        if (!inside(mouseX, mouseY, panel.x(), panel.y(), panel.width(), panel.height())) {
            return false;
        }

        float scale = uiScale();
        double localX = (mouseX - panel.x()) / scale;
        double localY = (mouseY - panel.y()) / scale;

        sortMenuOpen = false;
        PcManagerState.cancelRangeEditing();

        int rowX = 13;
        int rowW = PcOverlayLayoutConstants.PASTURE_PAIR_PANEL_WIDTH - rowX * 2;
        int rowH = 19;

        if (inside(localX, localY, rowX, 27, rowW, rowH)) {
            // Turning suggestion on also turns pasture mode on. Turning it off closes the filter
            // panel, resets the filters and clears the assist session, so no stale filter
            // survives.
            boolean enabling = !PastureModeState.isPairAssistEnabled();

            if (enabling && !PastureModeState.isEnabled()) {
                PastureModeState.setEnabled(true);
            }

            PastureModeState.setPairAssistEnabled(enabling);

            if (!PastureModeState.isPairAssistEnabled()) {
                pasturePairOptionsOpen = false;
                PasturePairFilterState.reset();
                PasturePairAssistSession.clear(true);
            }

            PcSortStatus.info(PastureModeState.isPairAssistEnabled()
                    ? "Pasture + suggestion ON"
                    : "Pair suggestion OFF - filters cleared");
            return true;
        }

        if (inside(localX, localY, rowX, 52, rowW, rowH)) {
            // Filters cannot be opened while suggestion is off. The filter state is reset again so
            // it never stays set while suggestion is off.
            if (!PastureModeState.isPairAssistEnabled()) {
                pasturePairOptionsOpen = false;
                PasturePairFilterState.reset();
                PcSortStatus.info("Turn Pair Suggestion ON first");
                return true;
            }

            pasturePairOptionsOpen = !pasturePairOptionsOpen;
            PcSortStatus.info(pasturePairOptionsOpen ? "Suggestion filters open" : "Suggestion filters closed");
            return true;
        }

        return true;
    }

    /**
     * Draws the filter panel with its single 100% IV row, reusing the pair panel texture. The
     * row's rectangle of 12, 32, 128 by 20 is the same one handlePastureFilterPanelClick tests.
     */
    private static void drawPastureFilterPanel(class_332 context, int mouseX, int mouseY) {
        Bounds panel = pastureFilterPanelBounds();
        float scale = uiScale();

        context.method_51448().method_22903();
        context.method_51448().method_46416(panel.x(), panel.y(), 0.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);

        int localMouseX = Math.round((mouseX - panel.x()) / scale);
        int localMouseY = Math.round((mouseY - panel.y()) / scale);

        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                PcOverlayAssets.PASTURE_PAIR_TOOLS_PANEL_TEXTURE,
                0,
                0,
                PcOverlayLayoutConstants.PASTURE_FILTER_PANEL_WIDTH,
                PcOverlayLayoutConstants.PASTURE_FILTER_PANEL_HEIGHT,
                PcOverlayAssets.PASTURE_PAIR_TOOLS_PANEL_TEXTURE_WIDTH,
                PcOverlayAssets.PASTURE_PAIR_TOOLS_PANEL_TEXTURE_HEIGHT,
                0.97F
        );

        PcOverlayDraw.drawCenteredBubbleText(context, "Option", PcOverlayLayoutConstants.PASTURE_FILTER_PANEL_WIDTH / 2, 10, -723209, 0.58F);

        boolean ivHovered = inside(localMouseX, localMouseY, 12, 32, 128, 20);
        boolean active = PasturePairFilterState.perfectIvOnly();
        drawMainWidgetRow(context, 12, 32, 128, 20, false, active || ivHovered);
        drawIcon(context, MiraFenIcons.PERFECT_IV, 18, 37, 11, 11, active ? 0.94F : 0.72F);
        PcOverlayDraw.drawBubbleText(context, "100% IV", 34, 39, -723209, 0.56F);
        PcOverlayDraw.drawBubbleText(context, active ? "ON" : "OFF", PcOverlayLayoutConstants.PASTURE_FILTER_PANEL_WIDTH - 40, 39, active ? -7536742 : -2498847, 0.56F);
        setTooltipIfHovered(panel, scale, localMouseX, localMouseY, 12, 32, 128, 20,
                "100% IV",
                "Only suggest perfect IV Pokemon.",
                "Turn OFF to see more choices.");

        context.method_51448().method_22909();
    }

    /**
     * Handles clicks on the side panel. As with the pair panel, a click inside closes the sort
     * menu, cancels range editing and is consumed.
     */
    private static boolean handlePastureSidePanelClick(double mouseX, double mouseY) {
        Bounds panel = pastureSidePanelBounds();
        if (!inside(mouseX, mouseY, panel.x(), panel.y(), panel.width(), panel.height())) {
            return false;
        }

        float scale = uiScale();
        double localX = (mouseX - panel.x()) / scale;
        double localY = (mouseY - panel.y()) / scale;

        sortMenuOpen = false;
        PcManagerState.cancelRangeEditing();

        int rowX = 10;
        int rowW = PcOverlayLayoutConstants.PASTURE_PANEL_WIDTH - rowX * 2;
        int rowH = 17;
        int modeY = 21;

        if (inside(localX, localY, rowX, modeY, rowW, rowH)) {
            // The status text reads the state after the toggle, so it reports the new value.
            PastureModeState.toggle();
            PcSortStatus.info(PastureModeState.isEnabled() ? "Pasture tools ON" : "Pasture tools OFF");
            return true;
        }

        int gap = 4;
        int buttonH = 17;
        int buttonW = (rowW - gap) / 2;
        int rightButtonX = rowX + buttonW + gap;

        int buttonY = 66;
        if (inside(localX, localY, rowX, buttonY, buttonW, buttonH)) {
            // Clears the waiting list through PasturePairQueue.clearAll.
            PasturePairQueue.clearAll();
            PcSortStatus.info("Pasture pairs cleared");
            return true;
        }

        if (inside(localX, localY, rightButtonX, buttonY, buttonW, buttonH)) {
            PasturePairQueue.toggleAutoPasture();
            PcSortStatus.info(PasturePairQueue.autoPastureEnabled() ? "Auto pasture ON" : "Auto pasture OFF");
            return true;
        }

        return true;
    }

    /**
     * Sort section: the dropdown box at 10, 25 inset by 10 units each side and 19 high, the same
     * rectangle handleClick tests. It is followed by an optional status line and the Sort Range
     * button.
     */
    private static void drawSortSection(class_332 context, int mouseX, int mouseY, Bounds section) {
        int boxX = section.x() + 10;
        int boxY = section.y() + 25;
        int boxW = section.width() - 20;
        int boxH = 19;

        boolean hovered = inside(mouseX, mouseY, boxX, boxY, boxW, boxH);
        drawMainWidgetRow(context, boxX, boxY, boxW, boxH, false, hovered || sortMenuOpen);

        // The mode's enum name is passed to PcSortMenuRenderer to get both the short badge and the
        // label.
        String modeName = PcManagerState.getBaseSortMode().name();
        PcOverlayDraw.drawBubbleText(context, PcSortMenuRenderer.baseSortBadge(modeName), boxX + 10, boxY + 6, -9968398, 0.62F);
        PcOverlayDraw.drawBubbleText(context, PcSortMenuRenderer.baseSortLabel(modeName), boxX + 33, boxY + 6, -723209, 0.62F);
        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW,
                boxX + boxW - 16,
                boxY + 6,
                9,
                7,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_WIDTH,
                PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_HEIGHT,
                sortMenuOpen ? 1.0F : 0.94F
        );

        // The status message replaces nothing else. It is drawn between the box and the button
        // only while PcSortStatus reports it visible.
        if (PcSortStatus.isVisible()) {
            PcOverlayDraw.drawCenteredText(context, PcSortStatus.message(), section.x() + section.width() / 2, section.y() + 52, PcSortStatus.color(), 0.62F);
        }

        drawMainWidgetButton(context, mouseX, mouseY, section.x() + 13, section.y() + 63, section.width() - 26, 19, "Sort Range", PcOverlayAssets.MAIN_WIDGET_SORT_RANGE_ICON, PcOverlayAssets.MAIN_WIDGET_SORT_RANGE_ICON_TEXTURE_WIDTH, PcOverlayAssets.MAIN_WIDGET_SORT_RANGE_ICON_TEXTURE_HEIGHT, false);
    }

    /**
     * Range section: the start and end box fields at x+12 and x+64, each 38 wide, matching
     * handleClick's hit tests. A field being edited shows the typed input buffer instead of the
     * stored box number, in a highlight colour.
     */
    private static void drawRangeSection(class_332 context, int mouseX, int mouseY, Bounds section) {
        String startText = PcManagerState.isEditingStartBox() ? PcManagerState.getRangeInputDisplay() : String.valueOf(PcManagerState.getStartBox());
        String endText = PcManagerState.isEditingEndBox() ? PcManagerState.getRangeInputDisplay() : String.valueOf(PcManagerState.getEndBox());

        int leftX = section.x() + 12;
        int rightX = section.x() + 64;
        int inputY = section.y() + 25;
        int inputW = 38;
        int inputH = 19;

        drawMainWidgetRow(context, leftX, inputY, inputW, inputH, true, PcManagerState.isEditingStartBox());
        PcOverlayDraw.drawCenteredBubbleText(context, startText, leftX + inputW / 2 - 3, inputY + 6, PcManagerState.isEditingStartBox() ? -9968398 : -723209, 0.62F);
        PcOverlayDraw.drawScaledTextureWithAlpha(context, PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW, leftX + inputW - 12, inputY + 6, 8, 6, PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_WIDTH, PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_HEIGHT, 0.94F);

        PcOverlayDraw.drawCenteredBubbleText(context, "to", section.x() + section.width() / 2, inputY + 6, -723209, 0.62F);

        drawMainWidgetRow(context, rightX, inputY, inputW, inputH, true, PcManagerState.isEditingEndBox());
        PcOverlayDraw.drawCenteredBubbleText(context, endText, rightX + inputW / 2 - 3, inputY + 6, PcManagerState.isEditingEndBox() ? -9968398 : -723209, 0.62F);
        PcOverlayDraw.drawScaledTextureWithAlpha(context, PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW, rightX + inputW - 12, inputY + 6, 8, 6, PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_WIDTH, PcOverlayAssets.MAIN_WIDGET_DROPDOWN_ARROW_TEXTURE_HEIGHT, 0.94F);

        // Release is drawn with danger styling, which gives it a different hover fill, icon alpha
        // and text colour.
        drawMainWidgetButton(context, mouseX, mouseY, section.x() + 13, section.y() + 63, section.width() - 26, 19, "Release", PcOverlayAssets.MAIN_WIDGET_RELEASE_ICON, PcOverlayAssets.MAIN_WIDGET_RELEASE_ICON_TEXTURE_WIDTH, PcOverlayAssets.MAIN_WIDGET_RELEASE_ICON_TEXTURE_HEIGHT, true);
    }

    /**
     * Passes the sort section, converted to a UiRect, to PcSortMenuRenderer. handleClick passes
     * the same rect to menuBounds, baseOptionAt and filterOptionAt.
     */
    private static void drawSortMenu(class_332 context, int mouseX, int mouseY, Bounds section) {
        PcSortMenuRenderer.render(context, mouseX, mouseY, toRect(section), sortMenuOpen);
    }

    /**
     * Draws the bar background with blending and MAIN_PANEL_ALPHA, inside its own scaled block so
     * the quarter scale does not affect the sections drawn after it.
     */
    private static void drawMainPanelTexture(class_332 context) {
        context.method_51448().method_22903();

        // The 1424x384 panel texture is drawn at quarter size.
        float scaleX = 0.25F;
        float scaleY = 0.25F;
        context.method_51448().method_22905(scaleX, scaleY, 1.0F);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, PcOverlayLayoutConstants.MAIN_PANEL_ALPHA);
        context.method_25290(PcOverlayAssets.MAIN_PANEL_TEXTURE, 0, 0, 0.0F, 0.0F, PcOverlayLayoutConstants.MAIN_PANEL_TEXTURE_WIDTH, PcOverlayLayoutConstants.MAIN_PANEL_TEXTURE_HEIGHT, PcOverlayLayoutConstants.MAIN_PANEL_TEXTURE_WIDTH, PcOverlayLayoutConstants.MAIN_PANEL_TEXTURE_HEIGHT);
        // The shader colour goes back to opaque white and blending is turned off, so the panel's
        // alpha does not carry into later draws this frame.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        context.method_51448().method_22909();
    }

    /**
     * Draws a filled, bordered panel with a 14 unit tinted header strip inset 2 units, and the
     * title centred in it.
     */
    private static void drawSectionPanel(class_332 context, Bounds section, String title) {
        PcOverlayDraw.fillRect(context, section.x(), section.y(), section.width(), section.height(), -1973525658);
        PcOverlayDraw.borderRect(context, section.x(), section.y(), section.width(), section.height(), -7235429, -13881293);
        PcOverlayDraw.fillRect(context, section.x() + 2, section.y() + 2, section.width() - 4, 14, 1716014673);
        drawHeaderTitle(context, title, section.x(), section.y(), section.width());
    }

    private static void drawInsetPanel(class_332 context, int x, int y, int width, int height) {
        PcOverlayDraw.fillRect(context, x, y, width, height, -2008659122);
        PcOverlayDraw.borderRect(context, x, y, width, height, -9011840, -13683914);
        PcOverlayDraw.fillRect(context, x + 2, y + 2, width - 4, 1, 1429815362);
    }

    /**
     * The title is centred on the panel with a bullet 40 units to each side.
     */
    private static void drawHeaderTitle(class_332 context, String title, int x, int y, int width) {
        PcOverlayDraw.drawCenteredText(context, "•", x + width / 2 - 40, y + 4, -9968398, 0.62F);
        PcOverlayDraw.drawCenteredText(context, title, x + width / 2, y + 4, -657416, 0.74F);
        PcOverlayDraw.drawCenteredText(context, "•", x + width / 2 + 40, y + 4, -9968398, 0.62F);
    }

    /**
     * Draws a switch whose 12 unit knob sits at the right when on and at the left when off. For
     * example, with width 40 the on knob starts at x+26. The label is always drawn at x+18.
     */
    private static void drawToggle(class_332 context, int x, int y, int width, int height, boolean on) {
        PcOverlayDraw.fillRect(context, x, y, width, height, on ? -869184174 : -1439352259);
        PcOverlayDraw.borderRect(context, x, y, width, height, on ? -9968398 : -8946047, -13815500);

        // Glow line along the bottom edge in the ON state.
        if (on) {
            context.method_25294(x + 2, y + height - 3, x + width - 2, y + height - 2, -1436031758);
        }

        int knobX = on ? x + width - 14 : x + 2;
        PcOverlayDraw.fillRect(context, knobX, y + 2, 12, height - 4, on ? -4327169 : -1775382);
        PcOverlayDraw.borderRect(context, knobX, y + 2, 12, height - 4, -1, on ? -9968398 : -7630187);
        PcOverlayDraw.drawText(context, on ? "ON" : "OFF", x + 18, y + 5, on ? -4327169 : -723209, 0.68F);
    }

    /**
     * Draws a fixed 39 by 8 switch. The 7 unit knob starts at x+31 when on and x+1 when off, and
     * the label goes on the side away from the knob.
     */
    private static void drawMiniToggle(class_332 context, int x, int y, boolean enabled) {
        int width = 39;
        int height = 8;
        PcOverlayDraw.fillRect(context, x, y, width, height, enabled ? -869184174 : -1439352259);
        PcOverlayDraw.borderRect(context, x, y, width, height, enabled ? -9968398 : -9603977, -13815500);
        if (enabled) {
            context.method_25294(x + 2, y + height - 2, x + width - 2, y + height - 1, -1436031758);
        }

        int knobX = enabled ? x + width - 8 : x + 1;
        PcOverlayDraw.fillRect(context, knobX, y + 1, 7, height - 2, enabled ? -4327169 : -1775382);
        PcOverlayDraw.borderRect(context, knobX, y + 1, 7, height - 2, -1, enabled ? -9968398 : -7630187);

        if (enabled) {
            PcOverlayDraw.drawText(context, "ON", x + 5, y + 1, -4327169, 0.48F);
        } else {
            PcOverlayDraw.drawText(context, "OFF", x + 15, y + 1, -723209, 0.48F);
        }
    }

    /**
     * Shared row background used by almost every control. Active rows are drawn at 0.70 alpha
     * instead of 0.64 and get an accent border and a line near the bottom edge.
     */
    private static void drawMainWidgetRow(class_332 context, int x, int y, int width, int height, boolean halfWidthTexture, boolean active) {
        PcOverlayDraw.drawScaledTextureWithAlpha(
                context,
                halfWidthTexture ? PcOverlayAssets.MAIN_WIDGET_BLANK_ROW_HALF : PcOverlayAssets.MAIN_WIDGET_BLANK_ROW,
                x,
                y,
                width,
                height,
                halfWidthTexture ? PcOverlayAssets.MAIN_WIDGET_BLANK_ROW_HALF_TEXTURE_WIDTH : PcOverlayAssets.MAIN_WIDGET_BLANK_ROW_TEXTURE_WIDTH,
                halfWidthTexture ? PcOverlayAssets.MAIN_WIDGET_BLANK_ROW_HALF_TEXTURE_HEIGHT : PcOverlayAssets.MAIN_WIDGET_BLANK_ROW_TEXTURE_HEIGHT,
                active ? 0.70F : 0.64F
        );
        if (active) {
            // A thin accent border and underline, not a full panel.
            PcOverlayDraw.borderRect(context, x, y, width, height, -9968398, -14735574);
            context.method_25294(x + 2, y + height - 3, x + width - 2, y + height - 2, 1718084850);
        }
    }

    /**
     * Draws a button with an icon box 5 units in from the left and the label at x+20. The icon box
     * is height − 5 clamped to between 10 and 13: a height of 19 gives 13, 17 gives 12, and 15
     * gives 10. The label y is y + max(5, (height − 7) / 2), which is 6 for height 19.
     */
    private static void drawMainWidgetButton(class_332 context, int mouseX, int mouseY, int x, int y, int width, int height, String label, class_2960 iconTexture, int iconTextureWidth, int iconTextureHeight, boolean danger) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, height);
        drawMainWidgetRow(context, x, y, width, height, width <= 55, hovered);
        if (hovered) {
            context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, danger ? 419396465 : 285212671);
        }

        int iconBoxX = x + 5;
        int iconBoxY = y + 3;
        int iconBoxSize = Math.max(10, Math.min(13, height - 5));
        PcOverlayDraw.drawFittedTextureWithAlpha(
                context,
                iconTexture,
                iconBoxX,
                iconBoxY,
                iconBoxSize,
                iconBoxSize,
                iconTextureWidth,
                iconTextureHeight,
                danger ? 0.72F : 0.74F
        );

        int textColor = danger ? -10543 : -458753;
        float scale = width <= 55 ? 0.63F : 0.66F;
        PcOverlayDraw.drawBubbleText(context, label, x + 20, y + Math.max(5, (height - 7) / 2), textColor, scale);
    }


    /**
     * Overload that reads the texture and its size from a MiraFenIcon.
     */
    private static void drawMainWidgetButton(class_332 context, int mouseX, int mouseY, int x, int y, int width, int height, String label, MiraFenIcon icon, boolean danger) {
        drawMainWidgetButton(context, mouseX, mouseY, x, y, width, height, label, icon.texture(), icon.textureWidth(), icon.textureHeight(), danger);
    }

    /**
     * Draws a MiraFenIcon fitted into the given box at the given alpha.
     */
    private static void drawIcon(class_332 context, MiraFenIcon icon, int x, int y, int width, int height, float alpha) {
        PcOverlayDraw.drawFittedTextureWithAlpha(
                context,
                icon.texture(),
                x,
                y,
                width,
                height,
                icon.textureWidth(),
                icon.textureHeight(),
                alpha
        );
    }

    /**
     * Draws a filled box with its text centred 4 units left of the middle. When inactive, three
     * small rectangles form a mark near the right edge.
     */
    private static void drawSelectBox(class_332 context, int x, int y, int width, int height, String text, boolean active) {
        PcOverlayDraw.fillRect(context, x, y, width, height, active ? -1438428327 : -1455405752);
        PcOverlayDraw.borderRect(context, x, y, width, height, active ? -9968398 : -10064784, -13815500);
        PcOverlayDraw.drawCenteredText(context, text, x + width / 2 - 4, y + 5, -723209, 0.68F);

        if (!active) {
            context.method_25294(x + width - 10, y + 6, x + width - 6, y + 8, -9968398);
            context.method_25294(x + width - 8, y + 8, x + width - 4, y + 10, -9968398);
            context.method_25294(x + width - 6, y + 6, x + width - 2, y + 8, -9968398);
        }
    }

    /**
     * Draws a one-pixel horizontal line.
     */
    private static void drawDivider(class_332 context, int x, int y, int width) {
        context.method_25294(x, y, x + width, y + 1, 1433697150);
    }

    /**
     * The popup is positioned from the bar's on-screen rect and uiScale, and shows the current
     * selection count.
     */
    private static void drawConfirmPopup(class_332 context, int mouseX, int mouseY) {
        PcReleaseConfirmRenderer.render(
                context,
                mouseX,
                mouseY,
                toRect(bottomBarVisualBounds()),
                uiScale(),
                PcSelectionManager.count()
        );
    }

    /**
     * Hit-tests the popup with the same rect and scale as drawConfirmPopup. Cancel closes the
     * confirmation, and Confirm starts the release of the selected Pokemon without changing the
     * confirming flag here. Any other click inside or outside the popup is still consumed.
     */
    private static boolean handleConfirmClick(double mouseX, double mouseY) {
        PcReleaseConfirmRenderer.ConfirmAction action = PcReleaseConfirmRenderer.actionAt(
                mouseX,
                mouseY,
                toRect(bottomBarVisualBounds()),
                uiScale()
        );

        if (action == PcReleaseConfirmRenderer.ConfirmAction.CANCEL) {
            PcManagerState.setConfirmingRelease(false);
            return true;
        }

        if (action == PcReleaseConfirmRenderer.ConfirmAction.CONFIRM) {
            PcReleaseExecutor.start(PcSelectionManager.selectedPokemon());
            return true;
        }

        return true;
    }

    private static int currentViewedBoxIndex(PCGUI pcGui) {
        return PcCurrentBoxResolver.currentViewedBoxIndex(pcGui);
    }

    /**
     * Asks PcSortMenuRenderer for the menu area relative to the sort section, in bar-local units,
     * the same units handleClick uses for localX and localY.
     */
    private static Bounds sortMenuBounds(Bounds sortSection) {
        return toBounds(PcSortMenuRenderer.menuBounds(toRect(sortSection)));
    }

    private static int sortMenuBaseOptionAt(Bounds section, double localX, double localY) {
        return PcSortMenuRenderer.baseOptionAt(toRect(section), localX, localY);
    }

    private static int sortMenuFilterOptionAt(Bounds section, double localX, double localY) {
        return PcSortMenuRenderer.filterOptionAt(toRect(section), localX, localY);
    }

    /**
     * Maps a filter row index from sortMenuFilterOptionAt to its toggle: 0 shiny, 1 legendary, 2
     * mythical, 3 ultra beast first. Any other index does nothing.
     */
    private static void toggleFilterOption(int index) {
        switch (index) {
            case 0 -> PcManagerState.toggleShinyFirst();
            case 1 -> PcManagerState.toggleLegendaryFirst();
            case 2 -> PcManagerState.toggleMythicalFirst();
            case 3 -> PcManagerState.toggleUltraBeastFirst();
            default -> {
            }
        }
    }

    /**
     * Hit-tests in panel-local units and places the tooltip in screen units just right of the
     * control, top aligned with it. For example, a panel at x 200, a control at local x 4 and 50
     * wide, and scale 0.75 give 200 + round(59 × 0.75) = 244. Nothing is set while tooltips are
     * turned off.
     */
    private static void setTooltipIfHovered(Bounds panel, float scale, int localMouseX, int localMouseY, int localX, int localY, int localWidth, int localHeight, String title, String... lines) {
        if (!CustomSettings.ENABLE_TOOLTIPS) {
            return;
        }
        if (!inside(localMouseX, localMouseY, localX, localY, localWidth, localHeight)) {
            return;
        }

        int screenX = panel.x() + Math.round((localX + localWidth + 5) * scale);
        int screenY = panel.y() + Math.round(localY * scale);
        pendingTooltip = new PcTooltipRenderer.TooltipInfo(screenX, screenY, title, List.of(lines));
    }

    /**
     * Handles clicks on the filter panel, which handleClick consults only while it is open. A
     * click on the IV row with suggestion off resets the filters and closes the panel. Otherwise
     * the IV filter flips and the assist session re-filters its results straight away. Any click
     * inside is consumed.
     */
    private static boolean handlePastureFilterPanelClick(double mouseX, double mouseY) {
        Bounds panel = pastureFilterPanelBounds();
        if (!inside(mouseX, mouseY, panel.x(), panel.y(), panel.width(), panel.height())) {
            return false;
        }

        float scale = uiScale();
        double localX = (mouseX - panel.x()) / scale;
        double localY = (mouseY - panel.y()) / scale;

        if (inside(localX, localY, 12, 32, 128, 20)) {
            if (!PastureModeState.isPairAssistEnabled()) {
                PasturePairFilterState.reset();
                pasturePairOptionsOpen = false;
                PcSortStatus.info("Turn Pair Suggestion ON first");
                return true;
            }

            PasturePairFilterState.togglePerfectIvOnly();
            PasturePairAssistSession.refreshFilteredVirtualResults();
            PcSortStatus.info(PasturePairFilterState.perfectIvOnly() ? "Pair filter: 100% IV only" : "Pair filter: any IV");
            return true;
        }

        return true;
    }

    /**
     * Sits left of the bar with a scaled 8 unit gap and is top aligned with it, then kept 4
     * pixels inside the screen.
     */
    private static Bounds modeSwitchBounds() {
        // For example, with scale 0.75 the width is 84 and the gap 6, so a bar at x 200 puts the
        // panel at x 110 before clamping.
        float scale = uiScale();
        Bounds sortBar = bottomBarVisualBounds();
        int width = Math.round(112F * scale);
        int height = Math.round(PcOverlayLayoutConstants.MODE_SWITCH_PANEL_HEIGHT * scale);
        int gap = Math.round(8F * scale);
        int x = sortBar.x() - gap - width;
        int y = sortBar.y();
        return clampBoundsToScreen(x, y, width, height);
    }

    /**
     * Same placement as pastureToggleBounds, but with the caller's offsets and without the screen
     * clamp.
     */
    private static Bounds pastureToggleBoundsRaw(int offsetX, int offsetY) {
        Bounds bottom = bottomBarVisualBounds();
        float scale = uiScale();
        int width = Math.round(PcOverlayLayoutConstants.PASTURE_TOGGLE_WIDTH * scale);
        int height = Math.round(PcOverlayLayoutConstants.PASTURE_TOGGLE_HEIGHT * scale);
        int x = bottom.x() - width - Math.round(8F * scale) + offsetX;
        int y = bottom.y() - height - Math.round(1F * scale) + offsetY;
        return new Bounds(x, y, width, height);
    }

    /**
     * Same placement as bottomBarVisualBounds, but with the caller's offsets and without the final
     * screen clamp.
     */
    private static Bounds bottomBarVisualBoundsRaw(int offsetX, int offsetY) {
        int screenWidth = class_310.method_1551().method_22683().method_4486();
        int screenHeight = class_310.method_1551().method_22683().method_4502();

        int pcY = (screenHeight - PcOverlayLayoutConstants.PC_HEIGHT) / 2;
        int pcBottom = pcY + PcOverlayLayoutConstants.PC_HEIGHT;
        float scale = uiScale();
        int width = Math.round(PcOverlayLayoutConstants.BASE_BAR_WIDTH * scale);
        int height = Math.round(PcOverlayLayoutConstants.BASE_BAR_HEIGHT * scale);
        int x = (screenWidth - width) / 2 + offsetX;
        int y = pcBottom + PcOverlayLayoutConstants.BAR_MARGIN + offsetY;

        if (y + height > screenHeight - PcOverlayLayoutConstants.BAR_MARGIN) {
            y = screenHeight - height - PcOverlayLayoutConstants.BAR_MARGIN;
        }

        return new Bounds(x, y, width, height);
    }

    /**
     * Keeps a rect at least 4 pixels from every screen edge. When the rect is wider or taller than
     * the screen minus 8, the outer Math.max wins, so the rect is pinned at 4 and overflows right
     * or bottom.
     */
    private static Bounds clampBoundsToScreen(int x, int y, int width, int height) {
        int screenWidth = class_310.method_1551().method_22683().method_4486();
        int screenHeight = class_310.method_1551().method_22683().method_4502();
        int clampedX = Math.max(4, Math.min(x, screenWidth - width - 4));
        int clampedY = Math.max(4, Math.min(y, screenHeight - height - 4));
        return new Bounds(clampedX, clampedY, width, height);
    }

    /**
     * The pasture tab sits just left of and slightly above the bar's top-left corner, shifted by
     * the pasture UI offsets, then clamped to the screen.
     */
    private static Bounds pastureToggleBounds() {
        Bounds bottom = bottomBarVisualBounds();
        float scale = uiScale();
        int width = Math.round(PcOverlayLayoutConstants.PASTURE_TOGGLE_WIDTH * scale);
        int height = Math.round(PcOverlayLayoutConstants.PASTURE_TOGGLE_HEIGHT * scale);
        int x = bottom.x() - width - Math.round(8F * scale) + pastureUiOffsetX;
        int y = bottom.y() - height - Math.round(1F * scale) + pastureUiOffsetY;
        return clampBoundsToScreen(x, y, width, height);
    }

    /**
     * The side panel is centred horizontally on the screen and top aligned with the bar, because
     * in pasture mode it is drawn in place of the bar.
     */
    private static Bounds pastureSidePanelBounds() {
        Bounds bottom = bottomBarVisualBounds();
        int screenWidth = class_310.method_1551().method_22683().method_4486();
        float scale = uiScale();

        int width = Math.round(PcOverlayLayoutConstants.PASTURE_PANEL_WIDTH * scale);
        int height = Math.round(PcOverlayLayoutConstants.PASTURE_PANEL_HEIGHT * scale);
        int x = (screenWidth - width) / 2;
        int y = bottom.y();

        return clampPastureBoundsYLocked(x, y, width, height);
    }

    /**
     * The pair panel sits to the right of the side panel with a 6 × scale gap, at the same y.
     */
    private static Bounds pasturePairPanelBounds() {
        Bounds pasture = pastureSidePanelBounds();
        float scale = uiScale();

        int width = Math.round(PcOverlayLayoutConstants.PASTURE_PAIR_PANEL_WIDTH * scale);
        int height = Math.round(PcOverlayLayoutConstants.PASTURE_PAIR_PANEL_HEIGHT * scale);
        int gap = Math.round(6F * scale);
        int x = pasture.x() + pasture.width() + gap;
        int y = pasture.y();

        return clampPastureBoundsYLocked(x, y, width, height);
    }

    /**
     * The filter panel extends the row to the right of the pair panel. Unlike the two panels it
     * follows, it is clamped vertically as well as horizontally.
     */
    private static Bounds pastureFilterPanelBounds() {
        Bounds pairPanel = pasturePairPanelBounds();
        float scale = uiScale();

        int width = Math.round(PcOverlayLayoutConstants.PASTURE_FILTER_PANEL_WIDTH * scale);
        int height = Math.round(PcOverlayLayoutConstants.PASTURE_FILTER_PANEL_HEIGHT * scale);
        int gap = Math.round(6F * scale);
        int x = pairPanel.x() + pairPanel.width() + gap;
        int y = pairPanel.y();

        return clampBoundsToScreen(x, y, width, height);
    }

    /**
     * Clamps x to 4 pixels inside both side edges, but only keeps y at least 4. A panel near the
     * bottom may extend past the screen edge rather than move up.
     */
    private static Bounds clampPastureBoundsYLocked(int x, int y, int width, int height) {
        int screenWidth = class_310.method_1551().method_22683().method_4486();
        int clampedX = Math.max(4, Math.min(x, screenWidth - width - 4));
        int lockedY = Math.max(4, y);
        return new Bounds(clampedX, lockedY, width, height);
    }

    /**
     * Returns "None" for null or blank input, replaces each '#' with 'P', and shortens longer text
     * to maxLength − 1 characters plus an ellipsis. For example, "ABCDEFGH" with maxLength 5
     * becomes "ABCD…". At least one character is always kept, so maxLength 1 gives two characters.
     */
    private static String compactPastureText(String value, int maxLength) {
        if (value == null || value.isBlank()) {
            return "None";
        }

        String cleaned = value.replace("#", "P");
        if (cleaned.length() <= maxLength) {
            return cleaned;
        }

        return cleaned.substring(0, Math.max(1, maxLength - 1)) + "…";
    }

    /**
     * Centres the bar horizontally and places it BAR_MARGIN below a vertically centred PC, then
     * applies the main bar offsets. If the bar would cross the bottom margin it is pulled up. For
     * example, with PC_HEIGHT 300, BAR_MARGIN 4 and a scaled height of 72 on a 400 high screen, y
     * is 354 and the bottom 426 passes 396, so y becomes 324, overlapping the PC.
     */
    private static Bounds bottomBarVisualBounds() {
        int screenWidth = class_310.method_1551().method_22683().method_4486();
        int screenHeight = class_310.method_1551().method_22683().method_4502();

        int pcY = (screenHeight - PcOverlayLayoutConstants.PC_HEIGHT) / 2;
        int pcBottom = pcY + PcOverlayLayoutConstants.PC_HEIGHT;
        float scale = uiScale();
        int width = Math.round(PcOverlayLayoutConstants.BASE_BAR_WIDTH * scale);
        int height = Math.round(PcOverlayLayoutConstants.BASE_BAR_HEIGHT * scale);

        int x = (screenWidth - width) / 2 + mainBarOffsetX;
        int y = pcBottom + PcOverlayLayoutConstants.BAR_MARGIN + mainBarOffsetY;

        if (y + height > screenHeight - PcOverlayLayoutConstants.BAR_MARGIN) {
            y = screenHeight - height - PcOverlayLayoutConstants.BAR_MARGIN;
        }

        return clampBoundsToScreen(x, y, width, height);
    }

    /**
     * Splits the unscaled bar into three equal sections with four 6 unit gaps: outer gaps at both
     * ends and two between sections. For example, a bar width of 360 gives sections 112 wide
     * starting at 6, 124 and 242. Coordinates are bar-local, so callers compare them with
     * bar-local mouse positions.
     */
    private static Bounds sectionBounds(int index) {
        int gap = 6;
        int width = (PcOverlayLayoutConstants.BASE_BAR_WIDTH - gap * 4) / 3;
        int height = 86;
        int x = gap + index * (width + gap);
        int y = 5;
        return new Bounds(x, y, width, height);
    }

    /**
     * Reads the configured GUI scale option and maps it to the overlay's scale: 1 or below gives
     * 1.08, 2 gives 0.94, 3 gives 0.75, 4 gives 0.62, and 5 or more gives 0.38. Every bounds and
     * hit-test method calls this again, so a settings change takes effect on the next frame or
     * click.
     */
    private static float uiScale() {
        int configuredGuiScale = class_310.method_1551().field_1690.method_42474().method_41753();

        // Map the configured GUI scale to an overlay scale; small GUI scales get a larger overlay.
        if (configuredGuiScale <= 1) {
            return 1.08F;
        }

        if (configuredGuiScale == 2) {
            return 0.94F;
        }

        if (configuredGuiScale >= 5) {
            return 0.38F;
        }

        if (configuredGuiScale == 4) {
            return 0.62F;
        }

        return 0.75F;
    }

    /**
     * Copies a Bounds field by field into the UiRect that the sort menu and release renderers
     * take.
     */
    private static UiRect toRect(Bounds bounds) {
        return new UiRect(bounds.x(), bounds.y(), bounds.width(), bounds.height());
    }

    private static Bounds toBounds(UiRect rect) {
        return new Bounds(rect.x(), rect.y(), rect.width(), rect.height());
    }

    private static boolean insideBounds(double mouseX, double mouseY, Bounds bounds) {
        return inside(mouseX, mouseY, bounds.x(), bounds.y(), bounds.width(), bounds.height());
    }

    /**
     * All hit tests go through UiRect.contains, so every control uses the same edge rule.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return UiRect.contains(mouseX, mouseY, x, y, width, height);
    }

    /**
     * A rectangle used both for screen-space panel positions and for panel-local control
     * positions. Which one a value is depends on the caller.
     */
    private record Bounds(int x, int y, int width, int height) {
    }
}
