// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.lansosdk.LanSongAe.AeDrawableImpl;
import com.lansosdk.LanSongAe.LSOAeImageLayer;
import com.lansosdk.LanSongAe.animation.TransformAnimation;

/** A drawable layer of a template, sized by its composition. */
public abstract class BaseLayer {
    protected final LayerData layerModel;
    protected final String layerId;
    protected final int compWidth;
    protected final int compHeight;
    protected final float frameRate;
    protected final Matrix transform = new Matrix();
    protected final TransformAnimation transformAnimation = new TransformAnimation();

    BaseLayer(AeDrawableImpl composition, LayerData layerData) {
        layerModel = layerData;
        layerId = String.valueOf(layerData.index);
        compWidth = composition.getWidth();
        compHeight = composition.getHeight();
        frameRate = composition.getFrameRate();
    }

    abstract void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    /** The composition's rectangle; subclasses narrow it. */
    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        outBounds.set(0, 0, compWidth, compHeight);
    }

    public LSOAeImageLayer getLayerInfo() {
        return layerModel.toImageLayer();
    }

    public void release() {
    }
}
