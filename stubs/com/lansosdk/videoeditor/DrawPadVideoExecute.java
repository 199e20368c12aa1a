// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.box.DrawPad;
import com.lansosdk.box.FileCopier;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onDrawPadCompletedListener;
import com.lansosdk.box.onDrawPadErrorListener;
import com.lansosdk.box.onDrawPadProgressListener;

import java.io.File;

/**
 * Renders a video through a pad (its main video layer, filter and sub-layers) into dstPath, or into a new
 * .mp4 in the context's cache dir when dstPath is null. The stand-in has no encoder: the output is a byte
 * copy of the source; layers and filters are only recorded. Work runs on a background thread, waits while
 * paused (pauseRecord/resumeRecord); listeners are called on the main thread: progress with the current
 * time in microseconds of the source, then completed, or error.
 */
public class DrawPadVideoExecute extends DrawPad {
    public final MediaInfo mediaInfo;
    private final String srcPath;
    private final String dstPath;
    private final boolean readable;
    private final VideoLayer mainVideoLayer;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object pauseLock = new Object();
    private boolean paused;
    private onDrawPadProgressListener progressListener;
    private onDrawPadCompletedListener completedListener;
    private onDrawPadErrorListener errorListener;

    public DrawPadVideoExecute(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath != null ? dstPath
                : new File(context.getCacheDir(), "lanso_" + System.currentTimeMillis() + ".mp4").getPath();
        mediaInfo = new MediaInfo(srcPath);
        readable = mediaInfo.prepare();
        boolean turned = mediaInfo.vRotateAngle == 90 || mediaInfo.vRotateAngle == 270;
        int w = turned ? mediaInfo.vHeight : mediaInfo.vWidth;
        int h = turned ? mediaInfo.vWidth : mediaInfo.vHeight;
        mainVideoLayer = new VideoLayer(w, h, w, h, null, null);
    }

    public VideoLayer getMainVideoLayer() {
        return mainVideoLayer;
    }

    public void setDrawPadProgressListener(onDrawPadProgressListener li) {
        progressListener = li;
    }

    public void setDrawPadCompletedListener(onDrawPadCompletedListener li) {
        completedListener = li;
    }

    public void setDrawPadErrorListener(onDrawPadErrorListener li) {
        errorListener = li;
    }

    public void pauseRecord() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeRecord() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    /** False (and the error listener told) while unlicensed or when the source cannot be read. */
    public boolean startDrawPad() {
        if (!LanSoEditor.isLicensed()) {
            return fail(LanSoEditor.ERROR_UNLICENSED);
        }
        if (!readable) {
            return fail(LanSoEditor.ERROR_INPUT);
        }
        final long durationUs = mediaInfo.getDurationUs();
        Thread worker = new Thread(() -> {
            waitWhilePaused();
            boolean ok = FileCopier.copy(new File(srcPath), new File(dstPath), fraction -> {
                long ptsUs = (long) (durationUs * fraction);
                main.post(() -> {
                    if (progressListener != null) {
                        progressListener.onProgress(this, ptsUs);
                    }
                });
                waitWhilePaused();
                return true;
            });
            if (!ok) {
                fail(LanSoEditor.ERROR_OUTPUT);
            } else {
                main.post(() -> {
                    if (completedListener != null) {
                        completedListener.onCompleted(this);
                    }
                });
            }
        }, "DrawPadVideoExecute");
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private boolean fail(int code) {
        main.post(() -> {
            if (errorListener != null) {
                errorListener.onError(this, code);
            }
        });
        return false;
    }
}
