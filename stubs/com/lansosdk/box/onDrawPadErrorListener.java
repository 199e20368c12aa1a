// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

public interface onDrawPadErrorListener {
    void onError(DrawPad d, int what);
}
