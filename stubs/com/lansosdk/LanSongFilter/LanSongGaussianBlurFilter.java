// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongFilter;

/** Three box-blur passes, close to a Gaussian blur; the blur factor sets the strength. */
public class LanSongGaussianBlurFilter extends LanSongBlurFilter {
    public LanSongGaussianBlurFilter() {
        super("高斯模糊");
        passes = 3;
        radius = 2;
    }

    public void setBlurFactor(float factor) {
        radius = Math.max(1, Math.round(factor / 2f));
    }
}
