// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Reads a video's frames for reversing. The stand-in has no decoder: it is at its end at once. */
public class VideoFrameReader {
    private final MediaProbe info;

    public VideoFrameReader(MediaProbe info) {
        this.info = info;
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean isEnd() {
        return true;
    }

    public boolean hasFrame() {
        return false;
    }

    public long readFrame(byte[] dst) {
        return -1;
    }

    public long getDurationUs() {
        return info.getDurationUs();
    }

    public void release() {
    }
}
