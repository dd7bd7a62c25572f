/*
 * Colour effects for an ImageView, one numbered static method each. Every effect sets a
 * ColorMatrixColorFilter built from a 4x5 matrix: either from ColorMatrix.setSaturation, from
 * per-channel scales and offsets, or written out in full. Effect 0 clears the filter. Setting a
 * filter replaces the one before, so effects never stack. The bitmap is untouched; only the view's
 * drawing changes.
 */
package com.norsalix.app.autocutpaste.AppContent.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class EffectFilters {

    /**
     * Replaces whatever filter the view had, so calling effects in turn shows only the last one.
     */
    private static void apply(ImageView imageView, float[] matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * A saturation of 0 gives grey, 1 leaves colours unchanged, and values above 1 push colours
     * further from grey. getArray gives the 20 values row by row.
     */
    private static float[] saturation(float saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        return cm.getArray();
    }

    // Scales each channel and adds an offset (0..255) to it.
    private static float[] channels(float r, float g, float b, float dr, float dg, float db) {
        // Each row makes one output channel from R, G, B, A and an offset, and results are clamped
        // to 0..255. For example, warm (1.2, 1.05, 0.8) turns red 200 into 240 and blue 200 into
        // 160.
        return new float[]{
                r, 0, 0, 0, dr,
                0, g, 0, 0, dg,
                0, 0, b, 0, db,
                0, 0, 0, 1, 0};
    }

    // Original colours.
    public static void applyEffect0(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // Greyscale.
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    // Sepia.
    public static void applyEffect2(ImageView imageView) {
        // Red and green rows sum above 1, so bright input clips. White 255 gives red 344 and green
        // 307, both clamped to 255, and blue about 239, a warm off-white.
        apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Negative.
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus its value; for example, 30 becomes 225.
        apply(imageView, channels(-1, -1, -1, 255, 255, 255));
    }

    // Vivid: doubled saturation.
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, saturation(2));
    }

    // Muted: half saturation.
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, saturation(0.5f));
    }

    // Warm.
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, channels(1.2f, 1.05f, 0.8f, 0, 0, 0));
    }

    // Cool.
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, channels(0.8f, 1.05f, 1.2f, 0, 0, 0));
    }

    // Brighter.
    public static void applyEffect8(ImageView imageView) {
        // Adds 40 per channel: 200 becomes 240, and 230 clamps to 255.
        apply(imageView, channels(1, 1, 1, 40, 40, 40));
    }

    // Darker.
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, channels(1, 1, 1, -40, -40, -40));
    }

    // More contrast: stretched around mid grey (128).
    public static void applyEffect10(ImageView imageView) {
        // Mid grey stays put (1.5 × 128 − 64 = 128), while 200 rises to 236 and 50 falls to 11.
        apply(imageView, channels(1.5f, 1.5f, 1.5f, -64, -64, -64));
    }

    // Less contrast.
    public static void applyEffect11(ImageView imageView) {
        // 128 stays near 128 (0.7 × 128 + 38 ≈ 127.6). Black lifts to 38, and white drops to about
        // 216.
        apply(imageView, channels(0.7f, 0.7f, 0.7f, 38, 38, 38));
    }

    // Vintage: faded, yellowed colours.
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, new float[]{
                0.9f, 0.5f, 0.1f, 0, 0,
                0.3f, 0.8f, 0.1f, 0, 0,
                0.2f, 0.3f, 0.5f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Red tint.
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, channels(1, 1, 1, 60, 0, 0));
    }

    // Green tint.
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, channels(1, 1, 1, 0, 60, 0));
    }

    // Blue tint.
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, channels(1, 1, 1, 0, 0, 60));
    }

    // Polaroid-like.
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, new float[]{
                1.438f, -0.062f, -0.062f, 0, -8,
                -0.122f, 1.378f, -0.122f, 0, 13,
                -0.016f, -0.016f, 1.483f, 0, -5,
                0, 0, 0, 1, 0});
    }

    // High-contrast black and white.
    public static void applyEffect17(ImageView imageView) {
        // All three rows are equal, so the output is grey at 2 × brightness − 128. Inputs of 64 or
        // less go black, and those of about 192 or more clip to white.
        apply(imageView, new float[]{
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0, 0, 0, 1, 0});
    }

    // Channel swap: red, green and blue take the blue, red and green values.
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0});
    }
}
