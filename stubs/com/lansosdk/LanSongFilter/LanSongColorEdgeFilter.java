// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongFilter;

/** Colour edges: each channel's change to the right and below, mixed over the picture by the volume (0..1). */
public class LanSongColorEdgeFilter extends LanSongFilter {
    private volatile float volume = 1f;

    public LanSongColorEdgeFilter() {
        super("彩色边缘");
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    protected int[] filterPixels(int[] px, int w, int h) {
        int[] out = new int[px.length];
        float v = volume;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = px[i];
                int right = px[x + 1 < w ? i + 1 : i];
                int below = px[y + 1 < h ? i + w : i];
                out[i] = argb(c >>> 24, mix(c, right, below, 16, v), mix(c, right, below, 8, v), mix(c, right, below, 0, v));
            }
        }
        return out;
    }

    private static int mix(int c, int right, int below, int shift, float v) {
        int edge = 4 * (Math.abs(channel(right, shift) - channel(c, shift)) + Math.abs(channel(below, shift) - channel(c, shift)));
        return Math.round(channel(c, shift) * (1 - v) + Math.min(edge, 255) * v);
    }
}
