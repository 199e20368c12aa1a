// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Runs an ffmpeg-style command. The stand-in has no ffmpeg: every command fails with -1. */
public class BoxVideoEditor {
    public int executeVideoEditor(String[] cmd) {
        LSOLog.e("BoxVideoEditor: no ffmpeg in the stand-in");
        return -1;
    }
}
