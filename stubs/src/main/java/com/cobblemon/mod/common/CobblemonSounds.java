// Stand-in for Cobblemon's CobblemonSounds: the two PC sounds. The host has no audio, so a
// played sound is recorded instead.
package com.cobblemon.mod.common;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

public final class CobblemonSounds {
    public static final class_3414 PC_GRAB = new class_3414(class_2960.method_60655("cobblemon", "pc.grab"));
    public static final class_3414 PC_DROP = new class_3414(class_2960.method_60655("cobblemon", "pc.drop"));

    private static final List<class_3414> PLAYED = new ArrayList<>();

    private CobblemonSounds() {
    }

    /** Called where the game would play the sound. */
    public static void play(class_3414 sound) {
        PLAYED.add(sound);
    }

    /** Host side: the sounds played so far, oldest first. */
    public static List<class_3414> played() {
        return List.copyOf(PLAYED);
    }
}
