// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongFilter;

public class LanSongGrayscaleFilter extends LanSongFilter {
    public LanSongGrayscaleFilter() {
        super("黑白");
    }

    @Override
    protected int[] filterPixels(int[] px, int w, int h) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int y = (channel(c, 16) * 77 + channel(c, 8) * 150 + channel(c, 0) * 29) >> 8;
            px[i] = argb(c >>> 24, y, y, y);
        }
        return px;
    }
}
