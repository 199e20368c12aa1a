// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongFilter.LanSongFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bitmap through a list of LanSongFilters, in order (on the CPU here):
 * new BitmapFilterRenderer(bmp, filters); init(); render(); getResult() gives a new bitmap
 * (null before render or when the source is missing or recycled). The source is left as it is.
 */
public class BitmapFilterRenderer {
    private final Bitmap source;
    private final List<LanSongFilter> filters = new ArrayList<>();
    private Bitmap result;

    public BitmapFilterRenderer(Bitmap source, List<?> filters) {
        this.source = source;
        for (Object f : filters) {
            this.filters.add((LanSongFilter) f);
        }
    }

    public void init() {
        result = null;
    }

    public void render() {
        if (source == null || source.isRecycled()) {
            LSOLog.e("BitmapFilterRenderer: no source bitmap");
            return;
        }
        Bitmap bmp = source.copy(Bitmap.Config.ARGB_8888, true);
        for (LanSongFilter f : filters) {
            Bitmap next = f.filterBitmap(bmp);
            bmp.recycle();
            bmp = next;
        }
        result = bmp;
    }

    public Bitmap getResult() {
        return result;
    }
}
