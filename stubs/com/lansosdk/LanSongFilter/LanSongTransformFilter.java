// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongFilter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** 3D turn, drawn flat: the x/y turns shrink the picture by their cosine, the z turn rotates it. */
public class LanSongTransformFilter extends LanSongFilter {
    private float rotateX;
    private float rotateY;
    private float rotateZ;

    public LanSongTransformFilter() {
        super("3D变换");
    }

    public void setRorate3DSkewly(float x, float y, float z) {
        rotateX = x;
        rotateY = y;
        rotateZ = z;
    }

    @Override
    public Bitmap filterBitmap(Bitmap src) {
        Matrix m = new Matrix();
        m.setScale(nonZero(Math.cos(Math.toRadians(rotateY))), nonZero(Math.cos(Math.toRadians(rotateX))));
        m.postRotate(rotateZ);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    private static float nonZero(double v) {
        return (float) (Math.abs(v) < 0.01 ? 0.01 : v);
    }
}
