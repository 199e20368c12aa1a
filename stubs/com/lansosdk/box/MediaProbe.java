// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

/** The same MP4 reading as MediaInfo. */
public class MediaProbe extends MediaInfo {
    public MediaProbe(String path) {
        super(path);
    }
}
