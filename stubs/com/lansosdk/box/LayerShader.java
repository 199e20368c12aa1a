// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import android.graphics.BitmapFactory;

/** Picture sizes read from the file's header; 0 when it cannot be read. */
public class LayerShader {

    public static int getBitmapWidth(String path) {
        return Math.max(0, bounds(path).outWidth);
    }

    public static int getBitmapHeight(String path) {
        return Math.max(0, bounds(path).outHeight);
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o;
    }
}
