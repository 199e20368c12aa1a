// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongFilter;

/** Flips the picture left to right. */
public class LanSongMirrorFilter extends LanSongFilter {
    public LanSongMirrorFilter() {
        super("镜像");
    }

    @Override
    protected int[] filterPixels(int[] px, int w, int h) {
        for (int row = 0; row < h; row++) {
            for (int i = row * w, j = i + w - 1; i < j; i++, j--) {
                int c = px[i];
                px[i] = px[j];
                px[j] = c;
            }
        }
        return px;
    }
}
