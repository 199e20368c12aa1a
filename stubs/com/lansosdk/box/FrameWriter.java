// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Encodes NV12 frames into an MP4. The stand-in has no encoder: it is never ready and writes nothing. */
public class FrameWriter {

    public void init(int width, int height, int frameRate, int bitrate, String path) {
    }

    public void setRotation(int degrees) {
    }

    public boolean isReady() {
        return false;
    }

    public void beginFrame() {
    }

    public void writeFrame(byte[] nv12, long ptsUs) {
    }

    public void finish() {
    }

    public void release() {
    }
}
