// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import android.view.View;

/** A layer's place on the pad: centre position, drawn size (getScaleX/Y, in pad pixels), alpha, visibility. */
public class Layer {
    protected final int layerWidth;
    protected final int layerHeight;
    private final float padWidth;
    private final float padHeight;
    private volatile float positionX;
    private volatile float positionY;
    private volatile float scaleWidth;
    private volatile float scaleHeight;
    private volatile float rgbaPercent = 1f;
    private volatile int visibility = View.VISIBLE;

    Layer(int layerWidth, int layerHeight, float padWidth, float padHeight) {
        this.layerWidth = layerWidth;
        this.layerHeight = layerHeight;
        this.padWidth = padWidth;
        this.padHeight = padHeight;
        positionX = padWidth / 2f;
        positionY = padHeight / 2f;
        scaleWidth = layerWidth;
        scaleHeight = layerHeight;
    }

    public float getPadWidth() {
        return padWidth;
    }

    public float getPadHeight() {
        return padHeight;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getScaleX() {
        return scaleWidth;
    }

    public float getScaleY() {
        return scaleHeight;
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    /** Scales the layer's own size. */
    public void setScale(float scale) {
        setScaledValue(layerWidth * scale, layerHeight * scale);
    }

    public void setScaledValue(float width, float height) {
        scaleWidth = width;
        scaleHeight = height;
    }

    public void setRGBAPercent(float percent) {
        rgbaPercent = percent;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
