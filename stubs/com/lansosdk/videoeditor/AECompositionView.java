// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lansosdk.LanSongAe.AeJsonComposition;
import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.box.LSOAudioAsset;
import com.lansosdk.box.LSOLog;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKExportProgressListener;
import com.lansosdk.box.OnLanSongSDKPreviewBufferingListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.box.onDrawPadSizeChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows and exports an AE template with its pictures, an optional colour/mask video and audio. The
 * stand-in has no renderer: the preview draws nothing; the export, on a background thread, reports each
 * template frame and writes the composition (template, size, frame rate, frames, what fills each image
 * slot, videos, audio) as JSON text into a new .mp4 file in the context's cache dir. Listeners are called
 * on the main thread; isExportRunning() stays true until the completed listener has returned.
 */
public class AECompositionView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private LSOAeDrawable drawable;
    private String mvColorPath;
    private String mvMaskPath;
    private LSOAudioAsset audio;
    private boolean previewLooping;
    /** The running export's token; null when none runs. */
    private volatile Object export;
    private OnLanSongSDKCompletedListener completedListener;
    private OnLanSongSDKExportProgressListener exportProgressListener;
    private OnLanSongSDKErrorListener errorListener;

    public AECompositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the size and calls the listener back with it. */
    public void setDrawPadSize(int width, int height, onDrawPadSizeChangedListener li) {
        if (li != null) {
            li.onSizeChanged(width, height);
        }
    }

    public void addSecondLayer(LSOAeDrawable drawable) {
        this.drawable = drawable;
    }

    public void addThirdLayer(String colorPath, String maskPath) {
        mvColorPath = colorPath;
        mvMaskPath = maskPath;
    }

    public void addAeModuleAudio(LSOAudioAsset audio) {
        this.audio = audio;
    }

    public boolean isPreviewLooping() {
        return previewLooping;
    }

    public void setPreviewLooping(boolean looping) {
        previewLooping = looping;
    }

    public boolean isExportRunning() {
        return export != null;
    }

    public void setOnLanSongSDKCompletedListener(OnLanSongSDKCompletedListener li) {
        completedListener = li;
    }

    /** Preview progress: the stand-in's preview draws nothing, so it never calls this. */
    public void setOnLanSongSDKProgressListener(OnLanSongSDKProgressListener li) {
    }

    public void setOnLanSongSDKExportProgressListener(OnLanSongSDKExportProgressListener li) {
        exportProgressListener = li;
    }

    /** Never called either: the preview has nothing to buffer. */
    public void setOnLanSongSDKPreviewBufferingListener(OnLanSongSDKPreviewBufferingListener li) {
    }

    public void setOnLanSongSDKErrorListener(OnLanSongSDKErrorListener li) {
        errorListener = li;
    }

    /** False (and the error listener told) while unlicensed or without a template. */
    public boolean startPreview() {
        return check();
    }

    /** False (and the error listener told) while unlicensed, without a template, or while exporting. */
    public boolean startExport() {
        if (!check() || export != null) {
            return false;
        }
        final String text;
        try {
            text = describe().toString(2);
        } catch (JSONException e) {
            return fail(LanSoEditor.ERROR_INPUT);
        }
        final long durationUs = drawable.getDurationUS();
        final int frames = drawable.getTotalFrame();
        final File dst = new File(getContext().getCacheDir(), "lanso_ae_" + System.currentTimeMillis() + ".mp4");
        final Object token = new Object();
        export = token;
        new Thread(() -> {
            for (int f = 1; f <= frames && export == token; f++) {
                long ptsUs = durationUs * f / frames;
                int percent = f * 100 / frames;
                main.post(() -> {
                    if (export == token && exportProgressListener != null) {
                        exportProgressListener.onLanSongSDKExportProgress(ptsUs, percent);
                    }
                });
            }
            boolean ok = write(dst, text);
            main.post(() -> {
                if (export != token) {
                    dst.delete();
                } else if (!ok) {
                    export = null;
                    fail(LanSoEditor.ERROR_OUTPUT);
                } else {
                    if (completedListener != null) {
                        completedListener.onLanSongSDKCompleted(dst.getPath());
                    }
                    export = null;
                }
            });
        }, "AECompositionExport").start();
        return true;
    }

    /** Stops an export: its output is deleted and no more export listeners are called. */
    public void cancel() {
        export = null;
    }

    public void release() {
        cancel();
        drawable = null;
        mvColorPath = null;
        mvMaskPath = null;
        audio = null;
    }

    private boolean check() {
        if (!LanSoEditor.isLicensed()) {
            return fail(LanSoEditor.ERROR_UNLICENSED);
        }
        if (drawable == null || drawable.getAeDrawable() == null) {
            return fail(LanSoEditor.ERROR_INPUT);
        }
        return true;
    }

    private JSONObject describe() throws JSONException {
        JSONObject images = new JSONObject();
        for (Object o : drawable.getJsonImages().values()) {
            AeJsonComposition.ImageAsset a = (AeJsonComposition.ImageAsset) o;
            images.put(a.id, a.path != null ? a.path : a.bitmap != null ? "bitmap" : JSONObject.NULL);
        }
        return new JSONObject()
                .put("template", drawable.getAeDrawable().getJsonPath())
                .put("width", drawable.getJsonWidth())
                .put("height", drawable.getJsonHeight())
                .put("frameRate", drawable.getJsonFrameRate())
                .put("frames", drawable.getTotalFrame())
                .put("images", images)
                .put("mvColor", mvColorPath)
                .put("mvMask", mvMaskPath)
                .put("audio", audio != null ? audio.getPath() : null);
    }

    private static boolean write(File dst, String text) {
        try (OutputStream out = new FileOutputStream(dst)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LSOLog.e("AE export write error " + dst, e);
            return false;
        }
    }

    private boolean fail(int code) {
        main.post(() -> {
            if (errorListener != null) {
                errorListener.onLanSongSDKError(code);
            }
        });
        return false;
    }
}
