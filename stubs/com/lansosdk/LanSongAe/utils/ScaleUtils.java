// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.utils;

public class ScaleUtils {
    /** Templates are drawn at their own size. */
    public static float getScale() {
        return 1f;
    }
}
