// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

public class SizeInfo {
    public final int width;
    public final int height;

    public SizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
