// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** A copy of its video layer's picture, placed and scaled on its own. */
public class SubLayer extends Layer {
    SubLayer(int layerWidth, int layerHeight, float padWidth, float padHeight) {
        super(layerWidth, layerHeight, padWidth, padHeight);
    }
}
