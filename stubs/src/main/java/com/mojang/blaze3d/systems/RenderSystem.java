// Stand-in for Blaze3D's RenderSystem: the blend and shader-colour calls MiraFen makes are
// accepted; the colour is kept so drawing may read it (the blend state has no effect here).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};

    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** A copy of the current shader colour (red, green, blue, alpha). */
    public static float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }
}
