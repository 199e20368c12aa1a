// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

import android.os.AsyncTask;

import com.lansosdk.box.LSOLog;

import java.io.IOException;

/** Loads templates in the background and hands them to the listener on the main thread; null if any fails. */
abstract class LoadAeJsonsTask<P> extends AsyncTask<P, Void, LSOAeDrawable[]> implements LSOLoadAeCancellable {
    private final OnLSOAeJsonLoadedListener listener;

    LoadAeJsonsTask(OnLSOAeJsonLoadedListener listener) {
        this.listener = listener;
    }

    /** Loads one template from its source. */
    abstract LSOAeDrawable load(P source) throws IOException;

    @SafeVarargs
    @Override
    protected final LSOAeDrawable[] doInBackground(P... sources) {
        LSOAeDrawable[] drawables = new LSOAeDrawable[sources.length];
        for (int i = 0; i < sources.length; i++) {
            try {
                drawables[i] = load(sources[i]);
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
