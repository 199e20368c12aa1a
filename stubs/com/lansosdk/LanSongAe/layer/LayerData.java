// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.layer;

import com.lansosdk.LanSongAe.LSOAeImageLayer;

import java.util.Collections;
import java.util.List;

/** One layer of a template, as its layer classes read it. */
public class LayerData {
    public long index;
    public String name;
    public String imageId;
    public int imageWidth;
    public int imageHeight;
    public float inFrame;
    public float outFrame;
    public float frameRate;
    /** EffectValues, or null. */
    public List<?> effects;
    public boolean grayscale;
    public int solidColor;
    public int solidWidth;
    public int solidHeight;

    public List<?> getShapes() {
        return Collections.emptyList();
    }

    public String getImageId() {
        return imageId;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public int getSolidColor() {
        return solidColor;
    }

    public int getSolidWidth() {
        return solidWidth;
    }

    public int getSolidHeight() {
        return solidHeight;
    }

    LSOAeImageLayer toImageLayer() {
        return new LSOAeImageLayer(index, name, imageWidth, imageHeight, imageId, inFrame, outFrame,
                (long) (inFrame * 1000000L / frameRate), frameRate);
    }
}
