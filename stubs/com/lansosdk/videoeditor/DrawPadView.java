// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lansosdk.LanSongFilter.LanSongFilter;
import com.lansosdk.box.CodecUtils;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.DrawPadUpdateMode;
import com.lansosdk.box.LSOLog;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadSizeChangedListener;
import com.lansosdk.box.onDrawPadThreadProgressListener;

/**
 * A preview pad on screen. While running, a pad thread ticks at the update rate and tells the thread
 * progress listener each frame's time in microseconds (the stand-in draws nothing itself).
 */
public class DrawPadView extends FrameLayout {
    private final DrawPad pad = new DrawPad();
    private volatile Thread padThread;
    private volatile int frameRate = 25;
    private volatile onDrawPadThreadProgressListener threadProgressListener;
    private int padWidth;
    private int padHeight;

    public DrawPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRunning() {
        return padThread != null;
    }

    public void setUpdateMode(DrawPadUpdateMode mode, int fps) {
        if (fps > 0) {
            frameRate = fps;
        }
    }

    /** Takes the size and calls the listener back with it. */
    public void setDrawPadSize(int width, int height, onDrawPadSizeChangedListener li) {
        padWidth = width;
        padHeight = height;
        if (li != null) {
            li.onSizeChanged(width, height);
        }
    }

    public void setOnDrawPadThreadProgressListener(onDrawPadThreadProgressListener li) {
        threadProgressListener = li;
    }

    /** False while unlicensed; otherwise starts the pad thread (if not running) and returns true. */
    public boolean startDrawPad() {
        if (!LanSoEditor.isLicensed()) {
            LSOLog.e("DrawPadView refused: the SDK is not licensed");
            return false;
        }
        if (padThread == null) {
            Thread t = new Thread(this::tick, "DrawPadView");
            t.setDaemon(true);
            padThread = t;
            t.start();
        }
        return true;
    }

    private void tick() {
        for (long frame = 0; padThread == Thread.currentThread(); frame++) {
            onDrawPadThreadProgressListener li = threadProgressListener;
            if (li != null) {
                li.onThreadProgress(pad, frame * 1000000L / frameRate);
            }
            CodecUtils.sleep(1000 / frameRate);
        }
    }

    public void stopDrawPad() {
        padThread = null;
    }

    /** A layer the size of the video, with a texture for a player to draw into; null when not running. */
    public VideoLayer addVideoLayer(int width, int height, LanSongFilter filter) {
        if (!isRunning()) {
            return null;
        }
        return new VideoLayer(width, height, padWidth > 0 ? padWidth : width, padHeight > 0 ? padHeight : height,
                new SurfaceTexture(0), filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDrawPad();
        super.onDetachedFromWindow();
    }
}
