// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongFilter;

import android.graphics.Bitmap;

/**
 * A picture filter. The SDK runs filters on the GPU; the stand-in applies them to bitmaps on the CPU
 * (see BitmapFilterRenderer). The plain LanSongFilter leaves the picture as it is.
 */
public class LanSongFilter {
    private final String filterName;

    public LanSongFilter() {
        this("原图");
    }

    protected LanSongFilter(String filterName) {
        this.filterName = filterName;
    }

    /** A readable name, e.g. for a filter list. */
    public String getFilterName() {
        return filterName;
    }

    /** A new ARGB_8888 bitmap: src through this filter. */
    public Bitmap filterBitmap(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(filterPixels(px, w, h), 0, w, 0, 0, w, h);
        return out;
    }

    /** ARGB pixels, row by row; may change and return px itself. */
    protected int[] filterPixels(int[] px, int w, int h) {
        return px;
    }

    static int channel(int c, int shift) {
        return (c >> shift) & 0xFF;
    }

    static int argb(int a, int r, int g, int b) {
        return a << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
