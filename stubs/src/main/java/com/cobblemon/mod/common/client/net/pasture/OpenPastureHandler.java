// Stand-in for Cobblemon's OpenPastureHandler: opens a plain pasture screen, so the host can tell
// whether MiraFen let it open or kept it shut.
package com.cobblemon.mod.common.client.net.pasture;

import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class OpenPastureHandler {
    public static final OpenPastureHandler INSTANCE = new OpenPastureHandler();

    /** The pasture screen, titled "Pasture"; its contents do not matter to MiraFen. */
    public static final class PastureScreen extends class_437 {
        PastureScreen() {
            super(class_2561.method_43470("Pasture"));
        }
    }

    private OpenPastureHandler() {
    }

    public void handle(OpenPasturePacket packet, class_310 client) {
        client.method_1507(new PastureScreen());
    }
}
