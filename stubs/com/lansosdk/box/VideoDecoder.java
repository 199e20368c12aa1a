// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** NV12 frames of a video for LSOVideoAsset. The stand-in has no decoder: it is at its end at once. */
public class VideoDecoder {
    public boolean endOfStream = true;
    private final MediaProbe info;

    public VideoDecoder(MediaProbe info) {
        this.info = info;
    }

    public void start() {
    }

    public void readFrame(byte[] data) {
    }

    public long getPtsUs() {
        return -1;
    }

    public int getWidth() {
        return info.getWidth();
    }

    public int getHeight() {
        return info.getHeight();
    }
}
