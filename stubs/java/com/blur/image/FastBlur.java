/*
 * Stand-in for com.blur.image.FastBlur, a blur library the project used that no registry serves and
 * that could not be identified: a box blur, own code written from the one call the project makes.
 */
package com.blur.image;

import android.graphics.Bitmap;

public class FastBlur {

    /** A blurred copy: each pixel the mean of its (2 radius + 1) square, edges clamped. */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pass(pixels, w, h, radius, 1, w), h, w, radius, w, 1);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Averages along lines of length n (step apart), count lines (stride apart). */
    private static int[] pass(int[] in, int n, int count, int radius, int step, int stride) {
        int[] out = new int[in.length];
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int p = in[base + Math.min(n - 1, Math.max(0, i + k)) * step];
                    a += p >>> 24;
                    r += p >> 16 & 0xFF;
                    g += p >> 8 & 0xFF;
                    b += p & 0xFF;
                }
                int d = 2 * radius + 1;
                out[base + i * step] = a / d << 24 | r / d << 16 | g / d << 8 | b / d;
            }
        }
        return out;
    }
}
