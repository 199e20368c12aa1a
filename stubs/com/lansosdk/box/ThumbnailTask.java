// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Plain: the stand-in extracts no thumbnails or first frame. */
public class ThumbnailTask {
    public ThumbnailTask(LSOVideoAsset asset) {
    }

    public void execute() {
    }
}
