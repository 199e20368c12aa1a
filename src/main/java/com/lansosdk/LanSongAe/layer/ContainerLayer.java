/*
 * Draws a layer whose content is the layer data's shape list, wrapped in a single ShapeGroup and
 * held by a ContentGroup; drawing and bounds are both handed to that group.
 */
package com.lansosdk.LanSongAe.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.lansosdk.LanSongAe.AeDrawableImpl;
import com.lansosdk.LanSongAe.animation.content.ContentGroup;
import com.lansosdk.LanSongAe.model.content.ShapeGroup;

import java.util.Collections;

final public class ContainerLayer extends BaseLayer {

    private final  ContentGroup compositor;

    ContainerLayer(AeDrawableImpl composition, LayerData layerData) {
        super(composition, layerData);
        ShapeGroup shapeGroup = new ShapeGroup("__container", layerData.getShapes());
        compositor = new ContentGroup( composition,  this, shapeGroup);
        // The group's contents are set with two empty lists, so no content from other layers is
        // passed to it.
        compositor.setContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override   final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        compositor.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override  public final void getBounds(RectF outBounds, Matrix parentMatrix) {
        super.getBounds(outBounds, parentMatrix);
        // BaseLayer fills outBounds first, then the group receives this layer's transform rather
        // than parentMatrix.
        compositor.getBounds(outBounds, transform);
    }



}
