/*
 * Fills a rectangle of the layer data's solid width and height with the solid color. The fill is
 * faded by the color's own alpha, the layer's opacity and the parent alpha, and placed by the
 * parent matrix. Bounds are that rectangle mapped through the layer's transform.
 */
package com.lansosdk.LanSongAe.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lansosdk.LanSongAe.AeDrawableImpl;

public final class SolidColorLayer extends BaseLayer {
    private final RectF bounds = new RectF();
    private final Paint paint = new Paint();
    private final float[] corners = new float[8];
    private final Path path = new Path();

    private final LayerData layerData;

    SolidColorLayer(AeDrawableImpl composition, LayerData layerData) {
        super(composition, layerData);
        this.layerData = layerData;
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(layerData.getSolidColor());
    }

    @Override  public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        int alpha = Color.alpha(layerData.getSolidColor());
        // A fully transparent color draws nothing and skips reading the opacity.
        if (alpha == 0) {
            return;
        }

        float contentAlpha = alpha / 255f;
        // 不透明度百分比(0-100)
        int opacity = (Integer) transformAnimation.getOpacity().getValue();
        // Example: color alpha 255, opacity 50 and parentAlpha 255 give 255/255 × (1.0 × 50/100) ×
        // 255 = 127.5, truncated to 127. A zero in any factor gives 0 and skips the fill.
        int colorAlpha = (int) (parentAlpha / 255f * (contentAlpha * opacity / 100f) * 255);
        paint.setAlpha((colorAlpha));
        if (colorAlpha > 0) {

            // The corners are mapped point by point through parentMatrix rather than concatenated
            // onto the canvas, so the path is already in canvas coordinates. A rotation or skew
            // yields a quad that is not axis-aligned.
            corners[0] =  0;
            corners[1] =  0;
            corners[2] =  layerData.getSolidWidth();
            corners[3] =  0;
            corners[4] =  layerData.getSolidWidth();
            corners[5] =  layerData.getSolidHeight();
            corners[6] =  0;
            corners[7] =  layerData.getSolidHeight();
            parentMatrix.mapPoints(corners);

            path.reset();
            path.moveTo(corners[0], corners[1]);
            path.lineTo(corners[2], corners[3]);
            path.lineTo(corners[4], corners[5]);
            path.lineTo(corners[6], corners[7]);
            path.lineTo(corners[0], corners[1]);
            path.close();

            canvas.drawPath(path, paint);

        }
    }
    @Override public final void getBounds(RectF outBounds, Matrix parentMatrix) {
        super.getBounds(outBounds, parentMatrix);
        bounds.set(0, 0, layerData.getSolidWidth(), layerData.getSolidHeight());
        transform.mapRect(bounds);
        // This overwrites whatever super.getBounds wrote into outBounds with the mapped rectangle.
        outBounds.set(bounds);
    }


}
