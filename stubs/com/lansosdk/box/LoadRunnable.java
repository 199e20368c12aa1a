// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** LSOVideoAsset's loading thread. */
public class LoadRunnable implements Runnable {
    private final LSOVideoAsset asset;

    public LoadRunnable(LSOVideoAsset asset) {
        this.asset = asset;
    }

    @Override
    public void run() {
        asset.loadMediaInfo();
    }
}
