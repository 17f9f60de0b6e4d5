package solledor.client;

import solledor.BlueprintScanner;
import solledor.BlueprintScannerClient;
import solledor.data.Blueprint;
import solledor.data.BlueprintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * GUI Screen for the Blueprint Scanner - blueprint management interface.
 * 
 * <p>This screen provides a tabbed interface for managing blueprints with a dark theme:
 * 
 * <h3>Tab System:</h3>
 * <ul>
 *   <li><b>Scan Tab:</b> Start scanning mode to record block placements in the world</li>
 *   <li><b>Build Tab:</b> View saved blueprints, manage resources, and initiate construction</li>
 *   <li><b>Safety Tab:</b> Print blueprints to paper items and load blueprints from paper for backup</li>
 * </ul>
 * 
 * <h3>Key Features:</h3>
 * <ul>
 *   <li>Resource management system with upload/validation</li>
 *   <li>Interactive lists with scrolling support</li>
 *   <li>Blueprint safety system (print/load via paper)</li>
 *   <li>Rename and delete operations</li>
 * </ul>
 * 
 * <h3>Sub-Panels:</h3>
 * <ul>
 *   <li><b>Requirements Panel:</b> Shows required items for a blueprint with upload tracking</li>
 *   <li><b>Rename Panel:</b> Allows renaming blueprints</li>
 * </ul>
 * 
 * @see BlueprintScannerClient
 * @see BlueprintManager
 * @see Blueprint
 */
@Environment(EnvType.CLIENT)
public class BlueprintScannerScreen extends class_437 {

    // ===== Layout Constants =====
    
    /** Width of the main panel in pixels */
    private static final int PANEL_WIDTH = 310;
    
    /** Height of the main panel in pixels */
    private static final int PANEL_HEIGHT = 220;
    
    /** Height of the header section in pixels */
    private static final int HEADER_HEIGHT = 24;
    
    /** Height of the footer section in pixels */
    private static final int FOOTER_HEIGHT = 28;

    // ===== Sub-Panel Constants =====
    
    /** Width of the requirements panel in pixels */
    private static final int REQ_PANEL_WIDTH = 230;
    
    /** Height of the requirements panel in pixels */
    private static final int REQ_PANEL_HEIGHT = 175;
    
    /** Height of the requirements panel header in pixels */
    private static final int REQ_HEADER_HEIGHT = 22;
    
    /** Width of action buttons in the requirements panel */
    private static final int REQ_BUTTON_WIDTH = 103;
    
    /** Height of action buttons in the requirements panel */
    private static final int REQ_BUTTON_HEIGHT = 9;
    
    /** Spacing between action buttons */
    private static final int REQ_BUTTON_SPACING = 4;

    /** Width of the rename panel in pixels */
    private static final int RENAME_PANEL_WIDTH = 230;
    
    /** Height of the rename panel in pixels */
    private static final int RENAME_PANEL_HEIGHT = 110;
    
    /** Height of the rename panel header in pixels */
    private static final int RENAME_HEADER_HEIGHT = 22;

    // ===== List Display Constants =====
    
    /** Height of each list item in pixels */
    private static final int LIST_ITEM_HEIGHT = 18;
    
    /** Maximum number of visible items in scrollable lists */
    private static final int LIST_MAX_VISIBLE = 7;

    // ===== Tab System Constants =====
    
    /** Tab index for the Scan tab */
    private static final int TAB_SCAN = 0;
    
    /** Tab index for the Build tab */
    private static final int TAB_BUILD = 1;
    
    /** Tab index for the Safety tab */
    private static final int TAB_SAFETY = 2;
    
    /** Current active tab (0=Scan, 1=Build, 2=Safety) */
    private int currentTab = TAB_SCAN;

    // ===== Panel Position Variables =====
    
    /** X position of the main panel */
    private int panelX;
    
    /** Y position of the main panel */
    private int panelY;
    
    /** X position of the requirements sub-panel */
    private int reqPanelX;
    
    /** Y position of the requirements sub-panel */
    private int reqPanelY;
    
    /** X position of the rename sub-panel */
    private int renamePanelX;
    
    /** Y position of the rename sub-panel */
    private int renamePanelY;

    // ===== Scan Tab State =====
    
    /** Whether scanning mode is currently active */
    private boolean scanModeActive = false;
    
    /** Blueprint name input field */
    private class_342 blueprintNameField;

    // ===== Build Tab State =====
    
    /** Index of currently selected blueprint in the list */
    private int selectedBlueprintIndex = -1;
    
    /** Scroll offset for the main blueprint list */
    private int scrollOffset = 0;
    
    /** Cached list of available blueprints for the current player */
    private List<Blueprint> blueprintList = new ArrayList<>();
    
    /** 
     * Runtime cache for uploaded blocks per blueprint (not persisted to disk).
     * Maps blueprint name to the map of uploaded items and their counts.
     */
    private static final Map<String, Map<class_1792, Integer>> UPLOADED_BLOCKS_CACHE = new HashMap<>();

    // ===== Requirements Panel State =====
    
    /** Whether the requirements panel is currently open */
    private boolean requirementsPanelOpen = false;
    
    /** Blueprint currently being viewed in the requirements panel */
    private Blueprint requirementsBlueprint = null;
    
    /** Scroll offset for the requirements list */
    private int reqScrollOffset = 0;
    
    /** List of required blocks and their quantities for the current blueprint */
    private List<Map.Entry<class_1792, Integer>> requirementEntries = new ArrayList<>();
    
    /** Currently uploaded blocks and their quantities */
    private Map<class_1792, Integer> uploadedBlocks = new HashMap<>();
    
    /** Status text to display in the requirements panel */
    private class_2561 requirementsStatusText = null;
    
    /** Color of the status text */
    private int requirementsStatusColor = 0xFFFFFFFF;
    
    /** Timer for auto-clearing temporary status messages */
    private int requirementsStatusTicks = 0;
    
    /** Whether the status text should auto-clear after a delay */
    private boolean requirementsStatusAutoClear = false;

    // ===== Rename/Delete Panel State =====
    
    /** Whether the rename panel is currently open */
    private boolean renamePanelOpen = false;
    
    /** Blueprint currently being renamed */
    private Blueprint renameBlueprint = null;
    
    /** Text input field for the new blueprint name */
    private class_342 renameField;
    
    /** Whether rename selection mode is active (for selecting which blueprint to rename) */
    private boolean renameSelectionMode = false;

    // ===== UI Buttons =====
    
    /** Delete button for blueprint management */
    private class_4185 deleteButton;
    
    /** Rename button for blueprint management */
    private class_4185 renameButton;
    
    /** Upload blocks button for resource upload */
    private class_4185 uploadBlocksButton;
    
    /** Build button for confirming construction */
    private class_4185 buildButton;
    
    /** Confirm button for various actions */
    private class_4185 confirmButton;
    
    /** Cancel button for various actions */
    private class_4185 cancelButton;
    
    /** Rename confirm button */
    private class_4185 renameConfirmButton;
    
    /** Rename cancel button */
    private class_4185 renameCancelButton;
    
    /** Scan tab selection button */
    private class_4185 scanTabButton;
    
    /** Build tab selection button */
    private class_4185 buildTabButton;
    
    /** Blueprint safety tab button */
    private class_4185 blueprintSafetyButton;
    
    /** Print button for creating blueprint papers */
    private class_4185 printButton;
    
    /** Load blueprint button for importing from paper */
    private class_4185 loadBlueprintButton;
    
    /** Safety tab back button */
    private class_4185 safetyBackButton;

    /**
     * Constructs a new Blueprint Scanner Screen.
     */
    public BlueprintScannerScreen() {
        // The screen title comes from a translation key.
        super(class_2561.method_43471("gui.blueprint-scanner-oil6wclr.title"));
    }

    // ===== UTILITY METHODS =====
    
    /**
     * Plays the button click sound for UI interaction feedback.
     */
    private void playButtonClickSound() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && BlueprintScanner.BUTTON_CLICK_SOUND != null) {
            // The click is played only when a player exists and the sound was registered, at
            // volume 0.7 and normal pitch.
            client.field_1724.method_17356(BlueprintScanner.BUTTON_CLICK_SOUND, class_3419.field_15250, 0.7f, 1.0f);
        }
    }

    // ===== SCREEN INITIALIZATION =====
    
    @Override
    protected void method_25426() {
        // This runs again whenever the window is resized. Every widget and position is rebuilt
        // from the current screen size, while tab, panel and selection fields keep their values.
        // The blueprint list is reloaded at the end.
        super.method_25426();
        scanModeActive = BlueprintScannerClient.isManualScanActive();

        // Calculate centered panel positions
        panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        panelY = (this.field_22790 - PANEL_HEIGHT) / 2;

        // Position sub-panels relative to main panel
        reqPanelX = panelX + 40;
        reqPanelY = panelY + 22;
        renamePanelX = panelX + 40;
        renamePanelY = panelY + 55;

        // ===== TAB SELECTION BUTTONS =====
        
        final int TAB_BTN_WIDTH = 64;
        final int TAB_BTN_HEIGHT = 16;
        final int TAB_BTN_SPACING = 8;
        int tabW = (TAB_BTN_WIDTH * 2) + TAB_BTN_SPACING;
        // 310 / 2 - 136 / 2 = 87, so both 64-px tab buttons and the 8-px gap sit centred at panelX
        // + 87.
        int tabStartX = panelX + (PANEL_WIDTH / 2) - (tabW / 2);
        int tabY = panelY + 6;

        // Scan tab button
        scanTabButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.tab.scan"),
                button -> {
                    playButtonClickSound();
                    setTab(TAB_SCAN);
                }
        ).method_46434(tabStartX, tabY, TAB_BTN_WIDTH, TAB_BTN_HEIGHT).method_46431();
        this.method_37063(scanTabButton);

        // Build tab button
        buildTabButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.tab.build"),
                button -> {
                    playButtonClickSound();
                    setTab(TAB_BUILD);
                }
        ).method_46434(tabStartX + TAB_BTN_WIDTH + TAB_BTN_SPACING, tabY, TAB_BTN_WIDTH, TAB_BTN_HEIGHT)
         .method_46431();
        this.method_37063(buildTabButton);

        // ===== SCAN TAB COMPONENTS =====
        
        int fieldW = 220;
        int fieldH = 18;
        int fieldX = panelX + (PANEL_WIDTH - fieldW) / 2;
        int scanFieldY = panelY + HEADER_HEIGHT + 56;

        blueprintNameField = new class_342(
                this.field_22793,
                fieldX,
                scanFieldY,
                fieldW,
                fieldH,
                class_2561.method_43470("")
        );
        blueprintNameField.method_47404(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.name_placeholder")
                        .method_27692(class_124.field_1080)
        );
        // Blueprint names are capped at 32 characters, both here and in the rename field.
        blueprintNameField.method_1880(32);
        this.method_37063(blueprintNameField);

        // ===== FOOTER BUTTONS =====
        
        final int FOOT_BTN_WIDTH = 64;
        final int FOOT_BTN_HEIGHT = 18;
        final int FOOT_BTN_SPACING = 8;
        int footerTotalW = (FOOT_BTN_WIDTH * 2) + FOOT_BTN_SPACING;
        int footerStartX = panelX + (PANEL_WIDTH / 2) - (footerTotalW / 2);
        // 220 - 28 + 4 = 196, so 18-px footer buttons span panelY + 196 to + 214 inside the 28-px
        // footer.
        int footerY = panelY + PANEL_HEIGHT - FOOTER_HEIGHT + 4;

        // Confirm and Cancel buttons (used in different contexts)
        confirmButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.confirm"),
                button -> {
                    playButtonClickSound();
                    onConfirm();
                }
        ).method_46434(footerStartX, footerY, FOOT_BTN_WIDTH, FOOT_BTN_HEIGHT).method_46431();
        this.method_37063(confirmButton);

        cancelButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.cancel"),
                button -> {
                    playButtonClickSound();
                    onCancelButton();
                }
        ).method_46434(footerStartX + FOOT_BTN_WIDTH + FOOT_BTN_SPACING, footerY, FOOT_BTN_WIDTH, FOOT_BTN_HEIGHT)
         .method_46431();
        this.method_37063(cancelButton);

        // Blueprint Safety button (full width)
        int safetyButtonWidth = FOOT_BTN_WIDTH * 2 + FOOT_BTN_SPACING;
        blueprintSafetyButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.blueprint_safety"),
                button -> {
                    playButtonClickSound();
                    setTab(TAB_SAFETY);
                }
        ).method_46434(footerStartX, footerY, safetyButtonWidth, FOOT_BTN_HEIGHT).method_46431();
        this.method_37063(blueprintSafetyButton);

        // Delete and Rename buttons (positioned in body area, adjusted per tab)
        deleteButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.delete"),
                button -> {
                    playButtonClickSound();
                    onDelete();
                }
        ).method_46434(panelX, panelY, FOOT_BTN_WIDTH, FOOT_BTN_HEIGHT).method_46431();
        this.method_37063(deleteButton);

        renameButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.rename"),
                button -> {
                    playButtonClickSound();
                    onRenameButton();
                }
        ).method_46434(panelX, panelY, FOOT_BTN_WIDTH, FOOT_BTN_HEIGHT).method_46431();
        this.method_37063(renameButton);

        // ===== REQUIREMENTS PANEL COMPONENTS =====
        
        // Requirements panel buttons
        uploadBlocksButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.upload_blocks_short"),
                button -> {
                    playButtonClickSound();
                    onUploadBlocks();
                }
        ).method_46434(reqPanelX + 12, reqPanelY + REQ_PANEL_HEIGHT - 52, REQ_BUTTON_WIDTH, REQ_BUTTON_HEIGHT).method_46431();
        this.method_37063(uploadBlocksButton);

        buildButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.build_short"),
                button -> {
                    playButtonClickSound();
                    onBuildConfirm();
                }
        ).method_46434(reqPanelX + 12 + REQ_BUTTON_WIDTH + REQ_BUTTON_SPACING, reqPanelY + REQ_PANEL_HEIGHT - 52, REQ_BUTTON_WIDTH, REQ_BUTTON_HEIGHT).method_46431();
        this.method_37063(buildButton);

        // ===== RENAME PANEL COMPONENTS =====
        
        final int RENAME_FIELD_WIDTH = RENAME_PANEL_WIDTH - 24;
        renameField = new class_342(
                this.field_22793,
                renamePanelX + 12,
                renamePanelY + RENAME_HEADER_HEIGHT + 12,
                RENAME_FIELD_WIDTH,
                18,
                class_2561.method_43470("")
        );
        renameField.method_1880(32);
        this.method_37063(renameField);

        renameConfirmButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.confirm"),
                button -> {
                    playButtonClickSound();
                    onRenameConfirm();
                }
        ).method_46434(renamePanelX + 12, renamePanelY + RENAME_PANEL_HEIGHT - 26, 101, 18).method_46431();
        this.method_37063(renameConfirmButton);

        renameCancelButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.back"),
                button -> {
                    playButtonClickSound();
                    onRenameCancel();
                }
        ).method_46434(renamePanelX + 16 + 101, renamePanelY + RENAME_PANEL_HEIGHT - 26, 101, 18).method_46431();
        this.method_37063(renameCancelButton);

        // ===== SAFETY TAB COMPONENTS =====
        
        final int SAFETY_BTN_WIDTH = 64;
        final int SAFETY_BTN_HEIGHT = 18;
        final int SAFETY_BTN_SPACING = 8;
        int safetyTotalW = (SAFETY_BTN_WIDTH * 3) + (SAFETY_BTN_SPACING * 2);
        int safetyStartX = panelX + (PANEL_WIDTH - safetyTotalW) / 2;
        int safetyY = panelY + PANEL_HEIGHT - FOOTER_HEIGHT + 4;

        // Safety tab action buttons
        printButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.print"),
                button -> {
                    playButtonClickSound();
                    onPrint();
                }
        ).method_46434(safetyStartX, safetyY, SAFETY_BTN_WIDTH, SAFETY_BTN_HEIGHT).method_46431();
        this.method_37063(printButton);

        loadBlueprintButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.load_blueprint"),
                button -> {
                    playButtonClickSound();
                    onLoadBlueprint();
                }
        ).method_46434(safetyStartX + SAFETY_BTN_WIDTH + SAFETY_BTN_SPACING, safetyY, SAFETY_BTN_WIDTH, SAFETY_BTN_HEIGHT).method_46431();
        this.method_37063(loadBlueprintButton);

        safetyBackButton = class_4185.method_46430(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.back"),
                button -> {
                    playButtonClickSound();
                    setTab(TAB_SCAN);
                }
        ).method_46434(safetyStartX + (SAFETY_BTN_WIDTH + SAFETY_BTN_SPACING) * 2, safetyY, SAFETY_BTN_WIDTH, SAFETY_BTN_HEIGHT).method_46431();
        this.method_37063(safetyBackButton);

        // Load cached blueprints and update visibility
        loadBlueprints();
        updateTabVisibility();
    }

    // ===== TAB MANAGEMENT =====
    
    /**
     * Sets the current active tab and updates UI visibility.
     * 
     * @param tab The tab index to activate (TAB_SCAN, TAB_BUILD, or TAB_SAFETY)
     */
    private void setTab(int tab) {
        currentTab = tab;
        updateTabVisibility();
    }

    /**
     * Updates the visibility of UI elements based on the currently active tab.
     * This method ensures only relevant controls are shown and positioned correctly.
     */
    private void updateTabVisibility() {
        // Scan tab components
        if (blueprintNameField != null) {
            blueprintNameField.method_1862(currentTab == TAB_SCAN);
        }

        // Build tab components
        if (deleteButton != null) {
            boolean showDelete = currentTab == TAB_BUILD && !requirementsPanelOpen && !renamePanelOpen;
            deleteButton.field_22764 = showDelete;
            // A button can be visible but inactive. Delete and rename are active only while the
            // selection index points into the current list.
            deleteButton.field_22763 = showDelete && selectedBlueprintIndex >= 0 && selectedBlueprintIndex < blueprintList.size();
        }
        if (renameButton != null) {
            boolean showRename = currentTab == TAB_BUILD && !requirementsPanelOpen && !renamePanelOpen;
            renameButton.field_22764 = showRename;
            renameButton.field_22763 = showRename && selectedBlueprintIndex >= 0 && selectedBlueprintIndex < blueprintList.size();
        }

        // Safety tab components
        if (printButton != null) {
            boolean showPrint = currentTab == TAB_SAFETY;
            printButton.field_22764 = showPrint;
            printButton.field_22763 = showPrint && !blueprintList.isEmpty();
        }
        if (loadBlueprintButton != null) {
            boolean showLoad = currentTab == TAB_SAFETY;
            loadBlueprintButton.field_22764 = showLoad;
            // The paper check runs only when this method runs. The Load button reflects the
            // inventory as it was at the last tab change or action.
            loadBlueprintButton.field_22763 = showLoad && hasBlueprintPaperInInventory();
        }

        // Cross-tab buttons
        if (blueprintSafetyButton != null) {
            blueprintSafetyButton.field_22764 = (currentTab == TAB_SCAN);
        }
        if (safetyBackButton != null) {
            boolean showSafetyBack = currentTab == TAB_SAFETY;
            safetyBackButton.field_22764 = showSafetyBack;
            safetyBackButton.field_22763 = showSafetyBack;
        }

        // Requirements panel components
        if (uploadBlocksButton != null) {
            uploadBlocksButton.field_22764 = (currentTab == TAB_BUILD && requirementsPanelOpen);
            // The active flag ignores the tab, but the button is only visible on the Build tab,
            // and an invisible button takes no clicks.
            uploadBlocksButton.field_22763 = requirementsPanelOpen && requirementsBlueprint != null;
            // Update positioning if requirements panel is open
            if (requirementsPanelOpen) {
                // The button is repositioned each time the panel opens, because its place depends
                // on the sub-panel origin recomputed in init.
                uploadBlocksButton.method_46421(reqPanelX + 12);
                uploadBlocksButton.method_46419(reqPanelY + REQ_PANEL_HEIGHT - 52);
                uploadBlocksButton.method_25358(REQ_BUTTON_WIDTH);
            }
        }
        if (buildButton != null) {
            boolean showBuildButton = (currentTab == TAB_BUILD && requirementsPanelOpen && requirementsBlueprint != null);
            buildButton.field_22764 = showBuildButton;
            buildButton.field_22763 = showBuildButton && areAllBlocksUploaded();
            if (requirementsPanelOpen) {
                buildButton.method_46421(reqPanelX + 12 + REQ_BUTTON_WIDTH + REQ_BUTTON_SPACING);
                buildButton.method_46419(reqPanelY + REQ_PANEL_HEIGHT - 52);
                buildButton.method_25358(REQ_BUTTON_WIDTH);
            }
        }

        // Rename panel components
        if (renameField != null) {
            renameField.method_1862(currentTab == TAB_BUILD && renamePanelOpen && renameBlueprint != null);
        }
        if (renameConfirmButton != null) {
            boolean showRenameConfirm = currentTab == TAB_BUILD && renamePanelOpen && renameBlueprint != null;
            renameConfirmButton.field_22764 = showRenameConfirm;
            renameConfirmButton.field_22763 = showRenameConfirm;
        }
        if (renameCancelButton != null) {
            boolean showRenameCancel = currentTab == TAB_BUILD && renamePanelOpen;
            renameCancelButton.field_22764 = showRenameCancel;
            renameCancelButton.field_22763 = showRenameCancel;
        }

        // Positional layout for footer buttons based on current context
        if (confirmButton != null && cancelButton != null) {
            // The cancel button is only ever visible inside the requirements panel, where it is
            // relabelled and acts as back. Every other context hides it, so the relabel never
            // needs undoing. Its x is 12 + 103 / 2 = 63 px into the panel; with a width of 103 its
            // centre lands at about 114, the middle of the 230-wide panel.
            if (currentTab == TAB_BUILD && requirementsPanelOpen) {
                // Requirements panel: center the back button
                cancelButton.field_22764 = true;
                cancelButton.method_46421(reqPanelX + 12 + REQ_BUTTON_WIDTH / 2);
                cancelButton.method_46419(reqPanelY + REQ_PANEL_HEIGHT - 38);
                cancelButton.method_25358(REQ_BUTTON_WIDTH);
                cancelButton.method_25355(class_2561.method_43471("gui.blueprint-scanner-oil6wclr.back"));
                confirmButton.field_22764 = false;
            } else if (currentTab == TAB_BUILD && renamePanelOpen) {
                // Rename panel has its own buttons
                confirmButton.field_22764 = false;
                cancelButton.field_22764 = false;
            } else {
                // Normal footer layout
                final int FOOT_BTN_WIDTH = 64;
                final int FOOT_BTN_HEIGHT = 18;
                final int FOOT_BTN_SPACING = 8;
                int footerTotalW = (FOOT_BTN_WIDTH * 2) + FOOT_BTN_SPACING;
                int footerStartX = panelX + (PANEL_WIDTH / 2) - (footerTotalW / 2);
                int footerY = panelY + PANEL_HEIGHT - FOOTER_HEIGHT + 4;

                if (currentTab == TAB_SCAN) {
                    // Scan tab: center confirm button, show safety button
                    int scanFieldY = panelY + HEADER_HEIGHT + 56;
                    int scanButtonY = scanFieldY + 44;
                    int centerButtonX = panelX + (PANEL_WIDTH - FOOT_BTN_WIDTH) / 2;
                    
                    confirmButton.field_22764 = true;
                    confirmButton.method_46421(centerButtonX);
                    confirmButton.method_46419(scanButtonY);
                    confirmButton.method_25358(FOOT_BTN_WIDTH);
                    cancelButton.field_22764 = false;
                    if (blueprintSafetyButton != null) {
                        blueprintSafetyButton.field_22764 = true;
                        blueprintSafetyButton.method_46421(footerStartX);
                        blueprintSafetyButton.method_46419(footerY);
                        blueprintSafetyButton.method_25358(FOOT_BTN_WIDTH * 2 + FOOT_BTN_SPACING);
                    }
                    // Hide other tab buttons
                    if (renameButton != null) renameButton.field_22764 = false;
                    if (deleteButton != null) deleteButton.field_22764 = false;
                } else if (currentTab == TAB_SAFETY) {
                    // Safety tab: only its own action buttons are visible
                    if (renameButton != null) renameButton.field_22764 = false;
                    if (deleteButton != null) deleteButton.field_22764 = false;
                    if (blueprintSafetyButton != null) blueprintSafetyButton.field_22764 = false;
                    confirmButton.field_22764 = false;
                    cancelButton.field_22764 = false;
                } else {
                    // Build tab: show rename and delete buttons
                    int totalBtnCount = 2;
                    // Two 64-px buttons with one 8-px gap make 136 px, centred from panelX + 87,
                    // the same row as the confirm/cancel pair.
                    int totalBtnW = (FOOT_BTN_WIDTH * totalBtnCount) + (FOOT_BTN_SPACING * (totalBtnCount - 1));
                    int btnStartX = panelX + (PANEL_WIDTH / 2) - (totalBtnW / 2);
                    int btnY = panelY + PANEL_HEIGHT - FOOTER_HEIGHT + 4;
                    
                    if (renameButton != null) {
                        renameButton.field_22764 = true;
                        renameButton.method_46421(btnStartX);
                        renameButton.method_46419(btnY);
                        renameButton.method_25358(FOOT_BTN_WIDTH);
                    }
                    if (deleteButton != null) {
                        deleteButton.field_22764 = true;
                        deleteButton.method_46421(btnStartX + FOOT_BTN_WIDTH + FOOT_BTN_SPACING);
                        deleteButton.method_46419(btnY);
                        deleteButton.method_25358(FOOT_BTN_WIDTH);
                    }
                    confirmButton.field_22764 = false;
                    cancelButton.field_22764 = false;
                }
            }
        }

        // Tab buttons are hidden while a sub-panel or the Safety tab is shown
        if (scanTabButton != null) {
            // Tab buttons are hidden on the Safety tab and while a Build sub-panel is open. From
            // Safety, the only way back is the Safety back button, which returns to Scan.
            scanTabButton.field_22764 = !(currentTab == TAB_BUILD && (requirementsPanelOpen || renamePanelOpen)) && currentTab != TAB_SAFETY;
        }
        if (buildTabButton != null) {
            buildTabButton.field_22764 = !(currentTab == TAB_BUILD && (requirementsPanelOpen || renamePanelOpen)) && currentTab != TAB_SAFETY;
        }
    }

    /**
     * Handles the confirm button action based on the current tab.
     */
    private void onConfirm() {
        if (currentTab == TAB_SCAN) {
            onScanConfirm();
        } else {
            onBuildConfirm();
        }
    }

    /**
     * Handles the cancel button action based on the current context.
     */
    private void onCancelButton() {
        // Closing the requirements panel keeps the in-memory counts and the cache. Reopening
        // reloads them from the cache.
        if (requirementsPanelOpen) {
            requirementsPanelOpen = false;
            requirementsBlueprint = null;
            requirementEntries.clear();
            requirementsStatusText = null;
            requirementsStatusColor = 0xFFFFFFFF;
            requirementsStatusTicks = 0;
            requirementsStatusAutoClear = false;
            reqScrollOffset = 0;
            updateTabVisibility();
        } else if (renamePanelOpen) {
            onRenameCancel();
        } else {
            // With no sub-panel open, cancel closes the whole screen.
            this.method_25419();
        }
    }

    // ===== SCAN TAB ACTIONS =====
    
    /**
     * Handles the scan confirmation action.
     * Starts the blueprint scanning process with the specified name.
     */
    private void onScanConfirm() {
        // The name is trimmed first. A blank or all-space name does nothing and leaves the screen
        // open.
        String name = blueprintNameField.method_1882().trim();
        if (name.isEmpty()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // Start the scanning process; an existing blueprint with the same name does not stop it
            BlueprintScannerClient.beginManualScan(name);
            
            // Reload blueprint list and clear the input field
            loadBlueprints();
            // The field is emptied before closing, so a resize or reopen within this screen shows
            // no stale name.
            blueprintNameField.method_1852("");
            
            // Close the GUI to allow world interaction
            this.method_25419();
        }
    }

    // ===== BUILD TAB ACTIONS =====
    
    /**
     * Handles the build confirmation action.
     * Initiates the construction preview process if all requirements are met.
     */
    private void onBuildConfirm() {
        // The confirm button routes every non-Scan tab here. Nothing happens unless the
        // requirements panel is open with a blueprint.
        if (requirementsBlueprint == null || !requirementsPanelOpen) {
            return;
        }

        class_310 client = class_310.method_1551();
        
        // Verify all required blocks have been uploaded
        if (!areAllBlocksUploaded()) {
            // The message changes the text and colour but leaves the auto-clear state as it was.
            // It stays unless a countdown from an earlier upload message is still running.
            requirementsStatusText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.upload_incomplete");
            requirementsStatusColor = 0xFFFF5555;
            return;
        }

        if (client.field_1724 != null) {
            // Start the building preview process
            BlueprintScannerClient.beginBuildPreview(requirementsBlueprint);
        }

        // Clear the uploaded blocks cache after successful build initiation
        if (requirementsBlueprint != null) {
            // The uploaded counts for this blueprint are discarded once a build preview starts. A
            // later build starts again from zero.
            UPLOADED_BLOCKS_CACHE.remove(requirementsBlueprint.getName());
        }
        uploadedBlocks.clear();
        requirementsStatusText = null;
        requirementsStatusColor = 0xFFFFFFFF;
        requirementsStatusTicks = 0;
        requirementsStatusAutoClear = false;

        // Close the GUI to begin construction
        this.method_25419();
    }

    /**
     * Checks if all required blocks have been uploaded to meet blueprint requirements.
     * 
     * @return true if all requirements are met, false otherwise
     */
    private boolean areAllBlocksUploaded() {
        if (requirementsBlueprint == null) {
            return false;
        }

        // Check each requirement against uploaded blocks
        for (Map.Entry<class_1792, Integer> entry : requirementEntries) {
            int required = entry.getValue();
            int uploaded = uploadedBlocks.getOrDefault(entry.getKey(), 0);
            if (uploaded < required) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the currently selected blueprint.
     * Updates the blueprint list and resets related UI state.
     */
    private void onDelete() {
        if (selectedBlueprintIndex >= 0 && selectedBlueprintIndex < blueprintList.size()) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                Blueprint selected = blueprintList.get(selectedBlueprintIndex);
                
                // Delete from persistent storage
                BlueprintManager.deleteBlueprint(client.field_1724.method_5667(), selected.getName());
                
                // Clear runtime cache
                UPLOADED_BLOCKS_CACHE.remove(selected.getName());
                
                // Reload and reset UI state
                loadBlueprints();
                // After a delete the selection is cleared and both sub-panels are reset. This
                // stops them from referring to a blueprint that no longer exists.
                selectedBlueprintIndex = -1;
                requirementsPanelOpen = false;
                requirementsBlueprint = null;
                requirementEntries.clear();
                uploadedBlocks.clear();
                requirementsStatusText = null;
                requirementsStatusColor = 0xFFFFFFFF;
                requirementsStatusTicks = 0;
                requirementsStatusAutoClear = false;
                reqScrollOffset = 0;
                renamePanelOpen = false;
                renameBlueprint = null;
                if (renameField != null) {
                    renameField.method_1852("");
                }
                
                // Update button states
                if (deleteButton != null) {
                    deleteButton.field_22763 = false;
                }
                if (uploadBlocksButton != null) {
                    uploadBlocksButton.field_22763 = false;
                }
                if (renameButton != null) {
                    renameButton.field_22763 = false;
                }
            }
        }
    }

    /**
     * Handles the upload blocks action from the requirements panel.
     * Checks player inventory and uploads matching blocks to meet blueprint requirements.
     */
    private void onUploadBlocks() {
        if (requirementsBlueprint == null) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        boolean uploadedAny = false;

        // Process each required item type
        for (Map.Entry<class_1792, Integer> entry : requirementEntries) {
            class_1792 item = entry.getKey();
            
            // Skip air blocks
            if (item == class_1802.field_8162) {
                continue;
            }
            
            int required = entry.getValue();
            int alreadyUploaded = uploadedBlocks.getOrDefault(item, 0);
            // Upload example: 64 required, 20 already uploaded and 30 in the inventory. That gives
            // stillNeeded 44 and toUpload min(44, 30) = 30, leaving 50/64 uploaded. The uploaded
            // count never passes the required count.
            int stillNeeded = required - alreadyUploaded;
            
            if (stillNeeded <= 0) {
                continue; // Already have enough
            }
            
            // Count how many the player has in inventory
            int playerHas = 0;
            // The count is a sum over every slot the inventory reports. The removal loop below
            // walks the same slots in the same order, so it finds at least toUpload matching
            // items.
            for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
                class_1799 stack = client.field_1724.method_31548().method_5438(i);
                if (!stack.method_7960() && stack.method_31574(item)) {
                    playerHas += stack.method_7947();
                }
            }
            
            // Calculate how much we can upload
            int toUpload = Math.min(stillNeeded, playerHas);
            
            // uploadedAny is set only when something was actually taken, which decides between the
            // two messages below.
            if (toUpload > 0) {
                // Update uploaded count
                uploadedBlocks.put(item, alreadyUploaded + toUpload);
                uploadedAny = true;
                
                // Remove items from player inventory (unless in creative mode)
                if (!client.field_1724.method_31549().field_7477) {
                    int remaining = toUpload;
                    // Items are taken from the first matching slots first, and the loop stops as
                    // soon as the uploaded amount has been removed.
                    for (int i = 0; i < client.field_1724.method_31548().method_5439() && remaining > 0; i++) {
                        class_1799 stack = client.field_1724.method_31548().method_5438(i);
                        if (!stack.method_7960() && stack.method_31574(item)) {
                            int take = Math.min(remaining, stack.method_7947());
                            stack.method_7934(take);
                            remaining -= take;
                        }
                    }
                }
            }
        }

        // Update status message based on upload results
        if (areAllBlocksUploaded()) {
            requirementsStatusText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.all_blocks_uploaded");
            // This message has no countdown and stays until the panel is reset.
            requirementsStatusColor = 0xFF00FF00; // Green
            requirementsStatusTicks = 0;
            requirementsStatusAutoClear = false;
        } else if (uploadedAny) {
            requirementsStatusText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.blocks_uploaded");
            requirementsStatusColor = 0xFF55FFFF; // Light aqua
            // The short messages clear themselves after this many ticks.
            requirementsStatusTicks = 40; // 2 seconds at 20 TPS
            requirementsStatusAutoClear = true;
        } else {
            requirementsStatusText = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.no_blocks_to_upload");
            requirementsStatusColor = 0xFFFF5555; // Red
            requirementsStatusTicks = 40;
            requirementsStatusAutoClear = true;
        }

        // Update cache with current upload state
        if (requirementsBlueprint != null) {
            // The cache stores a copy, so later changes to uploadedBlocks do not alter the stored
            // entry until the next put. Counts live only as long as the game session and are keyed
            // by blueprint name.
            UPLOADED_BLOCKS_CACHE.put(requirementsBlueprint.getName(), new HashMap<>(uploadedBlocks));
        }

        updateTabVisibility();
    }

    /**
     * Loads and caches the list of saved blueprints for the current player.
     */
    private void loadBlueprints() {
        blueprintList.clear();
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // Get all blueprints for the current player
            blueprintList.addAll(
                    BlueprintManager.getBlueprintsForPlayer(client.field_1724.method_5667()).values()
            );
        }
        
        // Reset selection if it's out of bounds
        if (selectedBlueprintIndex >= blueprintList.size()) {
            selectedBlueprintIndex = -1;
        }
    }

    /**
     * Handles the rename button action.
     * Activates rename selection mode for choosing which blueprint to rename.
     */
    private void onRenameButton() {
        if (selectedBlueprintIndex >= 0 && selectedBlueprintIndex < blueprintList.size()) {
            // Rename is two steps. This button only arms selection mode, and the next click on a
            // list row opens the rename panel for that row. openRenamePanel clears the mode again.
            renameSelectionMode = true;
            // Close other panels to avoid conflicts
            requirementsPanelOpen = false;
            requirementsBlueprint = null;
            requirementEntries.clear();
            uploadedBlocks.clear();
            requirementsStatusText = null;
            requirementsStatusColor = 0xFFFFFFFF;
            requirementsStatusTicks = 0;
            requirementsStatusAutoClear = false;
            reqScrollOffset = 0;
            updateTabVisibility();
        }
    }

    /**
     * Opens the rename panel for the specified blueprint.
     * 
     * @param blueprint The blueprint to rename
     */
    private void openRenamePanel(Blueprint blueprint) {
        renamePanelOpen = true;
        renameBlueprint = blueprint;
        // Opening the panel uses up the armed selection mode.
        renameSelectionMode = false;
        if (renameField != null) {
            renameField.method_1852(blueprint.getName());
        }
        // Close other panels
        requirementsPanelOpen = false;
        requirementsBlueprint = null;
        requirementEntries.clear();
        uploadedBlocks.clear();
        requirementsStatusText = null;
        requirementsStatusColor = 0xFFFFFFFF;
        requirementsStatusTicks = 0;
        requirementsStatusAutoClear = false;
    }

    /**
     * Handles the rename confirmation action.
     * Saves the blueprint under the new name and removes the old entry.
     */
    private void onRenameConfirm() {
        if (renameBlueprint == null) {
            return;
        }

        // The name is trimmed; an empty result keeps the panel open without any message.
        String newName = renameField.method_1882().trim();
        if (newName.isEmpty()) {
            return; // Do not allow empty names
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        String oldName = renameBlueprint.getName();
        // Only an exact match counts as unchanged. A change of letter case goes on to the clash
        // check and the move.
        if (oldName.equals(newName)) {
            // No change needed
            onRenameCancel();
            return;
        }

        UUID uuid = client.field_1724.method_5667();

        // Check for name conflicts
        if (BlueprintManager.hasBlueprint(uuid, newName)) {
            return;
        }

        // Move blueprint to the new name
        BlueprintManager.deleteBlueprint(uuid, oldName);
        renameBlueprint.setName(newName);
        BlueprintManager.saveBlueprint(uuid, renameBlueprint);
        
        // Move the uploaded counts to the new name
        Map<class_1792, Integer> uploaded = UPLOADED_BLOCKS_CACHE.remove(oldName);
        if (uploaded != null) {
            UPLOADED_BLOCKS_CACHE.put(newName, uploaded);
        }
        
        // Reload and reset UI
        loadBlueprints();
        onRenameCancel();
    }

    /**
     * Handles the rename cancellation action.
     * Closes the rename panel and resets related state.
     */
    private void onRenameCancel() {
        // The field is emptied so the next rename starts from the blueprint's own name.
        renamePanelOpen = false;
        renameBlueprint = null;
        // Cancelling also disarms rename selection mode, so the next row click opens requirements
        // again.
        renameSelectionMode = false;
        if (renameField != null) {
            renameField.method_1852("");
        }
        // The visibility update brings the Build tab buttons back once the panel is closed.
        updateTabVisibility();
    }

    // ===== REQUIREMENTS PANEL MANAGEMENT =====
    
    /**
     * Opens the requirements panel for the specified blueprint.
     * Loads and displays the required items and current upload status.
     * 
     * @param blueprint The blueprint to show requirements for
     */
    private void openRequirementsPanel(Blueprint blueprint) {
        requirementsPanelOpen = true;
        requirementsBlueprint = blueprint;
        // Any previous upload state is cleared before the cache is consulted, so counts from
        // another blueprint cannot leak in.
        reqScrollOffset = 0;
        requirementEntries.clear();
        uploadedBlocks.clear();
        requirementsStatusText = null;
        requirementsStatusColor = 0xFFFFFFFF;
        requirementsStatusTicks = 0;
        requirementsStatusAutoClear = false;
        
        // Close other panels
        renamePanelOpen = false;
        renameBlueprint = null;
        if (renameField != null) {
            renameField.method_1852("");
        }
        
        if (blueprint == null) {
            // With a null blueprint the panel flag is set but nothing is drawn. render falls back
            // to the main panel.
            return;
        }

        // Count required items (excluding air blocks)
        Map<class_1792, Integer> counts = new LinkedHashMap<>();
        for (class_2680 state : blueprint.getBlocks().values()) {
            class_1792 item = state.method_26204().method_8389();
            if (item == class_1802.field_8162) {
                continue;
            }
            // Each block position adds one to the required count of its item.
            counts.put(item, counts.getOrDefault(item, 0) + 1);
        }

        // The entries refer to this local map. A new map is built every time the panel opens, so
        // old entries are never shared.
        requirementEntries.addAll(counts.entrySet());

        // Load cached upload state if available
        Map<class_1792, Integer> cached = UPLOADED_BLOCKS_CACHE.get(blueprint.getName());
        if (cached != null) {
            uploadedBlocks.putAll(cached);
        }

        // Update button states
        if (uploadBlocksButton != null) {
            uploadBlocksButton.field_22763 = true;
        }
        if (buildButton != null) {
            // This early value is corrected by the updateTabVisibility call that follows every
            // panel opening.
            buildButton.field_22763 = areAllBlocksUploaded();
        }
    }

    // ===== RENDERING AND UPDATE =====
    
    @Override
    public void method_25393() {
        super.method_25393();
        
        // Handle auto-clearing status messages
        if (requirementsStatusAutoClear && requirementsStatusTicks > 0) {
            requirementsStatusTicks--;
            if (requirementsStatusTicks <= 0) {
                requirementsStatusText = null;
                requirementsStatusColor = 0xFFFFFFFF;
                requirementsStatusAutoClear = false;
            }
        }
    }

    /**
     * Main rendering method that draws the entire screen.
     * Handles rendering of panels, tabs, and all UI components.
     * 
     * @param context The drawing context
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     * @param delta The partial tick time
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // When a sub-panel is open, only the sub-panel is drawn over the background before the
        // widgets. The main panel and tab content are skipped. Which widgets appear is decided
        // entirely by updateTabVisibility.
        this.method_25420(context);

        // Render sub-panels if they are open
        if (currentTab == TAB_BUILD && requirementsPanelOpen && requirementsBlueprint != null) {
            renderRequirementsPanel(context, mouseX, mouseY);
            super.method_25394(context, mouseX, mouseY, delta);
            return;
        }
        if (currentTab == TAB_BUILD && renamePanelOpen && renameBlueprint != null) {
            renderRenamePanel(context, mouseX, mouseY);
            super.method_25394(context, mouseX, mouseY, delta);
            return;
        }

        // ===== MAIN PANEL RENDERING =====
        
        // Color definitions matching the dark theme
        int bgColor = 0xDD111318;      // Semi-transparent dark background
        int borderColor = 0xFF2B3038;   // Border color
        int headerColor = 0xFF171A20;   // Header background
        int footerColor = 0xFF171A20;   // Footer background
        int accentColor = 0xFF2FE3FF;   // Accent color

        // Draw main panel background
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, bgColor);
        
        // Draw header and footer
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + HEADER_HEIGHT, headerColor);
        context.method_25294(panelX, panelY + PANEL_HEIGHT - FOOTER_HEIGHT, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, footerColor);
        
        // Draw borders
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + 1, borderColor);
        context.method_25294(panelX, panelY + PANEL_HEIGHT - 1, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, borderColor);
        context.method_25294(panelX, panelY, panelX + 1, panelY + PANEL_HEIGHT, borderColor);
        context.method_25294(panelX + PANEL_WIDTH - 1, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, borderColor);

        // Draw tab indicator
        final int TAB_BTN_WIDTH = 64;
        final int TAB_BTN_SPACING = 8;
        int tabW = (TAB_BTN_WIDTH * 2) + TAB_BTN_SPACING;
        int tabStartX = panelX + (PANEL_WIDTH / 2) - (tabW / 2);
        // Any tab other than Scan puts the underline under the second tab slot. With tabStartX at
        // panelX + 87, the Scan underline spans +89 to +149 and the second slot spans +161 to
        // +221.
        int activeTabX = currentTab == TAB_SCAN ? tabStartX + 2 : tabStartX + TAB_BTN_WIDTH + TAB_BTN_SPACING + 2;
        context.method_25294(activeTabX, panelY + HEADER_HEIGHT - 2, activeTabX + (TAB_BTN_WIDTH - 4), panelY + HEADER_HEIGHT - 1, accentColor);

        // Render current tab content
        if (currentTab == TAB_SCAN) {
            renderScanTab(context, mouseX, mouseY);
        } else if (currentTab == TAB_BUILD) {
            renderBuildTab(context, mouseX, mouseY);
        } else if (currentTab == TAB_SAFETY) {
            renderSafetyTab(context, mouseX, mouseY);
        }

        // Draw footer separator
        context.method_25294(panelX + 10, panelY + PANEL_HEIGHT - FOOTER_HEIGHT - 2, panelX + PANEL_WIDTH - 10, panelY + PANEL_HEIGHT - FOOTER_HEIGHT - 1, borderColor);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Renders the Scan tab content.
     * Shows instructions and status information for the scanning process.
     * 
     * @param context The drawing context
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     */
    private void renderScanTab(class_332 context, int mouseX, int mouseY) {
        int centerX = panelX + (PANEL_WIDTH / 2);
        int contentY = panelY + HEADER_HEIGHT + 38;

        // Render scan instructions
        class_2561 info = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.scan_instructions");
        context.method_27535(
                this.field_22793,
                info,
                centerX - this.field_22793.method_27525(info) / 2,
                contentY,
                0xFFB8C0CC
        );

        // Show scan active status if scanning is in progress
        if (scanModeActive) {
            class_2561 activeInfo = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.scan_active")
                    .method_27692(class_124.field_1054);
            context.method_27535(
                    this.field_22793,
                    activeInfo,
                    centerX - this.field_22793.method_27525(activeInfo) / 2,
                    contentY + 36,
                    0xFFFFD24A
            );
        }
    }

    /**
     * Renders the Build tab content.
     * Shows the list of saved blueprints and their management controls.
     * 
     * @param context The drawing context
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     */
    private void renderBuildTab(class_332 context, int mouseX, int mouseY) {
        int listX = panelX + 12;
        int listW = PANEL_WIDTH - 24;
        int listY = panelY + HEADER_HEIGHT + 28;
        int listH = LIST_MAX_VISIBLE * LIST_ITEM_HEIGHT;

        // Render blueprint list header
        class_2561 listLabel = class_2561.method_43470("Saved Blueprints:" + blueprintList.size());
        context.method_27535(this.field_22793, listLabel, listX, panelY + HEADER_HEIGHT + 8, 0xFFFFFFFF);

        // Draw list background
        context.method_25294(listX - 2, listY - 4, listX + listW + 2, listY + listH + 6, 0x1A2B3038);

        if (blueprintList.isEmpty()) {
            // Show empty state message
            class_2561 empty = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.no_blueprints")
                    .method_27692(class_124.field_1080);
            // The text width is subtracted before halving, so odd widths round toward the left.
            int textX = panelX + (PANEL_WIDTH - this.field_22793.method_27525(empty)) / 2;
            context.method_27535(this.field_22793, empty, textX, listY + 18, 0xFF888888);
        } else {
            // Render visible blueprint items
            int visibleCount = Math.min(LIST_MAX_VISIBLE, blueprintList.size() - scrollOffset);
            for (int i = 0; i < visibleCount; i++) {
                int index = i + scrollOffset;
                Blueprint bp = blueprintList.get(index);
                int itemY = listY + (i * LIST_ITEM_HEIGHT);

                // Draw item separator
                context.method_25294(listX - 1, itemY + LIST_ITEM_HEIGHT - 1, listX + listW + 1, itemY + LIST_ITEM_HEIGHT, 0x332B3038);

                // Highlight selected item
                if (index == selectedBlueprintIndex) {
                    context.method_25294(listX - 1, itemY - 1, listX + listW + 1, itemY + LIST_ITEM_HEIGHT - 1, 0x442FE3FF);
                }

                // Render blueprint name and block count
                class_2561 name = class_2561.method_43470(bp.getName());
                context.method_27535(this.field_22793, name, listX + 2, itemY + 4, index == selectedBlueprintIndex ? 0xFF2FE3FF : 0xFFE4E7EB);

                class_2561 count = class_2561.method_43470(bp.getBlockCount() + " blocks").method_27692(class_124.field_1080);
                // The count is right-aligned to the list edge by subtracting its own width.
                context.method_27535(this.field_22793, count, listX + listW - this.field_22793.method_27525(count), itemY + 4, 0xFF9AA3AE);
            }
        }

        // Update delete and rename button state
        if (deleteButton != null) {
            // This runs on every frame of the Build tab, so the button state follows the selection
            // without a visibility update.
            deleteButton.field_22763 = (selectedBlueprintIndex >= 0 && selectedBlueprintIndex < blueprintList.size());
        }
        if (renameButton != null) {
            renameButton.field_22763 = (selectedBlueprintIndex >= 0 && selectedBlueprintIndex < blueprintList.size());
        }
    }

    /**
     * Renders the requirements panel overlay.
     * Shows the list of required items and their upload status.
     * 
     * @param context The drawing context
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     */
    private void renderRequirementsPanel(class_332 context, int mouseX, int mouseY) {
        // Color definitions for the requirements panel
        int bgColor = 0xFF12151B;
        int borderColor = 0xFF2B3038;
        int headerColor = 0xFF171A20;

        // Draw panel background
        context.method_25294(reqPanelX, reqPanelY, reqPanelX + REQ_PANEL_WIDTH, reqPanelY + REQ_PANEL_HEIGHT, bgColor);
        context.method_25294(reqPanelX, reqPanelY, reqPanelX + REQ_PANEL_WIDTH, reqPanelY + REQ_HEADER_HEIGHT, headerColor);
        
        // Draw borders
        context.method_25294(reqPanelX, reqPanelY, reqPanelX + REQ_PANEL_WIDTH, reqPanelY + 1, borderColor);
        context.method_25294(reqPanelX, reqPanelY + REQ_PANEL_HEIGHT - 1, reqPanelX + REQ_PANEL_WIDTH, reqPanelY + REQ_PANEL_HEIGHT, borderColor);
        context.method_25294(reqPanelX, reqPanelY, reqPanelX + 1, reqPanelY + REQ_PANEL_HEIGHT, borderColor);
        context.method_25294(reqPanelX + REQ_PANEL_WIDTH - 1, reqPanelY, reqPanelX + REQ_PANEL_WIDTH, reqPanelY + REQ_PANEL_HEIGHT, borderColor);

        // Panel title
        class_2561 title = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.blocks_required");
        // The title is centred on the 230-px panel.
        context.method_27535(this.field_22793, title, reqPanelX + REQ_PANEL_WIDTH / 2 - this.field_22793.method_27525(title) / 2, reqPanelY + 6, 0xFFFFFFFF);

        // Render requirements list
        int listY = reqPanelY + REQ_HEADER_HEIGHT + 6;
        int itemHeight = 16;
        int maxVisible = 6;

        if (requirementEntries.isEmpty()) {
            class_2561 none = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.no_requirements")
                    .method_27692(class_124.field_1080);
            context.method_27535(this.field_22793, none, reqPanelX + 10, listY + 8, 0xFF888888);
        } else {
            // Render visible requirement items
            int visible = Math.min(maxVisible, requirementEntries.size() - reqScrollOffset);
            for (int i = 0; i < visible; i++) {
                int index = i + reqScrollOffset;
                Map.Entry<class_1792, Integer> entry = requirementEntries.get(index);
                class_1792 item = entry.getKey();
                int required = entry.getValue();
                int uploaded = uploadedBlocks.getOrDefault(item, 0);

                String line = item.method_7848().getString();
                // Names wider than 120 px are cut to 117 px plus "..." so they do not run into the
                // count column on the right.
                if (this.field_22793.method_1727(line) > 120) {
                    line = this.field_22793.method_27523(line, 117) + "...";
                }

                // Color based on completion status
                int lineColor = uploaded >= required ? 0xFF4CFF9A : 0xFFE4E7EB; // Green if complete, light gray otherwise
                context.method_25303(this.field_22793, line, reqPanelX + 12, listY + (i * itemHeight), lineColor);

                // Show upload progress
                String amount = uploaded + "/" + required;
                int amountColor = uploaded >= required ? 0xFF4CFF9A : 0xFFFF7A7A;
                // The amount is right-aligned 12 px inside the panel edge.
                context.method_25303(this.field_22793, amount, reqPanelX + REQ_PANEL_WIDTH - 12 - this.field_22793.method_1727(amount), listY + (i * itemHeight), amountColor);
            }
        }

        // Render status message
        if (requirementsStatusText != null) {
            String text = requirementsStatusText.getString();
            int maxTextWidth = REQ_PANEL_WIDTH - 20;
            // The status line is limited to 210 px. Longer text is cut to 204 px plus "...".
            if (this.field_22793.method_1727(text) > maxTextWidth) {
                text = this.field_22793.method_27523(text, maxTextWidth - 6) + "...";
            }
            // 175 - 62 puts the status line 14 px above the action buttons at 175 - 52 - 9.
            int statusY = reqPanelY + REQ_PANEL_HEIGHT - 62;
            context.method_27535(this.field_22793, class_2561.method_43470(text), reqPanelX + 12, statusY, requirementsStatusColor);
        }
    }

    /**
     * Renders the rename panel overlay.
     * Shows the current name above the input field for the new name.
     * 
     * @param context The drawing context
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     */
    private void renderRenamePanel(class_332 context, int mouseX, int mouseY) {
        // Color definitions for the rename panel
        int bgColor = 0xFF12151B;
        int borderColor = 0xFF2B3038;
        int headerColor = 0xFF171A20;

        // Draw panel background
        context.method_25294(renamePanelX, renamePanelY, renamePanelX + RENAME_PANEL_WIDTH, renamePanelY + RENAME_PANEL_HEIGHT, bgColor);
        context.method_25294(renamePanelX, renamePanelY, renamePanelX + RENAME_PANEL_WIDTH, renamePanelY + RENAME_HEADER_HEIGHT, headerColor);
        
        // Draw borders
        context.method_25294(renamePanelX, renamePanelY, renamePanelX + RENAME_PANEL_WIDTH, renamePanelY + 1, borderColor);
        context.method_25294(renamePanelX, renamePanelY + RENAME_PANEL_HEIGHT - 1, renamePanelX + RENAME_PANEL_WIDTH, renamePanelY + RENAME_PANEL_HEIGHT, borderColor);
        context.method_25294(renamePanelX, renamePanelY, renamePanelX + 1, renamePanelY + RENAME_PANEL_HEIGHT, borderColor);
        context.method_25294(renamePanelX + RENAME_PANEL_WIDTH - 1, renamePanelY, renamePanelX + RENAME_PANEL_WIDTH, renamePanelY + RENAME_PANEL_HEIGHT, borderColor);

        // Panel title
        class_2561 title = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.rename_title");
        // The title is centred on the rename panel, with the current name drawn beneath it.
        context.method_27535(this.field_22793, title, renamePanelX + RENAME_PANEL_WIDTH / 2 - this.field_22793.method_27525(title) / 2, renamePanelY + 6, 0xFFFFFFFF);

        // Show current blueprint name
        if (renameBlueprint != null) {
            class_2561 current = class_2561.method_43470(renameBlueprint.getName()).method_27692(class_124.field_1080);
            context.method_27535(this.field_22793, current, renamePanelX + 12, renamePanelY + RENAME_HEADER_HEIGHT + 2, 0xFF9AA3AE);
        }
    }

    // ===== INPUT HANDLING =====
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Handle clicks within sub-panels
        if (currentTab == TAB_BUILD && requirementsPanelOpen) {
            // While a sub-panel is open, clicks go straight to the widgets. The blueprint list
            // underneath cannot change the selection.
            return super.method_25402(mouseX, mouseY, button);
        }
        if (currentTab == TAB_BUILD && renamePanelOpen) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // Handle list selection in Build tab
        if (currentTab == TAB_BUILD && button == 0) {
            int listX = panelX + 12;
            int listW = PANEL_WIDTH - 24;
            int listY = panelY + HEADER_HEIGHT + 28;

            // Check if click is within the list bounds
            if (mouseX >= listX - 2 && mouseX <= listX + listW + 2) {
                // The click loop uses the same visible-row count as renderBuildTab, so only drawn
                // rows can be selected.
                for (int i = 0; i < Math.min(LIST_MAX_VISIBLE, blueprintList.size() - scrollOffset); i++) {
                    int itemY = listY + (i * LIST_ITEM_HEIGHT);
                    // Rows are hit-tested over [itemY - 1, itemY + 17), the same band the
                    // selection highlight fills. Adjacent rows never both match.
                    if (mouseY >= itemY - 1 && mouseY < itemY + LIST_ITEM_HEIGHT - 1) {
                        // A single click both selects a row and opens a panel. In rename selection
                        // mode it opens the rename panel; otherwise it opens the requirements
                        // panel.
                        selectedBlueprintIndex = i + scrollOffset;
                        if (deleteButton != null) {
                            deleteButton.field_22763 = true;
                        }
                        if (renameButton != null) {
                            renameButton.field_22763 = true;
                        }
                        if (selectedBlueprintIndex >= 0 && selectedBlueprintIndex < blueprintList.size()) {
                            // Handle rename or requirements panel opening
                            if (renameSelectionMode) {
                                openRenamePanel(blueprintList.get(selectedBlueprintIndex));
                            } else {
                                openRequirementsPanel(blueprintList.get(selectedBlueprintIndex));
                            }
                            updateTabVisibility();
                        }
                        return true;
                    }
                }
            }
        }

        // Handle list selection in Safety tab
        if (currentTab == TAB_SAFETY && button == 0) {
            int listX = panelX + 12;
            int listW = PANEL_WIDTH - 24;
            // This must equal listContentTop in renderSafetyTab: HEADER_HEIGHT + 8 for the title,
            // + 20 for the label, + 14 for the list top. That is panelY + 66. Changing one without
            // the other moves the click targets off the drawn rows.
            int listY = panelY + HEADER_HEIGHT + 8 + 20 + 14;

            if (mouseX >= listX - 2 && mouseX <= listX + listW + 2) {
                // Only 4 rows are clickable here, matching the rows renderSafetyTab draws.
                for (int i = 0; i < Math.min(4, blueprintList.size() - scrollOffset); i++) {
                    int itemY = listY + (i * LIST_ITEM_HEIGHT);
                    if (mouseY >= itemY - 1 && mouseY < itemY + LIST_ITEM_HEIGHT - 1) {
                        selectedBlueprintIndex = i + scrollOffset;
                        // Selecting here refreshes visibility so that Print becomes active for the
                        // new row.
                        updateTabVisibility();
                        return true;
                    }
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Handle scrolling in Build tab requirements panel
        if (currentTab == TAB_BUILD && requirementsPanelOpen && !requirementEntries.isEmpty()) {
            // A positive scroll amount moves toward the top. The offset is clamped to [0, size -
            // 6], matching the six rows the panel draws. Example: 10 entries allow offsets 0 to 4.
            // The int cast drops fractions, so deltas smaller than 1 do not scroll.
            reqScrollOffset = Math.max(0, Math.min(reqScrollOffset - (int) amount, Math.max(0, requirementEntries.size() - 6)));
            return true;
        }

        // Handle scrolling in Build tab main list
        if (currentTab == TAB_BUILD && !requirementsPanelOpen && !renamePanelOpen && !blueprintList.isEmpty()) {
            // The clamp is [0, size - 7], matching LIST_MAX_VISIBLE. Example: 10 blueprints allow
            // offsets 0 to 3. scrollOffset is shared with the Safety list, so an offset set on one
            // tab carries over to the other.
            scrollOffset = Math.max(0, Math.min(scrollOffset - (int) amount, Math.max(0, blueprintList.size() - LIST_MAX_VISIBLE)));
            return true;
        }

        // Handle scrolling in Safety tab list
        if (currentTab == TAB_SAFETY && !blueprintList.isEmpty()) {
            // The Safety list shows 4 rows, so its clamp is [0, size - 4]. An offset left over
            // from here can exceed the Build clamp; the Build loops then simply draw fewer rows.
            scrollOffset = Math.max(0, Math.min(scrollOffset - (int) amount, Math.max(0, blueprintList.size() - 4)));
            return true;
        }

        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    // ===== SAFETY TAB ACTIONS =====
    
    /**
     * Handles the print action.
     * Creates a blueprint item (paper) containing the selected blueprint data.
     */
    private void onPrint() {
        // Print uses the selection shared with the Build tab. With nothing selected, the button
        // does nothing even though it is active.
        if (selectedBlueprintIndex >= 0 && selectedBlueprintIndex < blueprintList.size()) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null) {
                return;
            }

            Blueprint selected = blueprintList.get(selectedBlueprintIndex);
            
            // Create blueprint paper item
            class_1799 paper = new class_1799(class_1802.field_8407);
            class_2487 nbt = new class_2487();
            // The blueprint is stored under the "Blueprint" key of the paper's NBT.
            // onLoadBlueprint and hasBlueprintPaperInInventory look for that same key.
            nbt.method_10566("Blueprint", selected.writeToNbt());
            paper.method_7980(nbt);
            paper.method_7977(class_2561.method_43470("Blueprint: " + selected.getName())
                    .method_27692(class_124.field_1075));

            // The server adds it to the player's inventory, or drops it if full
            ClientPlayNetworking.send(BlueprintScanner.PRINT_PACKET_ID, PacketByteBufs.create().method_10793(paper));

            client.field_1724.method_7353(
                    class_2561.method_43469("gui.blueprint-scanner-oil6wclr.blueprint_printed", selected.getName())
                            .method_27692(class_124.field_1060),
                    false
            );
            // The screen stays open after printing, so several blueprints can be printed in a row.
        }
    }

    /**
     * Handles the load blueprint action.
     * Imports a blueprint from a blueprint paper item in the player's inventory.
     */
    private void onLoadBlueprint() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        // Search inventory for blueprint paper
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            // Only the first paper carrying a Blueprint tag, in slot order, is considered.
            if (!stack.method_7960() && stack.method_31574(class_1802.field_8407)) {
                // Paper without NBT, or with NBT but no Blueprint key, is skipped.
                class_2487 nbt = stack.method_7969();
                if (nbt != null && nbt.method_10545("Blueprint")) {
                    Blueprint loadedBp = new Blueprint(nbt.method_10562("Blueprint"));

                    // Check if blueprint already exists
                    if (BlueprintManager.hasBlueprint(client.field_1724.method_5667(), loadedBp.getName())) {
                        client.field_1724.method_7353(
                                class_2561.method_43469("gui.blueprint-scanner-oil6wclr.blueprint_exists", loadedBp.getName())
                                        .method_27692(class_124.field_1061),
                                false
                        );
                        return;
                    }

                    // Save loaded blueprint
                    BlueprintManager.saveBlueprint(client.field_1724.method_5667(), loadedBp);
                    // Exactly one paper is consumed, and only after the blueprint has been saved.
                    stack.method_7934(1);

                    // Reload blueprint list
                    loadBlueprints();

                    client.field_1724.method_7353(
                            class_2561.method_43469("gui.blueprint-scanner-oil6wclr.blueprint_loaded", loadedBp.getName())
                                    .method_27692(class_124.field_1060),
                            false
                    );
                    // The list is reloaded first, so the Print and Load buttons are re-evaluated
                    // against the new blueprints and the consumed paper.
                    updateTabVisibility();
                    return;
                }
            }
        }

        // No blueprint paper found
        client.field_1724.method_7353(
                class_2561.method_43471("gui.blueprint-scanner-oil6wclr.no_blueprint_paper")
                        .method_27692(class_124.field_1061),
                false
        );
    }

    /**
     * Checks if the player has any blueprint paper in their inventory.
     * 
     * @return true if blueprint paper is found, false otherwise
     */
    private boolean hasBlueprintPaperInInventory() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return false;
        }

        // The same slot scan as onLoadBlueprint, so the button is active exactly when loading can
        // find a paper.
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(class_1802.field_8407)) {
                class_2487 nbt = stack.method_7969();
                if (nbt != null && nbt.method_10545("Blueprint")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Renders the Safety tab content.
     * Shows blueprint backup/restore functionality and blueprint list.
     * 
     * @param context The drawing context
     * @param mouseX The mouse X position
     * @param mouseY The mouse Y position
     */
    private void renderSafetyTab(class_332 context, int mouseX, int mouseY) {
        int centerX = panelX + (PANEL_WIDTH / 2);
        int contentY = panelY + HEADER_HEIGHT + 8;

        // Safety section title
        class_2561 safetyTitle = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.safety_title");
        context.method_27535(this.field_22793, safetyTitle, centerX - this.field_22793.method_27525(safetyTitle) / 2, contentY, 0xFFFFFFFF);

        // Print section
        int listX = panelX + 12;
        int listW = PANEL_WIDTH - 24;
        int listY = contentY + 20;
        // The Safety list shows 4 rows of 18 px. Its scroll clamp and click loop use the same
        // count.
        int listH = 4 * LIST_ITEM_HEIGHT;

        // Blueprint list header
        class_2561 listLabel = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.select_blueprint_to_print");
        context.method_27535(this.field_22793, listLabel, listX, listY, 0xFFB8C0CC);

        int listContentTop = listY + 14;
        // The list bottom is the 4-row height plus 6 px of padding. The instruction lines are
        // placed relative to this bottom.
        int listBottom = listContentTop + listH + 6;

        // Draw list background
        context.method_25294(listX - 2, listContentTop - 4, listX + listW + 2, listBottom, 0x1A2B3038);

        if (blueprintList.isEmpty()) {
            // Show empty state message
            class_2561 empty = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.no_blueprints")
                    .method_27692(class_124.field_1080);
            int textX = panelX + (PANEL_WIDTH - this.field_22793.method_27525(empty)) / 2;
            context.method_27535(this.field_22793, empty, textX, listContentTop + 18, 0xFF888888);
        } else {
            // Render visible blueprint items
            int visibleCount = Math.min(4, blueprintList.size() - scrollOffset);
            for (int i = 0; i < visibleCount; i++) {
                int index = i + scrollOffset;
                Blueprint bp = blueprintList.get(index);
                int itemY = listContentTop + (i * LIST_ITEM_HEIGHT);

                // Draw item separator
                context.method_25294(listX - 1, itemY + LIST_ITEM_HEIGHT - 1, listX + listW + 1, itemY + LIST_ITEM_HEIGHT, 0x332B3038);

                // Highlight selected item
                if (index == selectedBlueprintIndex) {
                    context.method_25294(listX - 1, itemY - 1, listX + listW + 1, itemY + LIST_ITEM_HEIGHT - 1, 0x442FE3FF);
                }

                // Render blueprint name and block count
                class_2561 name = class_2561.method_43470(bp.getName());
                context.method_27535(this.field_22793, name, listX + 2, itemY + 4, index == selectedBlueprintIndex ? 0xFF2FE3FF : 0xFFE4E7EB);

                class_2561 count = class_2561.method_43470(bp.getBlockCount() + " blocks").method_27692(class_124.field_1080);
                context.method_27535(this.field_22793, count, listX + listW - this.field_22793.method_27525(count), itemY + 4, 0xFF9AA3AE);
            }
        }

        // Instructions section
        int instructionsY = listBottom + 10;
        
        class_2561 printInfo = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.print_instructions");
        context.method_27535(this.field_22793, printInfo, centerX - this.field_22793.method_27525(printInfo) / 2, instructionsY, 0xFFB8C0CC);

        class_2561 loadInfo = class_2561.method_43471("gui.blueprint-scanner-oil6wclr.load_instructions");
        context.method_27535(this.field_22793, loadInfo, centerX - this.field_22793.method_27525(loadInfo) / 2, instructionsY + 12, 0xFFB8C0CC);
    }
}
