// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongFilter;

import android.graphics.Bitmap;

/** Holds the mask picture of a mask animation. */
public class LSOXMaskBlendFilter extends LanSongFilter {
    private Bitmap mask;

    public LSOXMaskBlendFilter() {
        super("遮罩");
    }

    public void setBitmapOnGPU(Bitmap bmp, boolean recycle) {
        mask = bmp;
    }
}
