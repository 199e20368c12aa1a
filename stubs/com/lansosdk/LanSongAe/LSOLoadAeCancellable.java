// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

public interface LSOLoadAeCancellable {
    void cancel();
}
