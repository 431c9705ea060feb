// Stand-in for Blaze3D's RenderSystem: the blend and shader-colour calls MiraFen makes are
// accepted and have no effect, as the textures they apply to are blank art here.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
