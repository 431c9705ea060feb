// The stand-in host: plays the game and the server around MiraFen for the start, the tests and
// anyone trying a job by hand. It boots the mod, plays the server's packets, clicks, presses keys,
// ticks and renders frames, and reads back what the mod showed and sent. No assertions here.
package standin;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.net.pasture.OpenPastureHandler;
import com.cobblemon.mod.common.client.net.storage.pc.ClosePCHandler;
import com.cobblemon.mod.common.client.net.storage.pc.InitializePCHandler;
import com.cobblemon.mod.common.client.net.storage.pc.MoveClientPCPokemonHandler;
import com.cobblemon.mod.common.client.net.storage.pc.SetPCBoxHandler;
import com.cobblemon.mod.common.client.net.storage.pc.SetPCPokemonHandler;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;
import com.cobblemon.mod.common.net.messages.client.storage.pc.ClosePCPacket;
import com.cobblemon.mod.common.net.messages.client.storage.pc.InitializePCPacket;
import com.cobblemon.mod.common.net.messages.client.storage.pc.MoveClientPCPokemonPacket;
import com.cobblemon.mod.common.net.messages.client.storage.pc.SetPCBoxPacket;
import com.cobblemon.mod.common.net.messages.client.storage.pc.SetPCPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.pasture.PasturePokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1041;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_636;
import net.minecraft.class_746;
import net.minecraft.class_761;
import net.minecraft.class_7923;

public final class Host {
    /** The window, in scaled (GUI) pixels, and its GUI scale: the framebuffer is 1920x1080. */
    public static final int SCALED_WIDTH = 640;
    public static final int SCALED_HEIGHT = 360;
    public static final int GUI_SCALE = 3;
    /** Image pixels per scaled pixel in rendered frames: a frame is the 1920x1080 framebuffer. */
    public static final int FRAME_PIXEL_SCALE = GUI_SCALE;
    /** The id of the player's PC, as the server announces it. */
    public static final UUID PC_ID = UUID.fromString("00000000-0000-4000-8000-00000000c0de");
    /** How many Pokémon a pasture takes. */
    public static final int PASTURE_LIMIT = 16;

    /** A pasture as the server knows it. */
    private record ServerPasture(UUID id, List<UUID> tethered) {
    }

    /** From a slot's top left corner to its middle. */
    private static final int SLOT_CENTER = StorageWidget.SLOT_SIZE / 2;

    private static final class_4588 LINE_BUFFER = new class_4588() {
    };

    private static class_310 client;
    private static CommandDispatcher<class_2168> dispatcher;
    private static class_332 lastFrame;
    private static List<class_761.OutlineBox> lastOutlines = List.of();
    private static final Map<class_2338, ServerPasture> SERVER_PASTURES = new HashMap<>();
    private static int usesAnswered;
    private static int packetsAnswered;

    private Host() {
    }

    // ---- Start -------------------------------------------------------------------------------

    /**
     * Creates the client (window, world, player, interaction manager), loads the mod from runDir
     * (its config lives in runDir/config) and fires command registration. Call once per JVM.
     */
    public static class_310 boot(Path runDir) {
        try {
            Files.createDirectories(runDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        client = new class_310(new class_1041(SCALED_WIDTH, SCALED_HEIGHT, GUI_SCALE));
        client.field_1687 = new class_1937(class_1937.field_25179);
        client.field_1724 = new class_746(client.field_1687);
        // Standing on the usual ground level, so blocks set around y=64 are within reach and sight.
        client.field_1724.setBlockPos(new class_2338(0, 64, 0));
        client.field_1761 = new class_636();
        ModLoader.loadMod(runDir);
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        return client;
    }

    public static class_310 client() {
        return client;
    }

    /** Runs a command line (with or without the leading slash) and returns the feedback it gave. */
    public static List<String> runCommand(String line) {
        class_2168 source = new class_2168();
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            dispatcher.execute(command, source);
        } catch (Exception e) {
            throw new IllegalArgumentException("command failed: " + line + ": " + e.getMessage(), e);
        }
        return source.feedback();
    }

    // ---- Server packets and the PC -------------------------------------------------------------

    /** Delivers a server-to-client packet to its Cobblemon client handler. */
    public static void deliver(NetworkPacket<?> packet) {
        if (packet instanceof InitializePCPacket p) {
            InitializePCHandler.INSTANCE.handle(p, client);
        } else if (packet instanceof SetPCBoxPacket p) {
            SetPCBoxHandler.INSTANCE.handle(p, client);
        } else if (packet instanceof SetPCPokemonPacket p) {
            SetPCPokemonHandler.INSTANCE.handle(p, client);
        } else if (packet instanceof MoveClientPCPokemonPacket p) {
            MoveClientPCPokemonHandler.INSTANCE.handle(p, client);
        } else if (packet instanceof ClosePCPacket p) {
            ClosePCHandler.INSTANCE.handle(p, client);
        } else if (packet instanceof OpenPasturePacket p) {
            OpenPastureHandler.INSTANCE.handle(p, client);
        } else {
            throw new IllegalArgumentException("no client handler for " + packet);
        }
    }

    /** The server announces the player's PC (PC_ID) with this many empty boxes. */
    public static ClientPC givePc(int boxCount) {
        deliver(new InitializePCPacket(PC_ID, boxCount));
        return pc();
    }

    /** The server fills one PC slot (null empties it). */
    public static void putInPc(int box, int slot, Pokemon pokemon) {
        deliver(new SetPCPokemonPacket(PC_ID, new PCPosition(box, slot), pokemon));
    }

    /** The server sends a whole box: slot number to Pokémon, missing slots empty. */
    public static void sendBox(int box, Map<Integer, Pokemon> pokemon) {
        deliver(new SetPCBoxPacket(PC_ID, box, pokemon));
    }

    /** The server moves a PC Pokémon (found by UUID) to a new position. */
    public static void movePcPokemon(UUID pokemonId, int box, int slot) {
        deliver(new MoveClientPCPokemonPacket(PC_ID, pokemonId, new PCPosition(box, slot)));
    }

    /** The server closes the PC. */
    public static void closePcAsServer() {
        deliver(new ClosePCPacket(PC_ID));
    }

    /** Puts a Pokémon into a party slot (null empties it). */
    public static void putInParty(int slot, Pokemon pokemon) {
        party().set(new PartyPosition(slot), pokemon);
    }

    /** The player's PC, once given. */
    public static ClientPC pc() {
        return ClientStorageManager.pc(PC_ID);
    }

    public static ClientParty party() {
        return ClientStorageManager.party();
    }

    /** Opens the PC screen on the player's PC and party, as the server's open-PC answer does. */
    public static PCGUI openPc() {
        PCGUI gui = new PCGUI(pc(), party());
        client.method_1507(gui);
        return gui;
    }

    /** The open PC screen, or null when another (or no) screen is open. */
    public static PCGUI pcScreen() {
        return client.field_1755 instanceof PCGUI gui ? gui : null;
    }

    public static class_437 screen() {
        return client.field_1755;
    }

    /** Closes the open screen as the player does (Esc goes through the screen's own handling). */
    public static void closeScreen() {
        if (client.field_1755 != null) {
            client.field_1755.method_25419();
        }
    }

    // ---- Mouse and keyboard ------------------------------------------------------------------

    /** Moves the cursor to scaled screen coordinates (the raw mouse is in framebuffer pixels). */
    public static void moveMouse(double x, double y) {
        client.field_1729.setPosition(x * GUI_SCALE, y * GUI_SCALE);
    }

    /** The cursor in scaled screen coordinates, as the game hands it to screens. */
    public static double mouseX() {
        return client.field_1729.method_1603() * SCALED_WIDTH / client.method_22683().method_4480();
    }

    public static double mouseY() {
        return client.field_1729.method_1604() * SCALED_HEIGHT / client.method_22683().method_4507();
    }

    /** Left click at scaled screen coordinates; true if a listener or the screen took it. */
    public static boolean click(double x, double y) {
        return click(x, y, 0, false);
    }

    /**
     * Moves there and clicks, asking Fabric's allowMouseClick listeners before the screen's own
     * click, as Fabric API does. Shift is held for the click only.
     */
    public static boolean click(double x, double y, int button, boolean shift) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            return false;
        }
        moveMouse(x, y);
        class_437.setShiftDown(shift);
        try {
            if (!ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, x, y, button)) {
                return true;
            }
            return screen.method_25402(x, y, button);
        } finally {
            class_437.setShiftDown(false);
        }
    }

    /** Clicks the centre of box slot 0-29 of the PC screen. */
    public static boolean clickBoxSlot(int slot, boolean shift) {
        int[] at = pcScreen().boxSlotPosition(slot);
        return click(at[0] + SLOT_CENTER, at[1] + SLOT_CENTER, 0, shift);
    }

    /** Clicks the centre of party slot 0-5 of the PC screen. */
    public static boolean clickPartySlot(int slot, boolean shift) {
        int[] at = pcScreen().partySlotPosition(slot);
        return click(at[0] + SLOT_CENTER, at[1] + SLOT_CENTER, 0, shift);
    }

    /** Moves the cursor over box slot 0-29 of the PC screen. */
    public static void hoverBoxSlot(int slot) {
        int[] at = pcScreen().boxSlotPosition(slot);
        moveMouse(at[0] + SLOT_CENTER, at[1] + SLOT_CENTER);
    }

    /**
     * Clicks the middle of the last frame's most recent text that equals label (e.g. an overlay
     * button's caption); false when no such text was drawn.
     */
    public static boolean clickText(String label, boolean shift) {
        for (int i = drawnTextEntries().size() - 1; i >= 0; i--) {
            class_332.DrawnText text = drawnTextEntries().get(i);
            if (text.text().equals(label)) {
                return click(text.x() + text.width() / 2.0, text.y() + text.height() / 2.0, 0, shift);
            }
        }
        return false;
    }

    /**
     * Presses a key (GLFW key code) on the open screen, asking Fabric's allowKeyPress listeners
     * before the screen's own key press; true if either took it.
     */
    public static boolean pressKey(int keyCode) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            return false;
        }
        if (!ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, keyCode, 0, 0)) {
            return true;
        }
        return screen.method_25404(keyCode, 0, 0);
    }

    /** Types characters into the open screen, one char event each. */
    public static void typeChars(String text) {
        class_437 screen = client.field_1755;
        for (char c : text.toCharArray()) {
            if (screen != null) {
                screen.method_25400(c, 0);
            }
        }
    }

    /** Focuses the PC screen's search box and types text into it. */
    public static void typeInSearch(String text) {
        class_342 box = pcScreen().searchBox();
        box.method_25365(true);
        typeChars(text);
    }

    /** Presses a registered key binding by translation key; the mod sees it on the next tick. */
    public static void pressKeyBinding(String translationKey) {
        for (class_304 binding : KeyBindingHelper.registered()) {
            if (binding.translationKey().equals(translationKey)) {
                binding.press();
                return;
            }
        }
        throw new IllegalArgumentException("no key binding " + translationKey);
    }

    // ---- Ticks and frames --------------------------------------------------------------------

    /**
     * One game tick: the server's answers to what the client did since the last tick arrive, the
     * world's time advances, END_CLIENT_TICK fires, and a frame is rendered (the world pass, then
     * the screen if one is open), as the game loop does.
     */
    public static void tick() {
        answerAsServer();
        client.field_1687.tickTime();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        renderFrame();
    }

    public static void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    /**
     * Renders one frame: the world pass (WorldRenderEvents.LAST, whose outline boxes are kept),
     * then the open screen and its afterRender listeners, into a fresh image.
     */
    public static BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(SCALED_WIDTH * FRAME_PIXEL_SCALE, SCALED_HEIGHT * FRAME_PIXEL_SCALE,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D sky = image.createGraphics();
        sky.setColor(new Color(0x2A3A4A));
        sky.fillRect(0, 0, image.getWidth(), image.getHeight());
        sky.dispose();
        if (client.field_1687 != null && client.field_1724 != null) {
            class_761.takeDrawn();
            class_243 camera = class_243.method_24953(client.field_1724.method_24515().method_10084());
            WorldRenderEvents.LAST.invoker().onLast(
                    new WorldRenderContext(new class_4184(camera), new class_4587(), layer -> LINE_BUFFER));
            lastOutlines = class_761.takeDrawn();
        }
        class_332 context = new class_332(image, FRAME_PIXEL_SCALE);
        class_437 screen = client.field_1755;
        if (screen != null) {
            int mouseX = (int) mouseX();
            int mouseY = (int) mouseY();
            screen.method_25394(context, mouseX, mouseY, 0.0F);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, mouseX, mouseY, 0.0F);
        }
        lastFrame = context;
        return image;
    }

    /** Renders a frame and saves it as a PNG. */
    public static Path saveFrame(Path png) {
        BufferedImage image = renderFrame();
        try {
            Path parent = png.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png;
    }

    /** The strings the last frame drew, in drawing order. */
    public static List<String> drawnTexts() {
        return drawnTextEntries().stream().map(class_332.DrawnText::text).toList();
    }

    /** The strings the last frame drew, with where (scaled pixels) and in what colour. */
    public static List<class_332.DrawnText> drawnTextEntries() {
        return lastFrame == null ? List.of() : lastFrame.drawnTexts();
    }

    /** The outline boxes the last frame's world pass drew. */
    public static List<class_761.OutlineBox> outlineBoxes() {
        return lastOutlines;
    }

    // ---- World -------------------------------------------------------------------------------

    public static void setBlock(class_2338 pos, class_2248 block) {
        client.field_1687.setBlock(pos, block);
    }

    /**
     * Puts a pasture block at pos that the server knows as a pasture with these Pokémon tethered;
     * returns the pasture's id.
     */
    public static UUID addServerPasture(class_2338 pos, UUID... tetheredPokemon) {
        setBlock(pos, new PastureBlock());
        ServerPasture pasture = new ServerPasture(UUID.randomUUID(), new ArrayList<>(List.of(tetheredPokemon)));
        SERVER_PASTURES.put(pos, pasture);
        return pasture.id();
    }

    /** The UUIDs the server has tethered to the pasture at pos (empty if there is none). */
    public static List<UUID> tetheredAt(class_2338 pos) {
        ServerPasture pasture = SERVER_PASTURES.get(pos);
        return pasture == null ? List.of() : List.copyOf(pasture.tethered());
    }

    /** Aims the crosshair at a block's face. */
    public static void aimAt(class_2338 pos, class_2350 side) {
        client.field_1765 = new class_3965(class_243.method_24953(pos), side, pos, false);
    }

    /** A block item for block, registered under the block's id. */
    public static class_1747 blockItem(class_2248 block) {
        return class_7923.field_41178.register(block.id(), new class_1747(block));
    }

    /** Puts a stack into the player's main hand. */
    public static void hold(class_1799 stack) {
        client.field_1724.setStackInHand(class_1268.field_5808, stack);
    }

    /** Uses the held item on the aimed block through the interaction manager, as a right click does. */
    public static class_1269 useHeldItem() {
        return client.field_1761.method_2896(client.field_1724, class_1268.field_5808, (class_3965) client.field_1765);
    }

    // ---- What the mod showed and sent --------------------------------------------------------

    /** Every packet the mod sent to the server, oldest first. */
    public static List<NetworkPacket<?>> sentPackets() {
        return CobblemonNetwork.sentPackets();
    }

    /** Every chat and action-bar message the player got, oldest first. */
    public static List<class_746.Message> messages() {
        return client.field_1724.messages();
    }

    /** The action-bar lines only. */
    public static List<String> actionBar() {
        return messages().stream().filter(class_746.Message::actionBar).map(class_746.Message::text).toList();
    }

    /** The chat lines only. */
    public static List<String> chat() {
        return messages().stream().filter(m -> !m.actionBar()).map(class_746.Message::text).toList();
    }

    // ---- Playing the server ------------------------------------------------------------------

    /**
     * Answers what the client did since the last tick as the server would: a pasture block placed
     * becomes an empty server pasture; using a known pasture opens it (OpenPasturePacket through
     * its handler); PasturePokemonPacket tethers the Pokémon to its pasture.
     */
    private static void answerAsServer() {
        List<class_636.Use> uses = client.field_1761.uses();
        for (; usesAnswered < uses.size(); usesAnswered++) {
            class_636.Use use = uses.get(usesAnswered);
            if (!use.result().method_23665()) {
                continue;
            }
            class_2338 pos = use.pos();
            class_2338 placed = use.placed();
            if (placed == null) {
                class_2338 base = SERVER_PASTURES.containsKey(pos) ? pos : pos.method_10074();
                ServerPasture pasture = SERVER_PASTURES.get(base);
                if (pasture != null) {
                    deliver(new OpenPasturePacket(PC_ID, pasture.id(), PASTURE_LIMIT,
                            new OpenPasturePacket.PasturePermissions(false),
                            pasture.tethered().stream().map(OpenPasturePacket.PasturePokemonDataDTO::new).toList()));
                }
                continue;
            }
            if (client.field_1687.method_8320(placed).method_26204() instanceof PastureBlock
                    && !SERVER_PASTURES.containsKey(placed)) {
                SERVER_PASTURES.put(placed, new ServerPasture(UUID.randomUUID(), new ArrayList<>()));
            }
        }
        List<NetworkPacket<?>> sent = CobblemonNetwork.sentPackets();
        if (packetsAnswered > sent.size()) {
            // The record was cleared since the last tick.
            packetsAnswered = 0;
        }
        for (; packetsAnswered < sent.size(); packetsAnswered++) {
            if (sent.get(packetsAnswered) instanceof PasturePokemonPacket p) {
                for (ServerPasture pasture : SERVER_PASTURES.values()) {
                    if (pasture.id().equals(p.pastureId()) && pasture.tethered().size() < PASTURE_LIMIT) {
                        pasture.tethered().add(p.pokemonId());
                    }
                }
            }
        }
    }
}
