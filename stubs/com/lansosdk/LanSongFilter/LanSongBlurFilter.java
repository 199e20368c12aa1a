// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongFilter;

/** Box blur: each pixel becomes the mean of the (2 radius + 1) square around it, edges clamped. */
public class LanSongBlurFilter extends LanSongFilter {
    protected int radius = 8;
    protected int passes = 1;

    public LanSongBlurFilter() {
        this("模糊");
    }

    protected LanSongBlurFilter(String name) {
        super(name);
    }

    @Override
    protected int[] filterPixels(int[] px, int w, int h) {
        int[] tmp = new int[px.length];
        for (int p = 0; p < passes; p++) {
            blurLines(px, tmp, h, w, w, 1);
            blurLines(tmp, px, w, h, 1, w);
        }
        return px;
    }

    /** Blurs lines of len pixels, one pixel apart by step, the lines lineStep apart. */
    private void blurLines(int[] src, int[] dst, int lines, int len, int lineStep, int step) {
        int n = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int[] sum = new int[4];
            for (int k = -radius; k <= radius; k++) {
                add(sum, src[base + Math.max(0, Math.min(k, len - 1)) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, src[base + Math.max(0, i - radius) * step], -1);
                add(sum, src[base + Math.min(len - 1, i + radius + 1) * step], 1);
            }
        }
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * channel(c, 16);
        sum[2] += sign * channel(c, 8);
        sum[3] += sign * channel(c, 0);
    }
}
