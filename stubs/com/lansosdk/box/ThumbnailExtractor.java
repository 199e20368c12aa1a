// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Plain: the stand-in extracts no thumbnails. */
public class ThumbnailExtractor {
    public ThumbnailExtractor(MediaProbe info) {
    }

    public void setCallback(ThumbnailCallback callback) {
    }

    public void setErrorCallback(ThumbnailErrorCallback callback) {
    }

    public void start() {
    }
}
