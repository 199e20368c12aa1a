// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

public interface onDrawPadCompletedListener {
    void onCompleted(DrawPad v);
}
