// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

import android.graphics.Bitmap;

public interface OnLSOAeImageLayerListener {
    Bitmap onLSOAeImageLayerProcess(String imageId, LSOAeImageLayer layer, Bitmap bmp, long ptsUs);
}
