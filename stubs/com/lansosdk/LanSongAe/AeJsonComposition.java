// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/** What is read from an AE (Lottie-style) template JSON: its size, frame rate, in/out frames and image assets. */
public class AeJsonComposition {
    public int width;
    public int height;
    public float frameRate;
    public float inFrame;
    public float outFrame;
    /** Image assets by id ("image_0", ...), in file order. */
    public final Map<String, ImageAsset> images = new LinkedHashMap<>();

    /** An image slot of the template and what the app put in it (a file path or a bitmap). */
    public static class ImageAsset {
        public final String id;
        public final String name;
        public final int width;
        public final int height;
        public volatile String path;
        public volatile Bitmap bitmap;
        public volatile boolean flipVertical;

        public ImageAsset(String id, String name, int width, int height) {
            this.id = id;
            this.name = name;
            this.width = width;
            this.height = height;
        }
    }
}
