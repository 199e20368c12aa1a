// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** Plain: the stand-in has nothing to do on this thread. */
public class OptionLoadRunnable implements Runnable {
    public OptionLoadRunnable(LSOVideoOption option) {
    }

    @Override
    public void run() {
    }
}
