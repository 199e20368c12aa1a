// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.value;

/** One effect of a layer; value is its strength (a Float for a blur). */
public class EffectValue {
    public final Object value;

    public EffectValue(Object value) {
        this.value = value;
    }
}
