// Stand-in for Genius blur's StackBlur: a box blur in Java over the bitmap's pixels.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, w, h, radius, 1, w);
        blurLines(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Blurs n lines of len pixels; step: from a pixel to the next, next: from a line to the next.
    private static void blurLines(int[] px, int len, int n, int r, int step, int next) {
        int[] line = new int[len];
        for (int l = 0; l < n; l++) {
            int start = l * next;
            for (int i = 0; i < len; i++) line[i] = px[start + i * step];
            for (int shift = 0; shift < 32; shift += 8) {
                int sum = 0;
                for (int k = -r; k <= r; k++) sum += channel(line, k, shift);
                for (int i = 0; i < len; i++) {
                    int p = start + i * step;
                    px[p] = px[p] & ~(255 << shift) | sum / (2 * r + 1) << shift;
                    sum += channel(line, i + r + 1, shift) - channel(line, i - r, shift);
                }
            }
        }
    }

    // i is clamped to the line
    private static int channel(int[] line, int i, int shift) {
        return line[Math.max(0, Math.min(line.length - 1, i))] >>> shift & 255;
    }
}
