// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Loads templates from JSON streams. */
public class LoadAeJsonsFromStreamsTask extends LoadAeJsonsTask<InputStream> {

    public LoadAeJsonsFromStreamsTask(Context context, OnLSOAeJsonLoadedListener listener) {
        super(listener);
    }

    @Override
    LSOAeDrawable load(InputStream stream) throws IOException {
        return LSOLoadAeJsons.loadSync(stream);
    }
}
