// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** One NV12 frame to a bitmap; the stand-in keeps only the Y plane (a grey picture), then turns it. */
public class OneNV12ToBmp {
    private final byte[] nv12;
    private final int rotation;
    private final int width;
    private final int height;
    private Bitmap result;

    public OneNV12ToBmp(byte[] nv12, int rotation, int width, int height) {
        this.nv12 = nv12;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
    }

    public void setScalePadWH(int padWidth, int padHeight) {
    }

    public void start() {
        int[] px = new int[width * height];
        for (int i = 0; i < px.length; i++) {
            px[i] = 0xFF000000 | (nv12[i] & 0xFF) * 0x010101;
        }
        Bitmap bmp = Bitmap.createBitmap(px, width, height, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        m.postRotate(rotation);
        result = rotation == 0 ? bmp : Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
    }

    public Bitmap waitForFinish() {
        return result;
    }
}
