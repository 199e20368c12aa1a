// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Plain: the stand-in has nothing to do on this thread. */
public class AudioMergeRunnable implements Runnable {
    public AudioMergeRunnable(LSOVideoReverseRunnable task) {
    }

    @Override
    public void run() {
    }
}
