// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Frames of a video for an AE image layer. The stand-in has no decoder: it gives no frames. */
public class VideoFrameDecoder {
    public VideoFrameDecoder(MediaProbe source) {
    }

    public void configure(int width, int height, float frameRate, boolean sizeSameAsJson) {
    }

    public void setTimeRange(long startUs, long endUs) {
    }

    public void start() {
    }

    public void decodeNext() {
    }

    /** Always null here. */
    public VideoFrame getFrame() {
        return null;
    }

    public void release() {
    }
}
