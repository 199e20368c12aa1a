// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

/** Replaces template texts; no text layers are read here, so it is only held. */
public class LSOTextDelegate {
}
