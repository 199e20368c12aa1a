// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.decoder;

import java.util.Arrays;

/** Reads a frame of an open handle into ARGB ints; the stand-in has no decoder and gives opaque black. */
public class AeFrameReader {
    public static long readFrame(long handle, int[] buffer) {
        Arrays.fill(buffer, 0xFF000000);
        return 0;
    }
}
