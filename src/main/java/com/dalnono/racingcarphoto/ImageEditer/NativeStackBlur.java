package com.dalnono.racingcarphoto.ImageEditer;

import android.graphics.Bitmap;

/**
 * Stack blur in plain Java: each row, then each column, is filtered with a triangular kernel of
 * the given radius, kept as running sums so a pass costs O(w*h) whatever the radius. Edge pixels
 * are repeated beyond the border.
 */
public class NativeStackBlur {

    /**
     * Returns a new blurred ARGB_8888 bitmap of the same size; the input is left unchanged.
     */
    public static Bitmap process(Bitmap original, int radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] rows = new int[w * h];
            for (int y = 0; y < h; y++) {
                blurLine(pixels, rows, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                blurLine(rows, pixels, x, w, h, radius);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * Blurs the n pixels at start, start + step, ... of src into the same places of dst. The
     * weight of the pixel at offset i is r + 1 - |i|, so the weights add up to (r + 1)^2.
     * outSum holds the r + 1 pixels up to the centre, inSum the r pixels after it; moving one
     * pixel on, the first lose one weight and the next r + 1 gain one.
     */
    private static void blurLine(int[] src, int[] dst, int start, int step, int n, int r) {
        int div = (r + 1) * (r + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            int sum = 0, outSum = 0, inSum = 0;
            for (int i = -r; i <= r; i++) {
                int v = channel(src, start, step, n, i, shift);
                sum += (r + 1 - Math.abs(i)) * v;
                if (i <= 0) {
                    outSum += v;
                } else {
                    inSum += v;
                }
            }
            for (int x = 0; x < n; x++) {
                int idx = start + x * step;
                int value = (sum + div / 2) / div;
                if (shift == 0) {
                    dst[idx] = value;
                } else {
                    dst[idx] |= value << shift;
                }
                int enter = channel(src, start, step, n, x + r + 1, shift);
                int next = channel(src, start, step, n, x + 1, shift);
                int leave = channel(src, start, step, n, x - r, shift);
                sum += inSum + enter - outSum;
                outSum += next - leave;
                inSum += enter - next;
            }
        }
    }

    /**
     * One 8-bit channel of the k-th pixel of a line, with k clamped to the line.
     */
    private static int channel(int[] px, int start, int step, int n, int k, int shift) {
        if (k < 0) {
            k = 0;
        } else if (k >= n) {
            k = n - 1;
        }
        return (px[start + k * step] >>> shift) & 0xff;
    }
}
