// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

/** Only held: nothing here calls it (no text layers or fonts are read). */
public interface OnLSOAeTextListener {
}
