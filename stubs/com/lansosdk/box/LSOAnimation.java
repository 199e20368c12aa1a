// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** An animation over a layer's texture, active from startTimeUs for durationUs. */
public abstract class LSOAnimation {
    protected long startTimeUs = 0;
    protected long durationUs = 0;

    protected abstract int getTextureCount();

    protected void reset() {
    }

    protected boolean isActive(long ptsUs) {
        return ptsUs >= startTimeUs && ptsUs < startTimeUs + durationUs;
    }
}
