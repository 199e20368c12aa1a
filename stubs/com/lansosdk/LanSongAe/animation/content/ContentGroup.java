// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.animation.content;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.lansosdk.LanSongAe.AeDrawableImpl;
import com.lansosdk.LanSongAe.layer.BaseLayer;
import com.lansosdk.LanSongAe.model.content.ShapeGroup;

import java.util.List;

/** Draws a layer's shapes; shapes are not read from templates here, so it draws nothing and has no bounds. */
public class ContentGroup {

    public ContentGroup(AeDrawableImpl drawable, BaseLayer layer, ShapeGroup group) {
    }

    public void setContents(List<?> before, List<?> after) {
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }

    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        outBounds.set(0, 0, 0, 0);
    }
}
