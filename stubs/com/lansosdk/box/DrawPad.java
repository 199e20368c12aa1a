// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** The drawing surface that listeners are told about; DrawPadVideoExecute is one, DrawPadView holds one. */
public class DrawPad {
}
