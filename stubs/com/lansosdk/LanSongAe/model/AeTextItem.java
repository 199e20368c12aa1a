// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.model;

/** One text of a template's text layer. */
public class AeTextItem {
    public String text;
}
