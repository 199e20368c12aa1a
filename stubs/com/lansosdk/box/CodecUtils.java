// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import android.graphics.Bitmap;

public class CodecUtils {
    /** When set, LSOAeDrawable skips its image size check. */
    public static boolean unlimitedImageSize = false;

    /** null for a missing bitmap or a size of 0. */
    public static Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
        if (bmp == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    /** value kept within 0..max. */
    public static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /** Down to a multiple of 4. */
    public static int alignSize(int size) {
        return size / 4 * 4;
    }

    /** Down to an even number. */
    public static int alignPosition(int pos) {
        return pos / 2 * 2;
    }

    public static byte[] createBuffer(int length) {
        return new byte[length];
    }

    /** Both sides up to a multiple of 8, e.g. 37 x 195 gives 40 x 200. */
    public static SizeInfo getPadSize(int width, int height) {
        return new SizeInfo((width + 7) / 8 * 8, (height + 7) / 8 * 8);
    }

    /** Bits per second for a frame of that many pixels: 3 bits a pixel (about 6 Mbit/s for 1080p). */
    public static int getBitrate(int pixels, int unused) {
        return pixels * 3;
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
