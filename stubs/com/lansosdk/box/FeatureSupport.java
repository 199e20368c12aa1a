// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

public class FeatureSupport {
    /** No decoder in the stand-in, so no reversing. */
    public static boolean isReverseSupported() {
        return false;
    }
}
