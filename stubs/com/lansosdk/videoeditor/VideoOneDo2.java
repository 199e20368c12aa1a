// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.box.FileCopier;
import com.lansosdk.box.LSOLog;
import com.lansosdk.box.OnVideoOneDoCompletedListener;
import com.lansosdk.box.OnVideoOneDoErrorListener;
import com.lansosdk.box.OnVideoOneDoProgressListener;

import java.io.File;

/**
 * One-step video edit (cut). The stand-in has no encoder: start() writes a byte copy of the source to a
 * new .mp4 in the context's cache dir on a background thread (the cut range is only recorded). Listeners
 * are called on the main thread: progress in percent, then completed with the output path, or error.
 */
public class VideoOneDo2 {
    private final Context context;
    private final String srcPath;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long cutStartUs;
    private long cutEndUs = -1;
    private volatile boolean cancelled;
    private OnVideoOneDoProgressListener progressListener;
    private OnVideoOneDoCompletedListener completedListener;
    private OnVideoOneDoErrorListener errorListener;

    public VideoOneDo2(Context context, String srcPath) {
        this.context = context;
        this.srcPath = srcPath;
    }

    public void setCutDuration(long startUs, long endUs) {
        cutStartUs = startUs;
        cutEndUs = endUs;
    }

    public void setOnVideoOneDoProgressListener(OnVideoOneDoProgressListener li) {
        progressListener = li;
    }

    public void setOnVideoOneDoCompletedListener(OnVideoOneDoCompletedListener li) {
        completedListener = li;
    }

    public void setOnVideoOneDoErrorListener(OnVideoOneDoErrorListener li) {
        errorListener = li;
    }

    /** False (and the error listener told) while unlicensed or when the source cannot be read. */
    public boolean start() {
        if (!LanSoEditor.isLicensed()) {
            return fail(LanSoEditor.ERROR_UNLICENSED);
        }
        if (!new MediaInfo(srcPath).prepare()) {
            return fail(LanSoEditor.ERROR_INPUT);
        }
        cancelled = false;
        final File dst = new File(context.getCacheDir(), "lanso_" + System.currentTimeMillis() + ".mp4");
        LSOLog.i("VideoOneDo2 " + srcPath + " cut " + cutStartUs + ".." + cutEndUs + "us -> " + dst);
        Thread worker = new Thread(() -> {
            boolean ok = FileCopier.copy(new File(srcPath), dst, fraction -> {
                int percent = (int) (fraction * 100);
                main.post(() -> {
                    if (!cancelled && progressListener != null) {
                        progressListener.onProgress(this, percent);
                    }
                });
                return !cancelled;
            });
            main.post(() -> {
                if (cancelled) {
                    dst.delete();
                    return;
                }
                if (!ok) {
                    fail(LanSoEditor.ERROR_OUTPUT);
                } else if (completedListener != null) {
                    completedListener.onCompleted(dst.getPath());
                }
            });
        }, "VideoOneDo2");
        worker.start();
        return true;
    }

    /** Stops a running edit: its output is deleted and no more listeners are called. */
    public void cancel() {
        cancelled = true;
    }

    private boolean fail(int code) {
        main.post(() -> {
            if (errorListener != null) {
                errorListener.onError(code);
            }
        });
        return false;
    }
}
