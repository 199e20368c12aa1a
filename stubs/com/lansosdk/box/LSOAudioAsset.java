// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** An audio file to mix into a composition. */
public class LSOAudioAsset {
    private final String path;

    public LSOAudioAsset(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
