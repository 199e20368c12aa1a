// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

public enum DrawPadUpdateMode {
    AUTO_FLUSH
}
