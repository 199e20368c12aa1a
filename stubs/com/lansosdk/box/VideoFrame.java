// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import android.graphics.Bitmap;

public class VideoFrame {
    public Bitmap bitmap;
    public long timeUs;
    public boolean invalid;
}
