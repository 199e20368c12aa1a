// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import com.lansosdk.LanSongFilter.LSOXMaskBlendFilter;

/** GPU blend of a texture with a mask; without GL here the texture passes through. */
public class MaskBlender {
    private int texture;

    public MaskBlender(int width, int height, int padWidth, int padHeight) {
    }

    public void setFilter(LSOXMaskBlendFilter filter) {
    }

    public void render(int texId) {
        texture = texId;
    }

    public int getTexture() {
        return texture;
    }

    public void release() {
    }
}
