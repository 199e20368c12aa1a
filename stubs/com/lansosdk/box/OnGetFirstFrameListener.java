// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

public interface OnGetFirstFrameListener {
    void onFirstFrame(LSOVideoAsset asset, android.graphics.Bitmap bmp);
}
