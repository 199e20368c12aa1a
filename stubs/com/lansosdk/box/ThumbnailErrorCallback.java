// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Hands extracted thumbnails back to their LSOVideoAsset; the stand-in extracts none. */
public class ThumbnailErrorCallback {
    public ThumbnailErrorCallback(LSOVideoAsset asset) {
    }
}
