// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.model.content;

import java.util.List;

/** A named group of shape items of a layer. */
public class ShapeGroup {
    public ShapeGroup(String name, List<?> items) {
    }
}
