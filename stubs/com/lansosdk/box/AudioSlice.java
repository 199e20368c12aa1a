// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Opens/closes a native frame reader handle; the stand-in's handle is 0. */
public class AudioSlice {
    public static long slice1(String path) {
        return 0;
    }

    public static void slice2(long handle) {
    }
}
