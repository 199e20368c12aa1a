// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.util.List;

/** Renders one bitmap through filters on its own thread; getRenderBitmap waits for the result. */
public class OneBitmapBlurRunnable implements Runnable {
    private final BitmapFilterRenderer renderer;
    private Thread thread;

    public OneBitmapBlurRunnable(Bitmap bmp, List<?> filters) {
        renderer = new BitmapFilterRenderer(bmp, filters);
    }

    public void start() {
        thread = new Thread(this, "OneBitmapBlur");
        thread.start();
    }

    @Override
    public void run() {
        renderer.init();
        renderer.render();
    }

    /** null when not started, interrupted or the render failed. */
    public Bitmap getRenderBitmap() {
        if (thread == null) {
            return null;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return renderer.getResult();
    }

    public void release() {
        thread = null;
    }
}
