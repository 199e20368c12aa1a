// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

import android.content.Context;
import android.os.AsyncTask;

import com.lansosdk.box.LSOLog;

import java.io.IOException;
import java.io.InputStream;

/** Loads templates in the background and hands them to the listener on the main thread; null if any fails. */
public class LoadAeJsonsFromStreamsTask extends AsyncTask<InputStream, Void, LSOAeDrawable[]> implements LSOLoadAeCancellable {
    private final OnLSOAeJsonLoadedListener listener;

    public LoadAeJsonsFromStreamsTask(Context context, OnLSOAeJsonLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected LSOAeDrawable[] doInBackground(InputStream... streams) {
        LSOAeDrawable[] drawables = new LSOAeDrawable[streams.length];
        for (int i = 0; i < streams.length; i++) {
            try {
                drawables[i] = LSOLoadAeJsons.loadSync(streams[i]);
            } catch (IOException | RuntimeException e) {
                LSOLog.e("AE template load error", e);
                return null;
            }
        }
        return drawables;
    }

    @Override
    protected void onPostExecute(LSOAeDrawable[] drawables) {
        listener.onCompositionsLoaded(drawables);
    }

    @Override
    public void cancel() {
        cancel(true);
    }
}
